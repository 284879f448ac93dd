/*
 * Carries one family member to pick from, with a numeric id, a name and a photo value. The
 * two-argument constructor leaves photo null, and nothing in this class sets it later.
 */
package com.master.familytree.pedigree.data;

/**
 * 功能描述：族谱所属家族里的用户，设置编辑权限和转让族谱时从中选择
 */
public class UserBen {

    /** 用户 id */
    private int id;
    /** 姓名 */
    private String name;
    /** 头像 */
    private String photo;

    public UserBen() {
    }

    public UserBen(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }
}
