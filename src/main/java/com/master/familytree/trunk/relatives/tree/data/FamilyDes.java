/*
 * Carries a family's summary (id, name, creator, creation time, description, cover) and can be
 * passed between Android components as a Parcelable. writeToParcel writes the seven fields in a
 * fixed order, and the Parcel constructor reads them back in that same order. CREATOR is how
 * Android rebuilds instances. InlawsData extends this class, reusing both the write and read steps
 * and then appending its own fields.
 */
package com.master.familytree.trunk.relatives.tree.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述：家族简介：家族名称、创建者、创建时间、介绍和封面
 */
public class FamilyDes implements Parcelable {

    /**
     * Unset ints read 0 and unset strings read null; InlawsData treats a create_id of 0 and a null
     * or zero-length string as missing.
     */
    private int family_id;
    private String name;
    private int create_id;
    private String create_name;
    private String created_at;
    private String family_des;
    private String cover_img;

    public FamilyDes() {
    }

    public int getFamily_id() {
        return family_id;
    }

    public void setFamily_id(int family_id) {
        this.family_id = family_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCreate_id() {
        return create_id;
    }

    public void setCreate_id(int create_id) {
        this.create_id = create_id;
    }

    public String getCreate_name() {
        return create_name;
    }

    public void setCreate_name(String create_name) {
        this.create_name = create_name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getFamily_des() {
        return family_des;
    }

    public void setFamily_des(String family_des) {
        this.family_des = family_des;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    @Override
    public int describeContents() {
        // Nothing here writes a file descriptor, so there are no special contents to flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor field by field. Swapping two writes of the
        // same type would silently swap the values instead of failing.
        dest.writeInt(this.family_id);
        dest.writeString(this.name);
        dest.writeInt(this.create_id);
        dest.writeString(this.create_name);
        dest.writeString(this.created_at);
        dest.writeString(this.family_des);
        dest.writeString(this.cover_img);
    }

    /**
     * Protected so the InlawsData constructor can read these seven fields first, before it reads
     * its own.
     */
    protected FamilyDes(Parcel in) {
        this.family_id = in.readInt();
        this.name = in.readString();
        this.create_id = in.readInt();
        this.create_name = in.readString();
        this.created_at = in.readString();
        this.family_des = in.readString();
        this.cover_img = in.readString();
    }

    /**
     * Android uses this to rebuild a FamilyDes from a parcel. It reads only these seven fields.
     */
    public static final Parcelable.Creator<FamilyDes> CREATOR = new Parcelable.Creator<FamilyDes>() {
        @Override
        public FamilyDes createFromParcel(Parcel source) {
            return new FamilyDes(source);
        }

        @Override
        public FamilyDes[] newArray(int size) {
            return new FamilyDes[size];
        }
    };
}
