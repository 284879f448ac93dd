/*
 * Drives the verification-code button's countdown: on each tick it disables the TextView and shows
 * the remaining seconds, and on finish it re-enables it with its normal text. normalText and
 * countText are string resource ids; countText takes one number.
 */
package com.master.familytree.login.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 功能描述：获取验证码的倒计时，倒计时中按钮不可点击并显示剩余秒数
 */
public class CustomCountDownTimer extends CountDownTimer {

    private final Activity activity;
    private final TextView textView;
    /**
     * String resource id shown when not counting.
     */
    private final int normalText;
    /**
     * String resource id of a format string that receives the remaining seconds.
     */
    private final int countText;

    public CustomCountDownTimer(Activity activity, TextView textView, int normalText, int countText,
                                long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.textView = textView;
        this.normalText = normalText;
        this.countText = countText;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        // Rounds up to whole seconds: 59001 ms shows 60 and 1 ms shows 1, so a tick never displays
        // 0.
        textView.setText(activity.getString(countText, (millisUntilFinished + 999) / 1000));
    }

    @Override
    public void onFinish() {
        // Re-enables the button and restores the normal label so the user can request a new code.
        textView.setEnabled(true);
        textView.setText(normalText);
    }
}
