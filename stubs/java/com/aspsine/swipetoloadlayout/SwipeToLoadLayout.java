/*
 * Stand-in for SwipeToLoadLayout (com.aspsine:swipetoloadlayout, not served): holds its target
 * (the child with id swipe_target, or its only child); pulling down while the target is at its top
 * refreshes, pulling up while it is at its bottom loads more. setRefreshing(true) /
 * setLoadingMore(true) start the same as a pull does (the listener is called), false ends it.
 */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeToLoadLayout extends FrameLayout {

    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private final int touchSlop;
    private float downY;
    private boolean dragging;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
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
        if (refreshing && onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore && (!loadMoreEnabled || this.loadingMore || refreshing)) {
            return;
        }
        this.loadingMore = loadingMore;
        if (loadingMore && onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore();
        }
    }

    private View target() {
        int id = getResources().getIdentifier("swipe_target", "id", getContext().getPackageName());
        View target = id == 0 ? null : findViewById(id);
        return target != null ? target : getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = target();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                boolean pullDown = dy > touchSlop && refreshEnabled && (target == null || !target.canScrollVertically(-1));
                boolean pullUp = -dy > touchSlop && loadMoreEnabled && (target == null || !target.canScrollVertically(1));
                dragging = pullDown || pullUp;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && dragging) {
            dragging = false;
            float dy = ev.getY() - downY;
            if (dy > 0) {
                setRefreshing(true);
            } else {
                setLoadingMore(true);
            }
            return true;
        }
        return dragging || super.onTouchEvent(ev);
    }
}
