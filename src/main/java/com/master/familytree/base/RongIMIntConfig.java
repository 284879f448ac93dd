package com.master.familytree.base;

import android.content.Context;

import io.rong.imkit.RongIM;

/**
 * 融云 IM 的全局配置，在 RongIM.init 之后调用
 */
public class RongIMIntConfig {

    public static void init(Context context) {
        RongIM.getInstance();
    }
}
