/*
 * Shows a list of InlawsData rows in a RecyclerView, one UserFamilyViewHolder per item.
 * setInlawsData replaces the adapter's own list and then asks for a full redraw, and the adapter
 * reads that list for both the item count and binding.
 */
package com.master.familytree.trunk.relatives.tree.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.master.familytree.trunk.relatives.tree.data.InlawsData;
import com.master.familytree.trunk.relatives.tree.viewholder.UserFamilyViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：一位配偶的姻亲家族列表
 */
public class UserFamilyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's elements are added into this adapter-owned list, so later changes to the
     * caller's list object do not reach the adapter until setInlawsData runs again.
     */
    private final List<InlawsData> inlawsData = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type, so the cast in onBindViewHolder always holds.
        return new UserFamilyViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((UserFamilyViewHolder) holder).setData(inlawsData.get(position));
    }

    @Override
    public int getItemCount() {
        return inlawsData.size();
    }

    public void setInlawsData(List<InlawsData> data) {
        // Clearing first means a null argument leaves an empty list rather than keeping the old
        // rows.
        inlawsData.clear();
        if (data != null) {
            inlawsData.addAll(data);
        }
        // Asks for a full refresh, since any number of rows may have changed.
        notifyDataSetChanged();
    }
}
