/*
 * Groups one generation of the genealogy book: a generation label and the BookUser members in it.
 */
package com.master.familytree.trunk.relatives.tree.data;

import java.util.List;

/**
 * 功能描述：电子家谱表的一代：世代名称和这一代的成员
 */
public class Ebook {

    /** 如“第一世” */
    private String generation;
    private List<BookUser> family_users;

    public Ebook() {
    }

    public String getGeneration() {
        return generation;
    }

    public void setGeneration(String generation) {
        this.generation = generation;
    }

    /**
     * Returns null until setFamily_users is called, because the field has no default list.
     */
    public List<BookUser> getFamily_users() {
        return family_users;
    }

    public void setFamily_users(List<BookUser> family_users) {
        this.family_users = family_users;
    }
}
