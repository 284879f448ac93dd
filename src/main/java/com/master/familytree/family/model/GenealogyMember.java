/*
 * One genealogy member, both as a row in the local Genealogy table and as a Parcelable passed
 * between screens. Stored ids are strings, and "0" marks a missing link. The @Ignore fields hold
 * the relations and selection flag that the cache fills when it builds a tree around a member.
 * Parceling writes the stored fields plus the selection flag in one fixed order. Relations
 * therefore never travel in an Intent: a receiver has spouse_id but not the spouse object.
 */
package com.master.familytree.family.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：族谱成员，本地缓存在 Genealogy 表；spouse、father、mother、brothers、children 为查询时组装的关系
 */
@Table("Genealogy")
public class GenealogyMember implements Parcelable {

    /**
     * 族谱成员id
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private String genealogy_id;
    /**
     * 家族id
     */
    private String family_id;
    /**
     * 绑定的用户id，没有为 "0"
     */
    private String user_id;
    /**
     * 姓名
     */
    private String name;
    /**
     * 头像地址
     */
    private String photo;
    /**
     * 父亲id，没有为 "0"
     */
    private String pid;
    /**
     * 母亲id，没有为 "0"
     */
    private String mother_id;
    /**
     * 性别 1男 2女
     */
    private String sex;
    /**
     * 配偶id，没有为 "0"
     */
    private String spouse_id;
    /**
     * 是否去世 0否 1是
     */
    private String is_dead;
    /**
     * 是否是嫁（娶）进来的配偶 0否 1是
     */
    private String is_spouse;
    /**
     * 兄弟姐妹中的排行
     */
    private int ranking;

    @Ignore
    private GenealogyMember spouse;
    @Ignore
    private GenealogyMember father;
    @Ignore
    private GenealogyMember mother;
    /**
     * In objects made by either constructor, the sibling and child lists start empty rather than
     * null. The cache replaces them with query results.
     */
    @Ignore
    private List<GenealogyMember> brothers = new ArrayList<>();
    @Ignore
    private List<GenealogyMember> children = new ArrayList<>();
    /**
     * Marks the member a tree is centred on. It is the only non-column field written to a Parcel.
     */
    @Ignore
    private boolean isSelect = false;

    /**
     * Leaves every stored string null and ranking 0.
     */
    public GenealogyMember() {
    }

    public String getGenealogy_id() {
        return genealogy_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPid() {
        return pid;
    }

    public String getMother_id() {
        return mother_id;
    }

    public String getSex() {
        return sex;
    }

    public String getSpouse_id() {
        return spouse_id;
    }

    public String getIs_dead() {
        return is_dead;
    }

    public int getRanking() {
        return ranking;
    }

    public GenealogyMember getSpouse() {
        return spouse;
    }

    public void setSpouse(GenealogyMember spouse) {
        this.spouse = spouse;
    }

    public GenealogyMember getFather() {
        return father;
    }

    public void setFather(GenealogyMember father) {
        this.father = father;
    }

    public GenealogyMember getMother() {
        return mother;
    }

    public void setMother(GenealogyMember mother) {
        this.mother = mother;
    }

    public List<GenealogyMember> getBrothers() {
        return brothers;
    }

    public void setBrothers(List<GenealogyMember> brothers) {
        this.brothers = brothers;
    }

    public List<GenealogyMember> getChildren() {
        return children;
    }

    public void setChildren(List<GenealogyMember> children) {
        this.children = children;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * 传递时只带成员自身的资料，不带组装的关系
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor field by field. A
        // new field has to be added at the same position in both places.
        dest.writeString(this.genealogy_id);
        dest.writeString(this.family_id);
        dest.writeString(this.user_id);
        dest.writeString(this.name);
        dest.writeString(this.photo);
        dest.writeString(this.pid);
        dest.writeString(this.mother_id);
        dest.writeString(this.sex);
        dest.writeString(this.spouse_id);
        dest.writeString(this.is_dead);
        dest.writeString(this.is_spouse);
        dest.writeInt(this.ranking);
        // The boolean travels as one byte: 1 for true, 0 for false.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. The relation objects
     * stay unset, and the lists keep their empty initial values.
     */
    protected GenealogyMember(Parcel in) {
        this.genealogy_id = in.readString();
        this.family_id = in.readString();
        this.user_id = in.readString();
        this.name = in.readString();
        this.photo = in.readString();
        this.pid = in.readString();
        this.mother_id = in.readString();
        this.sex = in.readString();
        this.spouse_id = in.readString();
        this.is_dead = in.readString();
        this.is_spouse = in.readString();
        this.ranking = in.readInt();
        // Any non-zero byte reads back as true.
        this.isSelect = in.readByte() != 0;
    }

    /**
     * Android uses CREATOR to rebuild members from a Parcel, for example when the member screens
     * call getParcelableExtra.
     */
    public static final Creator<GenealogyMember> CREATOR = new Creator<GenealogyMember>() {
        @Override
        public GenealogyMember createFromParcel(Parcel source) {
            return new GenealogyMember(source);
        }

        @Override
        public GenealogyMember[] newArray(int size) {
            return new GenealogyMember[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents are reported.
        return 0;
    }
}
