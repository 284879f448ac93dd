/*
 * Holds one page of album photos: total is the number of pages, and list holds this page's upload
 * records, which stay null unless filled.
 */
package com.master.familytree.trunk.relatives.album.data;

import java.util.List;

/**
 * 功能描述：相册图片列表的一页：总页数和本页的上传记录（按上传人分组）
 */
public class PhotoJson {

    /** 总页数 */
    private int total;
    private List<PhotoList> list;

    public int getTotal() {
        return total;
    }

    public List<PhotoList> getList() {
        return list;
    }
}
