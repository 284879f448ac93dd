/*
 * Backs a grid of picked images that ends with an "add" cell while fewer than
 * AddEventActivity.MAX_IAMGE images are held. Each cell is a square a third of the screen's
 * shorter side. Taps are reported through OnItemClickListener: the add cell calls onAdd, an image
 * calls onShowImage, and its delete icon calls onRemove, each with the cell's position.
 */
package com.master.familytree.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.master.familytree.R;
import com.master.familytree.home.activity.AddEventActivity;
import com.master.toolslibrary.utils.DisplayUtil;
import com.master.toolslibrary.utils.ImageUtil;

import java.util.List;

public class AddEventAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference and never edited here, so the owner has to make additions and removals to
     * this list.
     */
    private List<String> iamges;
    private OnItemClickListener onItemClickListener;
    private int width;

    public AddEventAdapter(Context mContext, List<String> iamges, OnItemClickListener onItemClickListener) {
        this.mContext = mContext;
        this.iamges = iamges;
        this.onItemClickListener = onItemClickListener;
        // The shorter side is used so cells keep the same size in either orientation; e.g. 1080 by
        // 1920 px at density 3 gives (1080 - 108) / 3 = 324 px per cell, with 36 dp left for
        // spacing.
        width = Math.min(DisplayUtil.getDisplayWidthPixels(mContext), DisplayUtil.getDisplayheightPixels(mContext));
        width = (width - DisplayUtil.dip2px(mContext, 36)) / 3;
    }

    @Override
    public int getCount() {
        // Once the limit is reached the add cell is dropped; below it there is one extra cell, so
        // 2 images give a count of 3 with position 2 as the add cell.
        if (iamges.size() >= AddEventActivity.MAX_IAMGE) {
            return iamges.size();
        } else {
            return iamges.size() + 1;
        }
    }

    @Override
    public Object getItem(int position) {
        return iamges.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_help_pricture, null);
            holder = new ViewHolder();
            holder.imageBox = (RelativeLayout) convertView.findViewById(R.id.imageBox);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.deleteImage = (ImageView) convertView.findViewById(R.id.deleteImage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The casts require imageBox's parent in the item layout to be a LinearLayout and image's
        // parent to be a RelativeLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.imageBox.getLayoutParams();
        params.width = width;
        params.height = width;
        holder.imageBox.setLayoutParams(params);

        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams)holder.image.getLayoutParams();
        imageParams.width = width;
        imageParams.height = width;
        holder.image.setLayoutParams(imageParams);
        holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Hidden first so a recycled view never keeps a delete icon from an image cell.
        holder.deleteImage.setVisibility(View.GONE);
        // Only position equal to the list size can reach this branch, since getCount adds at most
        // one cell past the list.
        if (iamges.size() <= position && iamges.size() < AddEventActivity.MAX_IAMGE) {
            ImageUtil.loadImg(holder.image, R.drawable.send_help_add_priture_icon);
            holder.deleteImage.setVisibility(View.GONE);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onAdd();
                }
            });
            // Listeners are reset in both branches so a recycled view does not keep an action from
            // its earlier position.
            holder.deleteImage.setOnClickListener(null);
        } else {
            ImageUtil.loadImg(holder.image, iamges.get(position));
            holder.deleteImage.setVisibility(View.VISIBLE);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onShowImage(position);
                }
            });
            holder.deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onRemove(position);
                }
            });
        }
        return convertView;
    }

    class ViewHolder
    {
        RelativeLayout imageBox;
        ImageView image;
        ImageView deleteImage;
    }

    public interface OnItemClickListener
    {
        void onAdd();

        void onRemove(int pos);

        void onShowImage(int pos);
    }
}
