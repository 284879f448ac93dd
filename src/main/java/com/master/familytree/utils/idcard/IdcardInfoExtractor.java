/*
 * Reads the birth date and sex from an 18- or 15-character mainland ID number, all in the
 * constructor. Null, or any other length, leaves birthday null and gender empty.
 */
package com.master.familytree.utils.idcard;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能描述：从大陆身份证号中取出生日和性别（18 位与 15 位）
 */
public class IdcardInfoExtractor {

    private Date birthday;
    private String gender = "";

    public IdcardInfoExtractor(String idcard) {
        if (idcard == null || (idcard.length() != 18 && idcard.length() != 15)) {
            return;
        }
        // 18-character numbers hold yyyyMMdd at indexes 6–13. 15-character numbers hold yyMMdd at
        // 6–11, so "19" is prefixed: "800101" becomes "19800101".
        String birth = idcard.length() == 18 ? idcard.substring(6, 14) : "19" + idcard.substring(6, 12);
        char sexDigit = idcard.length() == 18 ? idcard.charAt(16) : idcard.charAt(14);
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            // Strict parsing rejects impossible dates such as month 13 instead of rolling them
            // over. A parse failure leaves birthday null, but gender is still read.
            format.setLenient(false);
            birthday = format.parse(birth);
        } catch (ParseException e) {
            birthday = null;
        }
        if (Character.isDigit(sexDigit)) {
            // An odd digit means male and an even one female; a non-digit character leaves gender
            // empty.
            gender = (sexDigit - '0') % 2 == 1 ? "男" : "女";
        }
    }

    public Date getBirthday() {
        return birthday;
    }

    public String getGender() {
        return gender;
    }
}
