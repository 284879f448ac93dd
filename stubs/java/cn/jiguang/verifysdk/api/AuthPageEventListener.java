/*
 * Stand-in for JVerification's AuthPageEventListener (the one-key login service is not
 * rebuilt): events of the auth page. The stand-in shows no auth page, so none come.
 */
package cn.jiguang.verifysdk.api;

public interface AuthPageEventListener {

    void onEvent(int cmd, String msg);
}
