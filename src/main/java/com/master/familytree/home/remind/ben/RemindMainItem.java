/*
 * One section of the reminder home page: the category type (1 birthday, 2 anniversary, 3
 * schedule), its display name and its nearest reminders. Values are fixed at construction; the
 * list reference is stored as passed in, not copied.
 */
package com.master.familytree.home.remind.ben;

import java.util.List;

/**
 * 功能描述：提醒首页的一类：type 1 生日、2 纪念日、3 日程，及这类最近的提醒
 */
public class RemindMainItem {

    private int type;
    private String name;
    private List<RemindItem> items;

    public RemindMainItem(int type, String name, List<RemindItem> items) {
        this.type = type;
        this.name = name;
        this.items = items;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public List<RemindItem> getItems() {
        return items;
    }
}
