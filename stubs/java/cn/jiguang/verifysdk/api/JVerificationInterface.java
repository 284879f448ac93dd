/*
 * Stand-in for JVerification (one-key login through the carrier), a sign-in service that is
 * not rebuilt here. It reports one-key login as not available, so the app logs in by SMS code.
 * The auth-page look set with setCustomUIWithConfig is kept but no auth page is shown.
 */
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {

    /** the SDK's "pre-login / login failed" answer */
    public static final int CODE_NOT_AVAILABLE = 6001;

    private static JVerifyUIConfig portraitConfig;
    private static JVerifyUIConfig landscapeConfig;

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    /** the look of the auth page, upright and sideways (either may be null) */
    public static void setCustomUIWithConfig(JVerifyUIConfig portrait, JVerifyUIConfig landscape) {
        portraitConfig = portrait;
        landscapeConfig = landscape;
    }

    /** no carrier is reached: answers CODE_NOT_AVAILABLE at once, with no operator */
    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener,
                                 AuthPageEventListener eventListener) {
        listener.onResult(CODE_NOT_AVAILABLE, "not available", "");
    }
}
