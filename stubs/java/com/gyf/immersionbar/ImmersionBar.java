/*
 * Stand-in for ImmersionBar (status-bar styling); the served versions are androidx-only.
 * It colours the status bar and pads the given status-bar view; the rest is kept as set.
 */
package com.gyf.immersionbar;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

/**
 * init() only colours the status bar, with transparent taking priority, and sizes the given view
 * to the status-bar height, from API 21 on.
 */
public class ImmersionBar {

    private final Activity activity;
    private int statusBarColor = -1;
    private boolean transparentStatusBar;
    private View statusBarView;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    public ImmersionBar transparentStatusBar() {
        transparentStatusBar = true;
        return this;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColor = colorRes;
        return this;
    }

    /**
     * Ignores its argument, as do statusBarDarkFont and keyboardEnable; ImmersionBar applies each
     * of them on init.
     */
    public ImmersionBar navigationBarColor(int colorRes) {
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean dark) {
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        return this;
    }

    public ImmersionBar statusBarView(View view) {
        statusBarView = view;
        return this;
    }

    public void init() {
        if (activity == null || Build.VERSION.SDK_INT < 21) {
            return;
        }
        if (transparentStatusBar) {
            activity.getWindow().setStatusBarColor(0);
        } else if (statusBarColor != -1) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, statusBarColor));
        }
        if (statusBarView != null) {
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
            if (id > 0 && lp != null) {
                lp.height = activity.getResources().getDimensionPixelSize(id);
                statusBarView.setLayoutParams(lp);
            }
        }
    }
}
