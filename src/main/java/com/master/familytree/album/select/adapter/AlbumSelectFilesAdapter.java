/*
 * Feeds the file list to a RecyclerView and hands each row's file and the click listener to an
 * ImageViewHolder.
 */
package com.master.familytree.album.select.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.master.familytree.album.data.AlbumFile;
import com.master.familytree.album.select.OnAlbumSelectClickListener;
import com.master.familytree.album.select.viewholder.ImageViewHolder;

import java.util.List;

public class AlbumSelectFilesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * The same list object the activity refills, so this adapter never copies it.
     */
    private List<AlbumFile> recyclerData;
    private OnAlbumSelectClickListener onAlbumSelectClickListener;


    public AlbumSelectFilesAdapter(List<AlbumFile> recyclerData, OnAlbumSelectClickListener onAlbumSelectClickListener) {
        this.recyclerData = recyclerData;
        this.onAlbumSelectClickListener = onAlbumSelectClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is ignored: every row is an ImageViewHolder, which is what makes the cast
        // in onBindViewHolder hold.
        ImageViewHolder imageViewHolder = new ImageViewHolder(parent);
        return imageViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Passing the listener on each bind lets the holder report taps back to the activity.
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        imageViewHolder.setData(recyclerData.get(position), onAlbumSelectClickListener);
    }

    @Override
    public int getItemCount() {
        return recyclerData.size();
    }

}
