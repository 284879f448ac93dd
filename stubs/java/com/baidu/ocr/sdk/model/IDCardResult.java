/*
 * Stand-in for Baidu OCR's IDCardResult (the cloud OCR service is not rebuilt): the fields read
 * from an ID card; the stand-in OCR never produces one.
 */
package com.baidu.ocr.sdk.model;

/**
 * Five front fields only; Baidu's adds birthday and back-side fields.
 */
public class IDCardResult {

    private final Word name;
    private final Word gender;
    private final Word ethnic;
    private final Word idNumber;
    private final Word address;

    public IDCardResult(Word name, Word gender, Word ethnic, Word idNumber, Word address) {
        this.name = name;
        this.gender = gender;
        this.ethnic = ethnic;
        this.idNumber = idNumber;
        this.address = address;
    }

    public Word getName() {
        return name;
    }

    public Word getGender() {
        return gender;
    }

    public Word getEthnic() {
        return ethnic;
    }

    public Word getIdNumber() {
        return idNumber;
    }

    public Word getAddress() {
        return address;
    }
}
