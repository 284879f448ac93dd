/*
 * Holds one page of the deceased-person list: that page's records plus the total and page numbers.
 * The list starts as an empty ArrayList, so getList on a new instance returns an empty list rather
 * than null until setList replaces it.
 */
package com.master.familytree.home.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：故人列表的一页：list 本页故人，total 总页数，page 当前页
 */
public class MemorialListJson {

    private List<MemorialListBean> list = new ArrayList<>();
    private int total;
    private int page;

    public MemorialListJson() {
    }

    public List<MemorialListBean> getList() {
        return list;
    }

    public void setList(List<MemorialListBean> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }


}
