/*
 * Lets finger swiping be switched off: with the flag false both touch methods return false, so the
 * pager neither takes nor handles touches and pages change only from code.
 */
package com.master.toolslibrary.widgit;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 功能描述：可以禁止左右滑动的 ViewPager，禁止后只能用 setCurrentItem 切换页面
 */
public class CustomViewPager extends ViewPager {

    /**
     * Starts true, so swiping works until setScanScroll(false) is called.
     */
    private boolean isCanScroll = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 是否允许手指左右滑动切换页面
     */
    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onTouchEvent(ev);
    }
}
