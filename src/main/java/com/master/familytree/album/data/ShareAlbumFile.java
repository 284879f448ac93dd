/*
 * Holds one file of a shared album, either an image or a video, and passes it between components
 * as a Parcelable. For example, the preview pager hands it to
 * ShareAlbumPreviewFragment.newInstance.
 */
package com.master.familytree.album.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述：共享相册里的一个文件（图片或视频）
 */
public class ShareAlbumFile implements Parcelable {

    private int id;
    /** 功能描述：0 图片，1 视频 */
    private int file_type;
    private String mime_type;
    private String file_path;
    private String file_name;
    private long file_time;

    public ShareAlbumFile() {
    }

    protected ShareAlbumFile(Parcel in) {
        // Reads the fields in the exact order writeToParcel writes them, so the two must change
        // together.
        id = in.readInt();
        file_type = in.readInt();
        mime_type = in.readString();
        file_path = in.readString();
        file_name = in.readString();
        file_time = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(file_type);
        dest.writeString(mime_type);
        dest.writeString(file_path);
        dest.writeString(file_name);
        dest.writeLong(file_time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShareAlbumFile> CREATOR = new Creator<ShareAlbumFile>() {
        @Override
        public ShareAlbumFile createFromParcel(Parcel in) {
            return new ShareAlbumFile(in);
        }

        @Override
        public ShareAlbumFile[] newArray(int size) {
            return new ShareAlbumFile[size];
        }
    };

    public int getId() {
        return id;
    }

    public int getFile_type() {
        return file_type;
    }

    public String getMime_type() {
        // A null mime type becomes an empty string so prefix checks need no null test; the file
        // path and name are returned as stored.
        return mime_type == null ? "" : mime_type;
    }

    public String getFile_path() {
        return file_path;
    }

    public String getFile_name() {
        return file_name;
    }

    public long getFile_time() {
        return file_time;
    }
}
