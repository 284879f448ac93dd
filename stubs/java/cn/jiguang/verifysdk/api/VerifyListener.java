/*
 * Stand-in for JVerification's VerifyListener (the one-key login service is not rebuilt): the
 * answer of loginAuth, a code (6000 = token got), the token or message, and the carrier.
 */
package cn.jiguang.verifysdk.api;

public interface VerifyListener {

    void onResult(int code, String content, String operator);
}
