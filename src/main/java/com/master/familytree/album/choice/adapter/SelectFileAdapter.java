/*
 * Binds a list of AlbumFile items into a RecyclerView of ImageViewHolder rows for picking photos.
 * Each row is handed the same checkedFile list, the selection cap and the listener at bind time,
 * so all rows share one selection list.
 */
package com.master.familytree.album.choice.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.master.familytree.album.data.AlbumFile;
import com.master.familytree.album.listener.OnSelectAlbumPhotoListener;
import com.master.familytree.album.viewholder.ImageViewHolder;

import java.util.List;

public class SelectFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<AlbumFile> recyclerData;
    private List<AlbumFile> checkedFile;// 选择的图片集合
    /**
     * Stays 0 until setMax is called.
     */
    private int max;
    private OnSelectAlbumPhotoListener onSelectAlbumPhotoListener;

    public SelectFileAdapter(List<AlbumFile> recyclerData, List<AlbumFile> checkedFile) {
        this.recyclerData = recyclerData;
        this.checkedFile = checkedFile;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever builds ImageViewHolder, so this check always passes here.
        if (holder instanceof ImageViewHolder) {
            ((ImageViewHolder) holder).setData(checkedFile, recyclerData.get(position), max, position, onSelectAlbumPhotoListener);
        }
    }

    /**
     * Like setMax, this only reaches rows bound afterwards; rows already on screen keep the old
     * value until they are rebound.
     */
    public void setOnSelectAlbumPhotoListener(OnSelectAlbumPhotoListener onSelectAlbumPhotoListener) {
        this.onSelectAlbumPhotoListener = onSelectAlbumPhotoListener;
    }

    public void setMax(int max) {
        this.max = max;
    }


    @Override
    public int getItemCount() {
        return recyclerData.size();
    }


}
