/*
 * Shows a mixed list where RemindItem entries become reminder rows, String entries become year
 * headers, and other objects become a closing tag row. getItemViewType maps each element's class
 * to a view type, and onBindViewHolder casts the element back to that class. A tap on a reminder
 * row hands the item to the registered OnRemindListClickListener, which decides what happens next.
 */
package com.master.familytree.home.remind.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.master.familytree.home.remind.ben.RemindItem;
import com.master.familytree.home.remind.viewholder.RemindListItemViewHolder;
import com.master.familytree.home.remind.viewholder.RemindYearLastTagViewHolder;
import com.master.familytree.home.remind.viewholder.RemindYearViewHolder;
import com.master.toolslibrary.utils.RxUtil;

import java.util.ArrayList;
import java.util.List;

public class RemindListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnRemindListClickListener onRemindListClickListener;

    public interface OnRemindListClickListener {
        void toRemindDetails(RemindItem remindItem);
    }

    /**
     * Holds RemindItem (type 0), String year labels (type 1), and any other object as the tag row
     * (type 2).
     */
    private List<Object> datas = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type numbers match those returned by getItemViewType.
        if(viewType==0){
            return new RemindListItemViewHolder(parent);
        }else if(viewType==1){
            return new RemindYearViewHolder(parent);
        }else {
            return new RemindYearLastTagViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RxUtil.click(holder.itemView).subscribe(o -> {

        });
        if (holder instanceof RemindListItemViewHolder) {
            ((RemindListItemViewHolder) holder).setData((RemindItem) datas.get(position));
            RxUtil.click(holder.itemView).subscribe(o -> {
                // Taps are ignored until a listener has been set.
                if (onRemindListClickListener != null) {
                    onRemindListClickListener.toRemindDetails((RemindItem) datas.get(position));
                }
            });
        }
        if(holder instanceof RemindYearViewHolder){
            ((RemindYearViewHolder) holder).setData((String) datas.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order, so null and unknown classes both map to type 2.
        if(datas.get(position) instanceof RemindItem){
            return 0;
        }else if (datas.get(position) instanceof String){
            return 1;
        }else {
            return 2;
        }
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    public List<Object> getDatas() {
        return datas;
    }

    /**
     * Swaps the list reference without notifying, so the caller must refresh the adapter.
     */
    public void setDatas(List<Object> datas) {
        this.datas = datas;
    }

    public void setOnRemindListClickListener(OnRemindListClickListener onRemindListClickListener) {
        this.onRemindListClickListener = onRemindListClickListener;
    }
}
