/*
 * Holds one participant of a schedule reminder and that participant's reply status. It serves as
 * the element type of RemindDetailsBen's participant list. The Parcelable code writes and reads
 * all nine fields in the same order.
 */
package com.master.familytree.home.remind.ben;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述：提醒（日程）的参与人：id 参与记录 id，uid 用户 id，gid 族人 id，fid 家族 id（0 为第三方添加），
 * gname 族人名，uname 用户名，pname 第三方名，status 0 待处理、1 已同意、-1 已拒绝
 */
public class ScheduleUsers implements Parcelable {

    /**
     * The participation record's id, separate from the user id in uid and the family-member id in
     * gid.
     */
    private int id;
    private int uid;
    private int gid;
    /**
     * 0 means the person was added directly rather than picked from a family; nonzero is the
     * family id.
     */
    private int fid;
    private String gname;
    private String uname;
    /**
     * Name used for a directly added person, who may have no gname.
     */
    private String pname;
    private String photo;
    /**
     * Reply state: 0 pending, 1 accepted, -1 declined.
     */
    private int status;

    public ScheduleUsers() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor, since
        // RemindDetailsBen.writeTypedList and createTypedArrayList rely on both.
        dest.writeInt(id);
        dest.writeInt(uid);
        dest.writeInt(gid);
        dest.writeInt(fid);
        dest.writeString(gname);
        dest.writeString(uname);
        dest.writeString(pname);
        dest.writeString(photo);
        dest.writeInt(status);
    }

    protected ScheduleUsers(Parcel in) {
        id = in.readInt();
        uid = in.readInt();
        gid = in.readInt();
        fid = in.readInt();
        gname = in.readString();
        uname = in.readString();
        pname = in.readString();
        photo = in.readString();
        status = in.readInt();
    }

    /**
     * Used by RemindDetailsBen to rebuild its participant list from a Parcel.
     */
    public static final Creator<ScheduleUsers> CREATOR = new Creator<ScheduleUsers>() {
        @Override
        public ScheduleUsers createFromParcel(Parcel source) {
            return new ScheduleUsers(source);
        }

        @Override
        public ScheduleUsers[] newArray(int size) {
            return new ScheduleUsers[size];
        }
    };
}
