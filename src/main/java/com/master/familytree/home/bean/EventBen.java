/*
 * Parcelable model of one family event together with its media list. getEventImgList never returns
 * null and substitutes a fresh empty list, so EventAdapter's count and cover lookup can iterate it
 * without checks. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them.
 */
package com.master.familytree.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.master.familytree.dynamic.bean.ImgListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：家族记事（家里的那些事儿）：标题、内容、时间、所属家族和图片、视频
 */
public class EventBen implements Parcelable {

    private String id;
    private String title;
    private String content;
    /** 事件时间 yyyy-MM-dd，不知道时为“未知时间” */
    private String time;
    private String familyId;
    private String familyName;
    /** 发布人 */
    private String userId;
    private String userName;
    /** 封面图片（媒体 id），没有设置时为第一张图片 */
    private String coverImg;
    private String createTime;
    /**
     * Starts empty. setEventImgList or the Parcel constructor can replace it, including with null.
     */
    private List<ImgListBean> eventImgList = new ArrayList<>();

    public EventBen() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public List<ImgListBean> getEventImgList() {
        // When the field is null, a new empty list is returned but not stored, so adding to that
        // result changes nothing in the bean. With a non-null field, the bean's own list is
        // returned and changes to it stick.
        return eventImgList == null ? new ArrayList<ImgListBean>() : eventImgList;
    }

    public void setEventImgList(List<ImgListBean> eventImgList) {
        // Stores the caller's list, so later edits to that list are visible through the bean.
        this.eventImgList = eventImgList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(time);
        dest.writeString(familyId);
        dest.writeString(familyName);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(coverImg);
        dest.writeString(createTime);
        // Writes the raw field rather than the getter, so a null list is written as null and
        // createTypedArrayList reads it back as null. Each ImgListBean is written through its own
        // writeToParcel.
        dest.writeTypedList(eventImgList);
    }

    protected EventBen(Parcel in) {
        id = in.readString();
        title = in.readString();
        content = in.readString();
        time = in.readString();
        familyId = in.readString();
        familyName = in.readString();
        userId = in.readString();
        userName = in.readString();
        coverImg = in.readString();
        createTime = in.readString();
        // Mirrors writeToParcel one field for one. ImgListBean.CREATOR rebuilds each image.
        eventImgList = in.createTypedArrayList(ImgListBean.CREATOR);
    }

    /**
     * Android looks up this exact field name when unparcelling an EventBen.
     */
    public static final Creator<EventBen> CREATOR = new Creator<EventBen>() {
        @Override
        public EventBen createFromParcel(Parcel source) {
            return new EventBen(source);
        }

        @Override
        public EventBen[] newArray(int size) {
            return new EventBen[size];
        }
    };
}
