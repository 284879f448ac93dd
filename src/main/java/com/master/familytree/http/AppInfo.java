/*
 * Reads the app's version name and code from the package manager once, at construction, for use in
 * request headers.
 */
package com.master.familytree.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.master.familytree.base.FamilyApplication;

/**
 * 功能描述：应用版本信息，随请求头发送
 */
public class AppInfo {

    /**
     * The defaults "" and 0 are what callers get if the package lookup fails.
     */
    private String versionName = "";
    private int versionCode;

    public AppInfo() {
        Context context = FamilyApplication.getContext();
        try {
            // Flags 0: only the basic package info, which includes the version fields, is needed.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 取不到版本时使用默认值
        }
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
