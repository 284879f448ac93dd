/*
 * Plain holder pairing a numeric id with a display name.
 */
package com.master.familytree.worship.data;

public class GoodsType {
    public int id;
    public String name;

    public GoodsType(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
