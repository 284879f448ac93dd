/*
 * ViewPager that lets a map view inside a page keep horizontal drags instead of turning the page.
 */
package com.master.familytree.funeral;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 功能描述：页里有地图时的 ViewPager：在地图上左右滑动拖动地图，不翻页
 */
public class MapScrollViewPager extends ViewPager {

    public MapScrollViewPager(Context context) {
        super(context);
    }

    public MapScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Matching on the class name needs no map SDK import. Any view whose class name contains
        // MapView reports that it can scroll, so the pager does not start a page swipe from it.
        if (v.getClass().getName().contains("MapView")) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
