package com.master.familytree.album.data;

/**
 * 功能描述：部分可见的相册可以看的一个人（type 0，id 为族谱成员 id）或一个家族（type 1，id 为家族 id）
 */
public class Privilege {

    private int type;
    private int id;
    private String name;

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
