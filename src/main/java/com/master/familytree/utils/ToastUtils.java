/*
 * Shows toasts with the application context from any thread; off the main thread the call is
 * posted to the main looper and repeated there.
 */
package com.master.familytree.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.master.familytree.base.FamilyApplication;

/**
 * 功能描述：Toast 提示，可在任意线程调用
 */
public class ToastUtils {

    public static void showShort(CharSequence message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence message) {
        show(message, Toast.LENGTH_LONG);
    }

    private static void show(final CharSequence message, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // A null message is shown as the text null, through String.valueOf.
            Toast.makeText(FamilyApplication.getContext(), String.valueOf(message), duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> show(message, duration));
        }
    }
}
