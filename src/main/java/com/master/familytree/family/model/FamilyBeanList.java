/*
 * Holds one person's record for the family tree, stored through LiteOrm in the FamilyKH table and
 * passed between Android components as a Parcelable. Only the thirteen string fields become
 * columns. The related-person objects, the sibling and child lists and the selection flag are
 * marked @Ignore, so they exist in memory and in parcels but are not saved. writeToParcel and the
 * Parcel constructor form a pair that must walk the fields in the same order, and CREATOR is the
 * entry point Android uses to rebuild instances from a parcel.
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

@Table("FamilyKH")
public class FamilyBeanList implements Parcelable {
    /**
     * The key is assigned by the application rather than generated, so uid has to be set before
     * the record is saved.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private String uid;
    private String fid;
    private String name;
    private String headerimg;
    private String fatherid;
    private String motherid;
    private String spouse;
    private String fosterFather;
    private String fosterMother;
    private String killdate;
    private String killaddress;
    private String birthday;
    private String sex;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Writes the thirteen strings first, then the five related records, the two lists and the
     * selection byte. The Parcel constructor reads in exactly this order, so adding, removing or
     * moving a field here without the same change there shifts every later read onto the wrong
     * data.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.fid);
        dest.writeString(this.name);
        dest.writeString(this.headerimg);
        dest.writeString(this.fatherid);
        dest.writeString(this.motherid);
        dest.writeString(this.spouse);
        dest.writeString(this.fosterFather);
        dest.writeString(this.fosterMother);
        dest.writeString(this.killdate);
        dest.writeString(this.killaddress);
        dest.writeString(this.birthday);
        dest.writeString(this.sex);
        // Each related record is written whole, including its own relations and lists, so a parcel
        // carries nested copies rather than references; a null reference is written as null and
        // read back as null.
        dest.writeParcelable(this.spouseData, flags);
        dest.writeParcelable(this.fosterFatherData, flags);
        dest.writeParcelable(this.fosterMotherData, flags);
        dest.writeParcelable(this.fatherData, flags);
        dest.writeParcelable(this.motherData, flags);
        // writeList stores each element with its type, so the reader needs a class loader that can
        // find FamilyBeanList to rebuild the elements.
        dest.writeList(this.brothersData);
        dest.writeList(this.childrenData);
        // The flag travels as one byte: 1 for true, 0 for false.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves every field null and isSelect false; callers fill the record through the setters.
     */
    public FamilyBeanList() {
    }

    /**
     * Rebuilds a record from a parcel produced by writeToParcel, starting at that record's first
     * string.
     */
    protected FamilyBeanList(Parcel in) {
        this.uid = in.readString();
        this.fid = in.readString();
        this.name = in.readString();
        this.headerimg = in.readString();
        this.fatherid = in.readString();
        this.motherid = in.readString();
        this.spouse = in.readString();
        this.fosterFather = in.readString();
        this.fosterMother = in.readString();
        this.killdate = in.readString();
        this.killaddress = in.readString();
        this.birthday = in.readString();
        this.sex = in.readString();
        // The class loader of this class is passed so nested FamilyBeanList objects can be found
        // and built through CREATOR.
        this.spouseData = in.readParcelable(FamilyBeanList.class.getClassLoader());
        this.fosterFatherData = in.readParcelable(FamilyBeanList.class.getClassLoader());
        this.fosterMotherData = in.readParcelable(FamilyBeanList.class.getClassLoader());
        this.fatherData = in.readParcelable(FamilyBeanList.class.getClassLoader());
        this.motherData = in.readParcelable(FamilyBeanList.class.getClassLoader());
        // The lists are created before reading because readList appends into an existing list, so
        // after unparceling both fields hold a new ArrayList.
        this.brothersData = new ArrayList<FamilyBeanList>();
        in.readList(this.brothersData, FamilyBeanList.class.getClassLoader());
        this.childrenData = new ArrayList<FamilyBeanList>();
        in.readList(this.childrenData, FamilyBeanList.class.getClassLoader());
        // Any non-zero byte reads as true, matching the 1/0 encoding written by writeToParcel.
        this.isSelect = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by name to rebuild FamilyBeanList objects and arrays from
     * parcels.
     */
    public static final Creator<FamilyBeanList> CREATOR = new Creator<FamilyBeanList>() {
        @Override
        public FamilyBeanList createFromParcel(Parcel source) {
            return new FamilyBeanList(source);
        }

        @Override
        public FamilyBeanList[] newArray(int size) {
            return new FamilyBeanList[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeaderimg() {
        return headerimg;
    }

    public void setHeaderimg(String headerimg) {
        this.headerimg = headerimg;
    }

    public String getFatherid() {
        return fatherid;
    }

    public void setFatherid(String fatherid) {
        this.fatherid = fatherid;
    }

    public String getMotherid() {
        return motherid;
    }

    public void setMotherid(String motherid) {
        this.motherid = motherid;
    }

    public String getSpouse() {
        return spouse;
    }

    public void setSpouse(String spouse) {
        this.spouse = spouse;
    }

    public String getFosterFather() {
        return fosterFather;
    }

    public void setFosterFather(String fosterFather) {
        this.fosterFather = fosterFather;
    }

    public String getFosterMother() {
        return fosterMother;
    }

    public void setFosterMother(String fosterMother) {
        this.fosterMother = fosterMother;
    }

    public String getKilldate() {
        return killdate;
    }

    public void setKilldate(String killdate) {
        this.killdate = killdate;
    }

    public String getKilladdress() {
        return killaddress;
    }

    public void setKilladdress(String killaddress) {
        this.killaddress = killaddress;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public FamilyBeanList getSpouseData() {
        return spouseData;
    }

    public void setSpouseData(FamilyBeanList spouseData) {
        this.spouseData = spouseData;
    }

    public FamilyBeanList getFosterFatherData() {
        return fosterFatherData;
    }

    public void setFosterFatherData(FamilyBeanList fosterFatherData) {
        this.fosterFatherData = fosterFatherData;
    }

    public FamilyBeanList getFosterMotherData() {
        return fosterMotherData;
    }

    public void setFosterMotherData(FamilyBeanList fosterMotherData) {
        this.fosterMotherData = fosterMotherData;
    }

    public FamilyBeanList getFatherData() {
        return fatherData;
    }

    public void setFatherData(FamilyBeanList fatherData) {
        this.fatherData = fatherData;
    }

    public FamilyBeanList getMotherData() {
        return motherData;
    }

    public void setMotherData(FamilyBeanList motherData) {
        this.motherData = motherData;
    }

    public List<FamilyBeanList> getBrothersData() {
        return brothersData;
    }

    public void setBrothersData(List<FamilyBeanList> brothersData) {
        this.brothersData = brothersData;
    }

    public List<FamilyBeanList> getChildrenData() {
        return childrenData;
    }

    public void setChildrenData(List<FamilyBeanList> childrenData) {
        this.childrenData = childrenData;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * The related-record fields below live in memory only; the table stores just the id strings
     * such as fatherid and spouse, so after a database load these stay null until the caller sets
     * them.
     */
    @Ignore
    private FamilyBeanList spouseData;

    @Ignore
    private FamilyBeanList fosterFatherData;

    @Ignore
    private FamilyBeanList fosterMotherData;

    @Ignore
    private FamilyBeanList fatherData;

    @Ignore
    private FamilyBeanList motherData;

    @Ignore
    private List<FamilyBeanList> brothersData;

    @Ignore
    private List<FamilyBeanList> childrenData;

    /**
     * Starts false in every new instance and is kept through parcels but not in the database.
     */
    @Ignore
    private boolean isSelect = false;
}
