/*
 * Keeps the application Context in a static field for app-wide use, starts SDK setup through
 * ConfigSDK on creation, and provides logout and process-name helpers.
 */
package com.master.familytree.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.master.familytree.ConfigSDK;
import com.master.familytree.utils.CommonParametersUtils;

import io.rong.imkit.RongIM;

/**
 * 应用入口：保存全局 Context，启动各 SDK 的初始化任务
 */
public class FamilyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before ConfigSDK starts; getContext returns null before this runs, and outLoging
        // needs it set.
        context = getApplicationContext();
        new ConfigSDK(this).start();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * 退出登录：清除登录用户，断开聊天，回到启动界面（未登录时进入登录界面），清空界面栈
     */
    public static void outLoging() {
        CommonParametersUtils.setUser(context, null);
        RongIM.getInstance().logout();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // NEW_TASK is needed to start an activity from the application Context; CLEAR_TASK drops
        // the existing screens so Back cannot return to a logged-in page.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static String getCurProcessName(Context context) {
        // Delegates to the static helper on ConfigSDK's RongIM task creator.
        return ConfigSDK.RongIMITaskCreator.getCurProcessName(context);
    }
}
