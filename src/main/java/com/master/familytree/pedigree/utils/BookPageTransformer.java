/*
 * Sorts each ViewPager page by its offset from the centre and hands it to one of three hooks. Only
 * the leftward hook does anything, and all it does is write a log line.
 */
package com.master.familytree.pedigree.utils;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

public class BookPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(@NonNull View page, float position) {
        // Positions below -1, or at 1 and beyond, are off screen, so the last branch only sees
        // positions from 0 up to just below 1.
        if (position < -1.0f || position >= 1.0f) {
            other(page,position);
        } else if (position > -1.0f && position < 0.0f) {
            //向左
            touch2Left(page,position);
        } else if (position >= 0.0f) {
            //向右
            touch2Right(page,position);
        }
    }

    public void touch2Right(View page, float position) {}

    public void touch2Left(View page, float position) {
        Log.e("lgr","向左");
    }

    public void other(View page, float position) {}
}
