/*
 * Holds the full details of one reminder, including its participant list. It can be sent between
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the same sixteen
 * fields in the same order. The nested scheduleUsers list is written and read through
 * ScheduleUsers' own Parcelable code.
 */
package com.master.familytree.home.remind.ben;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：一条提醒的详情：type 1 生日、2 纪念日、3 日程；startTime 为北京时间 yyyy-MM-dd HH:mm:ss，timeType 1 公历、2 农历，
 * ignoreYear 1 忽略年份，remind 提前提醒的分钟数，repeat 重复（0 不重复、y 年、m 月、q 季度、w+星期几），nextTime 下次提醒时间（毫秒）
 */
public class RemindDetailsBen implements Parcelable {

    private int id;
    private int type;
    private String content;
    private String location;
    private String remark;
    private String startTime;
    /**
     * Calendar type of startTime: 1 is solar, 2 is lunar.
     */
    private int timeType;
    private int leap;
    private int ignoreYear;
    private long nextTime;
    /**
     * ScheduleDetailsActivity treats 1 as expired and shows the expired label instead of a day
     * count.
     */
    private int expired;
    /**
     * Held as a String, so any minute count has to be parsed by whoever reads it.
     */
    private String remind;
    /**
     * Short code string: "0" for no repeat, "y", "m" or "q" for yearly, monthly or quarterly, and
     * "w" followed by a weekday for weekly.
     */
    private String repeat;
    private int createrId;
    private String createrName;
    /**
     * Starts as an empty list so a freshly built object can be read without a null check;
     * setScheduleUsers can still replace it with null.
     */
    private List<ScheduleUsers> scheduleUsers = new ArrayList<>();

    public RemindDetailsBen() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public int getLeap() {
        return leap;
    }

    public void setLeap(int leap) {
        this.leap = leap;
    }

    public int getIgnoreYear() {
        return ignoreYear;
    }

    public void setIgnoreYear(int ignoreYear) {
        this.ignoreYear = ignoreYear;
    }

    public long getNextTime() {
        return nextTime;
    }

    public void setNextTime(long nextTime) {
        this.nextTime = nextTime;
    }

    public int getExpired() {
        return expired;
    }

    public void setExpired(int expired) {
        this.expired = expired;
    }

    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public int getCreaterId() {
        return createrId;
    }

    public void setCreaterId(int createrId) {
        this.createrId = createrId;
    }

    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public List<ScheduleUsers> getScheduleUsers() {
        return scheduleUsers;
    }

    public void setScheduleUsers(List<ScheduleUsers> scheduleUsers) {
        this.scheduleUsers = scheduleUsers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor exactly; adding a field
        // means adding it at the same position in both.
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeString(content);
        dest.writeString(location);
        dest.writeString(remark);
        dest.writeString(startTime);
        dest.writeInt(timeType);
        dest.writeInt(leap);
        dest.writeInt(ignoreYear);
        // nextTime is a long in milliseconds and must stay a writeLong/readLong pair; mixing it
        // with an int read would shift every later field.
        dest.writeLong(nextTime);
        dest.writeInt(expired);
        dest.writeString(remind);
        dest.writeString(repeat);
        dest.writeInt(createrId);
        dest.writeString(createrName);
        // Each participant is written by ScheduleUsers.writeToParcel; a null list is written as a
        // marker and comes back as null, not as an empty list.
        dest.writeTypedList(scheduleUsers);
    }

    protected RemindDetailsBen(Parcel in) {
        id = in.readInt();
        type = in.readInt();
        content = in.readString();
        location = in.readString();
        remark = in.readString();
        startTime = in.readString();
        timeType = in.readInt();
        leap = in.readInt();
        ignoreYear = in.readInt();
        nextTime = in.readLong();
        expired = in.readInt();
        remind = in.readString();
        repeat = in.readString();
        createrId = in.readInt();
        createrName = in.readString();
        // Rebuilds the list through ScheduleUsers.CREATOR, which must match the writeTypedList
        // call on the write side.
        scheduleUsers = in.createTypedArrayList(ScheduleUsers.CREATOR);
    }

    public static final Creator<RemindDetailsBen> CREATOR = new Creator<RemindDetailsBen>() {
        @Override
        public RemindDetailsBen createFromParcel(Parcel source) {
            return new RemindDetailsBen(source);
        }

        @Override
        public RemindDetailsBen[] newArray(int size) {
            return new RemindDetailsBen[size];
        }
    };
}
