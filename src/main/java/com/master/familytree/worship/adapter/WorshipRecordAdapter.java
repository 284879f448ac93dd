/*
 * Shows RecordList entries and passes a tapped entry to OnDetailsClickListener so the host can
 * open its details. The list given to the constructor is kept by reference, so the caller can
 * change it and then call a notify method to refresh.
 */
package com.master.familytree.worship.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.master.familytree.worship.data.RecordList;
import com.master.familytree.worship.viewholder.RecordViewHolder;

import java.util.List;

public class WorshipRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<RecordList> showLists;

    public WorshipRecordAdapter(List<RecordList> showLists) {
        // No copy is made, so the item count and the rows follow the caller's list.
        this.showLists = showLists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecordViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((RecordViewHolder) holder).setData(showLists.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks the entry up at tap time by the position captured at bind. The listener
                // must be set before the first tap, since it is called without a null check.
                onDetailsClickListener.onToDetailsClick(showLists.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return showLists.size();
    }

    public interface OnDetailsClickListener {
        public void onToDetailsClick(RecordList recordList);

    }

    public void setDepartedId(String departedId) {
        this.departedId = departedId;
    }

    private String departedId;

    public void setOnDetailsClickListener(OnDetailsClickListener onDetailsClickListener) {
        this.onDetailsClickListener = onDetailsClickListener;
    }

    private OnDetailsClickListener onDetailsClickListener;


}
