package com.master.familytree.widget.chinesecalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 功能描述：公历 / 农历日期选择器：年、月、日三个滚轮，可在公历、农历间切换，可隐藏年份（忽略年）。
 * 选中的日期由 getCalendarData().getCalendar() 取得（ChineseCalendar，公历、农历字段都可读）。
 */
public class GregorianLunarCalendarView extends LinearLayout implements NumberPicker.OnValueChangeListener {

    /**
     * The year wheel stays one year inside ChineseCalendar's own limits on each side.
     */
    private static final int MIN_YEAR = ChineseCalendar.MIN_YEAR + 1;
    private static final int MAX_YEAR = ChineseCalendar.MAX_YEAR - 1;

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private ChineseCalendar calendar = new ChineseCalendar();
    private boolean gregorian = true;
    /** 农历模式下月份滚轮各项对应的农历月（闰月为负） */
    private final List<Integer> lunarMonths = new ArrayList<>();

    public GregorianLunarCalendarView(Context context) {
        this(context, null);
    }

    public GregorianLunarCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        yearPicker = picker(context);
        monthPicker = picker(context);
        dayPicker = picker(context);
        refresh();
    }

    private NumberPicker picker(Context context) {
        NumberPicker picker = new NumberPicker(context);
        // Blocks focus on the picker's text field, so values change only by scrolling.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(this);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public void init(Calendar calendar) {
        init(calendar, true);
    }

    public void init(Calendar calendar, boolean isGregorian) {
        init(calendar, isGregorian, false);
    }

    public void init(Calendar calendar, boolean isGregorian, boolean ignoreYear) {
        // Copies the given time, so later changes to the caller's Calendar do not affect this
        // view.
        this.calendar = new ChineseCalendar(calendar.getTime());
        this.gregorian = isGregorian;
        setIgnoreYearl(ignoreYear);
        refresh();
    }

    /** 忽略年份时隐藏年滚轮 */
    public void setIgnoreYearl(boolean ignoreYear) {
        yearPicker.setVisibility(ignoreYear ? View.GONE : View.VISIBLE);
    }

    public void toGregorianMode() {
        gregorian = true;
        refresh();
    }

    public void toLunarMode() {
        gregorian = false;
        refresh();
    }

    public boolean getIsGregorian() {
        return gregorian;
    }

    public CalendarData getCalendarData() {
        // Returns a clone, so callers cannot change this view's date through the result.
        return new CalendarData((ChineseCalendar) calendar.clone(), gregorian);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        int year = yearPicker.getValue();
        if (gregorian) {
            // Calendar months are 0-based, while the wheel shows 1–12.
            int month = monthPicker.getValue() - 1;
            Calendar probe = Calendar.getInstance();
            probe.clear();
            probe.set(year, month, 1);
            // The day is clamped to the target month's length. For example, 31 January moved to
            // February becomes 28 or 29.
            int day = Math.min(dayPicker.getValue(), probe.getActualMaximum(Calendar.DAY_OF_MONTH));
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
        } else {
            // In lunar mode the wheel value is an index into lunarMonths, not a month number. It
            // is clamped to the list's last index.
            int month = lunarMonths.get(Math.min(monthPicker.getValue(), lunarMonths.size() - 1));
            if (picker == yearPicker) {
                // 换年后保留月份；新的一年没有这个闰月时用平月
                month = lunarMonths.get(monthPicker.getValue());
                // Leap months are negative. For example, leap 4th month is -4, and it becomes 4
                // when the new year has no leap 4th month.
                if (month < 0 && ChineseCalendar.leapMonth(year) != -month) {
                    month = -month;
                }
            }
            calendar.setChineseDate(year, month, dayPicker.getValue());
        }
        // Rebuilds the wheels because the month and day counts depend on the new date.
        refresh();
    }

    /** 按当前日期和模式重设三个滚轮 */
    private void refresh() {
        setRange(yearPicker, MIN_YEAR, MAX_YEAR, null);
        if (gregorian) {
            String[] months = new String[12];
            for (int i = 0; i < 12; i++) {
                months[i] = (i + 1) + "月";
            }
            setRange(monthPicker, 1, 12, months);
            // The day wheel is as long as the current Gregorian month.
            int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            String[] days = new String[max];
            for (int i = 0; i < max; i++) {
                days[i] = (i + 1) + "日";
            }
            setRange(dayPicker, 1, max, days);
            yearPicker.setValue(calendar.get(Calendar.YEAR));
            monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
            dayPicker.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            int year = calendar.get(ChineseCalendar.CHINESE_YEAR);
            int month = calendar.get(ChineseCalendar.CHINESE_MONTH);
            lunarMonths.clear();
            List<String> names = new ArrayList<>();
            int leap = ChineseCalendar.leapMonth(year);
            // The leap month is listed right after its regular month, so a leap year has 13
            // entries.
            for (int m = 1; m <= 12; m++) {
                lunarMonths.add(m);
                names.add(new ChineseCalendar(true, year, m, 1).getChinese(ChineseCalendar.CHINESE_MONTH));
                if (m == leap) {
                    lunarMonths.add(-m);
                    names.add(new ChineseCalendar(true, year, -m, 1).getChinese(ChineseCalendar.CHINESE_MONTH));
                }
            }
            setRange(monthPicker, 0, lunarMonths.size() - 1, names.toArray(new String[0]));
            // A negative month means the leap month, which has its own length.
            int max = month < 0 ? ChineseCalendar.leapDays(year) : ChineseCalendar.monthDays(year, month);
            String[] days = new String[max];
            ChineseCalendar probe = new ChineseCalendar(true, year, month, 1);
            for (int i = 0; i < max; i++) {
                probe.set(ChineseCalendar.CHINESE_DATE, i + 1);
                days[i] = probe.getChinese(ChineseCalendar.CHINESE_DATE);
            }
            setRange(dayPicker, 1, max, days);
            yearPicker.setValue(year);
            // A month that is not in the list gives index -1, which falls back to the first entry.
            monthPicker.setValue(Math.max(0, lunarMonths.indexOf(month)));
            dayPicker.setValue(calendar.get(ChineseCalendar.CHINESE_DATE));
        }
    }

    private static void setRange(NumberPicker picker, int min, int max, String[] names) {
        // Displayed values are cleared before min and max change, so the old array never has to
        // fit the new range. Passing null names shows plain numbers.
        picker.setDisplayedValues(null);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setDisplayedValues(names);
    }

    public NumberPicker getYearPicker() {
        return yearPicker;
    }

    public NumberPicker getMonthPicker() {
        return monthPicker;
    }

    public NumberPicker getDayPicker() {
        return dayPicker;
    }

    /**
     * 功能描述：选中的日期及选择时的模式
     */
    public static class CalendarData {
        private final ChineseCalendar calendar;
        private final boolean isGregorian;

        public CalendarData(ChineseCalendar calendar, boolean isGregorian) {
            this.calendar = calendar;
            this.isGregorian = isGregorian;
        }

        public ChineseCalendar getCalendar() {
            return calendar;
        }

        public boolean isGregorian() {
            return isGregorian;
        }
    }
}
