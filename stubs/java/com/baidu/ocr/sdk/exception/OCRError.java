/*
 * Stand-in for Baidu OCR's OCRError (the cloud OCR service is not rebuilt): the error a
 * request reports, with its message.
 */
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {

    public OCRError(String message) {
        super(message);
    }
}
