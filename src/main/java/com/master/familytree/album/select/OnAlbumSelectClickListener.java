/*
 * Callback for a tap on a file in the selection grid.
 */
package com.master.familytree.album.select;

import com.master.familytree.album.data.AlbumFile;

public interface OnAlbumSelectClickListener {
    /**
     * AlbumSelectFilesActivity calls this itself with null, so an implementation must not depend
     * on the argument.
     */
    void onClickFile(AlbumFile albumFile);
}
