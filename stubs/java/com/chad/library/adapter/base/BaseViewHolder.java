/*
 * Stand-in for BaseRecyclerViewAdapterHelper's (com.github.CymChad:BaseRecyclerViewAdapterHelper,
 * not served) BaseViewHolder: a RecyclerView holder that finds its item's views by id (kept once
 * found) and sets their text, colour and marks child views clickable.
 */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    /** Makes the child view take its own clicks (they go to an item-child listener, none is set here). */
    public BaseViewHolder addOnClickListener(int viewId) {
        getView(viewId).setClickable(true);
        return this;
    }
}
