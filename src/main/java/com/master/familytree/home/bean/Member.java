/*
 * Parcelable holder for a participant's id, name and photo. writeToParcel writes the three strings
 * in the order id, name, photo, and the Parcel constructor reads them back in that same order, so
 * a new field must be added to both places together. Unlike ActivityBen.ScheduleUser, it has
 * setters and no status.
 */
package com.master.familytree.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述：活动的参与人（家族成员）：id 为族人 id，name 名字，photo 头像
 */
public class Member implements Parcelable {

    private String id;
    private String name;
    private String photo;

    public Member() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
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
    }

    protected Member(Parcel in) {
        id = in.readString();
        name = in.readString();
        photo = in.readString();
    }

    /**
     * Android looks up CREATOR by this exact name and uses it to rebuild a Member through the
     * protected Parcel constructor.
     */
    public static final Creator<Member> CREATOR = new Creator<Member>() {
        @Override
        public Member createFromParcel(Parcel source) {
            return new Member(source);
        }

        @Override
        public Member[] newArray(int size) {
            return new Member[size];
        }
    };
}
