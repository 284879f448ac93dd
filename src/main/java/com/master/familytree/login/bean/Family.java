/*
 * Holds the name of a family the user belongs to.
 */
package com.master.familytree.login.bean;

/**
 * 功能描述：用户所在的家族
 */
public class Family {

    private String family_name;

    public String getFamily_name() {
        return family_name;
    }
}
