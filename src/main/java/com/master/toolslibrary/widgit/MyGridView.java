/*
 * Measures tall enough to show every item, for use inside a scrolling parent, and can report an
 * up-touch that lands where no item is.
 */
package com.master.toolslibrary.widgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 功能描述：放在 ScrollView、列表里的 GridView，高度撑开显示全部条目；可监听点到空白处
 */
public class MyGridView extends GridView {

    /**
     * 点到没有条目的空白处
     */
    public interface OnTouchBlankPositionListener {
        void onTouchBlank(MotionEvent event);
    }

    private OnTouchBlankPositionListener onTouchBlankPositionListener;

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTouchBlankPositionListener(OnTouchBlankPositionListener listener) {
        this.onTouchBlankPositionListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size makes GridView measure all rows; the value is shifted right by
        // 2 because a MeasureSpec keeps its mode in the top two bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onTouchBlankPositionListener == null || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        int position = pointToPosition((int) event.getX(), (int) event.getY());
        if (event.getActionMasked() == MotionEvent.ACTION_UP && position == INVALID_POSITION) {
            // The grid still receives the up event so its own touch state finishes, then the
            // listener runs and the event counts as handled.
            super.onTouchEvent(event);
            onTouchBlankPositionListener.onTouchBlank(event);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
