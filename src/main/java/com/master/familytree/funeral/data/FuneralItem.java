/*
 * Data record for one funeral service. It is Serializable so it can travel between screens as an
 * intent extra, and only getters are declared.
 */
package com.master.familytree.funeral.data;

import java.io.Serializable;

/**
 * 功能描述：殡葬服务机构（殡仪服务或墓园），logo 与图片为文件 id，图片、标签以逗号分隔
 */
public class FuneralItem implements Serializable {
    /** 类型：殡仪服务 */
    public static final int TYPE_UNDERTAKER = 1;
    /** 类型：墓园 */
    public static final int TYPE_CEMETERY = 2;

    private int id;
    private String name;
    private String logo;
    /**
     * Certification flag; the detail screen shows its badge only when this is 1.
     */
    private int auth;
    private String images;
    private String tags;
    /**
     * Either TYPE_UNDERTAKER or TYPE_CEMETERY. The detail screen labels any value other than
     * TYPE_CEMETERY as an undertaker, and queries use 0 to mean all types.
     */
    private int type;
    private String areaCode;
    private String address;
    private String phone;
    private String introduce;
    /**
     * The map list prints longitude and latitude to four decimals, longitude first.
     */
    private double longitude;
    private double latitude;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public int getAuth() {
        return auth;
    }

    public String getImages() {
        return images;
    }

    public String getTags() {
        return tags;
    }

    public int getType() {
        return type;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getIntroduce() {
        return introduce;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
