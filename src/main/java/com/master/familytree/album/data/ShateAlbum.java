package com.master.familytree.album.data;

/**
 * 功能描述：别人共享给我的一个相册（与相册的字段相同，打开后按共享相册浏览）
 */
public class ShateAlbum extends MyAlbum {
}
