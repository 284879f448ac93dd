/*
 * Shows a fixed list of five colour strings as selectable swatches, each labelled with a Chinese
 * colour name, and marks the one equal to the stored selection. A click on a row reaches the
 * registered listener with that row's position, read from the view tag set during binding. The
 * caller then usually calls setSelectorColor, which stores the chosen string and redraws every
 * row. setDefColor preselects a row by matching a colour string, and getSelectorColor returns the
 * chosen string, or an empty one if none is set.
 */
package com.master.familytree.dynamic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.master.familytree.R;

/**
 * 说明：墓碑字体颜色选择
 */
public class TombstoneTextColorAdapter extends RecyclerView.Adapter<TombstoneTextColorAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Empty means no row shows the check mark. Matching is exact string equality, so "#cccc00"
     * would not match the uppercase entry.
     */
    private String selectorColor = "";
    /**
     * Row labels in onBindViewHolder go by index, so reordering or adding entries needs the switch
     * changed too. For example, index 0 "#CCCC00" is labelled gold and index 4 "#FFFFFF" white.
     * getItemCount also comes from this array's length.
     */
    private String[] data = new String[]{"#CCCC00", "#868686","#000000", "#FF0000", "#FFFFFF"};

    public interface OnTombstoneTextColorItemClickListener {
        void onItemClick(View view, int pos);
    }

    private OnTombstoneTextColorItemClickListener mListener;

    public TombstoneTextColorAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = mInflater.inflate(R.layout.item_tombstone_text_color, parent, false);
        // The adapter itself handles clicks for every row; onClick finds which row was clicked
        // from the tag set in onBindViewHolder.
        convertView.setOnClickListener(this);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The tag is set again on every bind, so a recycled view reports its current position, not
        // the one it was created for.
        holder.itemView.setTag(position);
        holder.color.setBackgroundColor(Color.parseColor(data[position]));
        // Labels follow the array order: gold, gray, black, red, white.
        switch (position) {
            case 0:
                holder.name.setText("金色");
                break;
            case 1:
                holder.name.setText("灰色");
                break;
            case 2:
                holder.name.setText("黑色");
                break;
            case 3:
                holder.name.setText("红色");
                break;
            case 4:
                holder.name.setText("白色");
                break;
        }
        // Only the row whose string equals the selection shows the check mark. The others use
        // GONE, so they take no layout space.
        if (TextUtils.equals(selectorColor, data[position])) {
            holder.selector.setVisibility(View.VISIBLE);
        } else {
            holder.selector.setVisibility(View.GONE);
        }
    }

    public void setSelectorColor(int position) {
        // The position must be 0 to 4, or the array access throws. notifyDataSetChanged rebinds
        // all rows, which removes the mark from the previously selected one.
        this.selectorColor = data[position];
        notifyDataSetChanged();
    }

    public void setDefColor(String color) {
        // Linear search that selects the first equal entry; "#000000" selects index 2. If nothing
        // matches, the current selection is left unchanged.
        for (int i = 0; i < data.length; i++) {
            if (TextUtils.equals(color,data[i])) {
                setSelectorColor(i);
                break;
            }
        }
    }


    public String getSelectorColor() {
        if (!TextUtils.isEmpty(selectorColor)) {
            return selectorColor;
        }
        return "";
    }

    @Override
    public int getItemCount() {
        return data.length;
    }

    @Override
    public void onClick(View v) {
        // With no listener registered, a click does nothing.
        if (mListener != null) {
            mListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnTombstoneTextColorItemClickListener listener) {
        // Null is ignored, so once a listener is set it cannot be cleared through this method.
        if (listener != null) {
            this.mListener = listener;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView color;
        private ImageView selector;
        private TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            color = itemView.findViewById(R.id.item_tombstone_text_color_bg);
            selector = itemView.findViewById(R.id.item_tombstone_text_color_selector);
            name = itemView.findViewById(R.id.item_tombstone_text_color_name);
        }
    }
}
