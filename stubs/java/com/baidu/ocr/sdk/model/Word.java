/*
 * Stand-in for Baidu OCR's Word (the cloud OCR service is not rebuilt): one read text field,
 * whose toString() is the text.
 */
package com.baidu.ocr.sdk.model;

public class Word {

    private final String words;

    public Word(String words) {
        this.words = words;
    }

    @Override
    public String toString() {
        return words;
    }
}
