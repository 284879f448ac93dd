/*
 * Holds one home-screen banner's image string in a single field with a getter and setter.
 */
package com.master.familytree.home.bean;

/**
 * 功能描述：首页顶部的图片
 */
public class BannerImage {

    private String banner_image;

    public String getBanner_image() {
        return banner_image;
    }

    public void setBanner_image(String banner_image) {
        this.banner_image = banner_image;
    }
}
