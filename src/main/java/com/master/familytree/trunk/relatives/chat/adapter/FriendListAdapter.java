/*
 * Feeds a RecyclerView a flat mixed list in which String entries become letter header rows and
 * every other entry becomes a friend row. The element types alone decide the row kind:
 * getItemViewType maps String to 0 and anything else to 1, onCreateViewHolder turns that code into
 * the matching holder, and onBindViewHolder dispatches on the holder's class to fill it.
 */
package com.master.familytree.trunk.relatives.chat.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.master.familytree.trunk.relatives.chat.viewholer.FriendTagViewHolder;
import com.master.familytree.trunk.relatives.chat.viewholer.FriendViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FriendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * setData copies the entries into this list, so the caller's list object itself is not kept.
     */
    private List<Object> objects=new ArrayList<>();
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 0 is the code getItemViewType gives String entries.
        if (viewType==0){
            return new FriendTagViewHolder(parent);
        }
        return new FriendViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FriendTagViewHolder){
            FriendTagViewHolder friendTagViewHolder= (FriendTagViewHolder) holder;
            String o = (String)objects.get(position);
            friendTagViewHolder.setLetter(o);
        }else if (holder instanceof FriendViewHolder){
            FriendViewHolder friendViewHolder= (FriendViewHolder) holder;
            Object o = objects.get(position);
            friendViewHolder.setData(o);
        }
    }
    public void setData(List<Object> objects){
        this.objects.clear();
        this.objects.addAll(objects);
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return this.objects.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object o = objects.get(position);
        if (o instanceof String){
            return 0;
        }
        return 1;
    }
}
