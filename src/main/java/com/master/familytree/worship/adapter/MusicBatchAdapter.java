/*
 * Shows music entries for batch selection. On bind, each MusicBatchViewHolder gets its entry, its
 * position and the select/cancel listener. Selection state lives on the MusicBen objects
 * themselves, so selectAll can mark every entry and then rebind to show it.
 */
package com.master.familytree.worship.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.master.familytree.worship.data.MusicBen;
import com.master.familytree.worship.viewholder.MusicBatchViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MusicBatchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<MusicBen> musicBens = new ArrayList<>();

    /**
     * Read only at bind time, so rows bound before a new listener is set keep the old one until
     * they are rebound.
     */
    private OnBathItemClickListener onBathItemClickListener;
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MusicBatchViewHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ((MusicBatchViewHolder)viewHolder).setData(musicBens.get(i),i,onBathItemClickListener);
    }

    @Override
    public int getItemCount() {
        return musicBens.size();
    }

    public void setMusics(List<MusicBen> musicBens) {
        this.musicBens.clear();
        this.musicBens.addAll(musicBens);
        notifyDataSetChanged();
    }

    /**
     * The entries are the same objects the caller supplied, so the caller's objects are marked
     * too. No listener callbacks fire here.
     */
    public void selectAll() {
        for (MusicBen musicBen:musicBens){
            musicBen.setSelect(true);
        }
        notifyDataSetChanged();
    }

    public void setOnBathItemClickListener(OnBathItemClickListener onBathItemClickListener) {
        this.onBathItemClickListener = onBathItemClickListener;
    }
}
