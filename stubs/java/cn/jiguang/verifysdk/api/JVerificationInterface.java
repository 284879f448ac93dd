/*
 * Stand-in for JVerification (one-key login through the carrier), a sign-in service that is
 * not rebuilt here. It reports one-key login as not available, so the app logs in by SMS code.
 */
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {

    /** the SDK's "pre-login / login failed" answer */
    public static final int CODE_NOT_AVAILABLE = 6001;

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }
}
