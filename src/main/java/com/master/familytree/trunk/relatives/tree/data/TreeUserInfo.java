/*
 * Carries a family-tree member's full profile, the viewing user's admin level for that member, and
 * the member's Record list. Most fields are strings, including the ids, the admin level and the
 * ranking, while sex and is_dead are ints. It is Parcelable: writeToParcel writes twenty-three
 * scalar fields and then record_list, and the Parcel constructor reads them in the same order.
 * Nested data follows the chain TreeUserInfo to Record to ImageInfo, and each level writes its
 * list with writeTypedList and reads it back through the child's CREATOR.
 */
package com.master.familytree.trunk.relatives.tree.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 功能描述：家族树成员的详细信息和事迹列表
 */
public class TreeUserInfo implements Parcelable {

    /**
     * Stored as a String like super_id, so comparing the two needs equals rather than ==, and
     * either may be null when unset.
     */
    private String user_id;
    /** 家族创建者的用户 id */
    private String super_id;
    /** 当前用户对该成员的管理权限："0" 无，"1"、"2" 可编辑 */
    private String is_admin;
    private String name;
    private String photo;
    /** 性别：1 男，2 女 */
    private int sex;
    private String phone;
    private String father_name;
    /** 字 */
    private String word;
    /** 谥号 */
    private String nickname;
    /** 字辈 */
    private String seniority;
    /** 排行，"0" 表示未填 */
    private String ranking;
    private String born_time;
    private String place_of_birth;
    /** 祖籍 */
    private String original_origin;
    /** 现居地 */
    private String now_origin;
    private String education;
    private String job;
    private String medical_history;
    /** 是否去世：1 已去世 */
    private int is_dead;
    private String dead_time;
    private String graveyard_location;
    private String graveyard_photo;
    /**
     * May be null when unset or when a null list was parceled. Each Record in it carries its own
     * image list.
     */
    private List<Record> record_list;

    public TreeUserInfo() {
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSuper_id() {
        return super_id;
    }

    public void setSuper_id(String super_id) {
        this.super_id = super_id;
    }

    /**
     * Returns text such as "1" or "2", so compare it with equals, not numerically. Expect null
     * when the level was never set.
     */
    public String getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(String is_admin) {
        this.is_admin = is_admin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * Returns 0 when unset, which is neither of the two values in the field comment.
     */
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFather_name() {
        return father_name;
    }

    public void setFather_name(String father_name) {
        this.father_name = father_name;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSeniority() {
        return seniority;
    }

    public void setSeniority(String seniority) {
        this.seniority = seniority;
    }

    /**
     * The ranking is text, so "0" for not filled must be matched as a string, and null is a
     * separate unset case.
     */
    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    /**
     * Returned exactly as stored; no date parsing happens here.
     */
    public String getBorn_time() {
        return born_time;
    }

    public void setBorn_time(String born_time) {
        this.born_time = born_time;
    }

    public String getPlace_of_birth() {
        return place_of_birth;
    }

    public void setPlace_of_birth(String place_of_birth) {
        this.place_of_birth = place_of_birth;
    }

    public String getOriginal_origin() {
        return original_origin;
    }

    public void setOriginal_origin(String original_origin) {
        this.original_origin = original_origin;
    }

    public String getNow_origin() {
        return now_origin;
    }

    public void setNow_origin(String now_origin) {
        this.now_origin = now_origin;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getMedical_history() {
        return medical_history;
    }

    public void setMedical_history(String medical_history) {
        this.medical_history = medical_history;
    }

    /**
     * Only 1 marks the member as dead. dead_time and the graveyard fields are separate and are not
     * cleared when this is 0.
     */
    public int getIs_dead() {
        return is_dead;
    }

    public void setIs_dead(int is_dead) {
        this.is_dead = is_dead;
    }

    public String getDead_time() {
        return dead_time;
    }

    public void setDead_time(String dead_time) {
        this.dead_time = dead_time;
    }

    public String getGraveyard_location() {
        return graveyard_location;
    }

    public void setGraveyard_location(String graveyard_location) {
        this.graveyard_location = graveyard_location;
    }

    public String getGraveyard_photo() {
        return graveyard_photo;
    }

    public void setGraveyard_photo(String graveyard_photo) {
        this.graveyard_photo = graveyard_photo;
    }

    public List<Record> getRecord_list() {
        return record_list;
    }

    public void setRecord_list(List<Record> record_list) {
        this.record_list = record_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel layout for this class. Adding or moving a field
        // here without the same change in the Parcel constructor shifts every later value, and
        // since most fields are strings the mismatch can show up as wrong text rather than an
        // error.
        dest.writeString(this.user_id);
        dest.writeString(this.super_id);
        dest.writeString(this.is_admin);
        dest.writeString(this.name);
        dest.writeString(this.photo);
        // sex and is_dead are the only int writes among the strings, so they must stay paired with
        // readInt at the same positions.
        dest.writeInt(this.sex);
        dest.writeString(this.phone);
        dest.writeString(this.father_name);
        dest.writeString(this.word);
        dest.writeString(this.nickname);
        dest.writeString(this.seniority);
        dest.writeString(this.ranking);
        dest.writeString(this.born_time);
        dest.writeString(this.place_of_birth);
        dest.writeString(this.original_origin);
        dest.writeString(this.now_origin);
        dest.writeString(this.education);
        dest.writeString(this.job);
        dest.writeString(this.medical_history);
        dest.writeInt(this.is_dead);
        dest.writeString(this.dead_time);
        dest.writeString(this.graveyard_location);
        dest.writeString(this.graveyard_photo);
        // Written last and read last; each Record writes its own fields and then its own image
        // list.
        dest.writeTypedList(this.record_list);
    }

    protected TreeUserInfo(Parcel in) {
        this.user_id = in.readString();
        this.super_id = in.readString();
        this.is_admin = in.readString();
        this.name = in.readString();
        this.photo = in.readString();
        this.sex = in.readInt();
        this.phone = in.readString();
        this.father_name = in.readString();
        this.word = in.readString();
        this.nickname = in.readString();
        this.seniority = in.readString();
        this.ranking = in.readString();
        this.born_time = in.readString();
        this.place_of_birth = in.readString();
        this.original_origin = in.readString();
        this.now_origin = in.readString();
        this.education = in.readString();
        this.job = in.readString();
        this.medical_history = in.readString();
        this.is_dead = in.readInt();
        this.dead_time = in.readString();
        this.graveyard_location = in.readString();
        this.graveyard_photo = in.readString();
        // Rebuilds the list through Record.CREATOR, which in turn rebuilds each image through
        // ImageInfo.CREATOR.
        this.record_list = in.createTypedArrayList(Record.CREATOR);
    }

    /**
     * Android calls this to rebuild a member's profile from a parcel, for example when it is read
     * from an Intent extra.
     */
    public static final Parcelable.Creator<TreeUserInfo> CREATOR = new Parcelable.Creator<TreeUserInfo>() {
        @Override
        public TreeUserInfo createFromParcel(Parcel source) {
            return new TreeUserInfo(source);
        }

        @Override
        public TreeUserInfo[] newArray(int size) {
            return new TreeUserInfo[size];
        }
    };
}
