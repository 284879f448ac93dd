/*
 * Drives drag and swipe gestures for the remind list's RecyclerView through ItemTouchHelper, and
 * passes each completed move or swipe to an ItemTouchAdapter by adapter position. Long-press drag
 * is off, so a drag starts only when ItemTouchHelper.startDrag is called for a holder. While an
 * item is selected, its foreground is saved in background and replaced by a colored overlay.
 * clearView restores that foreground and then fires the optional OnDragListener.
 * RemindMainMessageViewHolder rows can neither move nor serve as a move target.
 */
package com.master.familytree.home.remind.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.master.familytree.home.remind.viewholder.RemindMainMessageViewHolder;

public class RemindMainItemTouchCallback extends ItemTouchHelper.Callback {

    /**
     * Receives the data-side effects of moves and swipes; it is set once in the constructor and is
     * never null-checked.
     */
    private ItemTouchAdapter itemTouchAdapter;
    /**
     * Optional; stays null until setOnDragListener is called.
     */
    private OnDragListener onDragListener;

    public RemindMainItemTouchCallback(ItemTouchAdapter itemTouchAdapter) {
        this.itemTouchAdapter = itemTouchAdapter;
    }


    //修改背景颜色用到的背景
    private Drawable background = null;

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int position = viewHolder.getLayoutPosition();
        // Message header rows get no flags at all, so ItemTouchHelper ignores them for both drag
        // and swipe.
        if (viewHolder instanceof RemindMainMessageViewHolder) {
            return makeMovementFlags(0, 0);
        }
        // A grid also has neighbours to the left and right, so it allows dragging in four
        // directions, while a linear list allows only up and down; the swipe flags are 0 in both
        // cases.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        } else {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        final int fromPosition = viewHolder.getLayoutPosition();
        final int toPosition = target.getAdapterPosition();
        // Refusing when either side is the header keeps the header fixed in its slot.
        if ((viewHolder instanceof RemindMainMessageViewHolder) || (target instanceof RemindMainMessageViewHolder)) {
            return false;
        }
        // Returning true tells ItemTouchHelper that the move took effect, so it keeps tracking the
        // dragged view over its new slot.
        itemTouchAdapter.onMove(viewHolder.getAdapterPosition(), toPosition);
        return true;

    }


    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        itemTouchAdapter.onSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fades the row as it slides; for a 1000 px wide row, dX = -250 gives alpha 1 - 0.25 =
            // 0.75, and a full-width swipe gives 0.
            float alpha = 1 - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            // Drag and idle states keep the default translation drawing.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // We only want the active item to change
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // View foreground APIs exist only from API 23 (M), so older devices get no overlay
                // and nothing to restore.
                background = viewHolder.itemView.getForeground();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                viewHolder.itemView.setForeground(new ColorDrawable(Color.parseColor("#79000000")));
            }
        }
        // Super runs after the overlay is set so that ItemTouchHelper still records the selection.
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Puts back the foreground that was saved at selection; background holds just one
            // drawable, so this assumes one selected item at a time.
            viewHolder.itemView.setForeground(background);
        }
        // Runs after every gesture ends, for drags and swipes alike.
        if (onDragListener != null) {
            onDragListener.onFinishDrag();
        }
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public RemindMainItemTouchCallback setOnDragListener(OnDragListener onDragListener) {
        this.onDragListener = onDragListener;
        return this;
    }

    public static interface ItemTouchAdapter {

        /**
         * 选中Item后，Item的状态发生了变化，开始交换数据
         * <p/>
         * 通知数据改变
         *
         * @param fromPosition
         * @param toPosition
         */
        void onMove(int fromPosition, int toPosition);

        void onSwiped(int position);
    }

    public interface OnDragListener {

        void onFinishDrag();
    }
}
