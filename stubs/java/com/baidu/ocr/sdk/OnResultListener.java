/*
 * Stand-in for Baidu OCR's OnResultListener (the cloud OCR service is not rebuilt): the
 * answer of a request, a result or an OCRError.
 */
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

public interface OnResultListener<T> {

    void onResult(T result);

    void onError(OCRError error);
}
