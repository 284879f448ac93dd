/*
 * A RecyclerView item decoration that keeps the base class's default behaviour.
 */
package com.master.familytree.trunk.relatives.album;

import android.support.v7.widget.RecyclerView;

public class AlbumPhotoListDecoration extends RecyclerView.ItemDecoration {

}
