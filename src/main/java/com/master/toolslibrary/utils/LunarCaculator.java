/*
 * Converts a lunar date string to a Gregorian yyyy-MM-dd string by counting the days from lunar
 * 1900-01-01 to the given date and adding them to 1900-01-31. The private helpers read each year's
 * LUNAR_INFO entry through bit masks: leapMonth takes the low four bits, monthDays and leapDays
 * test single bits, and yearDays sums a whole year. lunarToSolar adds whole years first, then the
 * months before the target, then the leap month if asked for, then the day.
 */
package com.master.toolslibrary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 功能描述：农历换算公历，支持农历 1900 ~ 2100 年
 * <p>
 * LUNAR_INFO 每年一项：低 4 位是闰月月份（0 表示无闰月），第 5 ~ 16 位依次表示 1 ~ 12 月是否大月（30 天），
 * 第 17 位表示闰月是否大月。农历 1900 年正月初一是公历 1900-01-31。
 */
public class LunarCaculator {

    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2100;

    /**
     * Holds one entry per year from MIN_YEAR to MAX_YEAR inclusive, 201 in all, indexed by year -
     * MIN_YEAR; a year outside that range would index past the array, which the range check in
     * lunarToSolar prevents.
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,  // 1900
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x18da3, 0x095b0, 0x14977,  // 1910
            0x04970, 0x0a4b0, 0x1b0b6, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,  // 1920
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,  // 1930
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,  // 1940
            0x06ca0, 0x0b550, 0x15355, 0x04db0, 0x025b0, 0x18573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,  // 1950
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,  // 1960
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,  // 1970
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x1ad47, 0x0ab60, 0x09570,  // 1980
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096e5, 0x092e0,  // 1990
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,  // 2000
            0x0a950, 0x0b4a0, 0x0bca4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x05270, 0x0a930,  // 2010
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4f0, 0x05260, 0x0ea65, 0x0d520,  // 2020
            0x0daa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,  // 2030
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,  // 2040
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,  // 2050
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,  // 2060
            0x092d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,  // 2070
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,  // 2080
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,  // 2090
            0x0d520,  // 2100
    };

    /**
     * 农历日期换算成公历日期
     *
     * @param lunarDate   农历日期，格式 yyyy-MM-dd
     * @param isLeapMonth 是否闰月（当年没有这个闰月时按平月算）
     * @return 公历日期，格式 yyyy-MM-dd；超出范围或格式不对时原样返回
     */
    public static String lunarToSolar(String lunarDate, boolean isLeapMonth) {
        if (lunarDate == null) {
            return null;
        }
        String[] items = lunarDate.trim().split("-");
        if (items.length < 3) {
            return lunarDate;
        }
        int year;
        int month;
        int day;
        try {
            year = Integer.parseInt(items[0].trim());
            month = Integer.parseInt(items[1].trim());
            day = Integer.parseInt(items[2].trim());
        } catch (NumberFormatException e) {
            return lunarDate;
        }
        if (year < MIN_YEAR || year > MAX_YEAR || month < 1 || month > 12 || day < 1 || day > 30) {
            return lunarDate;
        }
        int offset = 0;
        // Adds whole years before the target; e.g. year 1902 adds yearDays(1900) + yearDays(1901).
        for (int y = MIN_YEAR; y < year; y++) {
            offset += yearDays(y);
        }
        int leap = leapMonth(year);
        // A leap month follows the regular month of the same number, so passing that month also
        // adds the leap month's days; e.g. leap month 4 and target month 6 count months 1 to 5
        // plus leap month 4.
        for (int m = 1; m < month; m++) {
            offset += monthDays(year, m);
            if (m == leap) {
                offset += leapDays(year);
            }
        }
        // When the target is the leap month, the regular month of that number comes first and is
        // added here; if the year has no leap at that month the flag has no effect.
        if (isLeapMonth && leap == month) {
            offset += monthDays(year, month);
        }
        offset += day - 1;

        // Both the formatter and the calendar use UTC, so adding days is not shifted by a local
        // time zone or daylight-saving change; e.g. lunar 1900-01-01 gives offset 0 and returns
        // 1900-01-31.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        try {
            Date base = format.parse("1900-01-31");
            calendar.setTime(base);
        } catch (ParseException e) {
            return lunarDate;
        }
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return format.format(calendar.getTime());
    }

    /**
     * 农历某年的总天数
     */
    private static int yearDays(int year) {
        // Starts from twelve 29-day months and adds one for each set bit from 0x8000 (month 1)
        // down to 0x10 (month 12); e.g. seven 30-day months and no leap month give 348 + 7 = 355.
        int sum = 348;
        for (int i = 0x8000; i > 0x8; i >>= 1) {
            if ((LUNAR_INFO[year - MIN_YEAR] & i) != 0) {
                sum++;
            }
        }
        return sum + leapDays(year);
    }

    /**
     * 农历某年闰月的天数，没有闰月为 0
     */
    private static int leapDays(int year) {
        if (leapMonth(year) == 0) {
            return 0;
        }
        // Bit 0x10000 chooses 30 or 29 days for the leap month and is read only when the year has
        // one.
        return (LUNAR_INFO[year - MIN_YEAR] & 0x10000) != 0 ? 30 : 29;
    }

    /**
     * 农历某年闰哪个月，没有闰月为 0
     */
    private static int leapMonth(int year) {
        return LUNAR_INFO[year - MIN_YEAR] & 0xf;
    }

    /**
     * 农历某年某月（平月）的天数
     */
    private static int monthDays(int year, int month) {
        // 0x10000 shifted right by the month gives 0x8000 for month 1 through 0x10 for month 12,
        // the same bits yearDays counts.
        return (LUNAR_INFO[year - MIN_YEAR] & (0x10000 >> month)) != 0 ? 30 : 29;
    }
}
