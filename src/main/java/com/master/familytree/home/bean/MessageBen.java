/*
 * Plain data holder for one worship record, with only getters and setters and no logic of its own.
 * Unlike MemorialListBean it does not implement Parcelable, so it cannot travel in an Intent as a
 * Parcelable extra. Every field except oprTime is a String, so ids are stored and compared as
 * text.
 */
package com.master.familytree.home.bean;

/**
 * 功能描述：一条祭拜记录：谁（userName）在什么时候（oprTime）祭拜了哪个家族（fname）的哪位先人（personName）
 */
public class MessageBen {

    private String id;
    /** 祭拜人头像 */
    private String photo;
    private String userName;
    private String personId;
    private String personName;
    private String fid;
    private String fname;
    /** 祭拜时间（毫秒） */
    private long oprTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public long getOprTime() {
        return oprTime;
    }

    public void setOprTime(long oprTime) {
        this.oprTime = oprTime;
    }
}
