/*
 * Stand-in for JPush (push notifications), a service that is not rebuilt here.
 * No push server is reached: the device never gets a registration id (empty string).
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }
}
