/*
 * Describes a family-tree member who has an account: user id, member id, name, photo, admin flag
 * and privacy flag, each with a plain getter and setter.
 */
package com.master.familytree.trunk.relatives.tree.data;

/**
 * 功能描述：家族树里有账号的成员：用户 id、成员 id、名字、头像和管理、隐私设置
 */
public class PermissionUser {

    /**
     * user_id identifies the account and genealogy_id identifies the member in the tree; they are
     * separate ids.
     */
    private int user_id;
    private int genealogy_id;
    private String name;
    private String photo;
    /** 是否管理员：1 是 */
    private int is_admin;
    /** 是否隐藏个人资料：1 隐藏 */
    private int privacy;

    public PermissionUser() {
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getGenealogy_id() {
        return genealogy_id;
    }

    public void setGenealogy_id(int genealogy_id) {
        this.genealogy_id = genealogy_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getIs_admin() {
        // Only 1 means admin under the flag rule above, so the default 0 does not.
        return is_admin;
    }

    public void setIs_admin(int is_admin) {
        this.is_admin = is_admin;
    }

    public int getPrivacy() {
        return privacy;
    }

    public void setPrivacy(int privacy) {
        this.privacy = privacy;
    }
}
