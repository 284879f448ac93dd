/*
 * Holds one tombstone record: ids, creator, timestamps, names and dates, relatives' names, and
 * display settings such as background id, font colour and direction type. It travels between
 * Android components as a Parcelable. writeToParcel writes every field in one fixed sequence, and
 * the Parcel constructor reads them back in that same sequence; CREATOR hands incoming parcels to
 * that constructor. A Parcel stores no field names, so the write and read lists must always change
 * together, field for field and type for type.
 */
package com.master.familytree.dynamic.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EditTombstoneBackgroundBean implements Parcelable {

    private int id;
    private int deadId;
    private int createrId;
    private String createrName;
    /**
     * A primitive int, so an unset value is 0; updateAt, declared just below, can be null instead.
     */
    private int createAt;
    /**
     * Boxed so that it can be null. It is parcelled with writeValue and readValue, which keep a
     * type marker, so null survives the round trip where writeInt could not carry it.
     */
    private Integer updateAt;
    private String tombName;
    private String born;
    private String die;
    private int sonOrDaughter;
    private String sonDauName;
    private String chilName;
    private String sonDauInLaw;
    private String grandchildren;
    private String erectionTime;
    private int tombType;
    private int status;
    private int tombstoneBgId;
    private String fontColor;
    /**
     * Boxed and nullable like updateAt, and parcelled the same way.
     */
    private Integer directionType;
    private String called;
    /**
     * Declared as a String, unlike the int deadId, so it is parcelled with writeString and may be
     * null.
     */
    private String deadIdM;
    private String deadNameM;
    private String bornM;
    private String dieM;
    private String deadName;
    private String rafName;
    private String rafCalled;

    /**
     * These accessors read and write the fields directly, with no validation, so null strings pass
     * straight through.
     */
    public String getDeadName() {
        return deadName;
    }

    public void setDeadName(String deadName) {
        this.deadName = deadName;
    }

    public String getRafCalled() {
        return rafCalled;
    }

    public void setRafCalled(String rafCalled) {
        this.rafCalled = rafCalled;
    }

    public String getRafName() {
        return rafName;
    }

    public void setRafName(String rafName) {
        this.rafName = rafName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDeadId() {
        return deadId;
    }

    public void setDeadId(int deadId) {
        this.deadId = deadId;
    }

    public int getCreaterId() {
        return createrId;
    }

    public void setCreaterId(int createrId) {
        this.createrId = createrId;
    }

    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public int getCreateAt() {
        return createAt;
    }

    public void setCreateAt(int createAt) {
        this.createAt = createAt;
    }

    /**
     * This can return null, and unboxing the result into an int would then throw a
     * NullPointerException.
     */
    public Integer getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(Integer updateAt) {
        this.updateAt = updateAt;
    }

    public String getTombName() {
        return tombName;
    }

    public void setTombName(String tombName) {
        this.tombName = tombName;
    }

    public String getBorn() {
        return born;
    }

    public void setBorn(String born) {
        this.born = born;
    }

    public String getDie() {
        return die;
    }

    public void setDie(String die) {
        this.die = die;
    }

    public int getSonOrDaughter() {
        return sonOrDaughter;
    }

    public void setSonOrDaughter(int sonOrDaughter) {
        this.sonOrDaughter = sonOrDaughter;
    }

    public String getSonDauName() {
        return sonDauName;
    }

    public void setSonDauName(String sonDauName) {
        this.sonDauName = sonDauName;
    }

    public String getChilName() {
        return chilName;
    }

    public void setChilName(String chilName) {
        this.chilName = chilName;
    }

    public String getSonDauInLaw() {
        return sonDauInLaw;
    }

    public void setSonDauInLaw(String sonDauInLaw) {
        this.sonDauInLaw = sonDauInLaw;
    }

    public String getGrandchildren() {
        return grandchildren;
    }

    public void setGrandchildren(String grandchildren) {
        this.grandchildren = grandchildren;
    }

    public String getErectionTime() {
        return erectionTime;
    }

    public void setErectionTime(String erectionTime) {
        this.erectionTime = erectionTime;
    }

    public int getTombType() {
        return tombType;
    }

    public void setTombType(int tombType) {
        this.tombType = tombType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTombstoneBgId() {
        return tombstoneBgId;
    }

    public void setTombstoneBgId(int tombstoneBgId) {
        this.tombstoneBgId = tombstoneBgId;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    /**
     * Can return null, like getUpdateAt.
     */
    public Integer getDirectionType() {
        return directionType;
    }

    public void setDirectionType(Integer directionType) {
        this.directionType = directionType;
    }
    public String getCalled() {
        return called;
    }

    public void setCalled(String called) {
        this.called = called;
    }

    public String getDeadIdM() {
        return deadIdM;
    }

    public void setDeadIdM(String deadIdM) {
        this.deadIdM = deadIdM;
    }

    public String getDeadNameM() {
        return deadNameM;
    }

    public void setDeadNameM(String deadNameM) {
        this.deadNameM = deadNameM;
    }

    public String getBornM() {
        return bornM;
    }

    public void setBornM(String bornM) {
        this.bornM = bornM;
    }

    public String getDieM() {
        return dieM;
    }

    public void setDieM(String dieM) {
        this.dieM = dieM;
    }

    /**
     * Leaves int fields at 0 and every reference field null. It has to be written out because
     * declaring the Parcel constructor removes the implicit no-argument one.
     */
    public EditTombstoneBackgroundBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Primitive ints use writeInt; each call here is matched by a readInt at the same place in
        // the Parcel constructor.
        dest.writeInt(this.id);
        dest.writeInt(this.deadId);
        dest.writeInt(this.createrId);
        dest.writeString(this.createrName);
        dest.writeInt(this.createAt);
        // writeValue is used for the boxed Integer so that null can be written.
        dest.writeValue(this.updateAt);
        dest.writeString(this.tombName);
        dest.writeString(this.born);
        dest.writeString(this.die);
        dest.writeInt(this.sonOrDaughter);
        dest.writeString(this.sonDauName);
        dest.writeString(this.chilName);
        dest.writeString(this.sonDauInLaw);
        dest.writeString(this.grandchildren);
        dest.writeString(this.erectionTime);
        dest.writeInt(this.tombType);
        dest.writeInt(this.status);
        dest.writeInt(this.tombstoneBgId);
        dest.writeString(this.fontColor);
        dest.writeValue(this.directionType);
        // rafCalled and rafName are written here, not in their declaration order. The constructor
        // reads them at this same point, and the two lists must stay aligned.
        dest.writeString(this.rafCalled);
        dest.writeString(this.rafName);
        dest.writeString(this.called);
        dest.writeString(this.deadIdM);
        dest.writeString(this.deadNameM);
        dest.writeString(this.bornM);
        dest.writeString(this.dieM);
        // deadName comes last. A new field must be added to both this method and the constructor
        // at the same position.
        dest.writeString(this.deadName);
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them. A mismatch would put values into
     * the wrong fields or misread types, with no error for string-to-string shifts.
     */
    protected EditTombstoneBackgroundBean(Parcel in) {
        this.id = in.readInt();
        this.deadId = in.readInt();
        this.createrId = in.readInt();
        this.createrName = in.readString();
        this.createAt = in.readInt();
        // readValue returns either null or an Integer; the class loader is passed to resolve the
        // value's type.
        this.updateAt = (Integer) in.readValue(Integer.class.getClassLoader());
        this.tombName = in.readString();
        this.born = in.readString();
        this.die = in.readString();
        this.sonOrDaughter = in.readInt();
        this.sonDauName = in.readString();
        this.chilName = in.readString();
        this.sonDauInLaw = in.readString();
        this.grandchildren = in.readString();
        this.erectionTime = in.readString();
        this.tombType = in.readInt();
        this.status = in.readInt();
        this.tombstoneBgId = in.readInt();
        this.fontColor = in.readString();
        this.directionType = (Integer) in.readValue(Integer.class.getClassLoader());
        // Mirrors the rafCalled-then-rafName order used in writeToParcel.
        this.rafCalled = in.readString();
        this.rafName = in.readString();
        this.called = in.readString();
        this.deadIdM = in.readString();
        this.deadNameM = in.readString();
        this.bornM = in.readString();
        this.dieM = in.readString();
        this.deadName = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled contents hold no file descriptors.
        return 0;
    }

    /**
     * The Parcel framework looks this field up by name to rebuild instances, so it must stay
     * public, static, final and named CREATOR.
     */
    public static final Creator<EditTombstoneBackgroundBean> CREATOR = new Creator<EditTombstoneBackgroundBean>() {
        @Override
        public EditTombstoneBackgroundBean createFromParcel(Parcel source) {
            return new EditTombstoneBackgroundBean(source);
        }

        @Override
        public EditTombstoneBackgroundBean[] newArray(int size) {
            // Returns an array of nulls that the framework fills.
            return new EditTombstoneBackgroundBean[size];
        }
    };
}
