/*
 * ViewHolder base that forwards findViewById and getContext to the item view, so subclasses need
 * no itemView prefix.
 */
package com.master.toolslibrary.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 的 ViewHolder 基类
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The generic return avoids casts; a mismatched target type fails with ClassCastException at
     * the assignment.
     */
    public <T extends View> T findViewById(int id) {
        return itemView.findViewById(id);
    }

    public Context getContext() {
        return itemView.getContext();
    }
}
