/*
 * A data holder for one music track in the music lists. It has flags for public origin, playing
 * state and batch selection, plus an optional playlist item id.
 */
package com.master.familytree.worship.data;

/**
 * 功能描述：一首音乐：公共音乐或用户上传的音乐，itemId 不为空时在播放列表中
 */
public class MusicBen {
    private int id;
    private String fileName;
    /*是否公共音乐*/
    private boolean pub;
    /*播放列表条目id，不在播放列表时为空*/
    private Integer itemId;
    /*是否正在播放*/
    private boolean play;
    /*批量操作中是否选中*/
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isPub() {
        return pub;
    }

    public void setPub(boolean pub) {
        this.pub = pub;
    }

    public Integer getItemId() {
        return itemId;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
