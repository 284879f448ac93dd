/*
 * Callbacks a music list reports upward. onListFunction carries no entry; the others each pass the
 * row's view holder and its MusicBen, and onStop adds an operation code. MusicAdapter implements
 * this interface only to relay each call to another instance.
 */
package com.master.familytree.worship.adapter;

import android.support.v7.widget.RecyclerView;

import com.master.familytree.worship.data.MusicBen;

public interface OnItemClickListener {
    void onListFunction();

    void onPlay(RecyclerView.ViewHolder viewHolder, MusicBen musicBen);

    void onStop(RecyclerView.ViewHolder viewHolder, MusicBen musicBen, int operation);

    void onDelete(RecyclerView.ViewHolder viewHolder, MusicBen musicBen);

    void onSetDeft(RecyclerView.ViewHolder viewHolder, MusicBen musicBen);

    void onCancelDeft(RecyclerView.ViewHolder viewHolder, MusicBen musicBen);
}
