/*
 * Fills a grid of square album tiles and sizes each tile from the screen in the constructor. Entry
 * id -1 becomes an "add" tile that opens CreatAlbumActivity. Other entries load a cover image and
 * show the album name and file count, and they open PhotoListActivity. Both activities return
 * their results to the fragment that was passed in.
 */
package com.master.familytree.album.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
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
import com.master.familytree.album.CreatAlbumActivity;
import com.master.familytree.album.PhotoListActivity;
import com.master.familytree.album.data.MyAlbum;
import com.master.familytree.album.fragment.MyAlbumFragment;
import com.master.familytree.album.utils.AlbumImageUtils;
import com.master.familytree.base.fragment.FamilyBaseFragment;
import com.master.toolslibrary.utils.DisplayUtil;

import java.util.List;

public class MyAlbumAdapter extends BaseAdapter {

    private FamilyBaseFragment familyBaseFragment;
    private Context mContext;
    private List<MyAlbum> albumLists;
    /**
     * Tile edge length in pixels, fixed at construction.
     */
    private int width;
    public MyAlbumAdapter(FamilyBaseFragment familyBaseFragment, List<MyAlbum> albumLists) {
        this.familyBaseFragment = familyBaseFragment;
        this.mContext = familyBaseFragment.getContext();
        this.albumLists = albumLists;
        // Taking the smaller display side keeps the tile size the same in portrait and landscape.
        width = Math.min(DisplayUtil.getDisplayWidthPixels(mContext), DisplayUtil.getDisplayheightPixels(mContext));
        // The 40 dp margin is removed, then the rest is split across three columns. For example,
        // if the smaller side is 1080 px and dip2px gives 120 px for 40 dp, the width is (1080 -
        // 120) / 3 = 320.
        width =(width-  DisplayUtil.dip2px(mContext,40))/3;
    }


    /**
     * Replaces the list reference, then redraws the grid.
     */
    public void updateListView(List<MyAlbum> albumLists) {
        this.albumLists = albumLists;
        this.notifyDataSetChanged();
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
        ViewHolder holder = null;

        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_my_abum_list, null);
            holder.box = (LinearLayout) view.findViewById(R.id.box);
            holder.add = (LinearLayout) view.findViewById(R.id.add);
            holder.imageBox = (RelativeLayout) view.findViewById(R.id.imageBox);
            holder.abumName = (TextView) view.findViewById(R.id.abumName);
            holder.image = (RoundedImageView) view.findViewById(R.id.image);
            holder.haveNow = (ImageView) view.findViewById(R.id.haveNow);
            holder.photoCount = (TextView) view.findViewById(R.id.photoCount);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Width and height are applied on every bind, so both new and recycled tiles are squares
        // of the computed size.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.box.getLayoutParams();
        layoutParams.width =width;
        holder.box.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) holder.imageBox.getLayoutParams();
        layoutParams2.width =width;
        layoutParams2.height =width;
        holder.imageBox.setLayoutParams(layoutParams2);
        //默认是不显示的
        holder.add.setVisibility(View.GONE);
        // Both overlays are hidden first because a recycled tile may still show them from its
        // previous album.
        holder.haveNow.setVisibility(View.GONE);

        // Id -1 marks the "create new album" entry. It shows the add overlay and a fixed title
        // instead of a cover.
        if (albumLists.get(position).getId() == -1) {
            holder.add.setVisibility(View.VISIBLE);
            holder.haveNow.setVisibility(View.GONE);
            holder.abumName.setText("创建新相册");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The result goes to the fragment under CREAT_REQUEST_CODE.
                    familyBaseFragment.startActivityForResult(new Intent(mContext, CreatAlbumActivity.class), MyAlbumFragment.CREAT_REQUEST_CODE);
                }
            });
        } else {
            //加载封面图片
            AlbumImageUtils.loadOriginalImg(holder.image, "" + albumLists.get(position).getCoverId(), albumLists.get(position).getUpdateTime());
            // The name is wrapped in 《》 title marks. The file count is turned into a string so it
            // is not taken as a resource id.
            holder.abumName.setText("《" + albumLists.get(position).getName() + "》");
            holder.photoCount.setText(albumLists.get(position).getFileNum() + "");

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The album is passed under "album", and the result returns under
                    // DELETE_REQUEST_CODE.
                    familyBaseFragment.startActivityForResult(new Intent(mContext, PhotoListActivity.class).putExtra("album", (Parcelable) albumLists.get(position)), MyAlbumFragment.DELETE_REQUEST_CODE);
                }
            });

        }

        return view;
    }

    /**
     * Caches the tile's views in the row tag so that findViewById runs only when a row is
     * inflated.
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
