/*
 * Stand-in for Rong IM's kit (chat), a service that is not rebuilt here.
 * init() keeps the context; no chat server is reached.
 */
package io.rong.imkit;

import android.content.Context;

public class RongIM {

    private static final RongIM INSTANCE = new RongIM();
    private static Context context;

    public static void init(Context context) {
        RongIM.context = context.getApplicationContext();
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }
}
