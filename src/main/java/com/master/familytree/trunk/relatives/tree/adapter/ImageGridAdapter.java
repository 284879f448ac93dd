/*
 * Feeds a grid of square image thumbnails ending in one add tile, and reports add, remove and
 * preview taps to an OnItemClickListener. The constructor stores the caller's list itself, not a
 * copy, so the caller's changes to it appear once the adapter is refreshed. Entries may be String
 * URLs or ImageInfo objects. Tile size is computed once in the constructor from the screen's
 * shorter side.
 */
package com.master.familytree.trunk.relatives.tree.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.master.familytree.R;
import com.master.familytree.trunk.relatives.tree.data.ImageInfo;
import com.master.toolslibrary.glide.transformations.RoundedCornersTransformation;
import com.master.toolslibrary.utils.DisplayUtil;
import com.master.toolslibrary.utils.ImageUtil;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<Object> objects;
    private OnItemClickListener onItemClickListener;
    private int width;

    public ImageGridAdapter(Context mContext, List<Object> objects, OnItemClickListener onItemClickListener) {
        this.mContext = mContext;
        this.objects = objects;
        this.onItemClickListener = onItemClickListener;
        // Uses the shorter screen side, then subtracts 64dp and splits the rest into three equal
        // widths. Example: a 1080 px side at density 3 gives (1080 - 192) / 3 = 296 px per tile.
        width = Math.min(DisplayUtil.getDisplayWidthPixels(mContext), DisplayUtil.getDisplayheightPixels(mContext));
        width = (width - DisplayUtil.dip2px(mContext, 64f)) / 3;
    }


    @Override
    public int getCount() {
        // One extra slot holds the add tile, so an empty list still shows a single add tile.
        return objects.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Valid only for positions below objects.size(); the add tile has no backing item.
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is stored as the view's tag, so recycled views skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image_grid_pricture, null);
            holder = new ViewHolder();
            holder.imageBox = (RelativeLayout) convertView.findViewById(R.id.imageBox);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.deleteImage = (ImageView) convertView.findViewById(R.id.deleteImage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The cast requires imageBox to sit in a LinearLayout and image to sit in a RelativeLayout
        // in the item layout. Both are forced square at the computed width.
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) holder.imageBox.getLayoutParams();
        linearLayoutParams.width = width;
        linearLayoutParams.height = width;
        holder.imageBox.setLayoutParams(linearLayoutParams);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        holder.image.setLayoutParams(layoutParams);

        // Visibility and listeners are set again in both branches, because a recycled view may
        // have been an image tile or the add tile.
        holder.deleteImage.setVisibility(View.GONE);
        // The position equal to objects.size() is the add tile.
        if (objects.size() <= position) {
            ImageUtil.loadImg(holder.image, R.drawable.image_add_icon);
            holder.deleteImage.setVisibility(View.GONE);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onAdd();
                }
            });
            holder.deleteImage.setOnClickListener(null);
        } else {
            // String entries load directly as URLs and ImageInfo entries through getImg_url; both
            // get 5dp rounded corners.
            if (objects.get(position) instanceof String) {
                ImageUtil.loadImg(holder.image, (String)objects.get(position), new RoundedCornersTransformation(com.master.familytree.utils.DisplayUtil.dip2px(5f),0));
            }
            if (objects.get(position) instanceof ImageInfo) {
                ImageUtil.loadImg(holder.image, ((ImageInfo)objects.get(position)).getImg_url(), new RoundedCornersTransformation(com.master.familytree.utils.DisplayUtil.dip2px(5f),0));
            }
            holder.deleteImage.setVisibility(View.VISIBLE);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured at bind time, so the callbacks get this tile's index
                    // into objects.
                    onItemClickListener.showImages(position);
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

    class ViewHolder {
        ImageView image;
        ImageView deleteImage;
        RelativeLayout imageBox;
    }

    /**
     * onAdd fires from the add tile, onRemove from an image's delete icon, and showImages from
     * tapping an image.
     */
    public interface OnItemClickListener {
        void onAdd();

        void onRemove(int position);

        void showImages(int position);
    }
}
