/*
 * Groups one family's id, name and cover image with its member list, for choosing participants
 * family by family. It is a plain holder: users stays null until setUsers is called.
 */
package com.master.familytree.home.remind.ben;

import java.util.List;

/**
 * 功能描述：一个家族及其成员（选择参与人时按家族分组）
 */
public class FamilyUsers {

    private int id;
    private String name;
    private String cover;
    private List<FamilyUser> users;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public List<FamilyUser> getUsers() {
        return users;
    }

    public void setUsers(List<FamilyUser> users) {
        this.users = users;
    }
}
