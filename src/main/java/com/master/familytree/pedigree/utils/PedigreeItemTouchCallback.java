/*
 * Connects a RecyclerView's ItemTouchHelper to an ItemTouchAdapter, which is expected to change
 * its data. Drags report a move from one adapter position to another, and swipes report a single
 * position. While an item is held, its foreground is swapped for a dark translucent overlay on
 * Android 6.0 and later, then restored on release. After release, an optional OnDragListener is
 * told that the drag ended. Long-press dragging is off, so a drag must be started from outside,
 * for example with ItemTouchHelper.startDrag.
 */
package com.master.familytree.pedigree.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 拖拽item  + 滑动删除
 */
public class PedigreeItemTouchCallback extends ItemTouchHelper.Callback {
    /**
     * 拖动前的前景，放开时恢复
     */
    private Drawable background = null;
    /**
     * Optional; it is set through setOnDragListener and called only when it is non-null.
     */
    private OnDragListener onDragListener;
    private ItemTouchAdapter itemTouchAdapter;

    public PedigreeItemTouchCallback(ItemTouchAdapter itemTouchAdapter) {
        super();
        this.itemTouchAdapter = itemTouchAdapter;
    }

    /**
     * 设置拖拽方向
     *
     * @param recyclerView
     * @param viewHolder
     * @return
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Grid items can be dragged in all four directions, and list items only up and down. The
        // second argument of 0 gives no swipe directions.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    /**
     * 监听时间
     * viewHolder 本事件的view
     * target  最后到达的view
     *
     * @param recyclerView
     * @param viewHolder
     * @param target
     * @return
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper the move was applied, so the adapter must reorder
        // its data and notify the list inside onMove.
        int toPos = target.getAdapterPosition();
        int fromPos = viewHolder.getAdapterPosition();
        itemTouchAdapter.onMove(fromPos, toPos);
        return true;
    }

    /**
     * 滑动删除
     *
     * @param viewHolder
     * @param direction
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int pos = viewHolder.getAdapterPosition();
        itemTouchAdapter.onSwiped(pos);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Alpha falls as the swipe grows. A 150 px swipe on a 600 px wide item gives 1 -
            // 150/600 = 0.75, reaching 0 at the full width.
            float alpha = 1 - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            // Drag and idle drawing keep the default behaviour.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    /**
     * 禁用长按拖拽
     *
     * @return
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    /**
     * 允许侧滑删除
     *
     * @return
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    /**
     * 移动整个item的背景颜色
     *
     * @param viewHolder
     * @param actionState
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The previous foreground is saved in background so that clearView can put it
                // back.
                background = viewHolder.itemView.getForeground();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                viewHolder.itemView.setForeground(new ColorDrawable(Color.parseColor("#79000000")));
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * 在拖动放开手的时候回调
     *
     * @param recyclerView
     * @param viewHolder
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Restores the foreground saved in onSelectedChanged. The background field is
            // overwritten on each new selection, so it only holds the latest one.
            viewHolder.itemView.setForeground(background);
        }
        if (onDragListener != null) {
            onDragListener.onFinishDrag();
        }
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public PedigreeItemTouchCallback setOnDragListener(OnDragListener onDragListener) {
        this.onDragListener = onDragListener;
        return this;
    }

    /**
     * Called from clearView when a held item is released.
     */
    public interface OnDragListener {
        void onFinishDrag();
    }

    /**
     * Implemented by the adapter. The positions it receives are adapter positions read from the
     * view holders.
     */
    public interface ItemTouchAdapter {
        /**
         * 拖动的时候回调
         *
         * @param fromPosition
         * @param toPosition
         */
        void onMove(int fromPosition, int toPosition);

        /**
         * 侧滑删除回调
         *
         * @param position
         */
        void onSwiped(int position);
    }
}
