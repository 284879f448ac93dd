/*
 * Generic dictionary row reused in several places, for example as home icons and as choices in
 * TimeRepeatAdapter. It is Parcelable and adds a selector flag for single-choice lists. The Parcel
 * constructor and writeToParcel must handle the six fields in the same order.
 */
package com.master.familytree.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述：字典数据
 */
public class DictBean implements Parcelable {

    private String id;
    private String dict_id;
    private String name;
    private String value;
    private String defName;
    /** 单选列表里是否选中（合葬碑文抬头） */
    private boolean selector;

    public DictBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDict_id() {
        return dict_id;
    }

    public void setDict_id(String dict_id) {
        this.dict_id = dict_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDefName() {
        return defName;
    }

    public void setDefName(String defName) {
        this.defName = defName;
    }

    public boolean isSelector() {
        return selector;
    }

    public void setSelector(boolean selector) {
        this.selector = selector;
    }

    protected DictBean(Parcel in) {
        id = in.readString();
        dict_id = in.readString();
        name = in.readString();
        value = in.readString();
        defName = in.readString();
        // The flag travels as a single byte. writeToParcel writes 1 or 0, and any nonzero byte
        // reads back as true.
        selector = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(dict_id);
        dest.writeString(name);
        dest.writeString(value);
        dest.writeString(defName);
        dest.writeByte((byte) (selector ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this exact field name to rebuild a DictBean from a Parcel.
     */
    public static final Creator<DictBean> CREATOR = new Creator<DictBean>() {
        @Override
        public DictBean createFromParcel(Parcel in) {
            return new DictBean(in);
        }

        @Override
        public DictBean[] newArray(int size) {
            return new DictBean[size];
        }
    };
}
