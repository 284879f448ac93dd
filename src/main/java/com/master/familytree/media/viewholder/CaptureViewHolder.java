/*
 * Holds the capture tile of the media grid, sizing its box to a square one third of the narrower
 * screen side after 20dp is taken off.
 */
package com.master.familytree.media.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.toolslibrary.utils.DisplayUtil;

/**
 * 拍照使用的ViewHolder
 */

public class CaptureViewHolder extends RecyclerView.ViewHolder {
    private LinearLayout captureBox;
    public TextView mHint;

    public CaptureViewHolder(View itemView) {
        super(itemView);
        mHint = itemView.findViewById(R.id.hint);
        captureBox = itemView.findViewById(R.id.captureBox);

        // For example, a 1080x1920 screen where 20dp is 60px gives (1080 - 60) / 3 = 340px per
        // side; taking the smaller side keeps the size the same in either orientation.
        int gridWidth = (Math.min(DisplayUtil.getDisplayWidthPixels(itemView.getContext()), DisplayUtil.getDisplayheightPixels(itemView.getContext())) - DisplayUtil.dip2px(itemView.getContext(), 20)) / 3;
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) captureBox.getLayoutParams();
        layoutParams.width = gridWidth;
        layoutParams.height = gridWidth;

    }
}
