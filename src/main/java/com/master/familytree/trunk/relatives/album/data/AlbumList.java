/*
 * Holds one album's details as received for the album screens: creator, name, cover image,
 * description, creation time, id, family name, a new-content flag and a photo count. It implements
 * Parcelable so it can travel in an Intent extra, as the album grid does. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, and CREATOR is what rebuilds the
 * object on the receiving side.
 */
package com.master.familytree.trunk.relatives.album.data;

import android.os.Parcel;
import android.os.Parcelable;

public class AlbumList implements Parcelable {

    //实体类
    private int create_id;
    private String name;
    private String cover_img;
    private String album_des;
    private String create_name;
    private String create_photo;
    private String created_at;
    private int id;
    private String family_name;
    /**
     * The album grid treats only 1 as meaning new content and shows its badge.
     */
    private int has_new;
    /**
     * Shown as the album's photo count in the grid.
     */
    private int img_count;

    public int getCreate_id() {
        return create_id;
    }

    public void setCreate_id(int create_id) {
        this.create_id = create_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getAlbum_des() {
        return album_des;
    }

    public void setAlbum_des(String album_des) {
        this.album_des = album_des;
    }

    public String getCreate_name() {
        return create_name;
    }

    public void setCreate_name(String create_name) {
        this.create_name = create_name;
    }

    public String getCreate_photo() {
        return create_photo;
    }

    public void setCreate_photo(String create_photo) {
        this.create_photo = create_photo;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFamily_name() {
        return family_name;
    }

    public void setFamily_name(String family_name) {
        this.family_name = family_name;
    }

    public int getHas_new() {
        return has_new;
    }

    public void setHas_new(int has_new) {
        this.has_new = has_new;
    }

    public int getImg_count() {
        return img_count;
    }

    public void setImg_count(int img_count) {
        this.img_count = img_count;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in AlbumList(Parcel) exactly: swapping name
        // and cover_img here would make the receiver get the cover URL as the name. A new field
        // has to be added at the same place in both.
        dest.writeInt(this.create_id);
        dest.writeString(this.name);
        dest.writeString(this.cover_img);
        dest.writeString(this.album_des);
        dest.writeString(this.create_name);
        dest.writeString(this.create_photo);
        dest.writeString(this.created_at);
        dest.writeInt(this.id);
        dest.writeString(this.family_name);
        dest.writeInt(this.has_new);
        dest.writeInt(this.img_count);
    }

    /**
     * Leaves the strings null and the ints 0, so an album built this way shows no new badge and a
     * count of 0.
     */
    public AlbumList() {
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them.
     */
    protected AlbumList(Parcel in) {
        this.create_id = in.readInt();
        this.name = in.readString();
        this.cover_img = in.readString();
        this.album_des = in.readString();
        this.create_name = in.readString();
        this.create_photo = in.readString();
        this.created_at = in.readString();
        this.id = in.readInt();
        this.family_name = in.readString();
        this.has_new = in.readInt();
        this.img_count = in.readInt();
    }

    /**
     * Android finds this by the exact name CREATOR, which must be public static final, when it
     * unparcels the extra.
     */
    public static final Parcelable.Creator<AlbumList> CREATOR = new Parcelable.Creator<AlbumList>() {
        @Override
        public AlbumList createFromParcel(Parcel source) {
            return new AlbumList(source);
        }

        @Override
        public AlbumList[] newArray(int size) {
            // The array starts with every slot null; the framework fills it.
            return new AlbumList[size];
        }
    };
}
