/*
 * One page of the dynamic list: the total from the server and this page's DynamicBen items.
 */
package com.master.familytree.dynamic.bean;

import java.util.List;

/**
 * 功能描述：动态列表的一页：总页数和这一页的动态
 */
public class DynamicListData {

    /** 总页数 */
    private int total;
    private List<DynamicBen> list;

    public int getTotal() {
        return total;
    }

    public List<DynamicBen> getList() {
        return list;
    }
}
