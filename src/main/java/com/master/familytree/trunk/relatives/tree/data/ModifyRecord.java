/*
 * Describes one edit to a family-tree member's profile: which member was edited, who edited it and
 * when, which item changed with its old and new values, and the review status. It implements
 * Parcelable so a record can be handed to another screen. writeToParcel and the Parcel constructor
 * move all twelve fields in one shared order.
 */
package com.master.familytree.trunk.relatives.tree.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述：家族树成员资料的修改记录：谁在什么时候把哪位成员的哪一项从什么改成了什么，管理员确认或撤销
 */
public class ModifyRecord implements Parcelable {

    private int id;
    private int familyId;
    /** 被修改的成员 */
    private int genealogyId;
    private String genealogyName;
    /**
     * User id of whoever made the edit, kept alongside modifyUserName.
     */
    private int modifyUserId;
    private String modifyUserName;
    /** 修改时间，秒 */
    private long modifyTime;
    /** 修改的资料项 */
    private String target;
    /** 资料项的名称，如“姓名” */
    private String targetText;
    /**
     * Both values are strings whatever the item's type, so a change to a number is stored as text.
     * Either value may be null when unset.
     */
    private String beforeValue;
    private String afterValue;
    /** 1 待处理，2 已确认，3 已撤销 */
    private int status;

    public ModifyRecord() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFamilyId() {
        return familyId;
    }

    public void setFamilyId(int familyId) {
        this.familyId = familyId;
    }

    public int getGenealogyId() {
        return genealogyId;
    }

    public void setGenealogyId(int genealogyId) {
        this.genealogyId = genealogyId;
    }

    public String getGenealogyName() {
        return genealogyName;
    }

    public void setGenealogyName(String genealogyName) {
        this.genealogyName = genealogyName;
    }

    public int getModifyUserId() {
        return modifyUserId;
    }

    public void setModifyUserId(int modifyUserId) {
        this.modifyUserId = modifyUserId;
    }

    public String getModifyUserName() {
        return modifyUserName;
    }

    public void setModifyUserName(String modifyUserName) {
        this.modifyUserName = modifyUserName;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        // The value is in seconds, not milliseconds, so multiply it by 1000 before passing it to
        // an API that takes milliseconds; for example, 1500000000 becomes 1500000000000.
        this.modifyTime = modifyTime;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTargetText() {
        return targetText;
    }

    public void setTargetText(String targetText) {
        this.targetText = targetText;
    }

    public String getBeforeValue() {
        return beforeValue;
    }

    public void setBeforeValue(String beforeValue) {
        this.beforeValue = beforeValue;
    }

    public String getAfterValue() {
        return afterValue;
    }

    public void setAfterValue(String afterValue) {
        this.afterValue = afterValue;
    }

    /**
     * Returns the int as stored. A record with no status set reads 0, which is none of the three
     * listed states.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Twelve writes in the order the Parcel constructor reads them. modifyTime uses writeLong
        // and must be read with readLong, or every following field shifts.
        dest.writeInt(this.id);
        dest.writeInt(this.familyId);
        dest.writeInt(this.genealogyId);
        dest.writeString(this.genealogyName);
        dest.writeInt(this.modifyUserId);
        dest.writeString(this.modifyUserName);
        dest.writeLong(this.modifyTime);
        dest.writeString(this.target);
        dest.writeString(this.targetText);
        dest.writeString(this.beforeValue);
        dest.writeString(this.afterValue);
        dest.writeInt(this.status);
    }

    protected ModifyRecord(Parcel in) {
        this.id = in.readInt();
        this.familyId = in.readInt();
        this.genealogyId = in.readInt();
        this.genealogyName = in.readString();
        this.modifyUserId = in.readInt();
        this.modifyUserName = in.readString();
        this.modifyTime = in.readLong();
        this.target = in.readString();
        this.targetText = in.readString();
        this.beforeValue = in.readString();
        this.afterValue = in.readString();
        this.status = in.readInt();
    }

    /**
     * Android uses this to rebuild records, including arrays of them through newArray.
     */
    public static final Parcelable.Creator<ModifyRecord> CREATOR = new Parcelable.Creator<ModifyRecord>() {
        @Override
        public ModifyRecord createFromParcel(Parcel source) {
            return new ModifyRecord(source);
        }

        @Override
        public ModifyRecord[] newArray(int size) {
            return new ModifyRecord[size];
        }
    };
}
