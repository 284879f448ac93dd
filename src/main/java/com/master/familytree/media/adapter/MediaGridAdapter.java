/*
 * Feeds a grid where position 0 is always the capture cell and each later position shows the file
 * one index lower in mediaFiles. The list is held by reference, so its owner edits it and calls
 * notifyDataSetChanged. A capture tap goes to onCapture, and each media holder gets its file
 * together with the listener.
 */
package com.master.familytree.media.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.master.familytree.R;
import com.master.familytree.media.entity.MediaFile;
import com.master.familytree.media.viewholder.CaptureViewHolder;
import com.master.familytree.media.viewholder.MediaViewHolder;

import java.util.List;

/**
 * 功能描述：媒体选择页面的网格，第一格为拍照，其后为手机里的图片、视频
 */
public class MediaGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_CAPTURE = 1;
    private static final int TYPE_MEDIA = 2;

    private final Context context;
    private final List<MediaFile> mediaFiles;
    private final String captureHint;
    private final OnClickGridListener onClickGridListener;

    /**
     * @param captureHint 拍照格的文字
     */
    public MediaGridAdapter(Context context, List<MediaFile> mediaFiles, String captureHint, OnClickGridListener onClickGridListener) {
        this.context = context;
        this.mediaFiles = mediaFiles;
        this.captureHint = captureHint;
        this.onClickGridListener = onClickGridListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The capture cell exists even when the list is empty, which is why getItemCount adds one.
        return position == 0 ? TYPE_CAPTURE : TYPE_MEDIA;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CAPTURE) {
            return new CaptureViewHolder(LayoutInflater.from(context).inflate(R.layout.item_media_capture, parent, false));
        }
        return new MediaViewHolder(LayoutInflater.from(context).inflate(R.layout.item_media_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CaptureViewHolder) {
            ((CaptureViewHolder) holder).mHint.setText(captureHint);
            holder.itemView.setOnClickListener(v -> onClickGridListener.onCapture());
        } else {
            // The index is shifted by one for the capture cell: position 3 shows
            // mediaFiles.get(2).
            MediaFile mediaFile = mediaFiles.get(position - 1);
            ((MediaViewHolder) holder).setData(mediaFile, onClickGridListener);
            View checkView = holder.itemView.findViewById(R.id.check_view);
            // A tap anywhere on the cell is forwarded as a click on check_view, so the whole cell
            // acts like that view.
            holder.itemView.setOnClickListener(v -> checkView.performClick());
        }
    }

    @Override
    public int getItemCount() {
        // One extra item is counted for the capture cell, so an empty list gives a count of 1.
        return mediaFiles.size() + 1;
    }

    public interface OnClickGridListener {
        /**
         * 勾选或取消勾选，checkBox.isChecked() 为新的状态
         */
        void onCheck(CheckBox checkBox, MediaFile mediaFile);

        /**
         * 点击拍照
         */
        void onCapture();
    }
}
