/*
 * Builds a device string for request headers, in the form "<manufacturer> <model> Android
 * <release>".
 */
package com.master.familytree.http;

import android.os.Build;

/**
 * 功能描述：手机型号与系统版本，随请求头发送
 */
public class PhoneHeader {

    public static String getInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}
