/*
 * Shows a shared album as a single list: an album header row for each MyAlbum item, and a photo
 * row for every other item, which is treated as a ShareAlbumFile. Each photo row is handed the
 * caller's checkedFile list, the edit flag and the listener when it is bound.
 */
package com.master.familytree.album.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.master.familytree.album.data.MyAlbum;
import com.master.familytree.album.data.ShareAlbumFile;
import com.master.familytree.album.listener.OnShareAlbumPhotoListListener;
import com.master.familytree.album.viewholder.AlbumListTitleViewHolder;
import com.master.familytree.album.viewholder.ImageViewHolder;

import java.util.List;

/**
 * 功能描述：共享相册的相片列表：列表头是相册，后面是相片
 */
public class SharePhotoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Object> recyclerData;
    private List<ShareAlbumFile> checkedFile;
    private boolean isEdit = false;
    private OnShareAlbumPhotoListListener listener;

    public SharePhotoListAdapter(List<Object> recyclerData, List<ShareAlbumFile> checkedFile, OnShareAlbumPhotoListListener listener) {
        this.recyclerData = recyclerData;
        this.checkedFile = checkedFile;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks the header and type 3 a photo; MyItemTouchCallback also treats type 0 as a
        // fixed header.
        return recyclerData.get(position) instanceof MyAlbum ? 0 : 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new AlbumListTitleViewHolder(parent);
        }
        return new ImageViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AlbumListTitleViewHolder) {
            ((AlbumListTitleViewHolder) holder).setData((MyAlbum) recyclerData.get(position));
        } else {
            ((ImageViewHolder) holder).setData(checkedFile, (ShareAlbumFile) recyclerData.get(position), position, isEdit, listener);
        }
    }

    @Override
    public int getItemCount() {
        return recyclerData.size();
    }

    /**
     * Only sets the flag; rows already bound keep the old value until they are bound again.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
    }
}
