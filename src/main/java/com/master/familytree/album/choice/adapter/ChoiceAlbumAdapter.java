/*
 * Feeds a list of MyAlbum entries to an AdapterView as square tiles sized for three across. The
 * tile width is worked out once in the constructor, and getView applies it to every tile it binds,
 * whether new or recycled. Each tile shows the album's cover, name and file count, and its add and
 * current-album markers are always hidden. The list is held by reference, so changes the caller
 * makes to it are seen by getCount and getView.
 */
package com.master.familytree.album.choice.adapter;

import android.content.Context;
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
import com.master.familytree.album.utils.AlbumImageUtils;
import com.master.toolslibrary.utils.DisplayUtil;

import java.util.List;

public class ChoiceAlbumAdapter extends BaseAdapter {

    private Context mContext;
    private int width;
    private List<MyAlbum> albumLists;

    public ChoiceAlbumAdapter(Context mContext, List<MyAlbum> albumLists) {
        this.mContext = mContext;
        this.albumLists = albumLists;
        // Taking the smaller of width and height gives the same tile size whatever the
        // orientation.
        this.width = Math.min(DisplayUtil.getDisplayWidthPixels(mContext), DisplayUtil.getDisplayheightPixels(mContext));
        // 40dp of spacing is removed before splitting into three, and integer division drops any
        // remainder; e.g. a 1080 px short side where 40dp is 120 px gives (1080 - 120) / 3 = 320
        // px.
        this.width = (this.width - DisplayUtil.dip2px(mContext, 40)) / 3;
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
        // Positions double as ids, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_abum_list, null);
            holder.box = (LinearLayout) convertView.findViewById(R.id.box);
            holder.add = (LinearLayout) convertView.findViewById(R.id.add);
            holder.imageBox = (RelativeLayout) convertView.findViewById(R.id.imageBox);
            holder.abumName = (TextView) convertView.findViewById(R.id.abumName);
            holder.image = (RoundedImageView) convertView.findViewById(R.id.image);
            holder.haveNow = (ImageView) convertView.findViewById(R.id.haveNow);
            holder.photoCount = (TextView) convertView.findViewById(R.id.photoCount);
            // The holder is stored on the row so that recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Sizing runs on every bind, recycled rows included: the box takes the tile width and the
        // image box is made square at that width.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.box.getLayoutParams();
        layoutParams.width = width;
        holder.box.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) holder.imageBox.getLayoutParams();
        layout.width = width;
        layout.height = width;
        holder.imageBox.setLayoutParams(layout);

        // Both markers are hidden on each bind, so a recycled row never keeps them showing.
        holder.add.setVisibility(View.GONE);
        holder.haveNow.setVisibility(View.GONE);

        AlbumImageUtils.loadImg(holder.image, albumLists.get(position).getCoverId() + "", albumLists.get(position).getUpdateTime());
        // Concatenating with "" turns the values into text, so a null name shows as the word null.
        holder.abumName.setText(albumLists.get(position).getName() + "");
        holder.photoCount.setText(albumLists.get(position).getFileNum() + "");

        return convertView;
    }

    class ViewHolder {
        LinearLayout box, add;
        TextView abumName, photoCount;
        RelativeLayout imageBox;
        RoundedImageView image;
        ImageView haveNow;
    }

}
