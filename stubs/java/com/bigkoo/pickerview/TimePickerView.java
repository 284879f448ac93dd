/*
 * Stand-in for Android-PickerView's TimePickerView (wheel date/time picker; the library is not
 * served for the old support library). A dialog with one NumberPicker per enabled column
 * (year, month, day, hour, minute, second) and its label; its 确定 button hands the picked
 * time, kept within the range, to OnTimeSelectListener. Of the looks, only the button colours
 * and the wheel background are applied; divider, text size, centred labels, mask colour and
 * decor view are taken and ignored.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Builder builder;
    private final Calendar start;
    private final Calendar end;
    private final NumberPicker[] pickers = new NumberPicker[6];
    private final AlertDialog dialog;

    private TimePickerView(Builder b) {
        builder = b;
        start = b.start != null ? (Calendar) b.start.clone() : calendar(1900, 0, 1, 0, 0, 0);
        end = b.end != null ? (Calendar) b.end.clone() : calendar(2100, 11, 31, 23, 59, 59);
        Calendar date = clamp(b.date != null ? (Calendar) b.date.clone() : Calendar.getInstance());

        LinearLayout row = new LinearLayout(b.context);
        row.setGravity(Gravity.CENTER);
        row.setBackgroundColor(b.bgColor);
        int[] mins = {Math.min(start.get(Calendar.YEAR), end.get(Calendar.YEAR)), 1, 1, 0, 0, 0};
        int[] maxs = {Math.max(start.get(Calendar.YEAR), end.get(Calendar.YEAR)), 12,
                date.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            if (!b.type[i]) {
                continue;
            }
            NumberPicker picker = new NumberPicker(b.context);
            picker.setMinValue(mins[i]);
            picker.setMaxValue(maxs[i]);
            picker.setValue(date.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            if (i < 2) {
                picker.setOnValueChangedListener((p, oldVal, newVal) -> updateDays());
            }
            pickers[i] = picker;
            row.addView(picker);
            if (b.labels[i] != null && b.labels[i].length() > 0) {
                TextView label = new TextView(b.context);
                label.setText(b.labels[i]);
                row.addView(label);
            }
        }
        dialog = new AlertDialog.Builder(b.context)
                .setView(row)
                .setPositiveButton("确定", (d, which) -> returnData())
                .setNegativeButton("取消", null)
                .create();
        dialog.setOnShowListener(d -> {
            if (builder.submitColor != 0) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(builder.submitColor);
            }
            if (builder.cancelColor != 0) {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(builder.cancelColor);
            }
        });
    }

    public void show() {
        dialog.show();
    }

    private void returnData() {
        // This stub always hands the listener a null view; the library passes the view that was
        // given to show(View), which this stub does not have.
        builder.listener.onTimeSelect(picked().getTime(), null);
    }

    /** the enabled columns' values over the start date, kept within the range */
    private Calendar picked() {
        Calendar c = builder.date != null ? (Calendar) builder.date.clone() : Calendar.getInstance();
        c.set(Calendar.MILLISECOND, 0);
        if (pickers[0] != null || pickers[1] != null) {
            c.set(Calendar.DAY_OF_MONTH, 1);
        }
        for (int i = 0; i < 6; i++) {
            if (pickers[i] != null) {
                c.set(FIELDS[i], pickers[i].getValue() - (i == 1 ? 1 : 0));
            }
        }
        if (pickers[2] == null && builder.date != null) {
            int day = builder.date.get(Calendar.DAY_OF_MONTH);
            c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        return clamp(c);
    }

    /** the day column follows the picked year and month */
    private void updateDays() {
        if (pickers[2] == null) {
            return;
        }
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.YEAR, pickers[0] != null ? pickers[0].getValue() : c.get(Calendar.YEAR));
        c.set(Calendar.MONTH, pickers[1] != null ? pickers[1].getValue() - 1 : c.get(Calendar.MONTH));
        pickers[2].setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private Calendar clamp(Calendar c) {
        Calendar low = start.before(end) ? start : end;
        Calendar high = start.before(end) ? end : start;
        if (c.before(low)) {
            c.setTimeInMillis(low.getTimeInMillis());
        } else if (c.after(high)) {
            c.setTimeInMillis(high.getTimeInMillis());
        }
        return c;
    }

    private static Calendar calendar(int year, int month, int day, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, day, hour, minute, second);
        return c;
    }

    public static class Builder {

        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};
        private int submitColor;
        private int cancelColor;
        private int bgColor = Color.WHITE;
        private Calendar date;
        private Calendar start;
        private Calendar end;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** which of year, month, day, hour, minute, second are shown */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        /**
         * This stub ignores the colour; the library colours the picker's title bar with it.
         */
        public Builder setTitleBgColor(int color) {
            return this;
        }

        public Builder setBgColor(int color) {
            bgColor = color;
            return this;
        }

        public Builder setContentSize(int textSizeSp) {
            return this;
        }

        /** the time the picker starts at (now if not set) */
        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /** the earliest and latest time that can be picked; null keeps 1900 / 2100 */
        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public Builder setBackgroundId(int maskColor) {
            return this;
        }

        public Builder setDecorView(ViewGroup decorView) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
