/*
 * Holds the worship scene for one deceased person and also serves as the detail of one worship
 * record: file ids for background, tombstone, table and an optional tombstone base, the
 * inscription layout, the placed offerings, who worshipped whom and when, and three screenshot
 * file ids. directionType is a plain int here, so a missing value reads as 0, while ResourcesData
 * keeps it as a nullable Integer. It is a plain mutable bean with no logic between its getters and
 * setters.
 */
package com.master.familytree.worship.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：逝者的祭拜场景（背景、墓碑、供桌、碑文位置和已放置的祭品），也是一条祭拜记录的详情
 */
public class ScenarJson {
    /*祭拜记录id*/
    private int id;
    /*背景、墓碑、供桌、实景墓碑底座的图片文件id*/
    private int bgImage;
    private int tombImage;
    private int tableImage;
    /**
     * Boxed, unlike the other image ids, so it can be null when the scene has no base image.
     */
    private Integer tombBaseImage;
    /*墓碑样式（横竖）和碑文区域*/
    private int directionType;
    private Integer width;
    private Integer height;
    private Integer marginTop;
    /**
     * Starts as an empty list, so getOblations returns an empty list rather than null until
     * setOblations replaces it.
     */
    private List<Oblation> oblations = new ArrayList<>();
    /*祭拜人、逝者、祭拜时间、说的话*/
    private int userId;
    private String userName;
    private String personName;
    private long oprTime;
    private String sacDiscourse;
    /*祭拜时的场景截图文件id*/
    private int image1;
    private int image2;
    private int image3;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBgImage() {
        return bgImage;
    }

    public void setBgImage(int bgImage) {
        this.bgImage = bgImage;
    }

    public int getTombImage() {
        return tombImage;
    }

    public void setTombImage(int tombImage) {
        this.tombImage = tombImage;
    }

    public int getTableImage() {
        return tableImage;
    }

    public void setTableImage(int tableImage) {
        this.tableImage = tableImage;
    }

    public Integer getTombBaseImage() {
        return tombBaseImage;
    }

    public void setTombBaseImage(Integer tombBaseImage) {
        this.tombBaseImage = tombBaseImage;
    }

    public int getDirectionType() {
        return directionType;
    }

    public void setDirectionType(int directionType) {
        this.directionType = directionType;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(Integer marginTop) {
        this.marginTop = marginTop;
    }

    /**
     * Returns the stored list itself, so any change the caller makes to it changes this object.
     */
    public List<Oblation> getOblations() {
        return oblations;
    }

    /**
     * Stores the given reference without copying; passing null makes getOblations return null.
     */
    public void setOblations(List<Oblation> oblations) {
        this.oblations = oblations;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public long getOprTime() {
        return oprTime;
    }

    public void setOprTime(long oprTime) {
        this.oprTime = oprTime;
    }

    public String getSacDiscourse() {
        return sacDiscourse;
    }

    public void setSacDiscourse(String sacDiscourse) {
        this.sacDiscourse = sacDiscourse;
    }

    public int getImage1() {
        return image1;
    }

    public void setImage1(int image1) {
        this.image1 = image1;
    }

    public int getImage2() {
        return image2;
    }

    public void setImage2(int image2) {
        this.image2 = image2;
    }

    public int getImage3() {
        return image3;
    }

    public void setImage3(int image3) {
        this.image3 = image3;
    }
}
