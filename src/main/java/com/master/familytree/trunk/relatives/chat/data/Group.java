/*
 * Holds a family group in the contacts, made up of its id, name, cover image and members. The
 * member getter never returns null.
 */
package com.master.familytree.trunk.relatives.chat.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：通讯录里的家族群：家族 id、名字、封面和家族成员
 */
public class Group {

    private int id;
    private String name;
    private String cover_img;
    private List<Member> member_list;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover_img() {
        return cover_img;
    }

    public List<Member> getMember_list() {
        // A missing list yields a new empty list on every call, so items added to it are not kept
        // in the group.
        return member_list == null ? new ArrayList<Member>() : member_list;
    }
}
