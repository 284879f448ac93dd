/*
 * A full-screen dialog for picking a date on a calendar wheel view in either Gregorian or lunar
 * mode, which sends the chosen date as text to a registered listener. The starting mode comes from
 * the boolean "type" argument. The two-part label toggles the mode and re-initialises the view
 * with the same ChineseCalendar instance. On OK the year, month and day are read from the view's
 * calendar and passed with a type code, then the dialog closes.
 */
package com.master.familytree.home.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.widget.chinesecalendar.ChineseCalendar;
import com.master.familytree.widget.chinesecalendar.GregorianLunarCalendarView;

import java.util.Calendar;

public class IncludeChineseCalendarDialogFragment extends DialogFragment {

    private TextView cancel;
    private TextView ok;
    private TextView change;
    private GregorianLunarCalendarView calendarView;
    /**
     * Defaults to true only when no arguments are set. It decides which half of the label is
     * highlighted and which calendar fields OK reads.
     */
    private boolean isGregorian = true;//是否是公历

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
           // Bundle.getBoolean returns false for a missing key, so arguments without "type" open
           // the dialog in lunar mode.
           isGregorian = getArguments().getBoolean("type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before the window's content is added, which is why it happens here before the
        // layout is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent, so the root's layout params are not applied; onResume sizes the
        // window instead.
        return inflater.inflate(R.layout.dialog_include_chinese_calendar, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A single instance is reused by the first init and by every mode toggle; it is final so
        // the anonymous click listener can capture it.
        final ChineseCalendar chineseCalendar = new ChineseCalendar();
        cancel = view.findViewById(R.id.dialog_include_chinese_calendar_cancel);
        ok = view.findViewById(R.id.dialog_include_chinese_calendar_ok);
        change = view.findViewById(R.id.dialog_include_chinese_calendar_change);
        calendarView = view.findViewById(R.id.dialog_include_chinese_calendar_view);

        SpannableStringBuilder builder = new SpannableStringBuilder("公历/农历");
        if (isGregorian) {
            // Characters 0 to 2 are the Gregorian half of the label; characters 3 to the end,
            // after the slash, are the lunar half.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#14C3CE")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#14C3CE")), 3,  builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        change.setText(builder);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = calendarView.getCalendarData().getCalendar();
                int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12.
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                // lunar fields of ChineseCalendar: 801 year, 802 month, 803 day
                int month2 = calendar.get(802);
                int day2 = calendar.get(803);
                int year2 = calendar.get(801);

                StringBuilder builder = new StringBuilder();

                if (isGregorian){
                    builder.append(year);
                    builder.append("年");
                    // Month and day get a leading zero below 10, so month 3 becomes "03月" while 11
                    // stays "11月"; the year is never padded.
                    if (month<10){
                        builder.append("0");
                        builder.append(month);
                        builder.append("月");
                    }else {
                        builder.append(month);
                        builder.append("月");
                    }

                    if (day<10){
                        builder.append("0");
                        builder.append(day);
                        builder.append("日");
                    }else {
                        builder.append(day);
                        builder.append("日");
                    }
                    if (mListener != null) {
                        // Type code 1 marks a Gregorian date.
                        mListener.onCalendarDate(builder.toString(),1);
                    }
                }else {
                    builder.append(year2);
                    builder.append("年");
                    if (month2<10){
                        builder.append("0");
                        builder.append(month2);
                        builder.append("月");
                    }else {
                        builder.append(month2);
                        builder.append("月");
                    }

                    if (day2<10){
                        builder.append("0");
                        builder.append(day2);
                        builder.append("日");
                    }else {
                        builder.append(day2);
                        builder.append("日");
                    }
                    if (mListener != null) {
                        // Type code 2 marks a lunar date.
                        mListener.onCalendarDate(builder.toString(),2);
                    }
                }
                // The dialog closes whether or not a listener was set.
                dismiss();
            }
        });

        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the mode and re-highlights the half of the label that matches the new
                // mode.
                if (isGregorian){
                    isGregorian = false;
                    SpannableStringBuilder builder = new SpannableStringBuilder("公历/农历");
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#14C3CE")), 3,  builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    change.setText(builder);
                }else {
                    isGregorian = true;
                    SpannableStringBuilder builder = new SpannableStringBuilder("公历/农历");
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#14C3CE")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    change.setText(builder);
                }
                // Re-initialises the wheel so it shows the newly selected calendar system.
                calendarView.init(chineseCalendar,isGregorian);
            }
        });
        calendarView.init(chineseCalendar,isGregorian);
        calendarView.getCalendarData().getCalendar();

    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        if (window != null) {
            // ColorDrawable(0) is fully transparent, so only the layout's own background shows;
            // MATCH_PARENT makes the dialog fill the screen.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Receives the formatted date, for example "年", "月" and "日" with two-digit month and day,
     * along with 1 for Gregorian or 2 for lunar.
     */
    public interface OnChineseCalendarListener{
        void onCalendarDate(String date,int type);
    }
    private OnChineseCalendarListener mListener;

    /**
     * Must be called before the user presses OK, otherwise the selected date is dropped.
     */
    public void setChineseListener(OnChineseCalendarListener listener) {
        mListener = listener;
    }

}
