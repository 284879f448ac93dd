/*
 * Parcelable model of a family activity. It carries both spellings of the start time, and their
 * getters fall back to each other, so reads work whichever one the data filled. Participants exist
 * in two forms: scheduleUsers, which is parcelled, and the transient participant list of
 * LoginUserInfo, whose setter rebuilds scheduleUsers from it. writeToParcel and the Parcel
 * constructor must keep the same field order, and so must ScheduleUser's pair.
 */
package com.master.familytree.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.master.familytree.login.bean.LoginUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：家族活动（日程）：content 内容，location 地点，start_time / startTime 活动时间（yyyy-MM-dd HH:mm:ss，
 * timeType 1 公历、2 农历），send_time 提醒时间（秒），remind 提前提醒，repeat 重复，scheduleUsers 参与人
 */
public class ActivityBen implements Parcelable {

    private String id;
    private String content;
    private String location;
    private String start_time;
    private String startTime;
    private int timeType;
    private String send_time;
    private String remind;
    private String repeat;
    private int createrId;
    private String createrName;
    /**
     * Defaults to an empty list so a freshly built bean can be iterated. setScheduleUsers,
     * setParticipant and the Parcel constructor replace it.
     */
    private List<ScheduleUser> scheduleUsers = new ArrayList<>();
    /** 编辑后界面上显示的参与人 */
    private transient List<LoginUserInfo> participant;

    public ActivityBen() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getStart_time() {
        // Prefers start_time and falls back to startTime, while getStartTime does the reverse.
        // With start_time null and startTime "2020-01-05 18:30:00", both getters return that
        // value.
        return start_time != null ? start_time : startTime;
    }

    /**
     * Only start_time changes here; startTime keeps its old value, so getStartTime can still
     * return the earlier time.
     */
    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStartTime() {
        return startTime != null ? startTime : start_time;
    }

    /** 修改活动时间（两种写法一起改） */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
        this.start_time = startTime;
    }

    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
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

    public List<ScheduleUser> getScheduleUsers() {
        return scheduleUsers;
    }

    public void setScheduleUsers(List<ScheduleUser> scheduleUsers) {
        this.scheduleUsers = scheduleUsers;
    }

    public List<LoginUserInfo> getParticipant() {
        return participant;
    }

    /** 编辑后的参与人，同时改写 scheduleUsers */
    public void setParticipant(List<LoginUserInfo> participant) {
        // The loop iterates participant directly, so it must not be null. Each LoginUserInfo
        // becomes a ScheduleUser with user_id as id, plus name and photo, and status left at 0.
        // Two people give two ScheduleUsers, which replace the old list entirely, so earlier
        // status values are dropped.
        this.participant = participant;
        List<ScheduleUser> users = new ArrayList<>();
        for (LoginUserInfo info : participant) {
            ScheduleUser user = new ScheduleUser();
            user.id = info.getUser_id();
            user.name = info.getName();
            user.photo = info.getPhoto();
            users.add(user);
        }
        scheduleUsers = users;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel stores values without names, so this order must match the Parcel constructor
        // exactly. Swapping content and location here would swap them on the reading side.
        dest.writeString(id);
        dest.writeString(content);
        dest.writeString(location);
        dest.writeString(start_time);
        dest.writeString(startTime);
        dest.writeInt(timeType);
        dest.writeString(send_time);
        dest.writeString(remind);
        dest.writeString(repeat);
        dest.writeInt(createrId);
        dest.writeString(createrName);
        // writeTypedList writes the size and then each ScheduleUser through its own writeToParcel,
        // and createTypedArrayList reads them back. A null list travels as a null marker and comes
        // back as null.
        dest.writeTypedList(scheduleUsers);
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. CREATOR uses this constructor
     * to rebuild the bean.
     */
    protected ActivityBen(Parcel in) {
        id = in.readString();
        content = in.readString();
        location = in.readString();
        start_time = in.readString();
        startTime = in.readString();
        timeType = in.readInt();
        send_time = in.readString();
        remind = in.readString();
        repeat = in.readString();
        createrId = in.readInt();
        createrName = in.readString();
        scheduleUsers = in.createTypedArrayList(ScheduleUser.CREATOR);
    }

    /**
     * Android looks up this exact field name to rebuild an ActivityBen from a Parcel.
     */
    public static final Creator<ActivityBen> CREATOR = new Creator<ActivityBen>() {
        @Override
        public ActivityBen createFromParcel(Parcel source) {
            return new ActivityBen(source);
        }

        @Override
        public ActivityBen[] newArray(int size) {
            return new ActivityBen[size];
        }
    };

    /**
     * 功能描述：活动的参与人：id 为族人 id，name 名字，photo 头像，status 0 待处理、1 已同意、-1 已拒绝
     */
    public static class ScheduleUser implements Parcelable {
        private String id;
        private String name;
        private String photo;
        /**
         * A ScheduleUser made by setParticipant keeps the default 0.
         */
        private int status;

        public ScheduleUser() {
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }

        public int getStatus() {
            return status;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(photo);
            dest.writeInt(status);
        }

        protected ScheduleUser(Parcel in) {
            id = in.readString();
            name = in.readString();
            photo = in.readString();
            status = in.readInt();
        }

        public static final Creator<ScheduleUser> CREATOR = new Creator<ScheduleUser>() {
            @Override
            public ScheduleUser createFromParcel(Parcel source) {
                return new ScheduleUser(source);
            }

            @Override
            public ScheduleUser[] newArray(int size) {
                return new ScheduleUser[size];
            }
        };
    }
}
