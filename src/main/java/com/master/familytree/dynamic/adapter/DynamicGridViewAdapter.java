/*
 * Shows up to three thumbnails of a post's images or videos in square cells of a given width.
 * Videos get a thumbnail through DynamicImageUtils and a visible play button, while other files
 * load as images. When the list holds more than three files, the last cell carries a count badge.
 * setImageFiles swaps the content in place and refreshes.
 */
package com.master.familytree.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.dynamic.OnDynamicItemClickListener;
import com.master.familytree.dynamic.bean.ImgListBean;
import com.master.familytree.dynamic.utils.DynamicImageUtils;
import com.master.toolslibrary.utils.ImageUtil;

import java.util.List;

public class DynamicGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<ImgListBean> imageFiles;
    /**
     * Side length in pixels of each square cell, supplied by the caller.
     */
    private int width;
    private OnDynamicItemClickListener onDynamicItemClickListener;

    public DynamicGridViewAdapter(Context mContext, List<ImgListBean> imageFiles, int width, OnDynamicItemClickListener onDynamicItemClickListener) {
        this.mContext = mContext;
        this.imageFiles = imageFiles;
        this.width = width;
        this.onDynamicItemClickListener = onDynamicItemClickListener;
    }

    @Override
    public int getCount() {
        // Caps the grid at three cells; e.g. 5 files give 3, 2 files give 2, and an empty list
        // gives 0.
        if (imageFiles.size() >= 3) {
            return 3;
        } else {
            return imageFiles.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return imageFiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OneViewHolder holder = null;
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof OneViewHolder) {
            holder = (OneViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.circle_nine_pir_item, null);
            holder = new OneViewHolder();
            holder.box = (RelativeLayout) convertView.findViewById(R.id.box);
            holder.havePacture = (TextView) convertView.findViewById(R.id.havePacture);
            holder.sendImage = (ImageView) convertView.findViewById(R.id.priture);
            holder.video_play_button = (ImageView) convertView.findViewById(R.id.video_play_button);
            convertView.setTag(holder);
        }

        // The box gets new params on each call, while the image's params object is edited in
        // place; both end up width by width.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, width);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.sendImage.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        holder.sendImage.setLayoutParams(layoutParams);
        holder.box.setLayoutParams(params);

        // A file counts as a video only when its type is non-null and begins with "video"; a null
        // type falls through to the image loader.
        if (null != imageFiles.get(position).getFileType() && imageFiles.get(position).getFileType().startsWith("video")) {
            DynamicImageUtils.loadVideoUrl(holder.sendImage, imageFiles.get(position).getImg_url());
            holder.video_play_button.setVisibility(View.VISIBLE);
        } else {
            ImageUtil.loadImg(holder.sendImage, imageFiles.get(position).getImg_url());
            holder.video_play_button.setVisibility(View.GONE);
        }
        // The third cell shows the total count when there are more images than cells
        if (imageFiles.size() > 3 && position == 2) {
            // The badge is given the image's own params object, so it covers the same square as
            // the picture beneath it.
            holder.havePacture.setLayoutParams(layoutParams);
            holder.havePacture.setVisibility(View.VISIBLE);
            // e.g. 5 files show "+5" on the third cell, the full list size, not the 2 hidden ones.
            holder.havePacture.setText("+" + imageFiles.size());
        } else {
            // Hidden otherwise so a recycled cell does not keep a badge from position 2.
            holder.havePacture.setVisibility(View.GONE);
        }
        return convertView;
    }

    class OneViewHolder {
        RelativeLayout box;
        ImageView sendImage;
        TextView havePacture;
        ImageView video_play_button;
    }

    public void setImageFiles(List<ImgListBean> imageFiles) {
        // Clears and refills the list passed to the constructor, so its owner sees the new
        // contents too.
        this.imageFiles.clear();
        this.imageFiles.addAll(imageFiles);
        notifyDataSetChanged();
    }
}
