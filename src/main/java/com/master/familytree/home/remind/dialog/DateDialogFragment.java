/*
 * Shows a full-screen date-and-time picker dialog that can switch between Gregorian and lunar
 * entry and can ignore the year. Arguments set the starting Calendar and the two checkbox states;
 * onViewCreated seeds both the date wheels and the time view from that Calendar, then wires the
 * tabs, checkboxes and buttons. Confirming merges the date from the calendar view with the hour
 * and minute from the time view and passes the result, with both checkbox states, to the listener
 * from setOnSelectDataListener, which must be set before the user confirms.
 */
package com.master.familytree.home.remind.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.widget.chinesecalendar.ChineseCalendar;
import com.master.familytree.widget.chinesecalendar.GregorianLunarCalendarView;
import com.master.familytree.widget.chinesecalendar.GregorianTimeView;
import com.master.toolslibrary.utils.RxUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateDialogFragment extends BaseDialogFragment {
    ImageView dialogIncludeChineseCalendarCancel;
    ImageView dialogIncludeChineseCalendarOk;
    GregorianLunarCalendarView calendarView;
    GregorianTimeView gregorianTimeView;
    TextView dataModel;
    TextView timeModel;
    CheckBox ignoreYearl;
    CheckBox checkLunar;
    LinearLayout dataSelect;
    /**
     * Starts true, so without arguments the picker opens in Gregorian mode with the year kept.
     */
    private boolean isGregorian = true;
    private boolean isIgnoreYearl = false;
    private Calendar calendar;
    private OnSelectDataListener onSelectDataListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Keys read: "data" for a Serializable Calendar, "checkLunar" and "ignoreYearl" for
            // booleans; a missing boolean reads as false, and a missing "data" leaves calendar
            // null.
            calendar = (Calendar) getArguments().getSerializable("data");
            isGregorian = !getArguments().getBoolean("checkLunar");
            isIgnoreYearl = getArguments().getBoolean("ignoreYearl");
        } else {
            calendar = Calendar.getInstance();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requested before the view is returned, because a window feature must be set before the
        // dialog's content is installed.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.fragment_date_dialog, null);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dialogIncludeChineseCalendarCancel = view.findViewById(R.id.dialog_include_chinese_calendar_cancel);
        dialogIncludeChineseCalendarOk = view.findViewById(R.id.dialog_include_chinese_calendar_ok);
        calendarView = view.findViewById(R.id.dialog_include_chinese_calendar_view);
        ignoreYearl = view.findViewById(R.id.ignoreYearl);
        checkLunar = view.findViewById(R.id.checkLunar);
        dataSelect = view.findViewById(R.id.dataSelect);
        gregorianTimeView = view.findViewById(R.id.time_view);
        dataModel = view.findViewById(R.id.dataModel);
        timeModel = view.findViewById(R.id.timeModel);

        //日历
        ChineseCalendar chineseCalendar = new ChineseCalendar(calendar);
        // Both pickers take the same ChineseCalendar built from the argument Calendar, so they
        // open on the same moment.
        calendarView.init(chineseCalendar, isGregorian, isIgnoreYearl);

        //时间
        gregorianTimeView.init(chineseCalendar);

        // The initial states are applied before the change listeners below are attached, so they
        // do not trigger setIgnoreYearl or a mode switch a second time.
        ignoreYearl.setChecked(isIgnoreYearl);
        checkLunar.setChecked(!isGregorian);

        DateDialogFragment dateDialogFragment = DateDialogFragment.this;
        RxUtil.click(dialogIncludeChineseCalendarCancel).subscribe((o) -> {
                    dateDialogFragment.dismiss();
                }
        );
        RxUtil.click(dialogIncludeChineseCalendarOk).subscribe((o) -> {
                    Calendar date = dateDialogFragment.calendarView.getCalendarData().getCalendar();
                    Calendar chooseTime = dateDialogFragment.gregorianTimeView.getCalendar();
                    Calendar calendar1 = Calendar.getInstance();

                    // Calendar.getInstance supplies seconds and milliseconds from the current
                    // time, since set only replaces year through minute. Example: a date view
                    // showing day 5 of month index 2 and a time view at 14:30 give a Calendar on
                    // that day at 14:30 with the current seconds.
                    calendar1.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE), chooseTime.get(Calendar.HOUR_OF_DAY), chooseTime.get(Calendar.MINUTE));

                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    String selectDayTime = simpleDateFormat.format(calendar1.getTime());
                    Log.e("lgr", selectDayTime);

                    // Without a listener the chosen value is dropped and the dialog simply closes.
                    if (dateDialogFragment.onSelectDataListener != null) {
                        dateDialogFragment.onSelectDataListener.onData(calendar1, dateDialogFragment.ignoreYearl.isChecked(), dateDialogFragment.checkLunar.isChecked());
                    }

                    dateDialogFragment.dismiss();

                }
        );

        // The date and time tabs mirror each other: each shows its own picker, hides the other,
        // and swaps the selected and unselected backgrounds and text colours, so a style change to
        // one handler needs the matching change in the other.
        RxUtil.click(dataModel).subscribe(o -> {
                    dateDialogFragment.gregorianTimeView.setVisibility(View.GONE);
                    dateDialogFragment.dataSelect.setVisibility(View.VISIBLE);
                    dateDialogFragment.dataModel.setBackgroundResource(R.drawable.repedat_title_left_select_bg);
                    dateDialogFragment.dataModel.setTextColor(Color.parseColor("#ffffff"));

                    dateDialogFragment.timeModel.setBackgroundResource(R.drawable.repedat_title_right_unselect_bg);
                    dateDialogFragment.timeModel.setTextColor(Color.parseColor("#14C3CE"));
                }
        );
        RxUtil.click(timeModel).subscribe(o -> {
                    dateDialogFragment.gregorianTimeView.setVisibility(View.VISIBLE);
                    dateDialogFragment.dataSelect.setVisibility(View.GONE);
                    dateDialogFragment.timeModel.setBackgroundResource(R.drawable.repedat_title_right_select_bg);
                    dateDialogFragment.timeModel.setTextColor(Color.parseColor("#ffffff"));

                    dateDialogFragment.dataModel.setBackgroundResource(R.drawable.repedat_title_left_unselect_bg);
                    dateDialogFragment.dataModel.setTextColor(Color.parseColor("#14C3CE"));
                }
        );


        //填充玩农历和公历要忽略年
        ignoreYearl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isIgnoreYearl = b;
                calendarView.setIgnoreYearl(b);
            }
        });

        checkLunar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // A checked box means lunar, so the Gregorian flag is its inverse; the view
                // switches mode at once, not on confirm.
                isGregorian = !b;
                if (isGregorian) {
                    calendarView.toGregorianMode();
                } else {
                    calendarView.toLunarMode();
                }
            }
        });

    }


    /*透明背景*/


    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        if (window != null) {
            // Clearing the window background and stretching it to match the parent lets the
            // layout's own background and sizing decide how the dialog looks; this runs on every
            // resume.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void setOnSelectDataListener(OnSelectDataListener onSelectDataListener) {
        this.onSelectDataListener = onSelectDataListener;
    }

    /**
     * Receives the merged date and time plus the ignore-year and lunar checkbox states as they
     * were when OK was pressed.
     */
    public interface OnSelectDataListener {
        void onData(Calendar calendar, boolean isIgnoreYearl, boolean isLunar);
    }
}
