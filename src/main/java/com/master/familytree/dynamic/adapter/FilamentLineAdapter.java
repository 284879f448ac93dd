/*
 * Single-choice list adapter over DictBean items whose selected flag drives the highlight. Clicks
 * are only reported to the listener; the selection changes only when the caller calls
 * setSelectorPostiton, and getSelectorBean reads it back.
 */
package com.master.familytree.dynamic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.home.bean.DictBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：合葬碑文抬头的流式单选列表，选中的一项高亮
 */
public class FilamentLineAdapter extends RecyclerView.Adapter<FilamentLineAdapter.ViewHolder> {

    private Context mContext;
    private List<DictBean> beans;
    private OnFilamentLineItemClickListener mListener;

    public FilamentLineAdapter(Context context, List<DictBean> beans) {
        this.mContext = context;
        // A null list becomes an empty one; a given list is kept by reference, so selection
        // changes here show in the caller's beans.
        this.beans = beans == null ? new ArrayList<DictBean>() : beans;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_filament_line, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        DictBean bean = beans.get(position);
        holder.name.setText(bean.getName());
        // Selected items show white text on #00c8e6, others #333333 text on #F2F2F2.
        holder.name.setSelected(bean.isSelector());
        holder.name.setTextColor(bean.isSelector() ? Color.WHITE : Color.parseColor("#333333"));
        holder.name.setBackgroundColor(bean.isSelector() ? Color.parseColor("#00c8e6") : Color.parseColor("#F2F2F2"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // The position is read at click time, so it follows later inserts or removals;
                    // it can be RecyclerView.NO_POSITION while the item is being removed.
                    mListener.onItemClick(view, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    /** 功能描述：选中一项，其余取消 */
    public void setSelectorPostiton(int position) {
        for (int i = 0; i < beans.size(); i++) {
            // One item ends selected: position 2 of 5 selects only item 2, while a position
            // outside the list, such as -1, clears all.
            beans.get(i).setSelector(i == position);
        }
        // Redraws every row because both the old and the new selection change.
        notifyDataSetChanged();
    }

    /** 功能描述：选中的一项，没有选中时为 null */
    public DictBean getSelectorBean() {
        // Returns the first selected item; through the setter above there is at most one.
        for (DictBean bean : beans) {
            if (bean.isSelector()) {
                return bean;
            }
        }
        return null;
    }

    public void setItemListener(OnFilamentLineItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnFilamentLineItemClickListener {
        void onItemClick(View view, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_filament_line_name);
        }
    }
}
