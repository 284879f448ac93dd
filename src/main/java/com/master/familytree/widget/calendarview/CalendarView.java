/*
 * Month calendar built in code: a header with previous and next arrows around a title, a weekday
 * row starting on Sunday, and six rows of seven day cells that render rebuilds from scratch. The
 * shown year and month, the selected day and the mark map are the shared state. Arrows,
 * scrollToMonth, scrollToCurrent and unintercepted cell taps all go through select, which updates
 * that state, rerenders, then fires the year, month and selection callbacks in that order.
 * setSchemeDate replaces the marks and rerenders.
 */
package com.master.familytree.widget.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：月历：一页一个月（周日起，6 行 7 列），每天显示公历日、农历及标记；
 * 顶部左右箭头翻月，点别月的日子也会翻过去。选中、翻月、翻年、长按等通过监听回调。
 */
public class CalendarView extends LinearLayout {

    private static final int SELECTED_COLOR = Color.parseColor("#14C3CE");
    private static final int OTHER_MONTH_COLOR = Color.parseColor("#CCCCCC");

    private final TextView monthTitle;
    private final LinearLayout grid;
    /**
     * Read once when the view is built, so getCurYear/Month/Day and scrollToCurrent keep returning
     * that date for the life of the view.
     */
    private final java.util.Calendar today = java.util.Calendar.getInstance();
    private int showYear;
    private int showMonth;
    private Calendar selected;
    /**
     * Marks keyed by yyyyMMdd; only their mark text and colour are copied onto rendered cells.
     */
    private final Map<String, Calendar> schemes = new HashMap<>();
    /**
     * The 42 cells of the current page in display order, refilled by each render.
     */
    private final List<Calendar> days = new ArrayList<>();

    private OnYearChangeListener onYearChangeListener;
    private OnCalendarSelectListener onCalendarSelectListener;
    private OnMonthChangeListener onMonthChangeListener;
    private OnCalendarLongClickListener onCalendarLongClickListener;
    private OnWeekChangeListener onWeekChangeListener;
    private OnCalendarInterceptListener onCalendarInterceptListener;
    private OnViewChangeListener onViewChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        TextView pre = text(context, "‹", 20);
        // Framework ids give the arrows ids without needing app resources.
        pre.setId(android.R.id.button1);
        monthTitle = text(context, "", 15);
        TextView next = text(context, "›", 20);
        next.setId(android.R.id.button2);
        header.addView(pre, new LayoutParams(0, dp(36), 1));
        header.addView(monthTitle, new LayoutParams(0, dp(36), 3));
        header.addView(next, new LayoutParams(0, dp(36), 1));
        pre.setOnClickListener(v -> scrollToPre());
        next.setOnClickListener(v -> scrollToNext());
        addView(header);

        LinearLayout week = new LinearLayout(context);
        for (String name : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            week.addView(text(context, name, 12), new LayoutParams(0, dp(24), 1));
        }
        addView(week);

        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);

        // Selection and shown month both start at today. render is called directly, not through
        // select, so no listener fires during construction.
        selected = new Calendar();
        selected.setYear(getCurYear());
        selected.setMonth(getCurMonth());
        selected.setDay(getCurDay());
        showYear = getCurYear();
        showMonth = getCurMonth();
        render();
    }

    private TextView text(Context context, String text, int sp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return view;
    }

    private int dp(int dp) {
        // Adds 0.5 before truncating to round to the nearest pixel; 36 dp at density 1.5 gives 54.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public int getCurYear() {
        return today.get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return today.get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return today.get(java.util.Calendar.DAY_OF_MONTH);
    }

    /** 当前显示的年 */
    public int getShowYear() {
        return showYear;
    }

    /** 当前显示的月（1 起） */
    public int getShowMonth() {
        return showMonth;
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    /** 当前页的日子（含前后补齐的别月日子） */
    public List<Calendar> getCurrentMonthCalendars() {
        // A new list is returned, so callers can't change the one render refills; the day objects
        // themselves are shared.
        return new ArrayList<>(days);
    }

    /**
     * 设置标记的日子，键为 Calendar.toString()（yyyyMMdd）
     */
    public void setSchemeDate(Map<String, Calendar> schemeDate) {
        // Replaces rather than merges: marks missing from the new map disappear, and null clears
        // them all.
        schemes.clear();
        if (schemeDate != null) {
            schemes.putAll(schemeDate);
        }
        render();
    }

    public void scrollToCurrent() {
        Calendar current = new Calendar();
        current.setYear(getCurYear());
        current.setMonth(getCurMonth());
        current.setDay(getCurDay());
        // Selecting today also moves the page back to today's month, reported as a non-click
        // change.
        select(current, false);
    }

    public void scrollToNext() {
        // December wraps to January of the next year; scrollToPre likewise wraps January back to
        // December of the previous year.
        scrollToMonth(showMonth == 12 ? showYear + 1 : showYear, showMonth == 12 ? 1 : showMonth + 1);
    }

    public void scrollToPre() {
        scrollToMonth(showMonth == 1 ? showYear - 1 : showYear, showMonth == 1 ? 12 : showMonth - 1);
    }

    /** 翻到某月并选中该月 1 日 */
    public void scrollToMonth(int year, int month) {
        Calendar first = new Calendar();
        first.setYear(year);
        first.setMonth(month);
        first.setDay(1);
        // false as the click flag lets listeners tell this navigation apart from a tap on a cell.
        select(first, false);
    }

    private void select(Calendar calendar, boolean isClick) {
        // Changes are measured before showYear and showMonth are overwritten. A year change always
        // counts as a month change, e.g. December to January.
        boolean yearChanged = calendar.getYear() != showYear;
        boolean monthChanged = yearChanged || calendar.getMonth() != showMonth;
        // The passed object itself becomes the selection; it is not copied.
        selected = calendar;
        showYear = calendar.getYear();
        showMonth = calendar.getMonth();
        // render runs before the callbacks, so listeners reading getCurrentMonthCalendars or
        // getSelectedCalendar already see the new page.
        render();
        if (yearChanged && onYearChangeListener != null) {
            onYearChangeListener.onYearChange(showYear);
        }
        if (monthChanged && onMonthChangeListener != null) {
            onMonthChangeListener.onMonthChange(showYear, showMonth);
        }
        if (onCalendarSelectListener != null) {
            // Fires on every select, even when the same day is chosen again.
            onCalendarSelectListener.onCalendarSelect(calendar, isClick);
        }
    }

    /** 按显示的年月重画 6 行日子 */
    private void render() {
        monthTitle.setText(showYear + "年" + showMonth + "月");
        grid.removeAllViews();
        days.clear();
        java.util.Calendar c = java.util.Calendar.getInstance();
        // clear() drops the time of day and other leftover fields, so set() yields exactly the 1st
        // of the month.
        c.clear();
        c.set(showYear, showMonth - 1, 1);
        // DAY_OF_WEEK is 1 for Sunday, so this steps back to the Sunday on or before the 1st; a
        // 1st on Wednesday (4) steps back 3 days.
        c.add(java.util.Calendar.DAY_OF_MONTH, 1 - c.get(java.util.Calendar.DAY_OF_WEEK));
        // Six rows cover any month: at most 6 leading days plus 31 days fit in 42 cells.
        for (int row = 0; row < 6; row++) {
            LinearLayout line = new LinearLayout(getContext());
            for (int col = 0; col < 7; col++) {
                Calendar day = new Calendar();
                day.setYear(c.get(java.util.Calendar.YEAR));
                day.setMonth(c.get(java.util.Calendar.MONTH) + 1);
                day.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
                // Only the month number is compared; since the 42 cells span at most three
                // consecutive months, a different number always means a neighbouring month.
                day.setCurrentMonth(day.getMonth() == showMonth);
                // Cells find their marks through toString(), so map keys must use the same
                // yyyyMMdd form.
                Calendar scheme = schemes.get(day.toString());
                if (scheme != null) {
                    day.setScheme(scheme.getScheme());
                    day.setSchemeColor(scheme.getSchemeColor());
                }
                days.add(day);
                line.addView(cell(day), new LayoutParams(0, dp(44), 1));
                c.add(java.util.Calendar.DAY_OF_MONTH, 1);
            }
            grid.addView(line);
        }
        if (onWeekChangeListener != null) {
            // Reports only the first row, copied so that later renders don't change the list
            // handed out.
            onWeekChangeListener.onWeekChange(new ArrayList<>(days.subList(0, 7)));
        }
    }

    private View cell(final Calendar day) {
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(VERTICAL);
        cell.setGravity(Gravity.CENTER);
        boolean isSelected = day.isSameDay(selected);
        // Colour priority: white on the highlight when selected, black for the shown month, grey
        // for neighbouring months.
        int color = isSelected ? Color.WHITE : day.isCurrentMonth() ? Color.BLACK : OTHER_MONTH_COLOR;
        TextView number = text(getContext(), String.valueOf(day.getDay()), 15);
        number.setTextColor(color);
        TextView lunar = text(getContext(), day.getLunar(), 9);
        lunar.setTextColor(color);
        cell.addView(number);
        cell.addView(lunar);
        if (day.hasScheme()) {
            TextView mark = text(getContext(), day.getScheme(), 9);
            // The mark keeps its own colour unless the cell is selected; then it turns white to
            // stay readable on the highlight.
            mark.setTextColor(isSelected ? Color.WHITE : day.getSchemeColor());
            cell.addView(mark);
        }
        if (isSelected) {
            cell.setBackgroundColor(SELECTED_COLOR);
        }
        cell.setTag(day);
        cell.setOnClickListener(v -> {
            // An intercepted day only triggers onCalendarInterceptClick and is never selected.
            // Otherwise select runs, which also flips the page when the day belongs to a
            // neighbouring month.
            if (onCalendarInterceptListener != null && onCalendarInterceptListener.onCalendarIntercept(day)) {
                onCalendarInterceptListener.onCalendarInterceptClick(day, true);
                return;
            }
            select(day, true);
        });
        cell.setOnLongClickListener(v -> {
            if (onCalendarLongClickListener != null) {
                onCalendarLongClickListener.onCalendarLongClick(day);
                // Returning true consumes the long press so no click follows; without a listener
                // the event falls through.
                return true;
            }
            return false;
        });
        return cell;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        onYearChangeListener = listener;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        onCalendarSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        onMonthChangeListener = listener;
    }

    public void setOnCalendarLongClickListener(OnCalendarLongClickListener listener) {
        setOnCalendarLongClickListener(listener, false);
    }

    /**
     * @param preventLongPressedSelect 长按时是否不选中（这里长按只回调，不改变选中）
     */
    public void setOnCalendarLongClickListener(OnCalendarLongClickListener listener, boolean preventLongPressedSelect) {
        onCalendarLongClickListener = listener;
    }

    public void setOnWeekChangeListener(OnWeekChangeListener listener) {
        onWeekChangeListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        onCalendarInterceptListener = listener;
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        onViewChangeListener = listener;
        if (listener != null) {
            // The listener is told at once that the month view is active, since this view has no
            // other mode.
            listener.onViewChange(true);
        }
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarLongClickListener {
        void onCalendarLongClickOutOfRange(Calendar calendar);

        void onCalendarLongClick(Calendar calendar);
    }

    public interface OnWeekChangeListener {
        void onWeekChange(List<Calendar> weekCalendars);
    }

    /** 拦截：onCalendarIntercept 返回 true 的日子不能选中，点击时回调 onCalendarInterceptClick */
    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    /** 月视图 / 周视图切换，这里只有月视图 */
    public interface OnViewChangeListener {
        void onViewChange(boolean isMonthView);
    }
}
