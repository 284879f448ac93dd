/*
 * A FrameLayout layer that holds offering views and lets one of them be dragged sideways. Another
 * component must set the dragged child as this view's tag and then call setMoveView(true). From
 * then on the layer intercepts every touch, and onTouchEvent shifts that child's leftMargin by the
 * raw finger movement. On up or cancel, moveEnd snaps the child to the nearest position in the
 * helper's COUNTER_MATRIX and moves any Goods child already there to the dragged child's start
 * position. It then reports each changed position to the OnMoveListener as Oblations in unscaled
 * units.
 */
package com.master.familytree.worship.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.master.familytree.worship.TributeHelper;
import com.master.familytree.worship.data.Goods;
import com.master.familytree.worship.data.Oblations;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：放祭品的层。长按供桌上的祭品后可左右拖动它，松手时放到最近的供桌格子（格子里原有的祭品换到它原来的格子），
 * 并把变动的祭品位置交给 OnMoveListener 记录；烧纸时不能移动
 */
public class FoodTributeView extends FrameLayout {
    private TributeHelper tributeHelper;
    private OnMoveListener onMoveListener;
    private boolean isBurn = false;
    /**
     * True while a drag is armed; moveEnd resets it, so each drag needs a new setMoveView(true).
     */
    private boolean moveView = false;
    /**
     * Last raw X seen during the drag; -1 means no reference point yet.
     */
    private int lastX;
    /**
     * The dragged view's leftMargin when the drag was armed. It detects whether the view really
     * moved and is the slot a displaced neighbour moves into.
     */
    private int startLeft;

    public FoodTributeView(Context context) {
        super(context);
    }

    public FoodTributeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTributeHelper(TributeHelper tributeHelper) {
        this.tributeHelper = tributeHelper;
    }

    public void setOnMoveListener(OnMoveListener onMoveListener) {
        this.onMoveListener = onMoveListener;
    }

    public boolean isBurn() {
        return isBurn;
    }

    public void setBurn(boolean burn) {
        isBurn = burn;
    }

    /** 长按祭品后进入移动状态，被移动的祭品在 getTag() */
    public void setMoveView(boolean moveView) {
        this.moveView = moveView;
        // The start position is captured only when arming; calling with false just stops
        // interception and leaves the fields as they are.
        View view = (View) getTag();
        if (moveView && view != null) {
            startLeft = ((LayoutParams) view.getLayoutParams()).leftMargin;
            // With -1, the first ACTION_MOVE sets its own X as the reference when no ACTION_DOWN
            // reaches this view after arming, so the view does not jump.
            lastX = -1;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While armed, every touch goes to this layer's onTouchEvent instead of to the children.
        return moveView || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View view = (View) getTag();
        // Without an armed drag or a tagged view, touches behave as in a normal FrameLayout.
        if (!moveView || view == null) {
            return super.onTouchEvent(event);
        }
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastX < 0) {
                    lastX = (int) event.getRawX();
                }
                // Moves by the change since the last event: raw X 300 then 320 adds 20 px. Raw
                // screen coordinates are used because they do not shift when the view itself
                // moves.
                params.leftMargin += (int) event.getRawX() - lastX;
                lastX = (int) event.getRawX();
                view.setLayoutParams(params);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveEnd(view, params);
                break;
        }
        // Every event of an armed drag is consumed, including actions the switch ignores.
        return true;
    }

    /** 放到最近的格子，和格子里原有的祭品换位，提交新位置 */
    private void moveEnd(View view, LayoutParams params) {
        // The drag is disarmed and the tag cleared before snapping, so later touches fall back to
        // normal handling and need a new arming.
        moveView = false;
        view.setBackgroundColor(0);
        setTag(null);
        int[] matrix = tributeHelper.COUNTER_MATRIX;
        // Picks the nearest slot: with slots {0, 100, 200} and leftMargin 140, the distances 140,
        // 40 and 60 pick 100. On a tie the earlier slot stays because the comparison is strict.
        // matrix[0] requires a non-empty array.
        int target = matrix[0];
        for (int x : matrix) {
            if (Math.abs(x - params.leftMargin) < Math.abs(target - params.leftMargin)) {
                target = x;
            }
        }
        List<Oblations> moved = new ArrayList<>();
        // Dropping back on the start slot swaps nothing and reports an empty list.
        if (target != startLeft) {
            for (int i = 0; i < getChildCount(); i++) {
                View other = getChildAt(i);
                // A Goods child within 5 px of the target counts as occupying it. Every such child
                // is moved, not just the first.
                if (other != view && other.getTag() instanceof Goods && Math.abs(((LayoutParams) other.getLayoutParams()).leftMargin - target) <= 5) {
                    LayoutParams otherParams = (LayoutParams) other.getLayoutParams();
                    otherParams.leftMargin = startLeft;
                    other.setLayoutParams(otherParams);
                    moved.add(offset(other));
                }
            }
        }
        // The dragged view is snapped even when it returns to its start, which undoes the drift
        // from dragging.
        params.leftMargin = target;
        view.setLayoutParams(params);
        if (target != startLeft) {
            moved.add(offset(view));
        }
        if (onMoveListener != null) {
            // The list holds the displaced neighbours first, then the dragged view; it may be
            // empty.
            onMoveListener.onMoveEd(moved);
        }
    }

    /**
     * Converts screen margins back to unscaled units by dividing by proportion: leftMargin 300
     * with proportion 1.5 gives 200, and the cast truncates fractions. It also rewrites the Goods
     * offset string as "x,y", so the tag matches the new position.
     */
    private Oblations offset(View view) {
        Goods goods = (Goods) view.getTag();
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        int x = (int) (params.leftMargin / tributeHelper.proportion);
        int y = (int) (params.topMargin / tributeHelper.proportion);
        goods.setOffset(x + "," + y);
        Oblations oblations = new Oblations();
        oblations.setOblationId(goods.getId());
        oblations.setOffsetX(x);
        oblations.setOffsetY(y);
        return oblations;
    }

    /**
     * Called once per finished drag with the positions that changed.
     */
    public interface OnMoveListener {
        void onMoveEd(List<Oblations> offset);
    }
}
