/*
 * Holds one entry in the category list on the My tab; MyFragment.open maps ids 1 to 9 to pages and
 * ignores any other id.
 */
package com.master.familytree.my.bean;

/**
 * 功能描述：“我的”页的一个分类入口
 */
public class MyListBean {

    /** 分类 id，决定点击后打开的页面 */
    private int id;
    /** 分类名称 */
    private String title;
    /** 图标地址（相对 BASEHOST） */
    private String ico;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }
}
