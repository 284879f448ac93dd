/*
 * Holds one reminder invitation sent to the current user: a summary of the reminder plus the
 * user's reply status. It can be sent between components as a Parcelable, with the ten fields
 * written and read in one shared order. It carries only summary fields (no remark, repeat or
 * participant list), so full details need the reminder id in sid.
 */
package com.master.familytree.home.remind.ben;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述：发给我的提醒邀请：id 参与记录 id，sid 提醒 id，status 0 待处理、1 已同意、-1 已拒绝
 */
public class RemindInvite implements Parcelable {

    /**
     * The participation record's id, which is not the reminder's id; use sid to refer to the
     * reminder itself.
     */
    private int id;
    /**
     * The id of the reminder this invitation belongs to.
     */
    private int sid;
    private int type;
    private String content;
    private String location;
    private String startTime;
    private int timeType;
    private long nextTime;
    private String createrName;
    /**
     * Reply state: 0 pending, 1 accepted, -1 declined.
     */
    private int status;

    public RemindInvite() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public long getNextTime() {
        return nextTime;
    }

    public void setNextTime(long nextTime) {
        this.nextTime = nextTime;
    }

    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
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
        // The order must match the Parcel constructor; nextTime goes through writeLong/readLong,
        // the other numbers through writeInt/readInt.
        dest.writeInt(id);
        dest.writeInt(sid);
        dest.writeInt(type);
        dest.writeString(content);
        dest.writeString(location);
        dest.writeString(startTime);
        dest.writeInt(timeType);
        dest.writeLong(nextTime);
        dest.writeString(createrName);
        dest.writeInt(status);
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them.
     */
    protected RemindInvite(Parcel in) {
        id = in.readInt();
        sid = in.readInt();
        type = in.readInt();
        content = in.readString();
        location = in.readString();
        startTime = in.readString();
        timeType = in.readInt();
        nextTime = in.readLong();
        createrName = in.readString();
        status = in.readInt();
    }

    public static final Creator<RemindInvite> CREATOR = new Creator<RemindInvite>() {
        @Override
        public RemindInvite createFromParcel(Parcel source) {
            return new RemindInvite(source);
        }

        @Override
        public RemindInvite[] newArray(int size) {
            return new RemindInvite[size];
        }
    };
}
