/*
 * Read-only row data for member management: name, header image and whether the profile is
 * complete. No setters are declared.
 */
package com.master.familytree.family.model;

/**
 * 功能描述：成员管理列表的一项：姓名、头像、资料是否已完善
 */
public class MemberManagerBean {

    private String name;
    private String headerimg;
    private boolean perfect;

    public String getName() {
        return name;
    }

    public String getHeaderimg() {
        return headerimg;
    }

    public boolean isPerfect() {
        return perfect;
    }
}
