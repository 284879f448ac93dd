/*
 * Shows a list of Departed entries in a RecyclerView, one DieUserViewHolder per entry.
 * setDeparteds and updateListView do the same thing: each replaces the whole list. The adapter
 * copies the entries into its own list, so later changes to the caller's list don't reach it.
 */
package com.master.familytree.worship.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.master.familytree.worship.data.Departed;
import com.master.familytree.worship.viewholder.DieUserViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DieListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new DieUserViewHolder(viewGroup);
    }

    private List<Departed> departeds = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ((DieUserViewHolder) viewHolder).setData(departeds.get(i));
    }

    @Override
    public int getItemCount() {
        return departeds.size();
    }

    /**
     * Clears before copying, so the adapter ends up holding exactly the given entries.
     * notifyDataSetChanged then rebinds every row.
     */
    public void setDeparteds(List<Departed> departeds) {
        this.departeds.clear();
        this.departeds.addAll(departeds);
        notifyDataSetChanged();
    }

    public void updateListView(List<Departed> departeds) {
        this.departeds.clear();
        this.departeds.addAll(departeds);
        notifyDataSetChanged();
    }
}
