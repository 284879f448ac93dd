/*
 * Writes an error log line, turning a null message into "null".
 */
package com.master.toolslibrary.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
