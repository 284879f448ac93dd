/*
 * Shows reminder rows alongside RemindMainItem entries, which use the add-item holder. The list
 * comes from the constructor and is kept by reference. Tapping a reminder row calls
 * toRemindDetails, which picks a details activity from the item's type and passes the item under
 * "remindItem". A long press on any row calls the OnLongClickRemindHolder set through
 * setOnLongClickRemindHolder.
 */
package com.master.familytree.home.remind.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.master.familytree.home.remind.BirthdayDetailsActivity;
import com.master.familytree.home.remind.MemorialDetailsActivity;
import com.master.familytree.home.remind.ScheduleDetailsActivity;
import com.master.familytree.home.remind.ben.RemindItem;
import com.master.familytree.home.remind.ben.RemindMainItem;
import com.master.familytree.home.remind.viewholder.RemindAddItemViewHolder;
import com.master.familytree.home.remind.viewholder.RemindItemViewHolder;
import com.master.toolslibrary.utils.RxUtil;

import java.util.List;

public class RemindMainItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference, not copied, so the caller's later changes show up once the adapter is
     * notified.
     */
    private List<Object> datas;

    private RemindMainItemListAdapter.OnLongClickRemindHolder onLongClickRemindHolder;

    public RemindMainItemListAdapter(List<Object> d) {
        this.datas = d;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 marks a RemindMainItem; every other element gets the reminder holder and is cast
        // to RemindItem.
        if (viewType==1){
            return new RemindAddItemViewHolder(parent);
        }else {
            return new RemindItemViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RemindItemViewHolder) {
            ((RemindItemViewHolder) holder).setData((RemindItem) datas.get(position));
            // The handler reads the element at click time through the position captured during
            // binding.
            RxUtil.click(holder.itemView).subscribe(o -> {
                toRemindDetails(holder.itemView,(RemindItem) datas.get(position));
            });

        }
        if (holder instanceof RemindAddItemViewHolder){
            ((RemindAddItemViewHolder) holder).setData((RemindMainItem)datas.get(position));
        }
        // A new long-click listener replaces the previous one on each bind, and it calls
        // onLongClickRemindHolder with no null check, so that listener has to be set before any
        // long press.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onLongClickRemindHolder.onLongClick();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Any element that is not a RemindMainItem, including null, gets type 0.
        if(datas.get(position) instanceof RemindMainItem){
            return 1;
        }else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void toRemindDetails(View view, RemindItem remindItem) {
        Intent intent = null;
        // Type 1 opens BirthdayDetailsActivity, type 2 opens MemorialDetailsActivity, and type 3
        // opens ScheduleDetailsActivity.
        switch (remindItem.getType()) {
            case 1:
                intent = new Intent(view.getContext(), BirthdayDetailsActivity.class);
                break;
            case 2:
                intent = new Intent(view.getContext(), MemorialDetailsActivity.class);
                break;
            case 3:
                intent = new Intent(view.getContext(), ScheduleDetailsActivity.class);
                break;
        }
        // The details screens receive the item under the "remindItem" key.
        intent.putExtra("remindItem", remindItem);
        view.getContext().startActivity(intent);
    }

    public void setOnLongClickRemindHolder(OnLongClickRemindHolder onLongClickRemindHolder) {
        this.onLongClickRemindHolder = onLongClickRemindHolder;
    }
    public interface OnLongClickRemindHolder{
        void onLongClick();
    }
}
