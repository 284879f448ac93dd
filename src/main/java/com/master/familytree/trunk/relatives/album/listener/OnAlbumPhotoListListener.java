/*
 * Declares the callbacks that album view holders raise for an image tap, a photo-info edit, a
 * cover edit and posting a photo.
 */
package com.master.familytree.trunk.relatives.album.listener;

import com.master.familytree.trunk.relatives.tree.data.ImageInfo;

public interface OnAlbumPhotoListListener {

    void onClickImage(ImageInfo imageInfo);

    void onEditPhotoInfo();

    void onEditCoverImg();

    void onPostPhoto();
}
