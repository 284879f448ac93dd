/*
 * Holds one electronic pedigree as the app passes it between screens: its id, name, remark,
 * family, cover, page count, creator, creation time and the current user's privilege. It is
 * Parcelable, so it can travel as an intent extra. Screens change only the name, remark and
 * privilege through the setters, and the other fields have no setters.
 */
package com.master.familytree.pedigree.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述：一本电子族谱：名称、说明、所属家族、封面、页数、创建人和当前用户的权限
 */
public class PedgreeItem implements Parcelable {

    /** 只能查看 */
    public static final int PRIVILEGE_READ = 0;
    /** 可以编辑族谱页 */
    public static final int PRIVILEGE_EDIT = 1;
    /** 管理者：还可以修改信息、设置权限、转让、删除族谱 */
    public static final int PRIVILEGE_ADMIN = 2;

    /**
     * Request paths are built from this id, as in PEDIGREE + "/" + id.
     */
    private int id;
    /** 名称 */
    private String name;
    /** 说明 */
    private String remark;
    /** 所属家族 */
    private int familyId;
    private String familyName;
    /** 封面文件 id（第一页的图片），没有族谱页时为 0 */
    private int coverId;
    /** 页数 */
    private int photoCount;
    /** 创建人 */
    private String createrName;
    /** 创建时间 */
    private long createTime;
    /** 当前用户的权限：PRIVILEGE_READ、PRIVILEGE_EDIT、PRIVILEGE_ADMIN */
    private int privilege;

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

    public String getFamilyName() {
        return familyName;
    }

    public int getCoverId() {
        return coverId;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public String getCreaterName() {
        return createrName;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Other code compares this value with >=, so the numeric order READ 0 < EDIT 1 < ADMIN 2
     * matters.
     */
    public int getPrivilege() {
        return privilege;
    }

    /**
     * Changes only the local copy, for example after a transfer; it sends nothing to the server.
     */
    public void setPrivilege(int privilege) {
        this.privilege = privilege;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back in the same
        // sequence. A new field must be added at the same position in both places, or every later
        // field shifts.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.remark);
        dest.writeInt(this.familyId);
        dest.writeString(this.familyName);
        dest.writeInt(this.coverId);
        dest.writeInt(this.photoCount);
        dest.writeString(this.createrName);
        // Sent as a long; where the date is displayed it is treated as milliseconds since the
        // epoch.
        dest.writeLong(this.createTime);
        dest.writeInt(this.privilege);
    }

    /**
     * An empty instance has 0 for the numbers, which is PRIVILEGE_READ for privilege, and null for
     * the strings.
     */
    public PedgreeItem() {
    }

    protected PedgreeItem(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.remark = in.readString();
        this.familyId = in.readInt();
        this.familyName = in.readString();
        this.coverId = in.readInt();
        this.photoCount = in.readInt();
        this.createrName = in.readString();
        this.createTime = in.readLong();
        this.privilege = in.readInt();
    }

    /**
     * Lets Android rebuild instances and arrays of this type from a Parcel.
     */
    public static final Creator<PedgreeItem> CREATOR = new Creator<PedgreeItem>() {
        @Override
        public PedgreeItem createFromParcel(Parcel source) {
            return new PedgreeItem(source);
        }

        @Override
        public PedgreeItem[] newArray(int size) {
            return new PedgreeItem[size];
        }
    };
}
