/*
 * Holds one album file, either an image or a video, and passes it between components as a
 * Parcelable. When the entry is a copy, it also carries the source file nested inside it.
 */
package com.master.familytree.album.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述：相册里的一个文件（图片或视频）
 */
public class AlbumFile implements Parcelable {

    private int id;
    /** 功能描述：复制来的文件指向源文件的 id，0 为原件 */
    private int parentId;
    /** 功能描述：复制来的文件的源文件 */
    private AlbumFile original;
    /** 功能描述：0 图片，1 视频 */
    private int fileType;
    private String mimeType;
    private String filePath;
    /**
     * Turned into the time parameter of image URLs, so a new value gives a new cache key.
     */
    private long fileTime;

    public AlbumFile() {
    }

    protected AlbumFile(Parcel in) {
        // Fields must be read in exactly the order writeToParcel writes them, because a Parcel is
        // read by position.
        id = in.readInt();
        parentId = in.readInt();
        original = in.readParcelable(AlbumFile.class.getClassLoader());
        fileType = in.readInt();
        mimeType = in.readString();
        filePath = in.readString();
        fileTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(parentId);
        // Writes the nested source file recursively; a null original is written as null and read
        // back as null.
        dest.writeParcelable(original, flags);
        dest.writeInt(fileType);
        dest.writeString(mimeType);
        dest.writeString(filePath);
        dest.writeLong(fileTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlbumFile> CREATOR = new Creator<AlbumFile>() {
        @Override
        public AlbumFile createFromParcel(Parcel in) {
            return new AlbumFile(in);
        }

        @Override
        public AlbumFile[] newArray(int size) {
            return new AlbumFile[size];
        }
    };

    public int getId() {
        return id;
    }

    public int getParentId() {
        return parentId;
    }

    public AlbumFile getOriginal() {
        return original;
    }

    public int getFileType() {
        return fileType;
    }

    public String getMimeType() {
        // Returns an empty string for a missing type, so callers can use startsWith without a null
        // check.
        return mimeType == null ? "" : mimeType;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileTime() {
        return fileTime;
    }
}
