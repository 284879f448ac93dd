/*
 * Base for dialog fragments that makes the dialog close on an outside tap and records the full
 * screen size in pixels each time the dialog starts or the configuration changes. The size is kept
 * in mWidthAndHeight as {width, height}; before onStart runs, or when the dialog has no window, it
 * is null. Subclasses may also call initImmersionBar to style the system bars.
 */
package com.master.familytree.home.remind.dialog;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import com.gyf.immersionbar.ImmersionBar;
import com.master.familytree.R;

import org.jetbrains.annotations.NotNull;

public class BaseDialogFragment extends DialogFragment {
    protected Window mWindow;
    public  Integer[] mWidthAndHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.black)
                .keyboardEnable(true)
                .init();
    }

    /** 获取Dialog窗口及屏幕宽高 */
    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        // 设置点击外部消失
        dialog.setCanceledOnTouchOutside(true);

        // 获取窗口并计算宽高
        mWindow = dialog.getWindow();

        // Computed here rather than in onCreate because the dialog and its window only exist once
        // the fragment has started.
        mWidthAndHeight = getWidthAndHeight(mWindow);
    }

    /** 屏幕旋转时、刷新宽高 */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reuses the window saved in onStart; if that has not run yet, mWindow is null and so is
        // the result.
        mWidthAndHeight = getWidthAndHeight(mWindow);
    }

    /** 获取屏幕宽高 */
    public static Integer[] getWidthAndHeight(Window window) {
        if (window == null) {
            return null;
        }

        Integer[] integers = new Integer[2];

        DisplayMetrics metrics = new DisplayMetrics();

        // getRealMetrics, available from API 19, reports the whole display including the system
        // bar areas; older versions fall back to getMetrics, which can report a smaller usable
        // area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        } else {
            window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }

        integers[0] = metrics.widthPixels;
        integers[1] = metrics.heightPixels;

        return integers;
    }

}
