/*
 * Holds one member of a genealogy as stored by LiteOrm in the FamilyTree table, keyed by
 * genealogy_id, and carried between Android components as a Parcelable. The id strings pid,
 * mother_id and spouse_id are persisted along with family_id, the is_dead and is_spouse flags,
 * name, photo, sex and ranking. The linked spouse, father and mother objects, the brothers and
 * children lists, the selection flag and chindrenGenealogyId are @Ignore and live only in memory
 * and in parcels. writeToParcel and the Parcel constructor must visit fields in the same order,
 * which differs from the declaration order.
 */
package com.master.familytree.family.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.util.List;

@Table("FamilyTree")
public class FamilyTreeUser implements Parcelable {

    /**
     * 家族id
     */
    private String family_id;

    public String getFamily_id() {
        return family_id;
    }

    public void setFamily_id(String family_id) {
        this.family_id = family_id;
    }
    /**
     * 族谱id
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private String genealogy_id;

    /**
     * 用户id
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
     * 父亲id
     */
    private String pid;

    /**
     * 母亲id
     */
    private String mother_id;
    /**
     * 性别
     */
    private String sex;
    /**
     * 配偶id
     */
    private String spouse_id;
    /**
     * 是否死亡
     */
    private String is_dead;

    /**
     * 是否是别人的配偶
     */
    private String is_spouse;

    /**
     * 排名
     */
    private int ranking;

    /**
     * Linked records for the same person graph are skipped by the ORM, so after a database load
     * only the id strings are present and these stay null until filled in.
     */
    @Ignore
    private FamilyTreeUser spouse;

    @Ignore
    private FamilyTreeUser father;

    @Ignore
    private FamilyTreeUser mother;
    /**
     * Brothers and children are parceled as typed lists through CREATOR, so every element must be
     * a FamilyTreeUser.
     */
    @Ignore
    private List<FamilyTreeUser> brothers;
    @Ignore
    private List<FamilyTreeUser> children;
    @Ignore
    private boolean isSelect = false;


    /**
     * Ignored by the ORM but still written as the last item of the parcel.
     */
    @Ignore
    private String chindrenGenealogyId;

    public String getChindrenGenealogyId() {
        return chindrenGenealogyId;
    }

    public void setChindrenGenealogyId(String chindrenGenealogyId) {
        this.chindrenGenealogyId = chindrenGenealogyId;
    }

    public String getGenealogy_id() {
        return genealogy_id;
    }

    public void setGenealogy_id(String genealogy_id) {
        this.genealogy_id = genealogy_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public String getIs_spouse() {
        return is_spouse;
    }

    public void setIs_spouse(String is_spouse) {
        this.is_spouse = is_spouse;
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

    public FamilyTreeUser getSpouse() {
        return spouse;
    }

    public void setSpouse(FamilyTreeUser spouse) {
        this.spouse = spouse;
    }

    public FamilyTreeUser getFather() {
        return father;
    }

    public void setFather(FamilyTreeUser father) {
        this.father = father;
    }

    public FamilyTreeUser getMother() {
        return mother;
    }

    public void setMother(FamilyTreeUser mother) {
        this.mother = mother;
    }

    public List<FamilyTreeUser> getBrothers() {
        return brothers;
    }

    public void setBrothers(List<FamilyTreeUser> brothers) {
        this.brothers = brothers;
    }

    public List<FamilyTreeUser> getChildren() {
        return children;
    }

    public void setChildren(List<FamilyTreeUser> children) {
        this.children = children;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getMother_id() {
        return mother_id;
    }

    public void setMother_id(String mother_id) {
        this.mother_id = mother_id;
    }

    public String getSpouse_id() {
        return spouse_id;
    }

    public void setSpouse_id(String spouse_id) {
        this.spouse_id = spouse_id;
    }

    public String getIs_dead() {
        return is_dead;
    }

    public void setIs_dead(String is_dead) {
        this.is_dead = is_dead;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    /**
     * Leaves every field at its default: strings null, ranking 0, isSelect false.
     */
    public FamilyTreeUser() {
    }

    /**
     * The order is genealogy_id, user_id, name, photo, sex, is_spouse, is_dead, pid, mother_id,
     * spouse_id and family_id, then ranking, the three linked records, the two lists, the flag and
     * chindrenGenealogyId. The Parcel constructor must mirror it exactly or each later field
     * receives another field's data.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.genealogy_id);
        dest.writeString(this.user_id);
        dest.writeString(this.name);
        dest.writeString(this.photo);
        dest.writeString(this.sex);
        dest.writeString(this.is_spouse);
        dest.writeString(this.is_dead);
        dest.writeString(this.pid);
        dest.writeString(this.mother_id);
        dest.writeString(this.spouse_id);
        dest.writeString(this.family_id);
        // ranking is the only int and is written with writeInt, so the reader must call readInt at
        // the same position.
        dest.writeInt(this.ranking);
        // Linked records are written whole with their own relations, giving nested copies; null
        // references stay null.
        dest.writeParcelable(this.spouse, flags);
        dest.writeParcelable(this.father, flags);
        dest.writeParcelable(this.mother, flags);
        // writeTypedList writes only the element contents, not class names, which is why the
        // reader rebuilds elements with FamilyTreeUser.CREATOR instead of a class loader.
        dest.writeTypedList(this.brothers);
        dest.writeTypedList(this.children);
        // The boolean travels as one byte, 1 or 0.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeString(this.chindrenGenealogyId);
    }

    protected FamilyTreeUser(Parcel in) {
        this.genealogy_id = in.readString();
        this.user_id = in.readString();
        this.name = in.readString();
        this.photo = in.readString();
        this.sex = in.readString();
        this.is_spouse = in.readString();
        this.is_dead = in.readString();
        this.pid = in.readString();
        this.mother_id = in.readString();
        this.spouse_id = in.readString();
        this.family_id = in.readString();
        this.ranking = in.readInt();
        this.spouse = in.readParcelable(FamilyTreeUser.class.getClassLoader());
        this.father = in.readParcelable(FamilyTreeUser.class.getClassLoader());
        this.mother = in.readParcelable(FamilyTreeUser.class.getClassLoader());
        // createTypedArrayList returns a new ArrayList built with CREATOR, or null when a null
        // list was written.
        this.brothers = in.createTypedArrayList(FamilyTreeUser.CREATOR);
        this.children = in.createTypedArrayList(FamilyTreeUser.CREATOR);
        this.isSelect = in.readByte() != 0;
        this.chindrenGenealogyId = in.readString();
    }

    /**
     * Android finds this static field by name to create instances and arrays from parcels; the
     * constructor above also uses it for the typed lists.
     */
    public static final Parcelable.Creator<FamilyTreeUser> CREATOR = new Parcelable.Creator<FamilyTreeUser>() {
        @Override
        public FamilyTreeUser createFromParcel(Parcel source) {
            return new FamilyTreeUser(source);
        }

        @Override
        public FamilyTreeUser[] newArray(int size) {
            return new FamilyTreeUser[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
