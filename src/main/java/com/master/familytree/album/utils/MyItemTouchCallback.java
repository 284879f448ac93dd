/*
 * Lets the user drag RecyclerView rows to reorder them while the header row, view type 0, stays
 * fixed. Moves are passed on to an ItemTouchAdapter, and the end of each drag to an optional
 * OnDragListener.
 */
package com.master.familytree.album.utils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 功能描述：长按拖动相片改变顺序（列表头不能拖动，也不能被换走）
 */
public class MyItemTouchCallback extends ItemTouchHelper.Callback {

    private final ItemTouchAdapter itemTouchAdapter;
    private OnDragListener onDragListener;

    public MyItemTouchCallback(ItemTouchAdapter itemTouchAdapter) {
        this.itemTouchAdapter = itemTouchAdapter;
    }

    public MyItemTouchCallback setOnDragListener(OnDragListener onDragListener) {
        this.onDragListener = onDragListener;
        return this;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Long-press start is turned off, so a drag begins only when the caller starts it through
        // ItemTouchHelper.startDrag.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder.getItemViewType() == 0) {
            // With no flags, the header cannot be picked up.
            return makeMovementFlags(0, 0);
        }
        int dragFlags;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // A grid allows drags in all four directions and a list only vertically; the swipe
            // flags are always 0.
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        if (target.getItemViewType() == 0) {
            // Refusing a header as the target stops other rows from being dropped into its place.
            return false;
        }
        itemTouchAdapter.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        itemTouchAdapter.onSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (onDragListener != null) {
            // clearView runs once the dragged row settles, so the listener hears about the end of
            // each drag and can act on the final order.
            onDragListener.onFinishDrag();
        }
    }

    public interface ItemTouchAdapter {
        void onMove(int fromPosition, int toPosition);

        void onSwiped(int position);
    }

    public interface OnDragListener {
        void onFinishDrag();
    }
}
