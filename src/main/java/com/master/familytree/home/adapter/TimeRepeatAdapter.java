/*
 * Single-choice list over DictBean rows for settings such as repeat or reminder time. Each row
 * shows the name and a check mark when that name equals the selection string. The selection is
 * held by name, not by position. Clicks are only reported through OnItemClickListener; the adapter
 * never moves the check itself, so the caller must call setSelectorContent.
 */
package com.master.familytree.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.home.bean.DictBean;

import java.util.List;

/**
 * 功能描述：重复、提醒时间等字典项的单选列表，选中的一项打勾
 */
public class TimeRepeatAdapter extends RecyclerView.Adapter<TimeRepeatAdapter.ViewHolder> {
    private Context context;
    private List<DictBean> list;
    /**
     * Holds the name of the selected item. Null checks nothing, and if two items share that name,
     * both are checked.
     */
    private String selectorContent;
    private OnItemClickListener itemClickListener;

    public TimeRepeatAdapter(Context context, List<DictBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 按名字选中一项
     */
    public void setSelectorContent(String selectorContent) {
        this.selectorContent = selectorContent;
        // Every row is redrawn because the position of the previously checked row is not tracked.
        notifyDataSetChanged();
    }

    /**
     * Returns the item at a clicked position. List.get throws for an index outside the list.
     */
    public DictBean getSelectorBean(int position) {
        return list.get(position);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_time_repeat, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DictBean bean = list.get(position);
        holder.name.setText(bean.getName());
        // INVISIBLE rather than GONE keeps the check mark's space, so the row layout does not
        // shift when the selection changes.
        holder.check.setVisibility(bean.getName() != null && bean.getName().equals(selectorContent) ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // getAdapterPosition is read at click time rather than captured from the bind
                // position, so the reported index follows rows that moved after binding. During a
                // pending layout update it can be RecyclerView.NO_POSITION (-1).
                itemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView check;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_time_repeat_name);
            check = itemView.findViewById(R.id.item_time_repeat_check);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
