/*
 * One image or video attached to a dynamic or event, with id, address, file name, file type, note,
 * kind and size. It is Parcelable, so it can travel in an Intent or Bundle.
 */
package com.master.familytree.dynamic.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述：动态、事件里的一张图片或一段视频
 */
public class ImgListBean implements Parcelable {

    /** 图片 id，本地新选的图片为空 */
    private String id;
    /** 图片地址（本地新选的图片为文件路径） */
    private String img_url;
    private String fileName;
    /** 文件类型，如 image/jpeg、video/mp4 */
    private String fileType;
    /** 图片说明 */
    private String note;
    /** 类型：0 图片，其他为视频 */
    private int types;
    private int width;
    private int height;

    /**
     * Public no-argument constructor; the Parcel one is protected and reached only through
     * CREATOR.
     */
    public ImgListBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getTypes() {
        return types;
    }

    public void setTypes(int types) {
        this.types = types;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format: five strings, then three ints, read back in the same
        // order by the Parcel constructor; a new field must go in at the same place in both.
        dest.writeString(this.id);
        dest.writeString(this.img_url);
        dest.writeString(this.fileName);
        dest.writeString(this.fileType);
        dest.writeString(this.note);
        dest.writeInt(this.types);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    protected ImgListBean(Parcel in) {
        // Reads must follow writeToParcel exactly; swapping two string reads would, for example,
        // put the file name into img_url without any error.
        this.id = in.readString();
        this.img_url = in.readString();
        this.fileName = in.readString();
        this.fileType = in.readString();
        this.note = in.readString();
        this.types = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    /**
     * Android looks up this field to rebuild instances from a Parcel, so it must stay public
     * static final and named CREATOR.
     */
    public static final Parcelable.Creator<ImgListBean> CREATOR = new Parcelable.Creator<ImgListBean>() {
        @Override
        public ImgListBean createFromParcel(Parcel source) {
            return new ImgListBean(source);
        }

        @Override
        public ImgListBean[] newArray(int size) {
            // Used when unparceling arrays; it returns an array of nulls for the framework to
            // fill.
            return new ImgListBean[size];
        }
    };
}
