/*
 * Initializes the JPush push SDK with the application passed in.
 */
package com.master.familytree.base;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送初始化
 */
public class pushHelper {

    public static void init(Application application) {
        JPushInterface.init(application);
    }
}
