/*
 * A data holder for one offering already placed in the scene. It carries the offering's name,
 * type, image and audio file ids. Its position is kept as two ints, offsetX and offsetY, where
 * Goods keeps it as one "x,y" string. It has no logic beyond getters and setters.
 */
package com.master.familytree.worship.data;

/**
 * 功能描述：祭拜场景中已放置的一件祭品（祭品id、名称、类型、图片、声音、位置）
 */
public class Oblation {
    private int id;
    private String oblationName;
    private int type;
    /*图片文件id*/
    private int image;
    /*声音文件id*/
    private int audio;
    private int offsetX;
    private int offsetY;
    private int directionType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOblationName() {
        return oblationName;
    }

    public void setOblationName(String oblationName) {
        this.oblationName = oblationName;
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

    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public int getDirectionType() {
        return directionType;
    }

    public void setDirectionType(int directionType) {
        this.directionType = directionType;
    }
}
