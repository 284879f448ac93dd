/*
 * Read-only list entry for one worship record. Gson-style reflection fills it, so the JSON keys
 * must match the snake_case field names.
 */
package com.master.familytree.worship.data;

/**
 * 功能描述：一位逝者的一条祭拜记录（谁、何时祭拜）
 */
public class RecordList {
    private int id;
    private String user_name;
    private long opr_time;

    public int getId() {
        return id;
    }

    public String getUser_name() {
        return user_name;
    }

    public long getOpr_time() {
        return opr_time;
    }
}
