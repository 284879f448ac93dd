/*
 * Stand-in for Baidu OCR's OCR entry point, a cloud text-recognition service that is not
 * rebuilt here. No service is reached: getting an access token and reading an ID card both
 * report onError at once, and there is no licence for the camera's quality control.
 */
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

public class OCR {

    private static OCR instance;

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        // Answers before returning; Baidu OCR answers later from a worker thread.
        listener.onError(new OCRError("no OCR service: access token not available"));
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        listener.onError(new OCRError("no OCR service: the ID card can't be read"));
    }

    /** the licence for the camera's native quality control: none */
    public String getLicense() {
        return null;
    }
}
