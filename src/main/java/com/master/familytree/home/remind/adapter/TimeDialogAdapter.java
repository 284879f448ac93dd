/*
 * Drives a RecyclerView of time options with single selection: the selected entry is handed to
 * every row's setData so each row can draw itself as selected or not. A tap stores the tapped
 * entry, rebinds all rows so the old and new selection both redraw, then reports the entry to the
 * optional listener.
 */
package com.master.familytree.home.remind.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.master.familytree.home.remind.ben.TimeDialogBen;
import com.master.familytree.home.remind.viewholder.TimeDialogViewHolder;

import java.util.List;

public class TimeDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<TimeDialogBen> recyclerData;
    private TimeDialogBen selectedTime;
    private OnTimeDialogSelectListener onTimeDialogSelectListener;

    public TimeDialogAdapter(List<TimeDialogBen> recyclerData ) {
        this.recyclerData = recyclerData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TimeDialogViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TimeDialogViewHolder) holder).setData(recyclerData.get(position),selectedTime);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured at bind time, so the chosen entry is the one this
                // row was last bound to.
                selectedTime = recyclerData.get(position);
                notifyDataSetChanged();
                if (onTimeDialogSelectListener != null)
                    onTimeDialogSelectListener.onTiemeSelect(selectedTime);
            }
        });
    }

    @Override
    public int getItemCount() {
        return recyclerData.size();

    }

    /**
     * Only stores the value; call it before the list is first bound or follow it with a refresh,
     * since no rebind happens here.
     */
    public void setSelectedTime(TimeDialogBen selectedTime) {
        this.selectedTime = selectedTime;
    }

    public void setOnTimeDialogSelectListener(OnTimeDialogSelectListener onTimeDialogSelectListener) {
        this.onTimeDialogSelectListener = onTimeDialogSelectListener;
    }


    public interface OnTimeDialogSelectListener {
        void onTiemeSelect(TimeDialogBen selectedTime);
    }
}
