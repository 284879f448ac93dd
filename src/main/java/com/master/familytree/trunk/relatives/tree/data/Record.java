/*
 * Holds one life event of a member, with a title, time, location, content and attached images, and
 * implements Parcelable so it can be passed between screens. The image list is parceled as a typed
 * list of ImageInfo, so each image is written by ImageInfo.writeToParcel and rebuilt through
 * ImageInfo.CREATOR. TreeUserInfo parcels its list of Record the same way.
 */
package com.master.familytree.trunk.relatives.tree.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 功能描述：人物事迹：标题、时间、地点、内容和配图
 */
public class Record implements Parcelable {

    private int id;
    private String title;
    /**
     * The time is free text and is not parsed or checked as a date.
     */
    private String time;
    private String location;
    private String content;
    private List<ImageInfo> img_list;

    public Record() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<ImageInfo> getImg_list() {
        return img_list;
    }

    public void setImg_list(List<ImageInfo> img_list) {
        this.img_list = img_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.time);
        dest.writeString(this.location);
        dest.writeString(this.content);
        // A null list is written as a null marker and comes back as null, not as an empty list, so
        // readers of img_list must still handle null.
        dest.writeTypedList(this.img_list);
    }

    protected Record(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.time = in.readString();
        this.location = in.readString();
        this.content = in.readString();
        // This read must come last to mirror writeToParcel, which writes img_list after the four
        // strings.
        this.img_list = in.createTypedArrayList(ImageInfo.CREATOR);
    }

    public static final Parcelable.Creator<Record> CREATOR = new Parcelable.Creator<Record>() {
        @Override
        public Record createFromParcel(Parcel source) {
            return new Record(source);
        }

        @Override
        public Record[] newArray(int size) {
            return new Record[size];
        }
    };
}
