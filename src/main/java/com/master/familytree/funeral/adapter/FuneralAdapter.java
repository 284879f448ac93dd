/*
 * Supplies a RecyclerView with funeral items, each drawn by a ViewHolderFuneralItem that receives
 * its item through setData.
 */
package com.master.familytree.funeral.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.master.familytree.funeral.data.FuneralItem;
import com.master.familytree.funeral.viewholder.ViewHolderFuneralItem;

import java.util.ArrayList;
import java.util.List;

public class FuneralAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FuneralItem> funeralItems=new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderFuneralItem(parent);
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates ViewHolderFuneralItem instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolderFuneralItem)holder).setData(funeralItems.get(position));
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * are not seen until this is called again; a null argument throws from addAll.
     */
    public void setFuneralItems(List<FuneralItem> funeralItems){
        this.funeralItems.clear();
        this.funeralItems.addAll(funeralItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return funeralItems.size();
    }
}
