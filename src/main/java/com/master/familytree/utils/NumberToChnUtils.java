/*
 * Converts an int to Chinese numerals by cutting it into four-digit sections from the low end.
 * Each section is spelled with digit and place characters, then the section unit is added, along
 * with a zero character between sections where one is needed.
 */
package com.master.familytree.utils;

/**
 * 功能描述：阿拉伯数字转中文数字，如世代 3 -> “三”（显示为“第三代”）
 */
public class NumberToChnUtils {

    private static final String[] CHN_NUM_CHAR = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] CHN_UNIT_CHAR = {"", "十", "百", "千"};
    private static final String[] CHN_UNIT_SECTION = {"", "万", "亿", "万亿"};

    /**
     * 数字转中文，如 12 -> “十二”，105 -> “一百零五”，20000 -> “二万”；负数前加“负”
     */
    public static String SectionNumToChn(int num) {
        if (num == 0) {
            return CHN_NUM_CHAR[0];
        }
        if (num < 0) {
            // Negating as a long keeps Integer.MIN_VALUE from overflowing back to a negative int.
            return "负" + numberToChn(-(long) num);
        }
        return numberToChn(num);
    }

    private static String numberToChn(long num) {
        StringBuilder result = new StringBuilder();
        int unitPos = 0;
        boolean needZero = false;
        while (num > 0) {
            int section = (int) (num % 10000);
            // The zero owed by a lower section under 1000 goes between it and this section. For
            // 10005, the low section 5 sets needZero, so the next pass puts 零 before 五 and then 一万
            // in front, giving 一万零五.
            if (needZero) {
                result.insert(0, CHN_NUM_CHAR[0]);
            }
            if (section != 0) {
                result.insert(0, sectionToChn(section) + CHN_UNIT_SECTION[unitPos]);
            }
            // 本节不足千位且前面还有数字时，中间要补“零”
            needZero = section < 1000 && section > 0;
            num /= 10000;
            unitPos++;
        }
        String chn = result.toString();
        // 10 ~ 19 读作“十X”
        if (chn.startsWith("一十")) {
            chn = chn.substring(1);
        }
        return chn;
    }

    /**
     * 万以内的一节转中文
     */
    private static String sectionToChn(int section) {
        StringBuilder chn = new StringBuilder();
        int unitPos = 0;
        // Starts true so trailing zeros add nothing, and stays true across a run of zeros so only
        // one 零 is written: 105 gives 一百零五 and 1200 gives 一千二百.
        boolean zero = true;
        while (section > 0) {
            int v = section % 10;
            if (v == 0) {
                if (!zero) {
                    zero = true;
                    chn.insert(0, CHN_NUM_CHAR[0]);
                }
            } else {
                zero = false;
                chn.insert(0, CHN_NUM_CHAR[v] + CHN_UNIT_CHAR[unitPos]);
            }
            unitPos++;
            section /= 10;
        }
        return chn.toString();
    }
}
