/*
 * Holds a country or region's display name and its phone code without the "+" prefix.
 */
package com.master.familytree.login.bean;

/**
 * 功能描述：国家或地区及其电话区号
 */
public class Country {

    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
