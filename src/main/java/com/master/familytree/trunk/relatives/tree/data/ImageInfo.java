/*
 * Describes one image with its id, URL, upload log id and a local admin flag. It implements
 * Parcelable so images can travel between screens, and Record uses ImageInfo.CREATOR to read back
 * its image list.
 */
package com.master.familytree.trunk.relatives.tree.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述：图片信息（相册照片、事迹配图、墓地照片等），可放进 Intent 传给大图预览
 */
public class ImageInfo implements Parcelable {

    private int id;
    private String img_url;
    /** 上传记录 id，删除相册照片时使用 */
    private String log_id;
    /** 当前用户能否管理（设封面、删除）这张图片，本地使用 */
    private boolean admin;

    public ImageInfo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getLog_id() {
        return log_id;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read these four values in exactly this order.
        dest.writeInt(this.id);
        dest.writeString(this.img_url);
        dest.writeString(this.log_id);
        // The flag goes out as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.admin ? (byte) 1 : (byte) 0);
    }

    protected ImageInfo(Parcel in) {
        this.id = in.readInt();
        this.img_url = in.readString();
        this.log_id = in.readString();
        // Any nonzero byte reads back as true, which matches the 1 written for true.
        this.admin = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ImageInfo> CREATOR = new Parcelable.Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel source) {
            return new ImageInfo(source);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };
}
