/*
 * Date helpers for reminders: whole-day distance from today, and lunar date lookup through
 * ChineseCalendar.
 */
package com.master.familytree.home.remind.utils;

import com.master.familytree.widget.chinesecalendar.ChineseCalendar;

import java.util.Calendar;
import java.util.Date;

/**
 * 功能描述：提醒用到的日期计算：离某天还有几天、某天的农历年月日
 */
public class DateUtils {

    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * 从今天到 time 那天还有几天（按日子算，今天为 0，已过为负）
     */
    public static long toDayHaveDay(long time) {
        // Both times are cut to local midnight before subtracting. Rounding absorbs 23- or 25-hour
        // days around daylight-saving changes, so any hour tomorrow gives 1 and any hour yesterday
        // gives -1.
        return Math.round((startOfDay(time) - startOfDay(System.currentTimeMillis())) / (double) DAY);
    }

    private static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * 某天的农历年月日
     */
    public static Lunar getLunarYear(Date date) {
        // Reads the Chinese year, month and day fields from a ChineseCalendar built on the given
        // date.
        ChineseCalendar calendar = new ChineseCalendar(date);
        return new Lunar(calendar.get(ChineseCalendar.CHINESE_YEAR), calendar.get(ChineseCalendar.CHINESE_MONTH),
                calendar.get(ChineseCalendar.CHINESE_DATE));
    }

    /**
     * 功能描述：农历日期：year 年，month 月（闰月为负），day 日
     */
    public static class Lunar {
        private final int year;
        private final int month;
        private final int day;

        public Lunar(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        public int getDay() {
            return day;
        }

        public boolean isLeap() {
            return month < 0;
        }
    }
}
