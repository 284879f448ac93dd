/*
 * Shows picked images as a grid of square cells, followed by one extra cell for adding a picture.
 * The constructor works out the cell size once from the screen. getView resizes each recycled cell
 * and resets it to the add icon, then fills it in. A position inside the list shows its image with
 * a delete badge; the last position keeps the add icon. Taps on a cell go to onAdd and taps on a
 * badge go to onRemove. The image list is kept by reference and is not copied.
 */
package com.master.familytree.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.master.familytree.R;
import com.master.toolslibrary.utils.DisplayUtil;
import com.master.toolslibrary.utils.ImageUtil;

import java.util.List;

public class AddSelectPrictureAdapter extends BaseAdapter {

    private int width;
    private List<String> iamges;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public AddSelectPrictureAdapter(Context context, List<String> iamges, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.iamges = iamges;
        this.onItemClickListener = onItemClickListener;
        // Side length is the shorter screen edge minus 42dp, split into three columns. For
        // example, a 1080px edge with dip2px(42) returning 126 gives (1080 - 126) / 3 = 318px.
        width = Math.min(DisplayUtil.getDisplayWidthPixels(mContext), DisplayUtil.getDisplayheightPixels(mContext));
        width = (width - DisplayUtil.dip2px(mContext, 42)) / 3;
    }

    @Override
    public int getCount() {
        // One more than the image count, for the trailing add cell, so an empty list still shows
        // that cell.
        return iamges.size() + 1;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.select_help_pricture_item, null);
            holder = new ViewHolder();
            holder.imageBox = convertView.findViewById(R.id.imageBox);
            holder.image = convertView.findViewById(R.id.image);
            holder.deleteImage = convertView.findViewById(R.id.deleteImage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The casts require imageBox to sit inside a LinearLayout and image inside a
        // RelativeLayout in the item layout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.imageBox.getLayoutParams();
        params.width = width;
        params.height = width;
        holder.imageBox.setLayoutParams(params);

        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
        imageParams.width = width;
        imageParams.height = width;
        holder.image.setLayoutParams(imageParams);
        // The image, icon and badge are reset before branching so a recycled view does not keep
        // the previous cell's picture or badge.
        holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.image.setImageResource(R.drawable.send_help_add_priture_icon);
        holder.deleteImage.setVisibility(View.GONE);

        // Any position at or past the list size is the add cell.
        if (iamges.size() <= position) {
            ImageUtil.loadImg(holder.image, R.drawable.send_help_add_priture_icon);
            holder.deleteImage.setVisibility(View.GONE);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onAdd();
                }
            });
            // Clearing the listener on the view that is not used stops a recycled cell from firing
            // the callback of its earlier role.
            holder.deleteImage.setOnClickListener(null);
        } else {
            ImageUtil.loadImg(holder.image, iamges.get(position));
            holder.deleteImage.setVisibility(View.VISIBLE);
            holder.image.setOnClickListener(null);
            holder.deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position this cell was bound with, which is its index in the
                    // image list.
                    onItemClickListener.onRemove(position);
                }
            });
        }
        return convertView;
    }

    class ViewHolder {

        RelativeLayout imageBox;
        ImageView image;
        ImageView deleteImage;
    }

    public interface OnItemClickListener {

        void onAdd();

        void onRemove(int position);
    }
}
