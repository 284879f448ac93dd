/*
 * Shows a dialog that lets the user pick how a reminder repeats, then reports the choice as a
 * short rule code plus a display label. The starting code arrives in the "repeat" argument and is
 * read in onCreate. onViewCreated binds the views, wires the click handlers and calls selectRepeat
 * to draw that code. The mode tabs rewrite the shared repeat field to "0", "y", "m", "q" or "w",
 * while the seven day buttons toggle the numbers 1 to 7 in weekList. The confirm button turns
 * repeat and weekList into the final code and label, hands them to OnRepeatListener and dismisses
 * the dialog.
 */
package com.master.familytree.home.remind.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArraySet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.home.remind.utils.WeekUtils;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.RxUtil;

import java.util.Set;
import java.util.TreeSet;

/**
 * Each view field is bound in onViewCreated, so selectRepeat and the helpers that restyle buttons
 * need that binding to have run first.
 */
public class RepeatDialogFragment extends BaseDialogFragment {
    /**
     * 回调监听
     */
    private OnRepeatListener onRepeatListener;
    /**
     * Image buttons: the first closes the dialog with no result, the second confirms the current
     * choice.
     */
    ImageView dialogIncludeChineseCalendarCancel;
    ImageView dialogIncludeChineseCalendarOk;
    /**
     * Mode tabs for no repeat, yearly, monthly, quarterly and the custom by-weekday mode;
     * tabResigt grays all five before one is highlighted.
     */
    TextView notRepedat;
    TextView yearRepedat;
    TextView monthRepedat;
    TextView quarterRepedat;
    TextView userRepedat;
    /**
     * Text shown for the four fixed modes in place of the day panel; it is hidden while the
     * weekday mode is active.
     */
    TextView repedatTv;
    /**
     * Panel holding the seven day buttons, visible only in the weekday mode.
     */
    LinearLayout userCheckView;
    /**
     * The day buttons map to the numbers 1 to 7 in order, from mondayRepedat to weekdayRepedat;
     * that number is what each one adds to or removes from weekList.
     */
    TextView mondayRepedat;
    TextView tuesdayRepedat;
    TextView wednesdayRepedat;
    TextView thursdayRepedat;
    TextView friRepedat;
    TextView saturdayRepedat;
    TextView weekdayRepedat;
    /**
     * Month panel; every mode handler here and selectRepeat set it to GONE.
     */
    LinearLayout monthCheckView;
    TextView oneMonth;
    TextView twoMonth;
    TextView threeMonth;
    TextView fourMonth;
    TextView fiveMonth;
    TextView sixMonth;
    TextView sevenMonth;
    TextView eightMonth;
    TextView nineMonth;
    TextView tenMonth;
    TextView elevenMonth;
    TextView twelveMonth;
    /**
     * Current rule code: "0" none, "y" yearly, "m" monthly, "q" quarterly, or "w" followed by day
     * digits such as "w135". It is seeded from the arguments and rewritten by the tab clicks and
     * the confirm handler. It must be non-null before selectRepeat runs, because every branch
     * there calls startsWith on it.
     */
    private String repeat;
    /**
     * Selected day numbers; as a set, adding a day twice has no effect. It is read only when
     * repeat starts with "w". Its iteration order is not relied on, because confirm copies it into
     * a TreeSet before building the code.
     */
    Set<Integer> weekList = new ArraySet<>();
    Set<Integer> monthList = new ArraySet<>();

    /**
     * Reads the initial rule code before the view exists, so that selectRepeat in onViewCreated
     * can draw it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When there are no arguments, repeat keeps its null default. Callers are therefore
        // expected to pass a "repeat" string, since selectRepeat calls repeat.startsWith.
        Bundle arguments = getArguments();
        if (arguments != null) {
            repeat = arguments.getString("repeat");
        }
    }

    /**
     * Removes the title bar and inflates the layout. The title feature is requested here because
     * Android only accepts window features before the dialog's content is set.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 无标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with a null root, so no parent layout params are applied to the layout root;
        // the window size is set in onResume instead.
        View view = inflater.inflate(R.layout.fragment_repedat_dialog, null);
        return view;
    }

    /**
     * Order matters here: bind the views, then subscribe the handlers, then draw the initial state
     * from repeat.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All of these must be bound before the subscriptions below and selectRepeat, which use
        // the fields directly.
        dialogIncludeChineseCalendarCancel = (ImageView) view.findViewById(R.id.dialog_include_chinese_calendar_cancel);
        dialogIncludeChineseCalendarOk = (ImageView) view.findViewById(R.id.dialog_include_chinese_calendar_ok);
        notRepedat = (TextView) view.findViewById(R.id.notRepedat);
        yearRepedat = (TextView) view.findViewById(R.id.yearRepedat);
        monthRepedat = (TextView) view.findViewById(R.id.monthRepedat);
        userRepedat = (TextView) view.findViewById(R.id.userRepedat);
        quarterRepedat = (TextView) view.findViewById(R.id.quarterRepedat);
        repedatTv = (TextView) view.findViewById(R.id.repedatTv);
        userCheckView = (LinearLayout) view.findViewById(R.id.userCheckView);
        mondayRepedat = (TextView) view.findViewById(R.id.mondayRepedat);
        tuesdayRepedat = (TextView) view.findViewById(R.id.tuesdayRepedat);
        wednesdayRepedat = (TextView) view.findViewById(R.id.wednesdayRepedat);
        thursdayRepedat = (TextView) view.findViewById(R.id.thursdayRepedat);
        friRepedat = (TextView) view.findViewById(R.id.friRepedat);
        saturdayRepedat = (TextView) view.findViewById(R.id.saturdayRepedat);
        weekdayRepedat = (TextView) view.findViewById(R.id.weekdayRepedat);
        monthCheckView = (LinearLayout) view.findViewById(R.id.monthCheckView);
        oneMonth = (TextView) view.findViewById(R.id.oneMonth);
        twoMonth = (TextView) view.findViewById(R.id.twoMonth);
        threeMonth = (TextView) view.findViewById(R.id.threeMonth);
        fourMonth = (TextView) view.findViewById(R.id.fourMonth);
        fiveMonth = (TextView) view.findViewById(R.id.fiveMonth);
        sixMonth = (TextView) view.findViewById(R.id.sixMonth);
        sevenMonth = (TextView) view.findViewById(R.id.sevenMonth);
        eightMonth = (TextView) view.findViewById(R.id.eightMonth);
        nineMonth = (TextView) view.findViewById(R.id.nineMonth);
        tenMonth = (TextView) view.findViewById(R.id.tenMonth);
        elevenMonth = (TextView) view.findViewById(R.id.elevenMonth);
        twelveMonth = (TextView) view.findViewById(R.id.twelveMonth);

        // 取消
        RxUtil.click(dialogIncludeChineseCalendarCancel)
                .subscribe(o -> {
                    // Cancel only dismisses, so the listener is not called and the caller gets no
                    // new rule.
                    dismiss();
                });
        // 确定
        RxUtil.click(dialogIncludeChineseCalendarOk)
                .subscribe(o -> {
                    // Label passed to the listener. The week branch fills it from day names, and
                    // the prefix chain below overwrites it for the fixed modes.
                    String text1 = "";
                    // Weekday mode: repeat is rebuilt from weekList here, so the code also
                    // reflects day toggles made after the dialog opened.
                    if (repeat.startsWith("w")) {
                        if (weekList.size() > 0) {
                            // 按星期排序
                            Set<Integer> sets = new TreeSet<>(new RepeatDialogFragmentClosure(this));
                            sets.addAll(weekList);
                            // Resets the code to the bare prefix before appending. For example, if
                            // the sorted set iterates 1, 3, 5, repeat becomes "w135" and text1
                            // becomes the three day names joined by commas.
                            repeat = "w";
                            for (Integer s : sets) {
                                repeat += s;
                                text1 += WeekUtils.getWeekName(s) + ",";
                            }
                            // Each name was appended with a trailing comma; cutting the last
                            // character turns "A,B,C," into "A,B,C".
                            if (text1.endsWith(",")) {
                                text1 = text1.substring(0, text1.length() - 1);
                            }
                            // A set that WeekUtils counts as working days gets the label 工作日
                            // instead of the list of names; the code keeps its digits.
                            if (WeekUtils.isWorkingDays(weekList)) {
                                text1 = "工作日";
                            }
                            // Checked last, so it wins over the working-day label: all seven days
                            // give 每天 (every day). Only 1 to 7 are ever added, so a size of 7
                            // means every day is selected.
                            if (weekList.size() >= 7) {
                                text1 = "每天";
                            }
                        } else {
                            // An empty day selection shows a toast asking the user to pick a
                            // repeat time and returns before the listener and dismiss, so the
                            // dialog stays open.
                            RxToast.error("请选择重复时间");
                            return;
                        }
                    }

                    // For the fixed modes the label comes from the first character of the code. A
                    // "w" code matches none of these branches, so the week label built above
                    // stays.
                    if (repeat.startsWith("0")) {
                        text1 = "不重复";
                    } else if (repeat.startsWith("y")) {
                        text1 = "按年重复";
                    } else if (repeat.startsWith("m")) {
                        text1 = "按月重复";
                    } else if (repeat.startsWith("q")) {
                        text1 = "按季度重复";
                    }
                    // 重复规则回调监听
                    if (onRepeatListener != null) {
                        onRepeatListener.onRepeat(repeat, text1);
                    }
                    dismiss();
                });
        // Each fixed-mode tab follows the same steps: gray all tabs, show the text and hide both
        // panels, highlight itself, then set repeat. weekList is not cleared here; it matters only
        // once the weekday tab is chosen again, and that tab clears it.
        RxUtil.click(notRepedat)
                .subscribe(o -> {
                    tabResigt();
                    repedatTv.setVisibility(View.VISIBLE);
                    userCheckView.setVisibility(View.GONE);
                    monthCheckView.setVisibility(View.GONE);
                    repedatTv.setText("单次不重复");
                    notRepedat.setBackgroundResource(R.drawable.remind_dialog_tv_select_bg);
                    notRepedat.setTextColor(Color.parseColor("#14C3CE"));
                    // Code for no repeat; confirm maps it to the label 不重复.
                    repeat = "0";
                });
        RxUtil.click(yearRepedat)
                .subscribe(o -> {
                    tabResigt();
                    repedatTv.setVisibility(View.VISIBLE);
                    userCheckView.setVisibility(View.GONE);
                    monthCheckView.setVisibility(View.GONE);
                    repedatTv.setText("每1年重复");
                    yearRepedat.setBackgroundResource(R.drawable.remind_dialog_tv_select_bg);
                    yearRepedat.setTextColor(Color.parseColor("#14C3CE"));
                    // Yearly code; confirm maps it to the label 按年重复.
                    repeat = "y";
                });
        RxUtil.click(monthRepedat)
                .subscribe(o -> {
                    tabResigt();
                    repedatTv.setVisibility(View.VISIBLE);
                    userCheckView.setVisibility(View.GONE);
                    monthCheckView.setVisibility(View.GONE);
                    repedatTv.setText("每1个月重复");
                    monthRepedat.setBackgroundResource(R.drawable.remind_dialog_tv_select_bg);
                    monthRepedat.setTextColor(Color.parseColor("#14C3CE"));
                    // Monthly code; confirm maps it to the label 按月重复.
                    repeat = "m";
                });
        RxUtil.click(quarterRepedat)
                .subscribe(o -> {
                    tabResigt();
                    repedatTv.setVisibility(View.VISIBLE);
                    userCheckView.setVisibility(View.GONE);
                    monthCheckView.setVisibility(View.GONE);
                    repedatTv.setText("每1个季度重复");
                    quarterRepedat.setBackgroundResource(R.drawable.remind_dialog_tv_select_bg);
                    quarterRepedat.setTextColor(Color.parseColor("#14C3CE"));
                    // Quarterly code; confirm maps it to the label 按季度重复.
                    repeat = "q";
                });
        // Switching to the weekday tab starts a fresh selection rather than restoring the previous
        // one: weekList is cleared, all day buttons are grayed and Monday is preselected, so the
        // set is not empty right after the switch.
        RxUtil.click(userRepedat)
                .subscribe(o -> {
                    tabResigt();
                    weekClick();
                    repedatTv.setVisibility(View.GONE);
                    userCheckView.setVisibility(View.VISIBLE);
                    monthCheckView.setVisibility(View.GONE);
                    userRepedat.setBackgroundResource(R.drawable.remind_dialog_tv_select_bg);
                    userRepedat.setTextColor(Color.parseColor("#14C3CE"));
                    weekList.clear();
                    weekRest();
                    // Only the prefix is stored here; the digits are appended at confirm time from
                    // weekList.
                    repeat = "w";
                    // Called after weekRest, so Monday ends up as the only highlighted day and the
                    // only entry in weekList.
                    selectWeek("1");
                });
        // 一周
        weekClick();
        // 选择
        selectRepeat();
    }

    /**
     * 选择
     */
    private void selectRepeat() {
        // Resets the tab and day visuals, shows the text view and hides both panels by default,
        // then lets the prefix branch highlight one tab. A code with none of the five prefixes
        // leaves every tab gray.
        tabResigt();
        weekRest();
        repedatTv.setVisibility(View.VISIBLE);
        userCheckView.setVisibility(View.GONE);
        monthCheckView.setVisibility(View.GONE);
        if (repeat.startsWith("0")) {
            repedatTv.setText("单次不重复");
            notRepedat.setBackgroundResource(R.drawable.remind_dialog_tv_select_bg);
            notRepedat.setTextColor(Color.parseColor("#14C3CE"));
        } else if (repeat.startsWith("y")) {
            repedatTv.setText("每1年重复");
            yearRepedat.setBackgroundResource(R.drawable.remind_dialog_tv_select_bg);
            yearRepedat.setTextColor(Color.parseColor("#14C3CE"));
        } else if (repeat.startsWith("m")) {
            repedatTv.setText("每1个月重复");
            monthRepedat.setBackgroundResource(R.drawable.remind_dialog_tv_select_bg);
            monthRepedat.setTextColor(Color.parseColor("#14C3CE"));
        } else if (repeat.startsWith("q")) {
            repedatTv.setText("每1个季度重复");
            quarterRepedat.setBackgroundResource(R.drawable.remind_dialog_tv_select_bg);
            quarterRepedat.setTextColor(Color.parseColor("#14C3CE"));
        } else if (repeat.startsWith("w")) {
            // For "w", the text view is swapped for the day panel, and each character after the
            // prefix is passed to selectWeek.
            repedatTv.setVisibility(View.GONE);
            userCheckView.setVisibility(View.VISIBLE);
            monthCheckView.setVisibility(View.GONE);
            userRepedat.setBackgroundResource(R.drawable.remind_dialog_tv_select_bg);
            userRepedat.setTextColor(Color.parseColor("#14C3CE"));
            // Cleared first, so weekList holds exactly the digits of the code. For example, "w135"
            // gives {1, 3, 5} with Monday, Wednesday and Friday highlighted.
            weekList.clear();
            for (char s : repeat.toCharArray()) {
                String week = String.valueOf(s);
                // Only the letter w is skipped. A character other than 1 to 7 matches no case in
                // selectWeek and is ignored, and a repeated digit adds nothing new to the set.
                if (!week.equals("w")) {
                    selectWeek(week);
                }
            }
        }
    }

    /**
     * Adds one day and highlights its button. It never grays a button, so callers first gray all
     * the days with weekRest.
     */
    private void selectWeek(String week) {
        switch (week) {
            case "1":
                weekList.add(1);
                mondayRepedat.setBackgroundResource(R.drawable.remind_dialog_tv_select_bg);
                mondayRepedat.setTextColor(Color.parseColor("#14C3CE"));
                break;
            case "2":
                weekList.add(2);
                tuesdayRepedat.setBackgroundResource(R.drawable.remind_dialog_tv_select_bg);
                tuesdayRepedat.setTextColor(Color.parseColor("#14C3CE"));
                break;
            case "3":
                weekList.add(3);
                wednesdayRepedat.setBackgroundResource(R.drawable.remind_dialog_tv_select_bg);
                wednesdayRepedat.setTextColor(Color.parseColor("#14C3CE"));
                break;
            case "4":
                weekList.add(4);
                thursdayRepedat.setBackgroundResource(R.drawable.remind_dialog_tv_select_bg);
                thursdayRepedat.setTextColor(Color.parseColor("#14C3CE"));
                break;
            case "5":
                weekList.add(5);
                friRepedat.setBackgroundResource(R.drawable.remind_dialog_tv_select_bg);
                friRepedat.setTextColor(Color.parseColor("#14C3CE"));
                break;
            case "6":
                weekList.add(6);
                saturdayRepedat.setBackgroundResource(R.drawable.remind_dialog_tv_select_bg);
                saturdayRepedat.setTextColor(Color.parseColor("#14C3CE"));
                break;
            case "7":
                weekList.add(7);
                weekdayRepedat.setBackgroundResource(R.drawable.remind_dialog_tv_select_bg);
                weekdayRepedat.setTextColor(Color.parseColor("#14C3CE"));
                break;

        }
    }

    /**
     * 月
     */
    private void monthClick() {
        RxUtil.click(oneMonth)
                .subscribe(o -> {
                    if (monthList.contains(1)) {
                        return;
                    }
                    monthList.add(1);
                    weekRest();
                    oneMonth.setBackgroundResource(R.drawable.remind_dialog_tv_select_bg);
                    oneMonth.setTextColor(Color.parseColor("#14C3CE"));
                });
        RxUtil.click(twoMonth)
                .subscribe(o -> {
                    if (monthList.contains(2)) {
                        return;
                    }
                    monthList.add(2);
                    weekRest();
                    twoMonth.setBackgroundResource(R.drawable.remind_dialog_tv_select_bg);
                    twoMonth.setTextColor(Color.parseColor("#14C3CE"));
                });
        RxUtil.click(threeMonth)
                .subscribe(o -> {
                    if (monthList.contains(3)) {
                        return;
                    }
                    monthList.add(3);
                    weekRest();
                    threeMonth.setBackgroundResource(R.drawable.remind_dialog_tv_select_bg);
                    threeMonth.setTextColor(Color.parseColor("#14C3CE"));
                });
        RxUtil.click(fourMonth)
                .subscribe(o -> {
                    if (monthList.contains(4)) {
                        return;
                    }
                    monthList.add(4);
                    weekRest();
                    fourMonth.setBackgroundResource(R.drawable.remind_dialog_tv_select_bg);
                    fourMonth.setTextColor(Color.parseColor("#14C3CE"));
                });
        RxUtil.click(fiveMonth)
                .subscribe(o -> {
                    if (monthList.contains(5)) {
                        return;
                    }
                    monthList.add(5);
                    weekRest();
                    fiveMonth.setBackgroundResource(R.drawable.remind_dialog_tv_select_bg);
                    fiveMonth.setTextColor(Color.parseColor("#14C3CE"));
                });
        RxUtil.click(sixMonth)
                .subscribe(o -> {
                    if (monthList.contains(6)) {
                        return;
                    }
                    monthList.add(6);
                    weekRest();
                    sixMonth.setBackgroundResource(R.drawable.remind_dialog_tv_select_bg);
                    sixMonth.setTextColor(Color.parseColor("#14C3CE"));
                });
        RxUtil.click(sevenMonth)
                .subscribe(o -> {
                    if (monthList.contains(7)) {
                        return;
                    }
                    monthList.add(7);
                    weekRest();
                    sevenMonth.setBackgroundResource(R.drawable.remind_dialog_tv_select_bg);
                    sevenMonth.setTextColor(Color.parseColor("#14C3CE"));
                });
        RxUtil.click(eightMonth)
                .subscribe(o -> {
                    if (monthList.contains(8)) {
                        return;
                    }
                    monthList.add(8);
                    weekRest();
                    eightMonth.setBackgroundResource(R.drawable.remind_dialog_tv_select_bg);
                    eightMonth.setTextColor(Color.parseColor("#14C3CE"));
                });
        RxUtil.click(nineMonth)
                .subscribe(o -> {
                    if (monthList.contains(9)) {
                        return;
                    }
                    monthList.add(9);
                    weekRest();
                    nineMonth.setBackgroundResource(R.drawable.remind_dialog_tv_select_bg);
                    nineMonth.setTextColor(Color.parseColor("#14C3CE"));
                });
        RxUtil.click(tenMonth)
                .subscribe(o -> {
                    if (monthList.contains(10)) {
                        return;
                    }
                    monthList.add(10);
                    weekRest();
                    tenMonth.setBackgroundResource(R.drawable.remind_dialog_tv_select_bg);
                    tenMonth.setTextColor(Color.parseColor("#14C3CE"));
                });
        RxUtil.click(elevenMonth)
                .subscribe(o -> {
                    if (monthList.contains(11)) {
                        return;
                    }
                    monthList.add(11);
                    weekRest();
                    elevenMonth.setBackgroundResource(R.drawable.remind_dialog_tv_select_bg);
                    elevenMonth.setTextColor(Color.parseColor("#14C3CE"));
                });
        RxUtil.click(twelveMonth)
                .subscribe(o -> {
                    if (monthList.contains(12)) {
                        return;
                    }
                    monthList.add(12);
                    weekRest();
                    twelveMonth.setBackgroundResource(R.drawable.remind_dialog_tv_select_bg);
                    twelveMonth.setTextColor(Color.parseColor("#14C3CE"));
                });
    }

    /**
     * 周
     */
    private void weekClick() {
        // Each day button toggles its number in weekList and its own look together, so the
        // highlight and the set stay in step. A selected day goes back to gray, and an unselected
        // one gets the highlight.
        RxUtil.click(mondayRepedat)
                .subscribe(o -> {
                    if (weekList.contains(1)) {
                        // Because weekList is a Set<Integer>, remove(1) boxes 1 and removes that
                        // value; on a List the same call would remove by index instead.
                        weekList.remove(1);
                        mondayRepedat.setBackgroundResource(R.drawable.remind_dialog_tv_bg);
                        mondayRepedat.setTextColor(Color.parseColor("#999999"));
                    } else {
                        weekList.add(1);
                        mondayRepedat.setBackgroundResource(R.drawable.remind_dialog_tv_select_bg);
                        mondayRepedat.setTextColor(Color.parseColor("#14C3CE"));
                    }
                });
        RxUtil.click(tuesdayRepedat)
                .subscribe(o -> {
                    if (weekList.contains(2)) {
                        weekList.remove(2);
                        tuesdayRepedat.setBackgroundResource(R.drawable.remind_dialog_tv_bg);
                        tuesdayRepedat.setTextColor(Color.parseColor("#999999"));
                    } else {
                        weekList.add(2);
                        tuesdayRepedat.setBackgroundResource(R.drawable.remind_dialog_tv_select_bg);
                        tuesdayRepedat.setTextColor(Color.parseColor("#14C3CE"));
                    }
                });
        RxUtil.click(wednesdayRepedat)
                .subscribe(o -> {
                    if (weekList.contains(3)) {
                        weekList.remove(3);
                        wednesdayRepedat.setBackgroundResource(R.drawable.remind_dialog_tv_bg);
                        wednesdayRepedat.setTextColor(Color.parseColor("#999999"));
                    } else {
                        weekList.add(3);
                        wednesdayRepedat.setBackgroundResource(R.drawable.remind_dialog_tv_select_bg);
                        wednesdayRepedat.setTextColor(Color.parseColor("#14C3CE"));
                    }
                });
        RxUtil.click(thursdayRepedat)
                .subscribe(o -> {
                    if (weekList.contains(4)) {
                        weekList.remove(4);
                        thursdayRepedat.setBackgroundResource(R.drawable.remind_dialog_tv_bg);
                        thursdayRepedat.setTextColor(Color.parseColor("#999999"));
                    } else {
                        weekList.add(4);
                        thursdayRepedat.setBackgroundResource(R.drawable.remind_dialog_tv_select_bg);
                        thursdayRepedat.setTextColor(Color.parseColor("#14C3CE"));
                    }
                });
        RxUtil.click(friRepedat)
                .subscribe(o -> {
                    if (weekList.contains(5)) {
                        weekList.remove(5);
                        friRepedat.setBackgroundResource(R.drawable.remind_dialog_tv_bg);
                        friRepedat.setTextColor(Color.parseColor("#999999"));
                    } else {
                        weekList.add(5);
                        friRepedat.setBackgroundResource(R.drawable.remind_dialog_tv_select_bg);
                        friRepedat.setTextColor(Color.parseColor("#14C3CE"));
                    }
                });
        RxUtil.click(saturdayRepedat)
                .subscribe(o -> {
                    if (weekList.contains(6)) {
                        weekList.remove(6);
                        saturdayRepedat.setBackgroundResource(R.drawable.remind_dialog_tv_bg);
                        saturdayRepedat.setTextColor(Color.parseColor("#999999"));
                    } else {
                        weekList.add(6);
                        saturdayRepedat.setBackgroundResource(R.drawable.remind_dialog_tv_select_bg);
                        saturdayRepedat.setTextColor(Color.parseColor("#14C3CE"));
                    }
                });
        RxUtil.click(weekdayRepedat)
                .subscribe(o -> {
                    if (weekList.contains(7)) {
                        weekList.remove(7);
                        weekdayRepedat.setBackgroundResource(R.drawable.remind_dialog_tv_bg);
                        weekdayRepedat.setTextColor(Color.parseColor("#999999"));
                    } else {
                        weekList.add(7);
                        weekdayRepedat.setBackgroundResource(R.drawable.remind_dialog_tv_select_bg);
                        weekdayRepedat.setTextColor(Color.parseColor("#14C3CE"));
                    }
                });
    }


    /**
     * 周重置
     */
    private void weekRest() {
        // Grays all seven day buttons but leaves weekList untouched, so callers clear or refill
        // the set themselves to keep the two in step.
        mondayRepedat.setBackgroundResource(R.drawable.remind_dialog_tv_bg);
        mondayRepedat.setTextColor(Color.parseColor("#999999"));
        tuesdayRepedat.setBackgroundResource(R.drawable.remind_dialog_tv_bg);
        tuesdayRepedat.setTextColor(Color.parseColor("#999999"));
        wednesdayRepedat.setBackgroundResource(R.drawable.remind_dialog_tv_bg);
        wednesdayRepedat.setTextColor(Color.parseColor("#999999"));
        thursdayRepedat.setBackgroundResource(R.drawable.remind_dialog_tv_bg);
        thursdayRepedat.setTextColor(Color.parseColor("#999999"));
        friRepedat.setBackgroundResource(R.drawable.remind_dialog_tv_bg);
        friRepedat.setTextColor(Color.parseColor("#999999"));
        saturdayRepedat.setBackgroundResource(R.drawable.remind_dialog_tv_bg);
        saturdayRepedat.setTextColor(Color.parseColor("#999999"));
        weekdayRepedat.setBackgroundResource(R.drawable.remind_dialog_tv_bg);
        weekdayRepedat.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * 恢复
     */
    private void tabResigt() {
        // Grays all five mode tabs so that the caller can then highlight exactly one.
        notRepedat.setBackgroundResource(R.drawable.remind_dialog_tv_bg);
        notRepedat.setTextColor(Color.parseColor("#999999"));
        yearRepedat.setBackgroundResource(R.drawable.remind_dialog_tv_bg);
        yearRepedat.setTextColor(Color.parseColor("#999999"));
        monthRepedat.setBackgroundResource(R.drawable.remind_dialog_tv_bg);
        monthRepedat.setTextColor(Color.parseColor("#999999"));
        quarterRepedat.setBackgroundResource(R.drawable.remind_dialog_tv_bg);
        quarterRepedat.setTextColor(Color.parseColor("#999999"));
        userRepedat.setBackgroundResource(R.drawable.remind_dialog_tv_bg);
        userRepedat.setTextColor(Color.parseColor("#999999"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume. ColorDrawable(0) has alpha 0 and is fully transparent, so only
        // the layout's own background shows; MATCH_PARENT on both axes stretches the window to
        // fill the screen.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * 给对话框设置点击事件回调监听
     *
     * @param listener 对应的回调监听接口
     */
    public void setOnRepeatListener(OnRepeatListener listener) {
        // Holds one listener: a later call replaces it, and null turns the callback off, because
        // confirm skips it when the field is null. The callback receives the rule code as type and
        // the display label as date.
        this.onRepeatListener = listener;
    }

    /**
     * 设置重复规则回调监听
     */
    public interface OnRepeatListener {
        /**
         * 重复规则回调
         */
        void onRepeat(String type, String date);
    }
}
