/*
 * Toast helpers built on the context saved by RxTool.init. error, info and success with one
 * argument show a short toast through show, which reposts itself to the main looper when called
 * from another thread. The overloads taking a duration only create the Toast and return it, so the
 * caller must call show.
 */
package com.master.toolslibrary.rxtools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示工具：error / info / success 三种提示
 */
public class RxToast {

    public static void error(String message) {
        show(message);
    }

    public static void info(String message) {
        show(message);
    }

    public static void success(String message) {
        show(message);
    }

    public static Toast info(String message, int duration, boolean withIcon) {
        // Needs RxTool.init to have run; until then the stored context is null.
        return info(RxTool.getContext(), message, duration, withIcon);
    }

    public static Toast info(Context context, String message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast error(Context context, String message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    private static void show(final String message) {
        // Creating a Toast needs a looper thread, so off-main-thread calls are posted to the main
        // looper and rerun there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(RxTool.getContext(), message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> show(message));
        }
    }
}
