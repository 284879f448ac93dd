/*
 * Holds one member row of the genealogy book table: a name, a short description and a spouse flag
 * stored as an int.
 */
package com.master.familytree.trunk.relatives.tree.data;

/**
 * 功能描述：电子家谱表里的一位成员：名字、简介，是否配偶
 */
public class BookUser {

    private String name;
    /** 简介 */
    private String des;
    /** 1 是嫁入/入赘的配偶 */
    private int is_spouse;

    public BookUser() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    /**
     * Returns 0 when the flag was never set, which is not the value 1 that marks a spouse.
     */
    public int getIs_spouse() {
        return is_spouse;
    }

    public void setIs_spouse(int is_spouse) {
        this.is_spouse = is_spouse;
    }
}
