/*
 * Holds one user who may edit a pedigree: the numeric user id and the name, exposed only through
 * getters.
 */
package com.master.familytree.pedigree.data;

/**
 * 功能描述：族谱的一条权限：可编辑族谱的用户
 */
public class PrivilegeBen {

    /** 用户 id */
    private int userId;
    /** 用户姓名 */
    private String name;

    public int getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
