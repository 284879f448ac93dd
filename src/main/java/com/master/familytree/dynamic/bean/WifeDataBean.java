/*
 * Read-only holder for a deceased person's spouse: id, name, sex, death flag, and birth and death
 * time strings. With only getters declared, unassigned fields keep Java defaults, so getId gives 0
 * and the strings give null.
 */
package com.master.familytree.dynamic.bean;

/**
 * 功能描述：逝者的配偶，合葬墓碑用；id 为 0 表示没有配偶
 */
public class WifeDataBean {

    private int id;
    private String name;
    private int sex;
    private int is_dead;
    private String born_time;
    private String dead_time;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public int getIs_dead() {
        return is_dead;
    }

    public String getBorn_time() {
        return born_time;
    }

    public String getDead_time() {
        return dead_time;
    }
}
