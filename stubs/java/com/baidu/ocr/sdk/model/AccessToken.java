/*
 * Stand-in for Baidu OCR's AccessToken (the cloud OCR service is not rebuilt): holds a token
 * string; the stand-in OCR never hands one out.
 */
package com.baidu.ocr.sdk.model;

public class AccessToken {

    private final String accessToken;

    public AccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
