/*
 * Mutable id and name pair for one background category. It has no equals or hashCode, so two
 * instances with the same id stay distinct in collections.
 */
package com.master.familytree.worship.data;

/**
 * 功能描述：背景分类（字典 bg_type 的一项）
 */
public class ScenerType {
    private int id;
    private String name;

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
}
