/*
 * Carries one picked image or video between the picker, its grid and the caller, and crosses
 * activities as a Parcelable. A Parcel is read back by position, so writeToParcel and the Parcel
 * constructor must handle the fields in the same order. A new field has to be added at the same
 * spot in both. isVideo classifies the file by its mime type string through MimeType.
 */
package com.master.familytree.media.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.master.familytree.media.MimeType;

/**
 * 功能描述：手机里的一个图片或视频文件
 */
public class MediaFile implements Parcelable {

    private String displayName;
    /** 文件路径 */
    private String originalPath;
    /** 裁剪后的图片路径，没有裁剪时为空 */
    private String editPath;
    /**
     * This is a string such as video/mp4; isVideo and the picker's filtering go by its prefix, and
     * null counts as neither image nor video.
     */
    private String mimeType;
    /** 视频时长（毫秒） */
    private long duration;
    private String folderName;
    private String folderAbsolutePath;
    /** 是否已选中 */
    private boolean ischeck;

    public MediaFile() {
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getEditPath() {
        return editPath;
    }

    public void setEditPath(String editPath) {
        this.editPath = editPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderAbsolutePath() {
        return folderAbsolutePath;
    }

    public void setFolderAbsolutePath(String folderAbsolutePath) {
        this.folderAbsolutePath = folderAbsolutePath;
    }

    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    public boolean isVideo() {
        return MimeType.isVideo(mimeType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayName);
        dest.writeString(originalPath);
        dest.writeString(editPath);
        dest.writeString(mimeType);
        dest.writeLong(duration);
        dest.writeString(folderName);
        dest.writeString(folderAbsolutePath);
        // The flag is written as a byte, 1 for true and 0 for false, and the constructor reads any
        // nonzero byte as true.
        dest.writeByte(ischeck ? (byte) 1 : (byte) 0);
    }

    /**
     * Fields are read in the order writeToParcel wrote them; a mismatch would shift every later
     * field.
     */
    protected MediaFile(Parcel in) {
        displayName = in.readString();
        originalPath = in.readString();
        editPath = in.readString();
        mimeType = in.readString();
        duration = in.readLong();
        folderName = in.readString();
        folderAbsolutePath = in.readString();
        ischeck = in.readByte() != 0;
    }

    /**
     * Parcelable list extras use this to rebuild each file, as when MediaHelp.obtainResult reads
     * the result.
     */
    public static final Creator<MediaFile> CREATOR = new Creator<MediaFile>() {
        @Override
        public MediaFile createFromParcel(Parcel source) {
            return new MediaFile(source);
        }

        @Override
        public MediaFile[] newArray(int size) {
            return new MediaFile[size];
        }
    };
}
