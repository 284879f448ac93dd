/*
 * Carries one deceased person's record as a plain bean that Android can pass between screens
 * inside a Parcel. The getters and setters only store and return fields. writeToParcel and the
 * Parcel constructor move all eight fields in the same fixed order. CREATOR lets the framework
 * call that constructor when it rebuilds an instance, for example from an Intent extra.
 */
package com.master.familytree.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述：一位故人：name 名字，sex 1 男 2 女，birthday / death_day 生卒日期（yyyy-MM-dd），introduce 生平
 */
public class MemorialListBean implements Parcelable {

    private String id;
    private String name;
    /**
     * Held as a primitive int, so a record whose sex was never set reads 0 rather than null.
     */
    private int sex;
    private String photo;
    private String birthday;
    private String death_day;
    private String introduce;
    private String creater_name;

    public MemorialListBean() {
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

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getDeath_day() {
        return death_day;
    }

    public void setDeath_day(String death_day) {
        this.death_day = death_day;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getCreater_name() {
        return creater_name;
    }

    public void setCreater_name(String creater_name) {
        this.creater_name = creater_name;
    }


    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in exactly the order the Parcel constructor reads them back; adding or
        // moving a field here without the same change there shifts every later value into the
        // wrong field.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(sex);
        dest.writeString(photo);
        dest.writeString(birthday);
        dest.writeString(death_day);
        dest.writeString(introduce);
        dest.writeString(creater_name);
    }

    protected MemorialListBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        sex = in.readInt();
        photo = in.readString();
        birthday = in.readString();
        death_day = in.readString();
        introduce = in.readString();
        creater_name = in.readString();
    }

    public static final Creator<MemorialListBean> CREATOR = new Creator<MemorialListBean>() {
        @Override
        public MemorialListBean createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, the only place that reads the fields
            // back.
            return new MemorialListBean(source);
        }

        @Override
        public MemorialListBean[] newArray(int size) {
            return new MemorialListBean[size];
        }
    };
}
