/*
 * Adds item spacing: left, top and bottom each get mSpacing and right gets none, and the last
 * three adapter positions get twice the bottom spacing.
 */
package com.master.familytree.home.remind.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 *
 * RecyclerView Item 边距设置
 *
 */
public class TimeDialogInset extends RecyclerView.ItemDecoration {
    private int mSpacing;

    public TimeDialogInset(int space) {
        this.mSpacing = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        int adapterPosition = parent.getChildAdapterPosition(view);
        outRect.right = 0;
        outRect.bottom = mSpacing;
        outRect.left = mSpacing;
        outRect.top = mSpacing;
        // With 10 items, 10 - 3 = 7, so positions 7, 8 and 9 get mSpacing * 2 at the bottom.
        if (parent.getAdapter().getItemCount() - 3 <= adapterPosition) {
            outRect.bottom = mSpacing * 2;
        }
    }
}
