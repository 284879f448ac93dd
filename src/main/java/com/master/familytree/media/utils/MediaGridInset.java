/*
 * Item decoration for the media grid: getItemOffsets gives each item a gap of mSpacing pixels on
 * its left and top and zero on its right and bottom, the same for every position and column.
 */
package com.master.familytree.media.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MediaGridInset extends RecyclerView.ItemDecoration {

    private int mSpanCount;

    /**
     * 每个Item的间距
     */
    private int mSpacing;

    public MediaGridInset(int mSpanCount, int spacing) {
        this.mSpanCount = mSpanCount;
        mSpacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        outRect.left = 0;
        outRect.top = 0;
        outRect.right = 0;
        outRect.bottom = 0;
        outRect.left = mSpacing;
        outRect.top = mSpacing;
    }

}
