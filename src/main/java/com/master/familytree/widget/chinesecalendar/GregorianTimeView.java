/*
 * A horizontal pair of wheel pickers for hour and minute that keeps a private Calendar in step
 * with the wheels. init copies the given calendar and sets both wheels, each wheel change writes
 * both values back, and getCalendar hands out a copy. Only HOUR_OF_DAY and MINUTE of the calendar
 * are ever changed here.
 */
package com.master.familytree.widget.chinesecalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 功能描述：时、分选择器，选中的时间由 getCalendar() 取得
 */
public class GregorianTimeView extends LinearLayout implements NumberPicker.OnValueChangeListener {

    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private Calendar calendar = Calendar.getInstance();

    public GregorianTimeView(Context context) {
        this(context, null);
    }

    public GregorianTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The pickers must exist before init, which sets their values from the default calendar.
        hourPicker = picker(context, 23, "时");
        minutePicker = picker(context, 59, "分");
        init(calendar);
    }

    private NumberPicker picker(Context context, int max, String unit) {
        NumberPicker picker = new NumberPicker(context);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values change only by scrolling.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        String[] names = new String[max + 1];
        for (int i = 0; i <= max; i++) {
            // Labels are zero-padded: 5 with "分" shows "05分". The displayed array needs max + 1
            // entries for the values 0..max.
            names[i] = (i < 10 ? "0" : "") + i + unit;
        }
        picker.setDisplayedValues(names);
        picker.setOnValueChangedListener(this);
        // Width 0 with weight 1 splits the row evenly between the pickers.
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public void init(Calendar calendar) {
        // Cloning keeps later picker moves from changing the caller's calendar.
        this.calendar = (Calendar) calendar.clone();
        hourPicker.setValue(this.calendar.get(Calendar.HOUR_OF_DAY));
        minutePicker.setValue(this.calendar.get(Calendar.MINUTE));
    }

    public Calendar getCalendar() {
        return (Calendar) calendar.clone();
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Both values are re-read whichever picker fired, so one listener serves both pickers.
        calendar.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
        calendar.set(Calendar.MINUTE, minutePicker.getValue());
    }

    /**
     * Setting another value listener on a returned picker replaces this view's listener, and the
     * calendar then stops following that wheel.
     */
    public NumberPicker getHourPicker() {
        return hourPicker;
    }

    public NumberPicker getMinutePicker() {
        return minutePicker;
    }
}
