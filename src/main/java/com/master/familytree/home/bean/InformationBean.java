/*
 * Plain data holder for one news item, with getters and setters only. There are no defaults, so
 * every String field is null until set. InformationAdapter reads title, source, createTime and img
 * from it to build a row, and clears the source, time and picture when those values are empty.
 */
package com.master.familytree.home.bean;


/**
 * 功能描述：一篇资讯（新闻）：title 标题，fullUrl 正文地址，img 配图，source 来源，createTime 发布时间，types 类别 id
 */
public class InformationBean {

    private String id;
    private String title;
    private String fullUrl;
    private String img;
    private String source;
    private String createTime;
    /**
     * As a primitive int, an item whose types was never set reads as 0.
     */
    private int types;

    public InformationBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFullUrl() {
        return fullUrl;
    }

    public void setFullUrl(String fullUrl) {
        this.fullUrl = fullUrl;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getTypes() {
        return types;
    }

    public void setTypes(int types) {
        this.types = types;
    }


}
