/*
 * Turns a set of weekday numbers (1 = 周一 through 7 = 周日) into a display label. The label is the
 * sorted day names joined by commas, or 工作日 when the set is exactly 1–5, or 每天 when the set has
 * seven or more entries.
 */
package com.master.familytree.home.remind.utils;

import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

public class WeekUtils {

    public static String getWeekInfo(Set<Integer> weeks) {
        // The TreeSet sorts the days ascending and drops duplicates, so {3, 1} yields the name for
        // 1 before the name for 3.
        Set<Integer> ascSet = new TreeSet<Integer>(new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                if (o1 < o2) {
                    return -1;
                }
                if (o1 == o2) {
                    return 0;
                }
                if (o1 > o2) {
                    return 1;
                }
                return 0;
            }
        });
        ascSet.addAll(weeks);
        String content = "";
        for (Integer week : ascSet) {
            // Each name is followed by a comma, and the trailing one is stripped below; numbers
            // outside 1..7 add an empty name plus a comma.
            content += getWeekName(week) + ",";
        }
        if (isWorkingDays(weeks)) {
            content = "工作日";
        }
        // This is checked after the working-day test, so a full week overrides it.
        if (weeks.size() >= 7) {
            content = "每天";
        }
        // For {1, 3}, "周一,周三," becomes "周一,周三"; an empty set gives "".
        if (content.endsWith(",")) {
            content = content.substring(0, content.length() - 1);
        }

        return content;
    }

    public static String getWeekName(Integer x) {
        switch (x) {
            case 1:
                return "周一";
            case 2:
                return "周二";
            case 3:
                return "周三";
            case 4:
                return "周四";
            case 5:
                return "周五";
            case 6:
                return "周六";
            case 7:
                return "周日";
        }
        return "";
    }

    public static boolean isWorkingDays(Set<Integer> weeks) {
        // A size of exactly 5 together with the presence of 1 to 5 means the set is exactly Monday
        // to Friday.
        if (weeks.size() != 5) {
            return false;
        }
        if (!haveOneDay(weeks, 1)) {
            return false;
        }
        if (!haveOneDay(weeks, 2)) {
            return false;
        }
        if (!haveOneDay(weeks, 3)) {
            return false;
        }
        if (!haveOneDay(weeks, 4)) {
            return false;
        }
        if (!haveOneDay(weeks, 5)) {
            return false;
        }
        return true;
    }

    public static boolean haveOneDay(Set<Integer> weeks, Integer day) {
        for (Integer week : weeks) {
            if (week == day) {
                return true;
            }
        }
        return false;
    }
}
