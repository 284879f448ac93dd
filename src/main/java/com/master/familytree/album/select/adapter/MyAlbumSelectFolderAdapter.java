/*
 * Builds the album tiles for AlbumSelectFolderActivity's GridView. Each tile is sized to a third
 * of the screen's shorter side. getView reuses a cached ViewHolder, sizes the tile, fills in the
 * cover, name and photo count, and makes a tap open that album's file screen with request code
 * 2019.
 */
package com.master.familytree.album.select.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.master.familytree.R;
import com.master.familytree.album.data.MyAlbum;
import com.master.familytree.album.select.AlbumSelectFilesActivity;
import com.master.familytree.album.utils.AlbumImageUtils;
import com.master.toolslibrary.utils.DisplayUtil;

import java.util.List;

/**
 * 相册adapter
 */
public class MyAlbumSelectFolderAdapter extends BaseAdapter {
    private Context mContext;
    private List<MyAlbum> albumLists;
    /**
     * Tile side in pixels. For a 1080×1920 screen where 40dp converts to 120px, the result is
     * (1080 − 120) / 3 = 320.
     */
    private int width;

    /**
     * Replaces the list reference, so after this call the adapter no longer reads the list passed
     * to the constructor.
     */
    public void updateListView(List<MyAlbum> c) {
        this.albumLists = c;
        notifyDataSetChanged();
    }

    public MyAlbumSelectFolderAdapter(Context mContext, List<MyAlbum> albumLists) {
        this.mContext = mContext;
        this.albumLists = albumLists;
        // Taking the shorter side keeps the tile size the same in portrait and landscape.
        width = Math.min(DisplayUtil.getDisplayWidthPixels(mContext), DisplayUtil.getDisplayheightPixels(mContext));
        width = (width - DisplayUtil.dip2px(mContext, 40)) / 3;
    }

    @Override
    public int getCount() {
        return albumLists.size();
    }

    @Override
    public Object getItem(int position) {
        return albumLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view already carries its ViewHolder in its tag, which saves repeating the
        // findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent. The layout params cast below must then be
            // LinearLayout.LayoutParams, as the layout declares them.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_abum_list, null);
            holder.box = convertView.findViewById(R.id.box);
            holder.add = convertView.findViewById(R.id.add);
            holder.imageBox = convertView.findViewById(R.id.imageBox);
            holder.abumName = convertView.findViewById(R.id.abumName);
            holder.image = convertView.findViewById(R.id.image);
            holder.haveNow = convertView.findViewById(R.id.haveNow);
            holder.photoCount = convertView.findViewById(R.id.photoCount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Width and height are set on every bind, so recycled views also get the square size.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.box.getLayoutParams();
        layoutParams.width = width;
        holder.box.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) holder.imageBox.getLayoutParams();
        layoutParams1.width = width;
        layoutParams1.height = width;
        holder.imageBox.setLayoutParams(layoutParams1);

        // The add tile and the current-album marker are always hidden on this picker.
        holder.add.setVisibility(View.GONE);

        holder.haveNow.setVisibility(View.GONE);

        // The update time is passed along with the cover id, so a changed cover can load again
        // instead of coming from an old cached image.
        AlbumImageUtils.loadOriginalImg((holder.image), albumLists.get(position).getCoverId() + "", albumLists.get(position).getUpdateTime());
        holder.abumName.setText("《" + albumLists.get(position).getName() + "》");
        holder.photoCount.setText(albumLists.get(position).getFileNum() + "");

        // The listener is replaced on every bind and captures the final position, so each tap
        // opens the album now shown there. 2019 is the request code AlbumSelectFolderActivity
        // checks for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) v.getContext()).startActivityForResult(new Intent(mContext, AlbumSelectFilesActivity.class)//
                        .putExtra("album", albumLists.get(position)), 2019);
            }
        });
        return convertView;
    }

    /**
     * Caches the child views of one tile and is stored as the tile view's tag.
     */
    class ViewHolder {
        LinearLayout box;
        LinearLayout add;
        RelativeLayout imageBox;
        TextView abumName;
        RoundedImageView image;
        ImageView haveNow;
        TextView photoCount;
    }
}
