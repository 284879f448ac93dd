/*
 * Collects a new family event and posts it to the schedule service. init fills the shown date from
 * the time extra, wires the rows to their dialogs and fetches the reminder options. Each dialog
 * reports back through one of the implemented listener methods, which stores the choice in a field
 * and updates its label. The title-bar button runs commit, which checks the content and compares
 * the chosen date (converted to solar when lunar) with today, asking for confirmation if it has
 * passed. The second commit builds the request from the fields and, on success, broadcasts the
 * created event over RxBus and finishes.
 */
package com.master.familytree.home.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.TimePickerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.home.bean.Member;
import com.master.familytree.home.fragment.IncludeChineseCalendarDialogFragment;
import com.master.familytree.home.remind.ben.RemindDetailsBen;
import com.master.familytree.home.remind.ben.TimeDialogBen;
import com.master.familytree.home.remind.dialog.RepeatDialogFragment;
import com.master.familytree.home.remind.dialog.TimeDialogFragment;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.trunk.relatives.tree.StateCode;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;
import com.master.toolslibrary.utils.LunarCaculator;
import com.master.toolslibrary.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：新建家族活动：内容、地点、日期（公历 / 农历）、时间、参与人、提醒、重复，提交后回到活动日历
 */
public class AddPartyActivty extends BaseFamilyTitleActivity implements View.OnClickListener,
        IncludeChineseCalendarDialogFragment.OnChineseCalendarListener,
        TimeDialogFragment.OnTimeDialogSelectListener, RepeatDialogFragment.OnRepeatListener {

    @BindView(R.id.add_party_time) EditText addPartyTime;
    @BindView(R.id.add_party_join) ImageView addPartyJoin;
    @BindView(R.id.add_party_join_member) TextView addPartyJoinMember;
    @BindView(R.id.add_party_join_re) RelativeLayout addPartyJoinRe;
    @BindView(R.id.add_party_address_re) RelativeLayout addPartyAddressRe;
    @BindView(R.id.add_party_address_tv) EditText addPartyAddressTv;
    @BindView(R.id.remindTv) TextView remindTv;
    @BindView(R.id.remind_day) RelativeLayout remindDay;
    @BindView(R.id.add_party_day) RelativeLayout addPartyDay;
    @BindView(R.id.add_party_dayTv) TextView addPartyDayTv;
    @BindView(R.id.remind_day_repeat) RelativeLayout repeatRL;
    @BindView(R.id.remindTv_repeat) TextView repeatContent;
    @BindView(R.id.remind_day_alert_time) RelativeLayout alertTimeRL;
    @BindView(R.id.add_party_switch_all_day) Switch switchAllDay;
    @BindView(R.id.remindTv_alert_time) TextView alertTimeTV;

    /**
     * members and memberIds are replaced together in onActivityResult. memberIds is the
     * comma-joined id list sent as uids.
     */
    private List<Member> members = new ArrayList<>();
    private String memberIds = "";
    /** 1 公历，2 农历 */
    private int chineseCalendarType = 1;
    /**
     * The repeat code is sent as is; "0" goes with the initial "不重复" label.
     */
    private String repeatValue = "0";
    /**
     * The chosen reminder option; when null, commit sends remind "0".
     */
    private TimeDialogBen selectedTime;
    private final List<TimeDialogBen> remindData = new ArrayList<>();
    /**
     * format parses the yyyy-MM-dd strings that getDateString produces; dayFormat builds the label
     * text.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy年MM月dd日");

    @Override
    protected void initTitle() {
        setTitleMiddleBold("新建活动");
        setTitleLeftBack();
        setTitleRight("完成", 15, Color.parseColor("#FF6633"));
    }

    @Override
    protected void onClickTitleLeft() {
        onBackPressed();
    }

    @Override
    protected void onClickTitleRight() {
        commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_party;
    }

    @Override
    protected void init() {
        // Falls back to the current time when the caller passes no time. The label always starts
        // as solar, matching chineseCalendarType 1.
        long time = getIntent().getLongExtra("time", System.currentTimeMillis());
        addPartyDayTv.setText("公历" + dayFormat.format(new Date(time)));
        repeatContent.setText("不重复");
        // The alert time row is shown only while the switch is on. Turning the switch off clears
        // the text, so commit falls back to 00:00.
        alertTimeRL.setVisibility(View.GONE);
        switchAllDay.setOnCheckedChangeListener((buttonView, isChecked) -> {
            alertTimeRL.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            if (!isChecked) {
                alertTimeTV.setText("");
            }
        });
        addPartyJoinRe.setOnClickListener(this);
        addPartyDay.setOnClickListener(this);
        remindDay.setOnClickListener(this);
        repeatRL.setOnClickListener(this);
        alertTimeRL.setOnClickListener(this);
        getRemindData();
    }

    /**
     * 提醒选项（字典 cld_remind），默认选第二项
     */
    private void getRemindData() {
        Map<String, String> params = new HashMap<>();
        params.put("code", "cld_remind");
        OkGo.<FamilyResponse<List<TimeDialogBen>>>get(HttpPathJava.GET_DICT_DATA).tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<List<TimeDialogBen>>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<TimeDialogBen>>> response) {
                        // Options are replaced on each load. The second option becomes the default
                        // only if the user has not picked one yet and at least two options exist.
                        remindData.clear();
                        if (response.body().data != null) {
                            remindData.addAll(response.body().data);
                        }
                        if (selectedTime == null && remindData.size() > 1) {
                            onTiemeSelect(remindData.get(1));
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Closes the keyboard before any dialog or screen opens.
        StringUtils.hideInputMethod(addPartyTime);
        switch (view.getId()) {
            case R.id.add_party_join_re:
                Intent intent = new Intent(this, FamilyMemberActivity.class);
                // Passes the current selection so the picker can preselect it. The result comes
                // back in onActivityResult under request code 1475.
                intent.putParcelableArrayListExtra("member", (ArrayList<? extends Parcelable>) members);
                startActivityForResult(intent, 1475);
                break;
            case R.id.add_party_day: {
                IncludeChineseCalendarDialogFragment fragment = new IncludeChineseCalendarDialogFragment();
                Bundle bundle = new Bundle();
                // true asks the calendar dialog for solar mode; false (type 2) asks for lunar.
                bundle.putBoolean("type", chineseCalendarType != 2);
                fragment.setArguments(bundle);
                fragment.setChineseListener(this);
                fragment.show(getSupportFragmentManager(), "chineseCalendar");
                break;
            }
            case R.id.remind_day: {
                Bundle args = new Bundle();
                args.putParcelable("selectedTime", selectedTime);
                // The dialog gets a copy of the options plus the current choice, and replies
                // through onTiemeSelect.
                args.putParcelableArrayList("recyclerData", new ArrayList<>(remindData));
                TimeDialogFragment fragment = new TimeDialogFragment();
                fragment.setArguments(args);
                fragment.setOnTimeDialogSelectListener(this);
                fragment.show(getSupportFragmentManager(), "time_dialog");
                break;
            }
            case R.id.remind_day_repeat: {
                Bundle args = new Bundle();
                args.putString("repeat", repeatValue);
                RepeatDialogFragment fragment = new RepeatDialogFragment();
                fragment.setArguments(args);
                fragment.setOnRepeatListener(this);
                fragment.show(getSupportFragmentManager(), "repeat_dialog");
                break;
            }
            case R.id.remind_day_alert_time:
                // Only hours and minutes are shown in the picker. The result is stored as HH:mm
                // text, which commit reads back.
                new TimePickerView.Builder(this, (date, v) ->
                        alertTimeTV.setText(new SimpleDateFormat("HH:mm").format(date)))
                        .setType(new boolean[]{false, false, false, true, true, false})
                        .setLabel("年", "月", "日", "时", "分", "")
                        .isCenterLabel(false)
                        .setDividerColor(Color.DKGRAY)
                        .setContentSize(21)
                        .build()
                        .show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and non-null data are checked, not the result code. Names are
        // joined with "、" and ids with ",", so members with ids 3 and 7 give memberIds "3,7".
        if (requestCode == 1475 && data != null) {
            members = data.getExtras().getParcelableArrayList("members");
            memberIds = "";
            String names = "";
            for (int i = 0; i < members.size(); i++) {
                names += members.get(i).getName();
                memberIds += members.get(i).getId();
                if (i < members.size() - 1) {
                    names += "、";
                    memberIds += ",";
                }
            }
            addPartyJoinMember.setText(names);
        }
    }

    @Override
    public void onCalendarDate(String date, int calendarType) {
        // The label keeps a two-character calendar prefix, which getDateString strips again.
        chineseCalendarType = calendarType;
        addPartyDayTv.setText((calendarType == 2 ? "农历" : "公历") + date);
    }

    @Override
    public void onTiemeSelect(TimeDialogBen selectedTime) {
        // A null choice clears the selection but leaves the old label in place.
        this.selectedTime = selectedTime;
        if (selectedTime != null) {
            remindTv.setText(selectedTime.getName());
        }
    }

    @Override
    public void onRepeat(String type, String date) {
        repeatValue = type;
        repeatContent.setText(date);
    }

    /** 界面上的日期，yyyy-MM-dd */
    private String getDateString() {
        // Reverses the label format: a label shaped like 公历yyyy年MM月dd日 loses its prefix and
        // becomes yyyy-MM-dd.
        String date = addPartyDayTv.getText().toString();
        if (date.startsWith("公历") || date.startsWith("农历")) {
            date = date.substring(2);
        }
        return date.replace("年", "-").replace("月", "-").replace("日", "").trim();
    }

    private void commit() {
        final String content = addPartyTime.getText().toString().trim();
        final String address = addPartyAddressTv.getText().toString().trim();
        // Content is required; the location may be empty.
        if (StringUtils.isEmpty(content)) {
            RxToast.error("请输入内容！");
            return;
        }
        final String day = getDateString();
        try {
            // Lunar dates are converted only for this comparison. The request still carries the
            // date as entered, with timeType saying which calendar it uses.
            String solarDay = chineseCalendarType == 2 ? LunarCaculator.lunarToSolar(day, false) : day;
            // Today is formatted and reparsed to get its midnight, so an event later today does
            // not count as past. A past day asks for confirmation and sends only on 确定.
            if (format.parse(solarDay).getTime() < format.parse(format.format(new Date())).getTime()) {
                new AlertDialog.Builder(this).setTitle("提醒")
                        .setMessage("当前创建的活动时间是：" + day + "，时间已经过去了，是否依然创建该活动？")
                        .setPositiveButton("确定", (dialog, which) -> commit(content, address, day))
                        .setNegativeButton("取消", null)
                        .show();
                return;
            }
        } catch (ParseException e) {
            // A label that does not parse as a date ends here, with a prompt to pick one.
            RxToast.error("请选择活动日期！");
            return;
        }
        commit(content, address, day);
    }

    private void commit(String content, String address, String day) {
        Map<String, String> params = new ArrayMap<>();
        params.put("content", content);
        params.put("location", address);
        // Without an alert time the event starts at midnight, giving startTime day + " 00:00:00".
        String time = TextUtils.isEmpty(alertTimeTV.getText().toString()) ? "00:00" : alertTimeTV.getText().toString();
        params.put("startTime", day + " " + time + ":00");
        params.put("timeType", chineseCalendarType + "");
        params.put("remind", selectedTime == null ? "0" : selectedTime.getValue());
        params.put("repeat", repeatValue);
        params.put("uids", memberIds);
        params.put("type", "3");
        OkGo.<FamilyResponse<RemindDetailsBen>>post(HttpPathJava.FAMILY_SCHEDULE).params(params)
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<RemindDetailsBen>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<RemindDetailsBen>> response) {
                        // Subscribers to the CREAT_PARTY code receive the created record, and the
                        // caller gets result code 9061 only on success.
                        RxBus.getInstance().post(StateCode.CREAT_PARTY.code, response.body().data);
                        setResult(9061);
                        finish();
                    }
                });
    }
}
