/*
 * Countdown of ten seconds with one-second ticks that keeps an image view; ticks have no effect
 * and finishing only reads the view's visibility.
 */
package com.master.familytree.worship.timer;

import android.os.CountDownTimer;
import android.widget.ImageView;

public class BiFireTimer  extends CountDownTimer {
    private ImageView burnView;
    public BiFireTimer( ImageView burnView) {
        super(10000, 1000);
        this.burnView = burnView;
    }
    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        burnView.getVisibility();
    }
}
