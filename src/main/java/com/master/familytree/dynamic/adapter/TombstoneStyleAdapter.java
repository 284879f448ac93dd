/*
 * Shows four fixed tombstone style previews, one per position, each from its own layout. The view
 * type is the position itself, so onCreateViewHolder inflates style layouts 0 to 3 for positions 0
 * to 3, and since onBindViewHolder does nothing, each preview shows only what its layout holds.
 */
package com.master.familytree.dynamic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.master.familytree.R;

/**
 * 墓碑样式适配器
 */
public class TombstoneStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;

    public TombstoneStyleAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any type outside 0 to 3; the count of 4 keeps positions, and so types, in
        // that range, so raising the count needs a new case here.
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case 0:
                view = mInflater.inflate(R.layout.view_tombstone_style_one, parent, false);
                holder = new TombstoneOneViewHolder(view);
                break;
            case 1:
                view = mInflater.inflate(R.layout.view_tombstone_style_two, parent, false);
                holder = new TombstoneTwoViewHolder(view);
                break;
            case 2:
                view = mInflater.inflate(R.layout.view_tombstone_style_thr, parent, false);
                holder = new TombstoneTarViewHolder(view);
                break;
            case 3:
                view = mInflater.inflate(R.layout.view_tombstone_style_for, parent, false);
                holder = new TombstoneFluViewHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemViewType(int position) {
        // Makes every position its own type, so RecyclerView only reuses a holder for the same
        // position's layout.
        return position;
    }

    @Override
    public int getItemCount() {
        // Fixed count matching the four style layouts and holder classes.
        return 4;
    }

    /**
     * Holders keep no view references, since there is no data to bind.
     */
    class TombstoneOneViewHolder extends RecyclerView.ViewHolder {

        public TombstoneOneViewHolder(View view) {
            super(view);
        }
    }

    class TombstoneTwoViewHolder extends RecyclerView.ViewHolder {

        public TombstoneTwoViewHolder(View view) {
            super(view);
        }
    }

    class TombstoneTarViewHolder extends RecyclerView.ViewHolder {

        public TombstoneTarViewHolder(View view) {
            super(view);
        }
    }

    class TombstoneFluViewHolder extends RecyclerView.ViewHolder {

        public TombstoneFluViewHolder(View view) {
            super(view);
        }
    }
}
