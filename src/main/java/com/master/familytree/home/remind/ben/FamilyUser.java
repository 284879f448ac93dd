/*
 * Holds a person who can be chosen as a reminder participant, with ids, two names and a photo. It
 * can be passed between components as a Parcelable and copied with clone. Parcel writing and
 * reading use one fixed field order, and the two must stay in step.
 */
package com.master.familytree.home.remind.ben;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述：可选的参与人：家族成员（gid 族人 id，fid 家族 id）或第三方添加的人（fid 为 0，id 为参与记录 id）
 */
public class FamilyUser implements Parcelable, Cloneable {

    private int id;
    private int gid;
    private int fid;
    private String gname;
    private String uname;
    private String photo;

    public FamilyUser() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * super.clone gives a shallow copy; since every field is an int or an immutable String, the
     * copy and the original share no state that can change.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so Object.clone cannot throw here; the
            // AssertionError only marks a case that cannot happen.
            throw new AssertionError(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order id, gid, fid, gname, uname, photo must match the read order in the
        // Parcel constructor, or fields are read back into the wrong slots.
        dest.writeInt(id);
        dest.writeInt(gid);
        dest.writeInt(fid);
        dest.writeString(gname);
        dest.writeString(uname);
        dest.writeString(photo);
    }

    protected FamilyUser(Parcel in) {
        id = in.readInt();
        gid = in.readInt();
        fid = in.readInt();
        gname = in.readString();
        uname = in.readString();
        photo = in.readString();
    }

    /**
     * Android requires this static CREATOR to rebuild FamilyUser objects from a Parcel.
     */
    public static final Creator<FamilyUser> CREATOR = new Creator<FamilyUser>() {
        @Override
        public FamilyUser createFromParcel(Parcel source) {
            return new FamilyUser(source);
        }

        @Override
        public FamilyUser[] newArray(int size) {
            return new FamilyUser[size];
        }
    };
}
