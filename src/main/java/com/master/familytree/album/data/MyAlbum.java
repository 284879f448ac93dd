/*
 * Carries one album's details and passes them between components as a Parcelable. Name, remark,
 * cover and privilege have setters, so they can be changed in place; the other fields have only
 * getters.
 */
package com.master.familytree.album.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述：相册（个人相册、家族里共享的相册）
 */
public class MyAlbum implements Parcelable {

    private int id;
    private String name;
    private String remark;
    /** 功能描述：封面文件的 id */
    private int coverId;
    /** 功能描述：最后修改时间，用作封面图片的地址参数 */
    private String updateTime;
    private int fileNum;
    /** 功能描述：创建者的名字 */
    private String creater;
    private int createrId;
    /** 功能描述：0 私密，1 公开（所有亲人可见），2 部分可见 */
    private int privilege;

    public MyAlbum() {
    }

    /** 功能描述：id 为 -1 的是列表头上的 “创建新相册” */
    public MyAlbum(int id) {
        this.id = id;
    }

    protected MyAlbum(Parcel in) {
        // Fields are read in the same order writeToParcel writes them, so adding a field means
        // adding it at the same place in both.
        id = in.readInt();
        name = in.readString();
        remark = in.readString();
        coverId = in.readInt();
        updateTime = in.readString();
        fileNum = in.readInt();
        creater = in.readString();
        createrId = in.readInt();
        privilege = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(remark);
        dest.writeInt(coverId);
        dest.writeString(updateTime);
        dest.writeInt(fileNum);
        dest.writeString(creater);
        dest.writeInt(createrId);
        dest.writeInt(privilege);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MyAlbum> CREATOR = new Creator<MyAlbum>() {
        @Override
        public MyAlbum createFromParcel(Parcel in) {
            return new MyAlbum(in);
        }

        @Override
        public MyAlbum[] newArray(int size) {
            return new MyAlbum[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getCoverId() {
        return coverId;
    }

    public void setCoverId(int coverId) {
        this.coverId = coverId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getFileNum() {
        return fileNum;
    }

    public String getCreater() {
        // A null creator name becomes an empty string, while name, remark and updateTime are
        // returned as stored, possibly null.
        return creater == null ? "" : creater;
    }

    public int getCreaterId() {
        return createrId;
    }

    public int getPrivilege() {
        return privilege;
    }

    public void setPrivilege(int privilege) {
        this.privilege = privilege;
    }
}
