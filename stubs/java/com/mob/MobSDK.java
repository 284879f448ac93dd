/*
 * Stand-in for MobSDK (ShareSDK's base), a share service that is not rebuilt here.
 * It keeps the privacy-policy answer the app gives it.
 */
package com.mob;

public class MobSDK {

    private static boolean policyGranted;

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }
}
