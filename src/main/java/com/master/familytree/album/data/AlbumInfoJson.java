/*
 * Pairs an album with its list of Privilege entries, the people or families allowed to see it.
 */
package com.master.familytree.album.data;

import java.util.List;

/**
 * 功能描述：相册详情：相册和它的可见范围
 */
public class AlbumInfoJson {

    private MyAlbum album;
    private List<Privilege> privilege;

    public MyAlbum getAlbum() {
        return album;
    }

    public List<Privilege> getPrivilege() {
        return privilege;
    }
}
