/*
 * Screen width and height in pixels, as reported by the context's resource display metrics.
 */
package com.master.familytree.utils;

import android.content.Context;

/**
 * 功能描述：屏幕宽高（px）
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
