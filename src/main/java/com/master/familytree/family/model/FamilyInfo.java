/*
 * Read-only holder for a genealogy's name, member count, creation date string and description.
 * With only getters declared, unassigned fields stay null or 0.
 */
package com.master.familytree.family.model;

/**
 * 功能描述：族谱信息：名称、人数、创建日期、简介
 */
public class FamilyInfo {

    private String name;
    private int genealogy_count;
    private String created_at;
    private String genealogy_des;

    public String getName() {
        return name;
    }

    public int getGenealogy_count() {
        return genealogy_count;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getGenealogy_des() {
        return genealogy_des;
    }
}
