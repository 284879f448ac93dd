/*
 * Abstract base for the birthday, memorial and schedule creation screens. onPrepare wires the
 * views, reads the arguments and starts loading the remind options. It then either fills the form
 * from an existing reminder (edit) or lets the subclass set defaults (new). Date, remind-time and
 * repeat choices open as child dialogs, and their results return through the listener methods that
 * subclasses implement. postBirthday, postMemorial and postSchedule all pass through postRemind.
 * postRemind posts a form with the start time in GMT+8, then opens the matching details screen,
 * broadcasts the saved reminder on RxBus and finishes the activity.
 */
package com.master.familytree.home.remind.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.util.ArraySet;
import android.util.Log;

import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.fragment.FamilyBaseFragment;
import com.master.familytree.home.remind.BirthdayDetailsActivity;
import com.master.familytree.home.remind.MemorialDetailsActivity;
import com.master.familytree.home.remind.ScheduleDetailsActivity;
import com.master.familytree.home.remind.ben.FamilyUser;
import com.master.familytree.home.remind.ben.RemindDetailsBen;
import com.master.familytree.home.remind.ben.RemindItem;
import com.master.familytree.home.remind.ben.ScheduleUsers;
import com.master.familytree.home.remind.ben.TimeDialogBen;
import com.master.familytree.home.remind.dialog.DateDialogFragment;
import com.master.familytree.home.remind.dialog.RepeatDialogFragment;
import com.master.familytree.home.remind.dialog.TimeDialogFragment;
import com.master.familytree.home.remind.utils.WeekUtils;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.trunk.relatives.tree.StateCode;
import com.master.familytree.widget.chinesecalendar.ChineseCalendar;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;
import com.master.toolslibrary.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * 与创建相关的
 */

public abstract class CreatRemindFragment extends FamilyBaseFragment implements DateDialogFragment.OnSelectDataListener, TimeDialogFragment.OnTimeDialogSelectListener, RepeatDialogFragment.OnRepeatListener {

    protected SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Non-null means an existing reminder is being edited. This decides the branch in onPrepare
     * and the default choice in getData, and adds "id" to the posted form.
     */
    protected RemindDetailsBen remindDetails;
    /**
     * Filled in onPrepare from the reminder's schedule users whose fid is positive. otherUser
     * receives the rest.
     */
    protected List<FamilyUser> selectUser = new ArrayList<>();
    protected List<FamilyUser> otherUser = new ArrayList<>();
    /**
     * Remind option from the "selectTimeDialog" argument, or, for a new reminder, the second
     * dictionary entry picked in getData.
     */
    private TimeDialogBen selectedTime;
    private TimeDialogFragment remindtDialogFragment;
    private DateDialogFragment dateDialogFragment;
    private RepeatDialogFragment repeatDialogFragment;

    public abstract void initView();
    public abstract void creatRemind();

    public abstract void refreshUser();

    public abstract void initData();

    public abstract void initEditData();

    /**
     * 显示提醒对话框
     *
     * @param selectedTime
     */
    public void showCheckTime(TimeDialogBen selectedTime) {

        StringUtils.hideInputMethod(findViewById(R.id.content));


        Bundle args = new Bundle();
        args.putParcelable("selectedTime", selectedTime);
        // Passes the list loaded by getData. If the dialog opens before the response arrives, the
        // list is still empty.
        args.putParcelableArrayList("recyclerData", (ArrayList<? extends Parcelable>) recyclerData);
        remindtDialogFragment = new TimeDialogFragment();
        remindtDialogFragment.setArguments(args);
        remindtDialogFragment.setOnTimeDialogSelectListener(CreatRemindFragment.this);
        remindtDialogFragment.show(getChildFragmentManager(), "time_dialog");
    }

    /**
     * 显示重复对话框
     *
     * @param repeat
     */
    public void showCheckRemind(String repeat) {
        StringUtils.hideInputMethod(findViewById(R.id.content));

        Bundle args = new Bundle();
        args.putString("repeat", repeat);
        repeatDialogFragment = new RepeatDialogFragment();
        repeatDialogFragment.setArguments(args);
        repeatDialogFragment.setOnRepeatListener(CreatRemindFragment.this);
        repeatDialogFragment.show(getChildFragmentManager(), "repeat_dialog");
    }

    /**
     * 显示选择时间对话框
     *
     * @param data
     */
    public void showCheckDate(Calendar data, boolean ignoreYearl, boolean checkLunar) {
        StringUtils.hideInputMethod(findViewById(R.id.content));
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        args.putBoolean("ignoreYearl", ignoreYearl);
        args.putBoolean("checkLunar", checkLunar);
        dateDialogFragment = new DateDialogFragment();
        dateDialogFragment.setArguments(args);
        dateDialogFragment.setOnSelectDataListener(CreatRemindFragment.this);
        dateDialogFragment.show(getChildFragmentManager(), "date_dialog");
    }

    /**
     * Remind options from the "cld_remind" dictionary. Each successful load clears the list and
     * refills it.
     */
    private List<TimeDialogBen> recyclerData = new ArrayList<>();

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("code", "cld_remind");
        OkGo.<FamilyResponse<List<TimeDialogBen>>>get(HttpPathJava.GET_DICT_DATA)
                .tag(this)
                .params(map)
                .execute(new FamilyDialogCallback<FamilyResponse<List<TimeDialogBen>>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<TimeDialogBen>>> response) {
                        recyclerData.clear();
                        recyclerData.addAll(response.body().data);
                        // When editing, the option from the arguments is applied again now that
                        // the options have arrived.
                        if (remindDetails != null) {
                            onTiemeSelect(selectedTime);
                        }
                        // A new reminder with more than two options defaults to index 1. With two
                        // or fewer options, nothing is selected here.
                        if (recyclerData.size() > 2 && remindDetails == null) {
                            selectedTime = recyclerData.get(1);
                            onTiemeSelect(selectedTime);
                        }
                    }
                });
    }

    /**
     * @param data         时间
     * @param birthdayUser 生日对象
     * @param notifyUser   接受通知的用户
     * @param other        他人
     */
    public void postBirthday(Calendar data, String birthdayUser, String notifyUser, String other, TimeDialogBen timeDialogBen, String repeat, String uids, String rids, boolean checkLunar, boolean ignoreYearl) {
        // Type 1 marks a birthday. birthdayUser is sent as content, notifyUser as location and
        // other as remark.
        postRemind(data, birthdayUser, notifyUser, other, timeDialogBen, repeat, uids, rids, checkLunar, ignoreYearl, 1);

    }

    public void postMemorial(Calendar data, String content, String remark, TimeDialogBen timeDialogBen, String repeat, boolean checkLunar, boolean ignoreYearl) {
        // Type 2 marks a memorial. It sends no location, uids or rids.
        postRemind(data, content, "", remark, timeDialogBen, repeat, "", "", checkLunar, ignoreYearl, 2);
    }

    public void postSchedule(Calendar data, String content, String address, String remark, TimeDialogBen timeDialogBen, String repeat, String uids, String rids, boolean checkLunar, boolean ignoreYearl) {
        postRemind(data, content, address, remark, timeDialogBen, repeat, uids, rids, checkLunar, ignoreYearl, 3);
    }

    /**
     * 创建提醒
     *
     * @param data     时间
     * @param content  内容
     * @param location 地点
     * @param remark   备注
     */
    private void postRemind(Calendar data, String content, String location, String remark, TimeDialogBen timeDialogBen, String repeat, String uids, String rids, boolean checkLunar, boolean ignoreYearl, int type) {
        StringUtils.hideInputMethod(findViewById(R.id.content));
        HashMap<String, String> map = new HashMap<>();
        // The first format is only logged in the device zone. Switching the zone to GMT+8 turns
        // 00:30 on a GMT+0 device into "08:30", posted with ":00" appended.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Log.e("lgr", "转换前面:" + format.format(data.getTime()));
        format.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

        String time = format.format(data.getTime());
        Log.e("lgr", "转换前面:" + time);

        //时间转换成GMT+8时间
        map.put("startTime", time + ":00");
        // The device zone id travels with the GMT+8 time so the server knows where the reminder
        // was set.
        map.put("timezone", TimeZone.getDefault().getID());
        map.put("content", content);
        map.put("location", location);
        map.put("remark", remark);
        map.put("remind", timeDialogBen.getValue() + "");
        map.put("repeat", repeat);
        if (remindDetails != null) {
            map.put("id", remindDetails.getId() + "");
        }
        map.put("uids", uids);
        map.put("rids", rids);
        map.put("timeType", checkLunar ? "2" : "1");
        // The leap flag is computed from the chosen date even when checkLunar is false.
        ChineseCalendar chineseCalendar = new ChineseCalendar(data);
        // 农历月为负数时表示闰月
        if (chineseCalendar.get(802) < 0) {
            map.put("leap", "1");
        } else {
            map.put("leap", "0");
        }
        map.put("ignoreYear", ignoreYearl ? "1" : "0");
        map.put("type", type + "");

        OkGo.<FamilyResponse<RemindDetailsBen>>post(HttpPathJava.FAMILY_SCHEDULE)
                .tag(this)
                .params(map)
                .execute(new FamilyDialogCallback<FamilyResponse<RemindDetailsBen>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<RemindDetailsBen>> response) {
                        Intent intent = null;
                        // The type picks the details screen: 1 birthday, 2 memorial, 3 schedule.
                        // Only the new reminder's id is passed to it, inside a RemindItem.
                        switch (type) {
                            case 1:
                                intent = new Intent(getActivity(), BirthdayDetailsActivity.class);

                                break;
                            case 2:
                                intent = new Intent(getActivity(), MemorialDetailsActivity.class);

                                break;
                            case 3:
                                intent = new Intent(getActivity(), ScheduleDetailsActivity.class);

                                break;
                        }
                        RemindDetailsBen remindDetailsBen = response.body().data;
                        RemindItem remindItem = new RemindItem();
                        remindItem.setId(remindDetailsBen.getId());
                        intent.putExtra("remindItem", remindItem);
                        startActivity(intent);
                        // Broadcasts the saved reminder under the CREAT_PARTY code for listeners
                        // elsewhere, then finishes the creation screen so Back does not return to
                        // it.
                        RxBus.getInstance().post(StateCode.CREAT_PARTY.getCode().intValue(), remindDetailsBen);
                        getActivity().finish();
                    }
                });
    }


    @Override
    public void onSupportVisible() {
        // The status bar style is reapplied each time this fragment becomes visible.
        super.onSupportVisible();
        initImmersionBar();
    }


    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
    }

    @Override
    protected void onPrepare() {
        // Views are wired before the arguments are read. If reading them throws, for example when
        // there are no arguments, both fields stay null and the screen opens in create mode.
        initView();
        try {
            Bundle arguments = getArguments();
            remindDetails = arguments.getParcelable("remindDetails");
            selectedTime = arguments.getParcelable("selectTimeDialog");
        } catch (RuntimeException e) {
        }

        // The request is asynchronous, so its callback usually runs after the edit or create setup
        // below.
        getData();


        if (remindDetails != null) {
            initEditData();
            try {
                Calendar c = Calendar.getInstance();
                // The stored start time is in GMT+8 and is converted to a local Date before
                // display.
                c.setTime(timeZoneTransfer(remindDetails.getStartTime()));
                // ignoreYear 1 hides the year. Any timeType other than 1 is treated as lunar.
                onData(c, remindDetails.getIgnoreYear() == 1, remindDetails.getTimeType() != 1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            onTiemeSelect(selectedTime);
            seRepeat();
            // Users with a positive fid go to selectUser. The others go to otherUser, with pname
            // as the shown name and the schedule-user record id as the id.
            for (ScheduleUsers scheduleUsers : remindDetails.getScheduleUsers()
                    ) {
                FamilyUser user = new FamilyUser();
                user.setFid(scheduleUsers.getFid());
                user.setGid(scheduleUsers.getGid());
                user.setGname(scheduleUsers.getGname());
                user.setId(scheduleUsers.getUid());
                user.setUname(scheduleUsers.getUname());
                user.setPhoto(scheduleUsers.getPhoto());
                if (user.getFid() > 0) {
                    selectUser.add(user);
                } else {
                    user.setGname(scheduleUsers.getPname());
                    user.setId(scheduleUsers.getId());
                    otherUser.add(user);
                }
            }
            // Lets the subclass redraw its user views once both lists are filled.
            refreshUser();
        } else {
            initData();
        }

    }

    /**
     * 时区转换
     *
     * @param time
     * @return
     * @throws ParseException
     */
    private Date timeZoneTransfer(String time) throws ParseException {

        SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sourceFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));


        // Parsing in GMT+8 gives the real instant, so "12:00:00" becomes the instant a GMT+0
        // device shows as 04:00. Formatting and re-parsing in the default zone keeps that instant
        // at one-second precision.
        Date originDate = sourceFormat.parse(time);
        sourceFormat.setTimeZone(TimeZone.getDefault());
        return sourceFormat.parse(sourceFormat.format(originDate));
    }

    public void seRepeat() {
        String repeat = "";
        // Only the first character picks the label: "0" none, "y" yearly, "m" monthly, "q"
        // quarterly. "w" is followed by weekday digits. Any other prefix leaves the label empty,
        // but the code is still passed to onRepeat.
        if (remindDetails.getRepeat().startsWith("0")) {
            repeat = "不重复";
        } else if (remindDetails.getRepeat().startsWith("y")) {
            repeat = "按年重复";
        } else if (remindDetails.getRepeat().startsWith("m")) {
            repeat = "按月重复";

        } else if (remindDetails.getRepeat().startsWith("q")) {
            repeat = "按季度重复";

        } else if (remindDetails.getRepeat().startsWith("w")) {
            char[] chars = remindDetails.getRepeat().toCharArray();
            Set<Integer> weeks = new ArraySet<>();
            // Starts at index 1 to skip the "w". Each later character is read as a single digit,
            // so "w135" gives {1, 3, 5}, and the set drops repeats.
            for (int i = 1; i < chars.length; i++) {
                weeks.add(Integer.valueOf(chars[i] + ""));
            }
            repeat = WeekUtils.getWeekInfo(weeks);
        }
        onRepeat(remindDetails.getRepeat(), repeat);
    }
}
