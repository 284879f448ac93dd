package com.master.familytree.utils;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 功能描述：时间选择器与日期显示
 */
public class PickerViewUtils {

    /**
     * 日期显示为 yyyy-MM-dd
     */
    public static String getdayTime(Date date) {
        // A new formatter is made on each call, so no instance is shared between threads. The
        // fixed locale keeps the output independent of the device locale.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * 显示从今天起可选的时间选择器（今天到 100 年后），初始为今天
     *
     * @param type 依次为年、月、日、时、分、秒是否显示
     */
    public static TimePickerView initTimePickerNowDay(Context context, boolean[] type,
                                                      TimePickerView.OnTimeSelectListener listener) {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // The range starts at midnight today, so earlier hours of today are also selectable.
        // Milliseconds are not reset.
        startDate.set(Calendar.HOUR_OF_DAY, 0);
        startDate.set(Calendar.MINUTE, 0);
        startDate.set(Calendar.SECOND, 0);
        Calendar endDate = Calendar.getInstance();
        // The range ends exactly 100 years from the current moment.
        endDate.add(Calendar.YEAR, 100);
        TimePickerView timePickerView = new TimePickerView.Builder(context, listener)
                .setType(type)
                .setLabel("年", "月", "日", "点", "分", "秒")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setSubmitColor(Color.parseColor("#00c8e6"))
                .setCancelColor(Color.parseColor("#00c8e6"))
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.parseColor("#e5e5e5"))
                .setContentSize(21)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setBackgroundId(0x1A000000)
                .setDecorView(null)
                .build();
        // The picker is already shown when it is returned to the caller.
        timePickerView.show();
        return timePickerView;
    }
}
