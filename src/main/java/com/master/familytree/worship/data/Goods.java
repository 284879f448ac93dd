/*
 * A mutable data holder for an offering, used both in the shop and on the scene. Shop state lives
 * in checked and checkNum, and scene state in offset and bindingView. clone gives a field-by-field
 * copy, so one shop item can become several placed items.
 */
package com.master.familytree.worship.data;

import android.view.View;

/**
 * 功能描述：祭品：商店里的一件祭品（id、名称、类型、图片、声音），放到场景上后 id 为放置记录的id，offset 为位置（"x,y"）
 */
public class Goods implements Cloneable {
    private int id;
    private String name;
    /*类型：1香 2蜡 3鲜花 4食品 5出行工具 6家电 7水果 8烟酒 10花圈 11纸人 12树 13纸钱 14鞭炮 15房屋 16棋牌 17服饰*/
    private int type;
    /*图片文件id*/
    private int image;
    /*声音文件id*/
    private int audio;
    /*位置 "x,y"*/
    private String offset = "0,0";
    /*鞭炮方向：0横 1竖*/
    private int directionType;
    /*商店中是否选中、选中数量*/
    private boolean checked;
    private int checkNum;
    /*场景上显示它的view*/
    private transient View bindingView;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public int getAudio() {
        return audio;
    }

    public void setAudio(int audio) {
        this.audio = audio;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public int getDirectionType() {
        return directionType;
    }

    public void setDirectionType(int directionType) {
        this.directionType = directionType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getCheckNum() {
        return checkNum;
    }

    public void setCheckNum(int checkNum) {
        this.checkNum = checkNum;
    }

    public View getBindingView() {
        return bindingView;
    }

    public void setBindingView(View bindingView) {
        this.bindingView = bindingView;
    }

    @Override
    public Goods clone() {
        try {
            return (Goods) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

}
