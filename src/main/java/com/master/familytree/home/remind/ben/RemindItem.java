/*
 * Carries one reminder's data between Android components by flattening its fields into a Parcel
 * and rebuilding them from one. writeToParcel and the Parcel constructor walk the same eleven
 * fields in the same order, and CREATOR is the entry point the platform uses to call that
 * constructor.
 */
package com.master.familytree.home.remind.ben;

import android.os.Parcel;
import android.os.Parcelable;

public class RemindItem implements Parcelable {

    private int id;
    private String startTime;
    private String start_time;
    private int time_type;
    private int timeType;
    private String content;
    private int creater;
    private int type;
    private int ignoreYear;
    /**
     * The only long field; it is written with writeLong and must be read back with readLong so the
     * int that follows stays aligned.
     */
    private long nextTime;
    private int expired;



    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public int getTime_type() {
        return time_type;
    }

    public void setTime_type(int time_type) {
        this.time_type = time_type;
    }

    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCreater() {
        return creater;
    }

    public void setCreater(int creater) {
        this.creater = creater;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public int getExpired() {
        return expired;
    }

    public void setExpired(int expired) {
        this.expired = expired;
    }

    public void setNextTime(long nextTime) {
        this.nextTime = nextTime;
    }

    public RemindItem() {
    }

    @Override
    public int describeContents() {
        // 0 tells the platform the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: int, String, String, int, int, String, int, int, int, long, int. Any field
        // added, removed or reordered here must be changed identically in the Parcel constructor,
        // because a Parcel stores values by position, not by name.
        dest.writeInt(this.id);
        dest.writeString(this.startTime);
        dest.writeString(this.start_time);
        dest.writeInt(this.time_type);
        dest.writeInt(this.timeType);
        dest.writeString(this.content);
        dest.writeInt(this.creater);
        dest.writeInt(this.type);
        dest.writeInt(this.ignoreYear);
        dest.writeLong(this.nextTime);
        dest.writeInt(this.expired);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; a mismatch would silently shift every later
     * value into the wrong field.
     */
    protected RemindItem(Parcel in) {
        this.id = in.readInt();
        this.startTime = in.readString();
        this.start_time = in.readString();
        this.time_type = in.readInt();
        this.timeType = in.readInt();
        this.content = in.readString();
        this.creater = in.readInt();
        this.type = in.readInt();
        this.ignoreYear = in.readInt();
        this.nextTime = in.readLong();
        this.expired = in.readInt();
    }

    public static final Creator<RemindItem> CREATOR = new Creator<RemindItem>() {
        @Override
        public RemindItem createFromParcel(Parcel source) {
            return new RemindItem(source);
        }

        @Override
        public RemindItem[] newArray(int size) {
            return new RemindItem[size];
        }
    };
}
