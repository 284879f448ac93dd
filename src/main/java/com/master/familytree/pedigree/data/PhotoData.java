/*
 * Carries one photo record's nine fields and lets Android pass it between components as a
 * Parcelable; ElePedigreePreviewAdapter puts it into a fragment's arguments this way.
 * writeToParcel and the Parcel constructor must handle the fields in the same order and with the
 * same types. A Parcel is read back in sequence, with no field names.
 */
package com.master.familytree.pedigree.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoData implements Parcelable  {

    /**
     * id
     */
    private int id;
    /**
     * 谱Id
     */
    private int pedigreeId;
    /**
     * 名称
     */
    private String title;
    /**
     * 创建时间
     */
    private long createTime;
    /**
     * 创建人Id
     */
    private int createrId;
    /**
     * 创建人名称
     */
    private String createrName;
    /**
     * 文件大小
     */
    private int fileSize;
    /**
     * 文件位置
     */
    private String fileLoc;
    /**
     * 排序
     */
    private int order;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPedigreeId() {
        return pedigreeId;
    }

    public void setPedigreeId(int pedigreeId) {
        this.pedigreeId = pedigreeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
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

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileLoc() {
        return fileLoc;
    }

    public void setFileLoc(String fileLoc) {
        this.fileLoc = fileLoc;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Zero declares that the flattened form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, pedigreeId, title, createTime, createrId, createrName, fileSize, fileLoc and
     * order, in that order. Adding or moving a field here needs the same change in the Parcel
     * constructor, or later values are read into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.pedigreeId);
        dest.writeString(this.title);
        dest.writeLong(this.createTime);
        dest.writeInt(this.createrId);
        dest.writeString(this.createrName);
        dest.writeInt(this.fileSize);
        dest.writeString(this.fileLoc);
        dest.writeInt(this.order);
    }

    /**
     * Lets callers build an empty record and fill it through the setters.
     */
    public PhotoData() {
    }

    /**
     * Reads in exactly the write order. createTime uses readLong because it was written with
     * writeLong, and any mismatch would shift every later field.
     */
    protected PhotoData(Parcel in) {
        this.id = in.readInt();
        this.pedigreeId = in.readInt();
        this.title = in.readString();
        this.createTime = in.readLong();
        this.createrId = in.readInt();
        this.createrName = in.readString();
        this.fileSize = in.readInt();
        this.fileLoc = in.readString();
        this.order = in.readInt();
    }

    /**
     * Android finds this static field by name to rebuild PhotoData from a Parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<PhotoData> CREATOR = new Creator<PhotoData>() {
        @Override
        public PhotoData createFromParcel(Parcel source) {
            return new PhotoData(source);
        }

        @Override
        public PhotoData[] newArray(int size) {
            return new PhotoData[size];
        }
    };
}
