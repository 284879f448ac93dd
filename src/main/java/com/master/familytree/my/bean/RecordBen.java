/*
 * Carries one personal record and can travel in an intent as a Parcelable;
 * PersonalRecordingDetailsActivity reads it from its record extra. writeToParcel and the Parcel
 * constructor handle the fields in the same order. The image list comes last and is rebuilt
 * through ImgListBean.CREATOR.
 */
package com.master.familytree.my.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.master.familytree.dynamic.bean.ImgListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：一条个人记录（标题、时间、内容和图片）
 */
public class RecordBen implements Parcelable {

    private String id;
    private String title;
    /** 记录时间 yyyy-MM-dd */
    private String time;
    private String content;
    /**
     * This field can be null after unparcelling, so read it through getImg_list.
     */
    private List<ImgListBean> img_list;

    public RecordBen() {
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<ImgListBean> getImg_list() {
        // This never returns null, but when the field is null it returns a fresh list each call.
        // Items added to that list are not stored in the record, so use setImg_list to save
        // images.
        return img_list == null ? new ArrayList<ImgListBean>() : img_list;
    }

    public void setImg_list(List<ImgListBean> img_list) {
        this.img_list = img_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.time);
        dest.writeString(this.content);
        // A null list is written as null and comes back as null from createTypedArrayList, which
        // getImg_list handles.
        dest.writeTypedList(this.img_list);
    }

    protected RecordBen(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.time = in.readString();
        this.content = in.readString();
        this.img_list = in.createTypedArrayList(ImgListBean.CREATOR);
    }

    public static final Parcelable.Creator<RecordBen> CREATOR = new Parcelable.Creator<RecordBen>() {
        @Override
        public RecordBen createFromParcel(Parcel source) {
            return new RecordBen(source);
        }

        @Override
        public RecordBen[] newArray(int size) {
            return new RecordBen[size];
        }
    };
}
