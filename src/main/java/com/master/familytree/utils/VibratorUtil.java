/*
 * Vibrates once for the given time; does nothing when the device has no vibrator service or no
 * vibrator.
 */
package com.master.familytree.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * 功能描述：手机震动
 */
public class VibratorUtil {

    /**
     * 震动一次
     *
     * @param milliseconds 震动时长（毫秒）
     */
    public static void Vibrate(Activity activity, long milliseconds) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(milliseconds);
        }
    }
}
