/*
 * Holds the signed-in user's details as plain fields with getters, and setters for only some of
 * them; nothing is checked or converted except in the int overload of setUser_id.
 */
package com.master.familytree.login.bean;

import java.util.List;

/**
 * 功能描述：登录用户信息
 */
public class LoginUserInfo {

    private String user_id;
    private String access_token;
    private String rongyun_token;
    private String name;
    private String photo;
    private String phone;
    private int sex;
    private String birthday;
    private String id_card;
    private int is_public;
    /**
     * Families the user belongs to; getFamilies hands back this same list, or null when none was
     * set.
     */
    private List<Family> families;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * 用数字 id 设置用户 id（如活动参与人）
     */
    public void setUser_id(int user_id) {
        // Stores the number as its decimal text, so 42 becomes "42".
        this.user_id = String.valueOf(user_id);
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRongyun_token() {
        return rongyun_token;
    }

    public void setRongyun_token(String rongyun_token) {
        this.rongyun_token = rongyun_token;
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

    /**
     * Phone, sex, birthday and id_card have no setters in this class.
     */
    public String getPhone() {
        return phone;
    }

    public int getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getId_card() {
        return id_card;
    }

    public int getIs_public() {
        return is_public;
    }

    public void setIs_public(int is_public) {
        this.is_public = is_public;
    }

    /**
     * 用户所在的家族
     */
    public List<Family> getFamilies() {
        return families;
    }
}
