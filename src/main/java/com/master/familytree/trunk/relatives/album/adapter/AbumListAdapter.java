/*
 * Shows the family albums as a grid of equal square cells, followed by one extra cell that opens
 * album creation. The constructor works out the cell width once. getView reuses each row's views
 * through a ViewHolder kept in the view tag, and resizes the cell. It then either fills in an
 * album's cover, name, count and new-badge, or switches the cell to the "add" state. Tapping an
 * album cell starts the photo list screen with that AlbumList as a parcelable extra.
 */
package com.master.familytree.trunk.relatives.album.adapter;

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
import com.master.familytree.trunk.relatives.album.AlbumPhotoListActivity2;
import com.master.familytree.trunk.relatives.album.CreatAlbumActivity;
import com.master.familytree.trunk.relatives.album.data.AlbumList;
import com.master.toolslibrary.utils.DisplayUtil;
import com.master.toolslibrary.utils.ImageUtil;

import java.util.List;

//家族相册列表
public class AbumListAdapter extends BaseAdapter {
    private Context mContext;
    private List<AlbumList> albumLists;
    private int width;

    public AbumListAdapter(Context context, List<AlbumList> albumLists) {
        mContext = context;
        // The smaller of the two screen sides is used, so the cell size is the same in portrait
        // and landscape.
        width = Math.min(DisplayUtil.getDisplayWidthPixels(mContext), DisplayUtil.getDisplayheightPixels(mContext));
        // Takes away 45dp of spacing and splits the rest between two columns: on a 1080px-wide
        // screen where 45dp is 135px, (1080 - 135) / 2 gives 472px, after integer division.
        width = (width - DisplayUtil.dip2px(mContext, 45.0F)) / 2;
        this.albumLists = albumLists;
    }

    @Override
    public int getCount() {
        // One position more than the album count, for the trailing "add" cell, so an empty list
        // still shows one cell.
        return albumLists.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // Items are read straight from albumLists, not through getItem, which always returns null.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_abum_list, null);
            viewHolder.box = (LinearLayout) view.findViewById(R.id.box);
            viewHolder.add = (LinearLayout) view.findViewById(R.id.add);
            viewHolder.imageBox = (RelativeLayout) view.findViewById(R.id.imageBox);
            viewHolder.familyName = (TextView) view.findViewById(R.id.familyName);
            viewHolder.abumName = (TextView) view.findViewById(R.id.abumName);
            viewHolder.countView = (LinearLayout) view.findViewById(R.id.countView);
            viewHolder.image = (RoundedImageView) view.findViewById(R.id.image);
            viewHolder.haveNow = (ImageView) view.findViewById(R.id.haveNow);
            viewHolder.photoCount = (TextView) view.findViewById(R.id.photoCount);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Both casts need box and imageBox to sit directly inside a LinearLayout in
        // item_abum_list.
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) viewHolder.box.getLayoutParams();
        linearLayoutParams.width = width;
        viewHolder.box.setLayoutParams(linearLayoutParams);
        linearLayoutParams = (LinearLayout.LayoutParams) viewHolder.imageBox.getLayoutParams();
        linearLayoutParams.width = width;
        linearLayoutParams.height = width;
        viewHolder.imageBox.setLayoutParams(linearLayoutParams);

        // A recycled view may come from either kind of cell, so visibility is reset to the album
        // state before each bind.
        viewHolder.add.setVisibility(View.GONE);
        viewHolder.countView.setVisibility(View.VISIBLE);
        viewHolder.haveNow.setVisibility(View.VISIBLE);

        // Only the last position, where i equals albumLists.size(), reaches this branch.
        if (albumLists.size() <= i) {
            viewHolder.add.setVisibility(View.VISIBLE);
            viewHolder.countView.setVisibility(View.GONE);
            viewHolder.haveNow.setVisibility(View.GONE);
            viewHolder.familyName.setText("");
            viewHolder.abumName.setText("");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //新建相册
                    mContext.startActivity(new Intent(mContext, CreatAlbumActivity.class));
                }
            });
        } else {
            // Appending "" turns a null cover or name into the text "null" rather than passing
            // null on.
            ImageUtil.loadImg(viewHolder.image, albumLists.get(i).getCover_img() + "");
            viewHolder.abumName.setText(albumLists.get(i).getName() + "");
            viewHolder.photoCount.setText(albumLists.get(i).getImg_count() + "");
            // The family name is shown after a dash, so "Li" becomes "-Li".
            viewHolder.familyName.setText("-" + albumLists.get(i).getFamily_name());
            // Only the value 1 shows the new badge; INVISIBLE keeps its space so the cells stay
            // aligned.
            if (albumLists.get(i).getHas_new() == 1) {
                viewHolder.haveNow.setVisibility(View.VISIBLE);
            } else {
                viewHolder.haveNow.setVisibility(View.INVISIBLE);
            }
            // The index is captured for the listener, which reads albumLists when it is clicked,
            // so it sees the list as it is at that moment.
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, AlbumPhotoListActivity2.class)
                            .putExtra("album", albumLists.get(finalI)));
                }
            });
        }
        return view;
    }

    /**
     * Holds the found child views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        LinearLayout box, add, countView;
        RelativeLayout imageBox;
        TextView familyName, abumName, photoCount;
        RoundedImageView image;
        ImageView haveNow;
    }
}
