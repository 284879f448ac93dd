/*
 * Shows the albums one person shared with the current user as a three-column grid of square
 * covers, each with a name and a file count. Tapping an album opens SharePhotoListActivity for it.
 * The cell size is computed once in the constructor from the screen size and reused for every row.
 * updateListView swaps in a whole new list and redraws.
 */
package com.master.familytree.album.adapter;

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

import com.master.familytree.R;
import com.master.familytree.album.SharePhotoListActivity;
import com.master.familytree.album.data.ShateAlbum;
import com.master.familytree.album.utils.AlbumImageUtils;
import com.master.toolslibrary.utils.DisplayUtil;

import java.util.List;

/**
 * 功能描述：一个人共享给我的相册，点开浏览相册里的相片
 */
public class ShareAlbumAdapter extends BaseAdapter {

    private Context mContext;
    private List<ShateAlbum> albumLists;
    /**
     * Side length of one square cell in pixels, fixed at construction.
     */
    private int width;

    public ShareAlbumAdapter(Context context, List<ShateAlbum> albumLists) {
        this.mContext = context;
        this.albumLists = albumLists;
        // Takes the shorter screen side, so the cell size is the same in both orientations; for
        // example, a 1080 x 1920 screen gives 1080.
        width = Math.min(DisplayUtil.getDisplayWidthPixels(mContext), DisplayUtil.getDisplayheightPixels(mContext));
        // Takes 40 dp of margins off and splits the rest three ways with integer division; for
        // example, 1080 px with 40 dp as 120 px gives (1080 - 120) / 3 = 320.
        width = (width - DisplayUtil.dip2px(mContext, 40)) / 3;
    }

    /**
     * Keeps the given list reference rather than copying it, then asks the view to rebind every
     * row.
     */
    public void updateListView(List<ShateAlbum> albumLists) {
        this.albumLists = albumLists;
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_my_abum_list, null);
        }
        LinearLayout box = view.findViewById(R.id.box);
        RelativeLayout imageBox = view.findViewById(R.id.imageBox);
        box.getLayoutParams().width = width;
        imageBox.getLayoutParams().width = width;
        imageBox.getLayoutParams().height = width;
        // The shared layout includes add and haveNow views, which this read-only grid hides.
        view.findViewById(R.id.add).setVisibility(View.GONE);
        view.findViewById(R.id.haveNow).setVisibility(View.GONE);
        final ShateAlbum album = albumLists.get(position);
        // Loads the cover by its cover id, with updateTime in the URL so that a changed cover gets
        // a new cache key.
        AlbumImageUtils.loadOriginalImg((ImageView) view.findViewById(R.id.image), album.getCoverId() + "", album.getUpdateTime());
        ((TextView) view.findViewById(R.id.abumName)).setText("《" + album.getName() + "》");
        ((TextView) view.findViewById(R.id.photoCount)).setText(album.getFileNum() + "");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole album object is sent as the "shareAlbum" extra.
                mContext.startActivity(new Intent(mContext, SharePhotoListActivity.class).putExtra("shareAlbum", album));
            }
        });
        return view;
    }
}
