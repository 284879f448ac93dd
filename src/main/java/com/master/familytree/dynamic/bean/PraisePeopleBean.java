/*
 * Plain data holder for one person who praised a post: an id string and a name, each read and set
 * through a getter and setter pair.
 */
package com.master.familytree.dynamic.bean;

/**
 * 功能描述：给动态点赞的人
 */
public class PraisePeopleBean {

    /** 用户 id */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
