/*
 * Keeps one application context in a static field; init must run before RxToast or any other
 * caller uses getContext, which returns null until then.
 */
package com.master.toolslibrary.rxtools;

import android.content.Context;

/**
 * 工具库初始化：保存应用的 Context，供 RxToast 等工具使用
 */
public class RxTool {

    private static Context context;

    public static void init(Context context) {
        // Storing the application context rather than the one passed in keeps an Activity from
        // being held after it closes.
        RxTool.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
