/*
 * Read-only record of one worship action: who did it, when, a numeric action type and an offering
 * name. With no setters or constructor, only reflective parsing such as Gson can fill it.
 */
package com.master.familytree.worship.data;

/**
 * 功能描述：祭拜动作记录：0 鞠躬、1 上香、2 点蜡、3 献花、4 摆放贡品（祭品名称）
 */
public class RecordData {
    private String userName;
    private long oprTime;
    private int type;
    private String oblationName;

    public String getUserName() {
        return userName;
    }

    public long getOprTime() {
        return oprTime;
    }

    public int getType() {
        return type;
    }

    public String getOblationName() {
        return oblationName;
    }
}
