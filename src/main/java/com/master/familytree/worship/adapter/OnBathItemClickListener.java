/*
 * Callback pair a batch row uses to report that the entry at the given position was selected or
 * deselected.
 */
package com.master.familytree.worship.adapter;

import android.support.v7.widget.RecyclerView;

import com.master.familytree.worship.data.MusicBen;

public interface OnBathItemClickListener {
    void onSelect(RecyclerView.ViewHolder viewHolder, MusicBen musicBen, int position);

    void onCancel(RecyclerView.ViewHolder viewHolder, MusicBen musicBen, int position);
}
