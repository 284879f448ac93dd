/*
 * Describes one upload record: the uploader's id, name and photo, when it happened, and the images
 * sent in it. All fields are read-only through their getters.
 */
package com.master.familytree.trunk.relatives.album.data;

import com.master.familytree.trunk.relatives.tree.data.ImageInfo;

import java.util.List;

/**
 * 功能描述：一次上传记录：上传人（id、名字、头像）、上传时间和这次上传的图片
 */
public class PhotoList {

    private int log_id;
    /**
     * The uploader's id is a String here, while log_id is an int.
     */
    private String user_id;
    private String name;
    private String photo;
    private String created_at;
    private List<ImageInfo> img_list;

    public int getLog_id() {
        return log_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getCreated_at() {
        return created_at;
    }

    public List<ImageInfo> getImg_list() {
        return img_list;
    }
}
