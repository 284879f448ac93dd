/*
 * Drives a RecyclerView over one mixed list in which the class of each element picks its row type.
 * AlbumList is 0 (album title), PhotoList is 1 (user title) and ImageInfo is 2 (photo).
 * onCreateViewHolder builds the holder for that number, and onBindViewHolder finds the holder's
 * class and casts the element at the same position back. The album title and image holders also
 * get the shared listener.
 */
package com.master.familytree.trunk.relatives.album.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.master.familytree.trunk.relatives.album.data.AlbumList;
import com.master.familytree.trunk.relatives.album.data.PhotoList;
import com.master.familytree.trunk.relatives.album.listener.OnAlbumPhotoListListener;
import com.master.familytree.trunk.relatives.album.viewholder.AlbumListTitleViewHolder;
import com.master.familytree.trunk.relatives.album.viewholder.AlbumUserTitleViewHolder;
import com.master.familytree.trunk.relatives.album.viewholder.ImageViewHolder;
import com.master.familytree.trunk.relatives.tree.data.ImageInfo;

import java.util.List;

//相册相片列表
public class AlbumPhotoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The order of elements here is the order of rows on screen, with headers placed in the list
     * next to their photos.
     */
    private List<Object> datas;
    private OnAlbumPhotoListListener onAlbumPhotoListListener;

    public AlbumPhotoListAdapter(List<Object> datas, OnAlbumPhotoListListener onAlbumPhotoListListener) {
        this.datas = datas;
        this.onAlbumPhotoListListener = onAlbumPhotoListListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new AlbumListTitleViewHolder(parent);
        }
        if (viewType == 1) {
            return new AlbumUserTitleViewHolder(parent);
        }

        if (viewType == 2) {
            return new ImageViewHolder(parent);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each cast is only correct because getItemViewType gave this position the matching holder
        // type.
        if (holder instanceof AlbumListTitleViewHolder) {
            ((AlbumListTitleViewHolder) holder).setData((AlbumList) datas.get(position), onAlbumPhotoListListener);
        }
        if (holder instanceof ImageViewHolder) {
            ((ImageViewHolder) holder).setData((ImageInfo) datas.get(position), onAlbumPhotoListListener);
        }
        // User title rows get only their data, with no listener.
        if (holder instanceof AlbumUserTitleViewHolder) {
            ((AlbumUserTitleViewHolder) holder).setData((PhotoList) datas.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (datas.get(position) instanceof AlbumList) {
            return 0;
        }
        if (datas.get(position) instanceof PhotoList) {
            return 1;
        }
        if (datas.get(position) instanceof ImageInfo) {
            return 2;
        }
        // Any other class maps to 3, which onCreateViewHolder does not build a holder for, so
        // datas should hold only the three classes above.
        return 3;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
