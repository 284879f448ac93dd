/*
 * Holds the id and title of one personal record row through plain accessors.
 */
package com.master.familytree.my.bean;

/**
 * 功能描述：个人记录列表的一行（标题）
 */
public class MyRecordingBean {

    private String id;
    private String title;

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
}
