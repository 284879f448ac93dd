/*
 * Callbacks for clicking or checking a file in a shared-album photo list.
 */
package com.master.familytree.album.listener;

import com.master.familytree.album.data.ShareAlbumFile;

public interface OnShareAlbumPhotoListListener {
    void onClickImage(ShareAlbumFile albumFile, int position);

    void onCheckedImg(ShareAlbumFile albumFile);

}
