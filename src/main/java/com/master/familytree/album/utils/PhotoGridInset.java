/*
 * Puts half the spacing on every side of each grid item, so two neighbours end up one full spacing
 * apart.
 */
package com.master.familytree.album.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 功能描述：相片网格的间距：每个相片四周留出 spacing 的一半
 */
public class PhotoGridInset extends RecyclerView.ItemDecoration {

    private final int spacing;

    public PhotoGridInset(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Halving uses integer division; a spacing of 9 gives 4 per side and a gap of 8 between
        // items.
        int half = spacing / 2;
        outRect.set(half, half, half, half);
    }
}
