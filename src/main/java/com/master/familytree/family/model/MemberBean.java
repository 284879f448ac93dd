/*
 * Read-only holder of a member's name and header image; the class declares no setters or
 * constructor arguments.
 */
package com.master.familytree.family.model;

/**
 * 功能描述：可选择的家族成员：姓名、头像
 */
public class MemberBean {

    private String name;
    private String headerimg;

    public String getName() {
        return name;
    }

    public String getHeaderimg() {
        return headerimg;
    }
}
