/*
 * Callbacks for clicking or checking a photo in a selection list.
 */
package com.master.familytree.album.listener;

import com.master.familytree.album.data.AlbumFile;

public interface OnSelectAlbumPhotoListener {
    void onClickImage(AlbumFile albumFile, int position);

    void onCheckedImg(AlbumFile albumFile);
}
