/*
 * Holds a news category, made of a numeric id and a title, and lets it travel between Android
 * components as a Parcelable.
 */
package com.master.familytree.news.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述：新闻类别：id、title 名称
 */
public class NewTypes implements Parcelable {

    private int id;
    private String title;

    public NewTypes() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the order the Parcel constructor reads, id first and then
        // title, or the two values end up in the wrong fields.
        dest.writeInt(id);
        dest.writeString(title);
    }

    protected NewTypes(Parcel in) {
        id = in.readInt();
        title = in.readString();
    }

    public static final Creator<NewTypes> CREATOR = new Creator<NewTypes>() {
        @Override
        public NewTypes createFromParcel(Parcel source) {
            return new NewTypes(source);
        }

        @Override
        public NewTypes[] newArray(int size) {
            return new NewTypes[size];
        }
    };
}
