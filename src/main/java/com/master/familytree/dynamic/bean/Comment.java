/*
 * One comment on a dynamic: its id, the commenter's id and name, and the text. Only name and
 * content have setters, so those two can be filled or changed after loading.
 */
package com.master.familytree.dynamic.bean;

/**
 * 功能描述：动态的一条评论
 */
public class Comment {

    /** 评论 id */
    private String id;
    /** 评论人 */
    private String user_id;
    private String name;
    private String content;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
