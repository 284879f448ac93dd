/*
 * Converts between Gregorian and Chinese lunar dates for lunar years 1900 to 2100 on top of
 * GregorianCalendar. It stores only the Gregorian fields and computes lunar values on each read.
 * get and set intercept the CHINESE_* field numbers: reads go through lunar() to solarToLunar,
 * which counts days forward from the lunar 1900 new year, and writes go through setChineseDate,
 * which counts days the same way and converts back with civil. Both walks depend on yearDays,
 * monthDays and leapDays, which read bit flags of LUNAR_INFO at index year minus 1900. getChinese
 * turns the numeric lunar fields into Chinese text.
 */
package com.master.familytree.widget.chinesecalendar;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 功能描述：公历、农历互换的日历（农历 1900 ~ 2100 年）。
 * 公历字段同 GregorianCalendar；农历字段用 get/set(CHINESE_YEAR / CHINESE_MONTH / CHINESE_DATE)，
 * 农历月为负数时表示闰月；getChinese() 给出中文写法（如 "正月"、"初一"、属相 "鼠"）。
 */
public final class ChineseCalendar extends GregorianCalendar {

    /**
     * These numbers are intercepted by get, set and getChinese; any other field number passes
     * through to GregorianCalendar.
     */
    public static final int CHINESE_YEAR = 801;
    public static final int CHINESE_MONTH = 802;
    public static final int CHINESE_DATE = 803;
    public static final int CHINESE_HEAVENLY_STEM = 806;
    public static final int CHINESE_EARTHLY_BRANCH = 807;
    public static final int CHINESE_ZODIAC = 808;

    /**
     * LUNAR_INFO has one entry per lunar year from 1900 to 2100, so a year outside this range
     * would index past the table.
     */
    public static final int MIN_YEAR = 1900;
    public static final int MAX_YEAR = 2100;

    /** 每年一项：低 4 位闰月月份，第 5 ~ 16 位 1 ~ 12 月是否大月，第 17 位闰月是否大月；农历 1900 年正月初一是公历 1900-01-31 */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x18da3, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x1b0b6, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04db0, 0x025b0, 0x18573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x1ad47, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096e5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0bca4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x05270, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4f0, 0x05260, 0x0ea65, 0x0d520,
            0x0daa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x092d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520,
    };

    private static final String[] MONTH_NAMES = {"", "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DATE_NAMES = {"", "初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
            "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
            "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};
    private static final String[] STEM_NAMES = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] BRANCH_NAMES = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    private static final String[] ANIMAL_NAMES = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};

    /** 公历 1900-01-31（农历 1900 年正月初一）距 1970-01-01 的天数 */
    private static final long BASE_EPOCH_DAY = epochDay(1900, 1, 31);

    public ChineseCalendar() {
        super();
    }

    public ChineseCalendar(Date date) {
        super();
        setTime(date);
    }

    public ChineseCalendar(Calendar calendar) {
        this(calendar.getTime());
    }

    /**
     * @param isChinese 为 true 时 y、m、d 是农历年、月（闰月为负）、日；否则是公历年、月（0 起）、日
     */
    public ChineseCalendar(boolean isChinese, int y, int m, int d) {
        super();
        if (isChinese) {
            setChineseDate(y, m, d);
        } else {
            set(y, m, d);
        }
    }

    @Override
    public int get(int field) {
        switch (field) {
            case CHINESE_YEAR:
                return lunar()[0];
            case CHINESE_MONTH:
                return lunar()[1];
            case CHINESE_DATE:
                return lunar()[2];
            case CHINESE_HEAVENLY_STEM:
                // Year 4 counts as the start of the cycle. For 1900, (1900 − 4) mod 10 = 6 gives
                // STEM_NAMES[6] "庚", and mod 12 = 0 gives "子". floorMod keeps the index
                // non-negative.
                return Math.floorMod(lunar()[0] - 4, 10);
            case CHINESE_EARTHLY_BRANCH:
            // Branch and zodiac share one index because BRANCH_NAMES and ANIMAL_NAMES are in the
            // same order; 2024 gives 4, which is "辰" and "龙".
            case CHINESE_ZODIAC:
                return Math.floorMod(lunar()[0] - 4, 12);
            default:
                return super.get(field);
        }
    }

    @Override
    public void set(int field, int value) {
        switch (field) {
            // Each lunar field is changed by reading the current lunar date, replacing one part
            // and re-running setChineseDate, so that method's clamping applies. Asking for a leap
            // month the year lacks falls back to the regular month.
            case CHINESE_YEAR: {
                int[] l = lunar();
                setChineseDate(value, l[1], l[2]);
                break;
            }
            case CHINESE_MONTH: {
                int[] l = lunar();
                setChineseDate(l[0], value, l[2]);
                break;
            }
            case CHINESE_DATE: {
                int[] l = lunar();
                setChineseDate(l[0], l[1], value);
                break;
            }
            default:
                super.set(field, value);
        }
    }

    /**
     * 农历字段的中文写法
     */
    public String getChinese(int field) {
        switch (field) {
            case CHINESE_YEAR:
                // get is called twice, so the lunar date is computed twice; lunar 1900 gives
                // "庚子年".
                return getChinese(CHINESE_HEAVENLY_STEM) + getChinese(CHINESE_EARTHLY_BRANCH) + "年";
            case CHINESE_MONTH: {
                int month = get(CHINESE_MONTH);
                // A negative month is a leap month and gets the "闰" prefix. MONTH_NAMES[0] is
                // empty, so month numbers index the array directly: -4 gives "闰四月".
                return (month < 0 ? "闰" : "") + MONTH_NAMES[Math.abs(month)] + "月";
            }
            case CHINESE_DATE:
                return DATE_NAMES[get(CHINESE_DATE)];
            case CHINESE_HEAVENLY_STEM:
                return STEM_NAMES[get(field)];
            case CHINESE_EARTHLY_BRANCH:
                return BRANCH_NAMES[get(field)];
            case CHINESE_ZODIAC:
                return ANIMAL_NAMES[get(field)];
            default:
                // Gregorian fields fall back to their decimal value.
                return String.valueOf(get(field));
        }
    }

    /**
     * 按农历日期设置（保留时分秒）；当年没有这个闰月时按平月，日子超出当月天数时取当月最后一天
     */
    public void setChineseDate(int year, int month, int date) {
        // The year is clamped to 1900..2099. A negative month counts as the leap month only when
        // that year's leap month really is |month|. The day is clamped to 1..the length of that
        // month.
        year = Math.max(MIN_YEAR, Math.min(MAX_YEAR - 1, year));
        int m = Math.abs(month);
        boolean leap = month < 0 && leapMonth(year) == m;
        int days = leap ? leapDays(year) : monthDays(year, m);
        date = Math.max(1, Math.min(days, date));
        long offset = 0;
        // offset is the day count from the lunar 1900 new year (Gregorian 1900-01-31). Whole years
        // are added first, with one loop pass per year.
        for (int y = MIN_YEAR; y < year; y++) {
            offset += yearDays(y);
        }
        int leapOfYear = leapMonth(year);
        // A leap month follows its regular month, so its days are added right after month i when i
        // is the leap month. With leap month 4, a target of month 5 counts months 1, 2, 3, 4 and
        // then leap 4.
        for (int i = 1; i < m; i++) {
            offset += monthDays(year, i);
            if (i == leapOfYear) {
                offset += leapDays(year);
            }
        }
        // A leap target comes after its regular month, so that month's days are skipped as well.
        if (leap) {
            offset += monthDays(year, m);
        }
        offset += date - 1;
        // Only year, month and day are set, so hour, minute and second keep their values.
        // setChineseDate(1900, 1, 1) gives offset 0 and 1900-01-31.
        int[] ymd = civil(BASE_EPOCH_DAY + offset);
        super.set(YEAR, ymd[0]);
        super.set(MONTH, ymd[1] - 1);
        super.set(DAY_OF_MONTH, ymd[2]);
    }

    /** 当前公历日期对应的农历 {年, 月（闰月为负）, 日} */
    private int[] lunar() {
        // Reads the raw Gregorian fields through super.get. MONTH is 0-based, so 1 is added.
        return solarToLunar(super.get(YEAR), super.get(MONTH) + 1, super.get(DAY_OF_MONTH));
    }

    /**
     * 公历日期（月 1 起）换算成农历 {年, 月（闰月为负）, 日}；超出 1900-01-31 ~ 2100 年时取边界
     */
    public static int[] solarToLunar(int year, int month, int day) {
        // Dates before 1900-01-31 are raised to offset 0, which is lunar 1900-1-1.
        long offset = Math.max(0, epochDay(year, month, day) - BASE_EPOCH_DAY);
        int y = MIN_YEAR;
        // Removes whole lunar years. The year stops at 2100, so LUNAR_INFO is never read past its
        // end.
        while (y < MAX_YEAR && offset >= yearDays(y)) {
            offset -= yearDays(y);
            y++;
        }
        int leap = leapMonth(y);
        int m = 1;
        boolean isLeap = false;
        // Walks the months in calendar order. After the regular month that equals the leap month,
        // the next pass uses the leap length with isLeap set, and only then moves to m + 1.
        while (m <= 12) {
            int days = isLeap ? leapDays(y) : monthDays(y, m);
            if (offset < days) {
                break;
            }
            offset -= days;
            if (!isLeap && m == leap) {
                isLeap = true;
            } else {
                isLeap = false;
                m++;
            }
        }
        m = Math.min(m, 12);
        // The remaining offset is a 0-based day, so 1 is added; leap months come back negative.
        return new int[]{y, isLeap ? -m : m, (int) offset + 1};
    }

    /** 农历某年的总天数 */
    public static int yearDays(int year) {
        // Starts at 12 × 29 = 348 and adds one day for each big month. The mask runs from 0x8000
        // (month 1) down to 0x10 (month 12), the same bits monthDays reads. The leap month's
        // length is added last.
        int sum = 348;
        for (int i = 0x8000; i > 0x8; i >>= 1) {
            if ((LUNAR_INFO[year - MIN_YEAR] & i) != 0) {
                sum++;
            }
        }
        return sum + leapDays(year);
    }

    /** 农历某年闰月的天数，没有闰月为 0 */
    public static int leapDays(int year) {
        if (leapMonth(year) == 0) {
            return 0;
        }
        // Bit 0x10000 tells whether the leap month has 30 days.
        return (LUNAR_INFO[year - MIN_YEAR] & 0x10000) != 0 ? 30 : 29;
    }

    /** 农历某年闰哪个月，没有闰月为 0 */
    public static int leapMonth(int year) {
        // The low four bits hold the leap month number, or 0 when the year has none.
        return LUNAR_INFO[year - MIN_YEAR] & 0xf;
    }

    /** 农历某年某月（平月）的天数 */
    public static int monthDays(int year, int month) {
        // Month m reads bit 0x10000 >> m, so month 1 is 0x8000 and month 12 is 0x10; valid months
        // are 1..12.
        return (LUNAR_INFO[year - MIN_YEAR] & (0x10000 >> month)) != 0 ? 30 : 29;
    }

    /** 公历日期距 1970-01-01 的天数 */
    private static long epochDay(int y, int m, int d) {
        // The year is shifted to start in March so that a leap day falls at its end. For
        // 1970-01-01: y = 1969, era 4, yoe 369, doy 306, doe 135080, and 584388 + 135080 − 719468
        // = 0.
        y -= m <= 2 ? 1 : 0;
        long era = Math.floorDiv(y, 400);
        long yoe = y - era * 400;
        // Day of the March-based year: March 1 is 0, and January 1 is (153 × 10 + 2) / 5 = 306.
        long doy = (153L * (m + (m > 2 ? -3 : 9)) + 2) / 5 + d - 1;
        long doe = yoe * 365 + yoe / 4 - yoe / 100 + doy;
        // 146097 is the number of days in a 400-year cycle, and 719468 moves day 0 from 0000-03-01
        // to 1970-01-01.
        return era * 146097 + doe - 719468;
    }

    /** epochDay 的反算：{年, 月（1 起）, 日} */
    private static int[] civil(long z) {
        // Reverses epochDay. civil(0) goes back to z = 719468, era 4, doe 135080, yoe 369, doy 306
        // and mp 10, which gives month 1, day 1 of year 1969 + 1 = 1970.
        z += 719468;
        long era = Math.floorDiv(z, 146097);
        long doe = z - era * 146097;
        long yoe = (doe - doe / 1460 + doe / 36524 - doe / 146096) / 365;
        long y = yoe + era * 400;
        long doy = doe - (365 * yoe + yoe / 4 - yoe / 100);
        long mp = (5 * doy + 2) / 153;
        long d = doy - (153 * mp + 2) / 5 + 1;
        // mp counts months from March; months 1 and 2 belong to the next civil year, hence the +1
        // on the year.
        long m = mp + (mp < 10 ? 3 : -9);
        return new int[]{(int) (y + (m <= 2 ? 1 : 0)), (int) m, (int) d};
    }
}
