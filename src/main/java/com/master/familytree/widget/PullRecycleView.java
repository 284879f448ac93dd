/*
 * RecyclerView whose first item acts as a stretchable header when scrollMode is 0. A downward drag
 * while the header's top is at or below the list top scales the header from its top edge and
 * shifts the other visible children down by the added height. downY, scale and safeArea carry
 * touch state through one gesture: down records the start, move rescales, and up or cancel springs
 * back through reset. onScrolled separately reports how much of the header is still shown above
 * closeOffset.
 */
package com.master.familytree.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 功能描述：头部可下拉放大的列表：列表在顶部时往下拉，第一项（头部）跟着放大，最多放大到 maxScale 倍，
 * 下面的项随之下移；拉过 closeOffset 的距离即进入“安全区”，此时松手，头部弹回后回调 onResetState（刷新）。
 * 滚动时按头部露出的多少回调 onExpand：1 为头部全部露出，0 为头部只剩 closeOffset（标题栏的高度）以内
 */
public class PullRecycleView extends RecyclerView {

    /** 0：下拉放大头部；其他：普通列表 */
    private int scrollMode;
    private float maxScale = 2;
    private int closeOffset;
    private OnHeadExpandListener onHeadExpandListener;

    /**
     * -1 means no press is recorded. onInterceptTouchEvent also records the press, because a child
     * that consumes ACTION_DOWN keeps it from reaching onTouchEvent.
     */
    private float downY = -1;
    /**
     * 1 means unstretched. Any value above 1 marks a pull in progress, which up or cancel must
     * spring back.
     */
    private float scale = 1;
    private boolean safeArea;

    public PullRecycleView(Context context) {
        super(context);
    }

    public PullRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PullRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollMode(int scrollMode) {
        this.scrollMode = scrollMode;
    }

    public void setMaxScale(float maxScale) {
        // Clamped so the header can never be scaled below its natural size.
        this.maxScale = Math.max(1, maxScale);
    }

    public void setCloseOffset(int closeOffset) {
        this.closeOffset = closeOffset;
    }

    public void setOnHeadExpandListener(OnHeadExpandListener onHeadExpandListener) {
        this.onHeadExpandListener = onHeadExpandListener;
    }

    /** 头部：第一项在屏上时为它，否则为 null */
    private View head() {
        LayoutManager layoutManager = getLayoutManager();
        return layoutManager == null ? null : layoutManager.findViewByPosition(0);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (onHeadExpandListener == null) return;
        View head = head();
        float ratio = 0;
        if (head != null && head.getHeight() > closeOffset) {
            // Example: height 300, closeOffset 100 and bottom 200 give (200-100)/(300-100) = 0.5.
            // A header that is off screen, or no taller than closeOffset, reports 0.
            ratio = (head.getBottom() - closeOffset) / (float) (head.getHeight() - closeOffset);
            ratio = Math.max(0, Math.min(1, ratio));
        }
        onHeadExpandListener.onExpand(ratio);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downY = e.getY();
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (scrollMode != 0) return super.onTouchEvent(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                View head = head();
                if (downY < 0) downY = e.getY();
                // Halving the finger distance adds drag resistance. A 400 px pull on a 200 px
                // header gives 1 + 200/200 = 2, which is then capped by maxScale.
                float pull = (e.getY() - downY) / 2;
                // Stretching needs the header flush at the top. The scale > 1 case keeps handling
                // upward moves, so the user can push the header back to 1 before the list scrolls.
                if (head != null && head.getHeight() > 0 && head.getTop() >= 0 && (pull > 0 || scale > 1)) {
                    setScale(Math.max(1, Math.min(maxScale, 1 + pull / head.getHeight())));
                    // The added height (scale-1)*height must reach closeOffset; a 200 px header at
                    // scale 1.5 adds 100 px. The listener fires only when this state flips.
                    boolean inSafeArea = (scale - 1) * head.getHeight() >= closeOffset;
                    if (inSafeArea != safeArea) {
                        safeArea = inSafeArea;
                        if (onHeadExpandListener != null) onHeadExpandListener.onEnterSafeArea(safeArea);
                    }
                    // Consuming the move stops the list from scrolling while the header is
                    // stretched.
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                if (scale > 1) {
                    // The list still receives the up or cancel event, so its own gesture tracking
                    // ends before the header resets.
                    super.onTouchEvent(e);
                    // Only a real lift inside the safe area triggers the refresh callback; a
                    // cancel never does.
                    reset(e.getActionMasked() == MotionEvent.ACTION_UP && safeArea);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    /** 头部以顶边为轴放大，下面的项下移让出位置 */
    private void setScale(float scale) {
        this.scale = scale;
        View head = head();
        if (head == null) return;
        head.setPivotX(head.getWidth() / 2f);
        head.setPivotY(0);
        head.setScaleX(scale);
        head.setScaleY(scale);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each visible child except the header moves down by the header's extra height, so the
            // enlarged header doesn't cover them. Scale 1 returns them to 0.
            if (child != head) child.setTranslationY(head.getHeight() * (scale - 1));
        }
    }

    /** 松手：头部弹回原样，拉进安全区的回调 onResetState */
    private void reset(boolean refresh) {
        // Cleared here without an onEnterSafeArea call.
        safeArea = false;
        setScale(1);
        if (refresh && onHeadExpandListener != null) onHeadExpandListener.onResetState();
    }

    public interface OnHeadExpandListener {
        /** 头部露出的比例，1 为全部露出 */
        void onExpand(float ratio);

        /** 下拉进入（true）或退出（false）松手即刷新的安全区 */
        void onEnterSafeArea(boolean isSafeArea);

        /** 拉进安全区后松手，头部已弹回 */
        void onResetState();
    }
}
