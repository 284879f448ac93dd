/*
 * One choice in the reminder-time picker: an id, a display name and a value in minutes. Equality
 * and hashing use only value, so options from different sources with the same minutes match. That
 * is how TimeDialogViewHolder decides which option to highlight.
 */
package com.master.familytree.home.remind.ben;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述：提醒时间选项（字典 cld_remind 的一项）：显示名和值（提前的分钟数）
 */
public class TimeDialogBen implements Parcelable {

    private String id;
    private String name;
    private String value;

    public TimeDialogBen() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    @Override
    public boolean equals(Object o) {
        // Compares value only: options with value "30" are equal even if their id or name differ.
        // An option whose value is null matches nothing, and a null argument fails the instanceof
        // test.
        return o instanceof TimeDialogBen && value != null && value.equals(((TimeDialogBen) o).value);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so equal options produce equal
        // hashes.
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(value);
    }

    /**
     * Reads in the same id, name, value order that writeToParcel writes.
     */
    protected TimeDialogBen(Parcel in) {
        id = in.readString();
        name = in.readString();
        value = in.readString();
    }

    public static final Creator<TimeDialogBen> CREATOR = new Creator<TimeDialogBen>() {
        @Override
        public TimeDialogBen createFromParcel(Parcel source) {
            return new TimeDialogBen(source);
        }

        @Override
        public TimeDialogBen[] newArray(int size) {
            return new TimeDialogBen[size];
        }
    };
}
