/*
 * Gives every RecyclerView item mSpacing pixels on its left and top. It adds the same spacing at
 * the bottom of the last two adapter positions.
 */
package com.master.familytree.pedigree.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView通用分割线
 */
public class GridInset extends RecyclerView.ItemDecoration {
    /**
     * GridView分割线
     */
    private int mSpacing;

    /**
     * @param space 分割线宽度
     */
    public GridInset(int space) {
        this.mSpacing = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Every side starts at zero, so only the assignments below decide the offsets.
        outRect.left = 0;
        outRect.top = 0;
        outRect.right = 0;
        outRect.bottom = 0;
        //左侧添加一个item的偏移量
        outRect.left = mSpacing;
        //列表添加头部偏移量
        outRect.top = mSpacing;
        //最后两项添加底部偏移量
        if ((parent.getAdapter().getItemCount() - 2) <= position) {
            outRect.bottom = mSpacing;
        }
    }
}
