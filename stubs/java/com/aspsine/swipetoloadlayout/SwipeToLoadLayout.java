/*
 * Stand-in for SwipeToLoadLayout (com.aspsine:swipetoloadlayout, not served): a layout around a
 * scrolling target (the child with id swipe_target, else the first child). Pulling the target
 * down at its top starts a refresh, pulling it up at its end starts loading more, as does
 * setRefreshing(true) / setLoadingMore(true); the listeners are called once per start and the
 * app ends the state with setRefreshing(false) / setLoadingMore(false).
 */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A move becomes a drag only when it goes past the touch slop in an enabled direction where the
 * target can't scroll further. While dragging, the target follows the finger at half the distance,
 * and it snaps back on up or cancel. Only an up past 64dp starts a refresh or a load, for example
 * 128px at density 2, so 150px down refreshes. A start is ignored while that action is disabled,
 * already running, or the other one is running. The listener is posted to run later, not called at
 * once.
 */
public class SwipeToLoadLayout extends FrameLayout {

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private final int touchSlop;
    private final float triggerDistance;
    private float downY;
    private boolean dragging;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 64 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing && (!refreshEnabled || this.refreshing || loadingMore)) {
            return;
        }
        this.refreshing = refreshing;
        if (refreshing && refreshListener != null) {
            post(() -> refreshListener.onRefresh());
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore && (!loadMoreEnabled || this.loadingMore || refreshing)) {
            return;
        }
        this.loadingMore = loadingMore;
        if (loadingMore && loadMoreListener != null) {
            post(() -> loadMoreListener.onLoadMore());
        }
    }

    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getId() != NO_ID && "swipe_target".equals(entryName(child.getId()))) {
                return child;
            }
        }
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private String entryName(int id) {
        try {
            return getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                View target = target();
                if (target != null && Math.abs(dy) > touchSlop
                        && ((dy > 0 && refreshEnabled && !target.canScrollVertically(-1))
                        || (dy < 0 && loadMoreEnabled && !target.canScrollVertically(1)))) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View target = target();
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging && target != null) {
                    target.setTranslationY(dy / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (target != null) {
                    target.setTranslationY(0);
                }
                if (dragging && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (dy > triggerDistance) {
                        setRefreshing(true);
                    } else if (-dy > triggerDistance) {
                        setLoadingMore(true);
                    }
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
