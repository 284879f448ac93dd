/*
 * Serializable value for one day in the month grid: year, 1-based month and day, optional mark
 * text with its colour, and whether the day belongs to the page's month. setTime and
 * getTimeInMillis convert to and from java.util.Calendar in the default time zone. getLunar asks
 * ChineseCalendar for the lunar label. equals, hashCode and toString depend only on year, month
 * and day, so marks never affect equality.
 */
package com.master.familytree.widget.calendarview;

import com.master.familytree.widget.chinesecalendar.ChineseCalendar;

import java.io.Serializable;

/**
 * 功能描述：月历中的一天：公历年月日（月 1 起）、农历写法、标记（scheme，如 "事"）及标记颜色
 */
public class Calendar implements Serializable {

    private int year;
    private int month;
    private int day;
    private String scheme;
    private int schemeColor;
    /** 是否当前显示月份的日子（月历前后补齐的别月日子为 false） */
    private boolean currentMonth = true;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public boolean hasScheme() {
        return scheme != null && scheme.length() > 0;
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }

    /**
     * 按毫秒时间设置年月日
     */
    public void setTime(long timeInMillis) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(timeInMillis);
        year = c.get(java.util.Calendar.YEAR);
        // java.util.Calendar months are 0-based, so 1 is added to keep this class 1-based.
        month = c.get(java.util.Calendar.MONTH) + 1;
        day = c.get(java.util.Calendar.DAY_OF_MONTH);
    }

    /**
     * 这一天零点的毫秒时间
     */
    public long getTimeInMillis() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        // clear() zeroes every field, including the time of day, so the result is local midnight
        // of that day rather than carrying over the current time.
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    /**
     * 农历写法：初一显示月份（如 "正月"），其余显示日子（如 "初二"）
     */
    public String getLunar() {
        // month - 1 converts back to the 0-based month passed to ChineseCalendar here.
        ChineseCalendar chinese = new ChineseCalendar(false, year, month - 1, day);
        if (chinese.get(ChineseCalendar.CHINESE_DATE) == 1) {
            return chinese.getChinese(ChineseCalendar.CHINESE_MONTH);
        }
        return chinese.getChinese(ChineseCalendar.CHINESE_DATE);
    }

    public boolean isSameDay(Calendar other) {
        return other != null && other.year == year && other.month == month && other.day == day;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Calendar && isSameDay((Calendar) o);
    }

    @Override
    public int hashCode() {
        // Hashing the yyyyMMdd string agrees with equals, which compares the same three fields.
        return toString().hashCode();
    }

    /** yyyyMMdd，setSchemeDate 的键 */
    @Override
    public String toString() {
        // Month and day are zero-padded to two digits, so month 3 and day 5 become "03" and "05";
        // the year is not padded.
        return year + "" + (month < 10 ? "0" + month : month) + (day < 10 ? "0" + day : day);
    }
}
