/*
 * Lists recording entries with an add entry always last. The backing list mixes RecordBen items
 * with a trailing Integer marker. getItemViewType maps records to type 0 and the marker to type 1,
 * and onCreateViewHolder builds the matching holder. onBindViewHolder makes a record open the
 * details screen with that record, and the marker open the add screen. setdata replaces the
 * records and addData inserts new ones before the marker.
 */
package com.master.familytree.my.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.master.familytree.my.activity.AddRecordingActivity;
import com.master.familytree.my.activity.PersonalRecordingDetailsActivity;
import com.master.familytree.my.bean.RecordBen;
import com.master.familytree.my.viewholder.AddRecordViewHolder;
import com.master.familytree.my.viewholder.RecordViewHolder;
import com.master.toolslibrary.utils.RxUtil;

import java.util.ArrayList;
import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Records followed by a trailing non-record marker for the "add" item
    private List<Object> list = new ArrayList<>();

    public RecordAdapter() {
        // Starting with only the marker makes an empty adapter show just the add item.
        list.add(1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new AddRecordViewHolder(parent);
        } else {
            return new RecordViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecordViewHolder) {
            ((RecordViewHolder) holder).setData((RecordBen) list.get(position));
            RxUtil.click(holder.itemView)
                    .subscribe(o -> {
                        // The record sent with the intent is read from the list again at click
                        // time, using the position captured at bind.
                        holder.itemView.getContext()
                                .startActivity(new Intent(holder.itemView.getContext(), PersonalRecordingDetailsActivity.class)
                                        .putExtra("record", (RecordBen) list.get(position)));
                    });
        } else {
            RxUtil.click(holder.itemView)
                    .subscribe(o -> {
                        holder.itemView.getContext()
                                .startActivity(new Intent(holder.itemView.getContext(), AddRecordingActivity.class));
                    });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position) instanceof RecordBen ? 0 : 1;
    }

    public void setdata(List<RecordBen> list) {
        // Null leaves the current items as they are. An empty list removes all records but puts
        // the marker back.
        if (list == null) {
            return;
        }
        this.list.clear();
        this.list.addAll(list);
        this.list.add(1);
        notifyDataSetChanged();
    }

    public void addData(List<RecordBen> list) {
        if (list == null) {
            return;
        }
        // Inserts at size - 1, just before the marker. For example, with 3 records plus the
        // marker, the new items start at index 3 and the marker moves to the end.
        this.list.addAll(this.list.size() - 1, list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
