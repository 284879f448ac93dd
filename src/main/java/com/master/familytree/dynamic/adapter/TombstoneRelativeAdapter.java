/*
 * Shows a tombstone's slogan lines in a RecyclerView, each line in one of two TextViews of the
 * item layout. The horizontal TextView is used when verticalType is 0, and the vertical one for
 * any other value. The adapter keeps its own copy of the strings. setNewData replaces the copy and
 * the orientation together, and setNewColor sets a text color applied to both TextViews on later
 * binds.
 */
package com.master.familytree.dynamic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.master.familytree.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 墓碑左右标语文本
 */
public class TombstoneRelativeAdapter extends RecyclerView.Adapter<TombstoneRelativeAdapter
        .ViewHolder> {

    private int verticalType = 0;
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<String> data;
    /**
     * Text color for rows; 0 means none has been set, and the layout's own colors stay.
     */
    private int newColor;

    public TombstoneRelativeAdapter(Context context, List<String> data, int verticalType) {
        this.mContext = context;
        // Copies the list, so later changes to the caller's list do not reach the adapter except
        // through setNewData.
        this.data = new ArrayList<>(data);
        this.mInflater = LayoutInflater.from(mContext);
        this.verticalType = verticalType;
    }

    @Override
    public TombstoneRelativeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int
            viewType) {
        View view = mInflater.inflate(R.layout.item_tombstone_relative, parent, false);
        return new TombstoneRelativeAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //0 左右，其它为上下
        if (verticalType == 0) {
            holder.name.setVisibility(View.VISIBLE);
            holder.verticalName.setVisibility(View.GONE);
            holder.name.setText(data.get(position));
        } else {
            holder.name.setVisibility(View.GONE);
            holder.verticalName.setVisibility(View.VISIBLE);
            holder.verticalName.setText(data.get(position));
        }

        // Both TextViews get the color, so it stays when the orientation is switched.
        if (newColor != 0) {
            holder.name.setTextColor(newColor);
            holder.verticalName.setTextColor(newColor);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView verticalName;

        public ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.item_tombstone_relative_name);
            verticalName = (TextView) view.findViewById(R.id.item_tombstone_vertical_name);
        }
    }

    public void setNewData(List<String> newData, int verticalType) {
        if (!data.isEmpty()) {
            data.clear();
        }
        this.verticalType = verticalType;
        data.addAll(newData);
        notifyDataSetChanged();
    }

    public void setNewColor(int colorId) {
        // A 0 argument keeps the color already set but still triggers a full rebind; other values
        // go straight to setTextColor as a packed color.
        if (colorId != 0) {
            this.newColor = colorId;
        }

        notifyDataSetChanged();
    }
}
