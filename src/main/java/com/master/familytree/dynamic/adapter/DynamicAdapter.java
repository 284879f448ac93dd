/*
 * Feeds a RecyclerView with DynamicBen items, each drawn by a DynamicViewHolder that gets the
 * item, a shared collect flag and the click listener. The adapter keeps its own list: setData
 * replaces it, addData appends to it, and both redraw every row.
 */
package com.master.familytree.dynamic.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.master.familytree.dynamic.OnDynamicItemClickListener;
import com.master.familytree.dynamic.bean.DynamicBen;
import com.master.familytree.dynamic.viewholder.DynamicViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DynamicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<DynamicBen> list = new ArrayList<>();
    private OnDynamicItemClickListener onDynamicItemClickListener;
    /**
     * Read for every row at bind time, but setting it triggers no redraw, so call setCollcet
     * before setData or addData.
     */
    private boolean isCollcet = false;

    public DynamicAdapter(OnDynamicItemClickListener onDynamicItemClickListener) {
        this.onDynamicItemClickListener = onDynamicItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new DynamicViewHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ((DynamicViewHolder) viewHolder).setData(list.get(i), isCollcet, onDynamicItemClickListener);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setData(List<DynamicBen> data) {
        list.clear();
        // Null data still clears all rows and refreshes, leaving an empty list.
        if (data == null) {
            notifyDataSetChanged();
            return;
        }
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(List<DynamicBen> data) {
        // Unlike setData, null is ignored here and the existing rows stay.
        if (data == null) {
            return;
        }
        list.addAll(data);
        notifyDataSetChanged();
    }

    public int getDataSize() {
        return list.size();
    }

    public void setCollcet(boolean collcet) {
        isCollcet = collcet;
    }
}
