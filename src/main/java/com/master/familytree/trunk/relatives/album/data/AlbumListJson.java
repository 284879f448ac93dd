/*
 * Holds one page of the family album list: total is the number of pages, and list holds this
 * page's albums, which stay null unless filled.
 */
package com.master.familytree.trunk.relatives.album.data;

import java.util.List;

/**
 * 功能描述：家族相册列表的一页：总页数和本页的相册
 */
public class AlbumListJson {

    /** 总页数 */
    private int total;
    private List<AlbumList> list;

    public int getTotal() {
        return total;
    }

    public List<AlbumList> getList() {
        return list;
    }
}
