/*
 * Shows a list of MessageBen entries, one RecordItemViewHolder row each, with no click handling.
 * setDeparteds copies the given items into an internal list and redraws all rows.
 */
package com.master.familytree.worship.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.master.familytree.home.bean.MessageBen;
import com.master.familytree.worship.viewholder.RecordItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class WorshipRecorListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MessageBen> departeds = new ArrayList<>();


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecordItemViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((RecordItemViewHolder) holder).setData(departeds.get(position));

    }

    @Override
    public int getItemCount() {
        return departeds.size();
    }


    public void setDeparteds(List<MessageBen> departeds) {
        // Clearing first makes each call a full replacement rather than an append. The caller's
        // items are copied and the caller's list is not kept.
        this.departeds.clear();
        this.departeds.addAll(departeds);
        notifyDataSetChanged();
    }


}
