/*
 * Extends FamilyDes with a second set of family fields (family_name, create_user_id and so on)
 * plus the user's generation and member id in the family. The overridden getters return the
 * FamilyDes value when it is set and fall back to the matching family_* or create_user_* field
 * otherwise. Code that takes a FamilyDes therefore sees usable values whichever set was filled.
 * Parceling writes the FamilyDes fields first and then these eight, and the Parcel constructor
 * reads them in that same order through super(in).
 */
package com.master.familytree.trunk.relatives.tree.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述：用户所在（或创建）的家族：家族信息和用户在家族里的世代、成员 id；也可当作 FamilyDes 使用
 */
public class InlawsData extends FamilyDes {

    private String family_name;
    private int create_user_id;
    private String create_user_name;
    private String family_created_at;
    private String family_cover_img;
    /** 家族隐私设置：1 公开，其他值不允许其他家族查看 */
    private int family_privacy;
    /** 用户在家族里的世代，0 表示未知 */
    private int generation;
    /** 用户在家族树里的成员 id */
    private int genealogy_id;

    public InlawsData() {
    }

    public String getFamily_name() {
        return family_name;
    }

    public void setFamily_name(String family_name) {
        this.family_name = family_name;
    }

    public int getCreate_user_id() {
        return create_user_id;
    }

    public void setCreate_user_id(int create_user_id) {
        this.create_user_id = create_user_id;
    }

    public String getCreate_user_name() {
        return create_user_name;
    }

    public void setCreate_user_name(String create_user_name) {
        this.create_user_name = create_user_name;
    }

    public String getFamily_created_at() {
        return family_created_at;
    }

    public void setFamily_created_at(String family_created_at) {
        this.family_created_at = family_created_at;
    }

    public String getFamily_cover_img() {
        return family_cover_img;
    }

    public void setFamily_cover_img(String family_cover_img) {
        this.family_cover_img = family_cover_img;
    }

    public int getFamily_privacy() {
        return family_privacy;
    }

    public void setFamily_privacy(int family_privacy) {
        this.family_privacy = family_privacy;
    }

    public int getGeneration() {
        return generation;
    }

    public void setGeneration(int generation) {
        this.generation = generation;
    }

    public int getGenealogy_id() {
        return genealogy_id;
    }

    public void setGenealogy_id(int genealogy_id) {
        this.genealogy_id = genealogy_id;
    }

    /**
     * 家族名称，没有 name 时取 family_name
     */
    @Override
    public String getName() {
        // A null or zero-length name counts as missing and family_name is returned instead. That
        // value may itself be null when both fields are unset.
        String name = super.getName();
        return name == null || name.length() == 0 ? family_name : name;
    }

    /**
     * 创建者 id，没有 create_id 时取 create_user_id
     */
    @Override
    public int getCreate_id() {
        // Zero counts as missing. With create_id 0 and create_user_id 12 the result is 12, while a
        // nonzero create_id such as 5 is returned ahead of create_user_id.
        return super.getCreate_id() == 0 ? create_user_id : super.getCreate_id();
    }

    /**
     * 创建者名字，没有 create_name 时取 create_user_name
     */
    @Override
    public String getCreate_name() {
        String name = super.getCreate_name();
        return name == null || name.length() == 0 ? create_user_name : name;
    }

    /**
     * 创建时间，没有 created_at 时取 family_created_at
     */
    @Override
    public String getCreated_at() {
        String time = super.getCreated_at();
        return time == null || time.length() == 0 ? family_created_at : time;
    }

    /**
     * 封面，没有 cover_img 时取 family_cover_img
     */
    @Override
    public String getCover_img() {
        String cover = super.getCover_img();
        return cover == null || cover.length() == 0 ? family_cover_img : cover;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent fields go first, so the layout is the FamilyDes layout followed by these
        // eight fields. Only the raw fields are written, not the merged getter values, so both
        // sets survive the round trip and the getters merge them again afterwards.
        super.writeToParcel(dest, flags);
        dest.writeString(this.family_name);
        dest.writeInt(this.create_user_id);
        dest.writeString(this.create_user_name);
        dest.writeString(this.family_created_at);
        dest.writeString(this.family_cover_img);
        dest.writeInt(this.family_privacy);
        dest.writeInt(this.generation);
        dest.writeInt(this.genealogy_id);
    }

    protected InlawsData(Parcel in) {
        // This must run first so it takes the seven FamilyDes values before the reads below.
        super(in);
        this.family_name = in.readString();
        this.create_user_id = in.readInt();
        this.create_user_name = in.readString();
        this.family_created_at = in.readString();
        this.family_cover_img = in.readString();
        this.family_privacy = in.readInt();
        this.generation = in.readInt();
        this.genealogy_id = in.readInt();
    }

    /**
     * Unparcel with this CREATOR. FamilyDes.CREATOR would build a plain FamilyDes and leave these
     * eight fields unread.
     */
    public static final Parcelable.Creator<InlawsData> CREATOR = new Parcelable.Creator<InlawsData>() {
        @Override
        public InlawsData createFromParcel(Parcel source) {
            return new InlawsData(source);
        }

        @Override
        public InlawsData[] newArray(int size) {
            return new InlawsData[size];
        }
    };
}
