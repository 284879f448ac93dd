/*
 * One dynamic as loaded from the server, with author, text, place, time, images, likers and
 * comments, plus the current user's like and collect flags. Only the two flags and the likers and
 * comment lists have setters, so these can be changed in place, for example after liking, while
 * the rest stays as loaded.
 */
package com.master.familytree.dynamic.bean;

import java.util.List;

/**
 * 功能描述：一条家族动态（亲友圈）：发布人、内容、图片、点赞的人、评论，以及当前用户是否点赞、收藏
 */
public class DynamicBen {

    /** 动态 id */
    private String id;
    /** 收藏列表里对应的动态 id */
    private String dynamic_id;
    /** 发布人 */
    private String user_id;
    private String name;
    private String photo;
    private String content;
    private String location;
    /** 发布时间 yyyy-MM-dd HH:mm:ss */
    private String created_at;
    /** 当前用户是否点赞：0 否，1 是 */
    private int is_praise;
    /** 当前用户是否收藏：0 否，1 是 */
    private int is_collect;
    private List<ImgListBean> img_list;
    private List<PraisePeopleBean> praise_people;
    private List<Comment> comment_list;

    public String getId() {
        return id;
    }

    public String getDynamic_id() {
        return dynamic_id;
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

    public String getContent() {
        return content;
    }

    public String getLocation() {
        return location;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(int is_praise) {
        this.is_praise = is_praise;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public List<ImgListBean> getImg_list() {
        return img_list;
    }

    public List<PraisePeopleBean> getPraise_people() {
        return praise_people;
    }

    /**
     * Replaces the whole list; entries can also be changed in place through getPraise_people,
     * which returns the stored list.
     */
    public void setPraise_people(List<PraisePeopleBean> praise_people) {
        this.praise_people = praise_people;
    }

    public List<Comment> getComment_list() {
        return comment_list;
    }

    public void setComment_list(List<Comment> comment_list) {
        this.comment_list = comment_list;
    }
}
