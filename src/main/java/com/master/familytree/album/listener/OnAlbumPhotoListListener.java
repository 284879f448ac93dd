/*
 * Callbacks from the album photo list for posting, moving, clicking or checking a photo, and for
 * editing the cover or info.
 */
package com.master.familytree.album.listener;

import android.support.v7.widget.RecyclerView;

import com.master.familytree.album.data.AlbumFile;

public interface OnAlbumPhotoListListener {
    void onPostPhoto();

    void onMoveImage(RecyclerView.ViewHolder vh, AlbumFile albumFile, int position);
    void onEditCoverImg();
    void onEditPhotoInfo();
    void onClickImage(AlbumFile albumFile, int position);

    void onCheckedImg(AlbumFile albumFile);
}
