/*
 * Static helpers that convert dp to px, read the display size with or without system decorations,
 * and resize TabLayout tabs to the width of their text. getDisplay* reads the resource metrics,
 * while getDisplayReal* asks the WindowManager for the full physical display.
 */
package com.master.toolslibrary.utils;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * 屏幕尺寸、单位换算与 TabLayout 指示线宽度
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 is 27.5, and
        // adding 0.5 gives 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDisplayWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayheightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getDisplayRealWidthPixels(Context context) {
        return getRealMetrics(context).widthPixels;
    }

    public static int getDisplayRealheightPixels(Context context) {
        return getRealMetrics(context).heightPixels;
    }

    private static DisplayMetrics getRealMetrics(Context context) {
        // getRealMetrics fills this object with the full display size, system bars included.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    /**
     * 让 TabLayout 每个标签（以及下面的指示线）和文字一样宽，标签左右各留 10dp
     * <p>
     * 标签视图在布局后才有文字宽度，所以放到 post 里执行。
     */
    public static void setTabWidth(final TabLayout tabLayout) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reads TabLayout's private mTabStrip and each tab's mTextView by reflection.
                    // If either field is missing, the exception is only logged, and tabs already
                    // handled keep their new size.
                    Field tabStripField = TabLayout.class.getDeclaredField("mTabStrip");
                    tabStripField.setAccessible(true);
                    LinearLayout tabStrip = (LinearLayout) tabStripField.get(tabLayout);
                    int margin = dip2px(tabLayout.getContext(), 10);
                    for (int i = 0; i < tabStrip.getChildCount(); i++) {
                        View tabView = tabStrip.getChildAt(i);
                        Field textViewField = tabView.getClass().getDeclaredField("mTextView");
                        textViewField.setAccessible(true);
                        TextView textView = (TextView) textViewField.get(tabView);
                        // Padding is removed so that the tab's width equals the text width
                        // exactly.
                        tabView.setPadding(0, 0, 0, 0);
                        int width = textView.getWidth();
                        // Width 0 means the text view is not laid out yet; measure(0, 0) passes
                        // UNSPECIFIED specs, so it reports its natural width.
                        if (width == 0) {
                            textView.measure(0, 0);
                            width = textView.getMeasuredWidth();
                        }
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        // These 10 dp margins are the only spacing left, giving 20 dp between two
                        // neighbouring tabs.
                        params.leftMargin = margin;
                        params.rightMargin = margin;
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }
                } catch (NoSuchFieldException | IllegalAccessException | RuntimeException e) {
                    LogUtils.e("DisplayUtil", "setTabWidth: " + e);
                }
            }
        });
    }
}
