/*
 * Stand-in for dilusense customkeyboard's IdentityUtils (not served from a Maven registry).
 * Checks a mainland China ID number: 18 digits (the last may be X) with a real birth date
 * that is not in the future and the GB 11643 check digit, or an old 15-digit number with a
 * real 19xx birth date. The area code is not looked up.
 */
package com.dilusense.customkeyboard.utils;

import java.util.Calendar;

public class IdentityUtils {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_DIGITS = "10X98765432";

    public boolean isValidatedAllIdcard(String idcard) {
        if (idcard == null) {
            return false;
        }
        String id = idcard.trim().toUpperCase();
        if (id.length() == 15) {
            return id.matches("\\d{15}") && isDate("19" + id.substring(6, 12));
        }
        if (id.length() != 18 || !id.matches("\\d{17}[\\dX]") || !isDate(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return id.charAt(17) == CHECK_DIGITS.charAt(sum % 11);
    }

    /** yyyyMMdd names a day that exists and is not after today */
    private static boolean isDate(String yyyyMMdd) {
        int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
        int month = Integer.parseInt(yyyyMMdd.substring(4, 6));
        int day = Integer.parseInt(yyyyMMdd.substring(6, 8));
        if (month < 1 || month > 12 || day < 1) {
            return false;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        if (day > c.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        c.set(Calendar.DAY_OF_MONTH, day);
        return !c.after(Calendar.getInstance());
    }
}
