/*
 * One family member who shared albums with the current user, with that member's album count; a
 * missing name reads as empty.
 */
package com.master.familytree.album.data;

/**
 * 功能描述：家族里向我共享了相册的一个人，和他共享的相册数
 */
public class ShareUser {

    private int id;
    private String name;
    private int album_num;

    public int getId() {
        return id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public int getAlbum_num() {
        return album_num;
    }
}
