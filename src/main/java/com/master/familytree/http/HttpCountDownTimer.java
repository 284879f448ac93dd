/*
 * Wraps Android's CountDownTimer so that only the end of the countdown matters: ticks do nothing,
 * and onFinish notifies the callback given to the constructor.
 */
package com.master.familytree.http;

import android.os.CountDownTimer;

public class HttpCountDownTimer extends CountDownTimer {
    private OnHttpCountDownTimerCallback onHttpCountDownTimerCallback;

    public HttpCountDownTimer(long millisInFuture, long countDownInterval, OnHttpCountDownTimerCallback onHttpCountDownTimerCallback) {
        super(millisInFuture, countDownInterval);
        this.onHttpCountDownTimerCallback = onHttpCountDownTimerCallback;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // A null callback is allowed; the timer then finishes without notifying anyone.
        if (null != onHttpCountDownTimerCallback) {
            onHttpCountDownTimerCallback.onHttpCountDownTimerFinish();
        }
    }

    public interface OnHttpCountDownTimerCallback {
        void onHttpCountDownTimerFinish();
    }
}
