/*
 * Wraps a view's clicks as an Observable that passes the first click and drops the rest for one
 * second.
 */
package com.master.toolslibrary.utils;

import android.view.View;

import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

/**
 * 点击防抖：一秒内只响应第一次点击
 */
public class RxUtil {

    public static Observable<Object> click(View view) {
        return RxView.clicks(view).throttleFirst(1, TimeUnit.SECONDS);
    }
}
