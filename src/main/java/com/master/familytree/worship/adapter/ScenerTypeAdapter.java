/*
 * Lists scene types in a RecyclerView and marks the one held in selectScenerType by passing it to
 * each row's holder. setDeparteds replaces the internal copy and setSelectScenerType changes the
 * mark; both rebind every row. A tap only reports the type to OnClickTypeListener, so the listener
 * must call setSelectScenerType for the mark to move.
 */
package com.master.familytree.worship.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.master.familytree.worship.data.ScenerType;
import com.master.familytree.worship.viewholder.ScenerTypeViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ScenerTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ScenerType> departeds = new ArrayList<>();


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScenerTypeViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((ScenerTypeViewHolder) holder).setData(departeds.get(position), selectScenerType);


        // The handler reads departeds at tap time, using the position captured when this row was
        // bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickTypeListener.onScenerType(departeds.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return departeds.size();
    }


    public void setDeparteds(List<ScenerType> departeds) {
        // Null input leaves the current rows untouched, while an empty list clears them.
        if (departeds == null) {
            return;
        }
        this.departeds.clear();
        this.departeds.addAll(departeds);
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, so editing it does not notify the view.
     */
    public List<ScenerType> getDeparteds() {
        return departeds;
    }


    public void setSelectScenerType(ScenerType selectScenerType) {
        this.selectScenerType = selectScenerType;
        notifyDataSetChanged();
    }

    public ScenerType getSelectScenerType() {
        return selectScenerType;
    }

    private ScenerType selectScenerType;

    public interface OnClickTypeListener {
        public void onScenerType(ScenerType scenerType);
    }

    private OnClickTypeListener onClickTypeListener;

    public void setOnClickTypeListener(OnClickTypeListener onClickTypeListener) {
        this.onClickTypeListener = onClickTypeListener;
    }
}
