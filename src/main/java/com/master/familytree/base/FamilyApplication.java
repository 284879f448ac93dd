package com.master.familytree.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.master.familytree.ConfigSDK;

/**
 * 应用入口：保存全局 Context，启动各 SDK 的初始化任务
 */
public class FamilyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        new ConfigSDK(this).start();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * 退出登录：回到启动界面，清空界面栈
     */
    public static void outLoging() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static String getCurProcessName(Context context) {
        return ConfigSDK.RongIMITaskCreator.getCurProcessName(context);
    }
}
