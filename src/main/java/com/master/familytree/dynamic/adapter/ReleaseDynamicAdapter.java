/*
 * Feeds the picture grid of the post-composing screen: the chosen pictures, plus one add tile
 * while fewer than nine are chosen. Items may be Strings loaded by ImageUtil or AlbumFile entries
 * loaded by AlbumImageUtils. Taps are not handled here but passed to the OnItemClickListener. The
 * add tile calls onAdd, a thumbnail calls onShowImage, and its delete badge calls onRemove, each
 * with the cell position. The list is shared with the caller, so changes to it appear only after
 * notifyDataSetChanged.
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
import com.master.familytree.album.data.AlbumFile;
import com.master.familytree.album.utils.AlbumImageUtils;
import com.master.familytree.home.activity.AddEventActivity;
import com.master.toolslibrary.utils.DisplayUtil;
import com.master.toolslibrary.utils.ImageUtil;

import java.util.List;

public class ReleaseDynamicAdapter extends BaseAdapter {
    /**
     * The caller's list, not a copy; it must hold only String or AlbumFile items, since getView
     * casts anything that is not a String to AlbumFile.
     */
    private List<Object> iamges;
    private OnItemClickListener onItemClickListener;
    private Context mContext;
    /**
     * Side length in pixels of every square cell, fixed at construction.
     */
    private int width;

    public ReleaseDynamicAdapter(Context context, List<Object> images, OnItemClickListener onItemClickListener) {
        mContext = context;
        iamges = images;
        this.onItemClickListener = onItemClickListener;
        // Using the shorter screen side keeps cells the same size in portrait and landscape.
        width = Math.min(DisplayUtil.getDisplayWidthPixels(mContext),// 取宽和高最小值计算
                DisplayUtil.getDisplayheightPixels(mContext));
        // Subtracts 36dp of spacing and splits the rest into three columns. For example, a
        // 1080-pixel short side where 36dp converts to 108 pixels gives (1080 - 108) / 3 = 324
        // pixels per cell.
        width = (width - DisplayUtil.dip2px(mContext, 3 * 3 * 4)) / 3;

    }

    @Override
    public int getCount() {
        // One extra cell is reserved for the add tile until nine pictures are chosen. For example,
        // 3 pictures give 4 cells with the add tile at position 3, while 9 pictures give 9 cells
        // and no add tile.
        if (iamges.size() >= 9) return iamges.size();
        else return iamges.size() + 1;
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
        ViewHolder viewHolder = null;
        // Inflates the cell only when no recycled view is given, caching its three child views in
        // a ViewHolder stored as the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_help_pricture,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.imageBox = (RelativeLayout) convertView.findViewById(R.id.imageBox);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.deleteImage = (ImageView) convertView.findViewById(R.id.deleteImage);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Sizes are applied on every bind, not only on inflate; the cast requires imageBox's
        // parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewHolder.imageBox.getLayoutParams();
        linearParams.width = width;
        linearParams.height = width;
        viewHolder.imageBox.setLayoutParams(linearParams);

        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) viewHolder.image.getLayoutParams();
        relativeParams.width = width;
        relativeParams.height = width;
        viewHolder.image.setLayoutParams(relativeParams);

        viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A recycled cell may still show the delete badge of an earlier thumbnail, so the badge is
        // hidden first and shown again only for pictures.
        viewHolder.deleteImage.setVisibility(View.GONE);
        // A position at or past the list's end is the add tile, drawn only while the list is below
        // AddEventActivity.MAX_IAMGE.
        if (iamges.size() <= position && iamges.size() < AddEventActivity.MAX_IAMGE) {
            ImageUtil.loadImg(viewHolder.image, R.drawable.send_help_add_priture_icon);//设置添加图标
            viewHolder.deleteImage.setVisibility(View.GONE);
            viewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onAdd();
                }
            });
            // Clears the badge listener left by a recycled thumbnail cell, so the hidden badge
            // cannot remove a picture.
            viewHolder.deleteImage.setOnClickListener(null);
        } else {
            // Strings go to ImageUtil; any other item is taken as an AlbumFile and loaded by its
            // id and file time, both turned into strings.
            if (iamges.get(position) instanceof String) {
                ImageUtil.loadImg(viewHolder.image, iamges.get(position));
            } else {
                AlbumFile file = (AlbumFile) iamges.get(position);
                AlbumImageUtils.loadOriginalImg(viewHolder.image, file.getId() + "", file.getFileTime() + "");
            }
            viewHolder.deleteImage.setVisibility(View.VISIBLE);
            // Each listener captures this bind's position, so rebinding a recycled cell replaces
            // it with the new position.
            viewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onShowImage(position);
                }
            });
            viewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

    /**
     * The positions passed to onRemove and onShowImage are indexes into the image list.
     */
    public interface OnItemClickListener {
        void onAdd();

        void onRemove(int position);

        void onShowImage(int position);
    }
}
