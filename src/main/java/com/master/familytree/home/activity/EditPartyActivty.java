/*
 * Lets the user edit an existing family activity passed in through the intent, then submits the
 * changes and broadcasts the updated record. init fills the form from the activity record. It also
 * requests the remind and repeat dictionaries so that the stored codes can be shown by their
 * names. Dialog fragments and the member picker call back into this activity, which stores their
 * choices in fields. commit() then reads those fields, checks the date and posts everything in one
 * request. On success it updates the same bean, posts it on RxBus under EDIT_PARTY and finishes.
 */
package com.master.familytree.home.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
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
import com.master.familytree.family.model.MemberBean;
import com.master.familytree.home.bean.ActivityBen;
import com.master.familytree.home.bean.DictBean;
import com.master.familytree.home.bean.Member;
import com.master.familytree.home.fragment.IncludeChineseCalendarDialogFragment;
import com.master.familytree.home.fragment.TimeRepeatDialogFragment;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.login.bean.LoginUserInfo;
import com.master.familytree.trunk.relatives.tree.StateCode;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;
import com.master.toolslibrary.utils.LunarCaculator;
import com.master.toolslibrary.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑聚会
 */
public class EditPartyActivty extends BaseFamilyTitleActivity
    implements View.OnClickListener, TimeRepeatDialogFragment.OnIdSelectorListener,
    IncludeChineseCalendarDialogFragment.OnChineseCalendarListener {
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
   * Activity record read from the "activity" extra; it seeds the form, and on success it is
   * updated in place and broadcast.
   */
  private ActivityBen bean;
  /**
   * Reminder instant in milliseconds, set from send_time in init and from the time picker.
   */
  private long remindTime;
  /**
   * Selected participants, kept in the same order as the ids in memberIds.
   */
  private List<Member> members = new ArrayList<>();
  /**
   * Comma-joined participant ids, e.g. "12,15", sent as "uids" only when non-empty.
   */
  private String memberIds = "";
  /**
   * Time part of the stored start time, reformatted to HH:mm; it stays null when startTime has no
   * space.
   */
  private String dayTime;
  private String yearTime;
  private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
  private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
  private SimpleDateFormat showTimeFormat = new SimpleDateFormat("HH:mm");
  /**
   * Activity date in yyyy-MM-dd form, rebuilt from the date label by getDateString before each
   * submit; commit(content, address) then appends the time to it.
   */
  private String defYearsDate;
  MemberBean memberBeans;
  private TimeRepeatDialogFragment repeatFragment;
  /**
   * Records which dialog is open on the shared repeatFragment (1 repeat, 2 remind), so
   * onSelectorId knows which field to fill.
   */
  private int chooseType;
  /**
   * Dictionary codes sent as "remind" and "repeat"; they are preset from bean once the
   * dictionaries load, or set by a dialog choice.
   */
  private String alertValue, repeatValue;

  @Override protected void initTitle() {
    setTitleMiddleBold("修改活动");
    setTitleLeftBack();
    setTitleRight("完成", 12, getResources().getColor(R.color.textBlack));
  }

  @Override protected void onClickTitleLeft() {
    onBackPressed();
  }

  @Override protected void onClickTitleRight() {
    commit();
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_add_party;
  }

  @Override protected void init() {
    // Throws if the intent has no extras, so callers must always pass the "activity" parcelable.
    bean = this.getIntent().getExtras().getParcelable("activity");

    if (!TextUtils.isEmpty(bean.getStartTime())) {
      // Start time is "date time", e.g. "2019-09-11 08:30:00" gives yearTime "2019-09-11" and
      // dayTime "08:30:00"; a date-only value leaves dayTime null.
      String[] splitTime = bean.getStartTime().split(" ");
      if (splitTime.length > 1) {
        yearTime = splitTime[0];
        dayTime = splitTime[1];
      } else {
        yearTime = splitTime[0];
      }
      // Only timeType 1 is labelled solar; every other value is labelled lunar here, and
      // getDateString later relies on this two-character prefix.
      if (bean.getTimeType() == 1) {
        addPartyDayTv.setText("公历" + yearTime);
      } else {
        addPartyDayTv.setText("农历" + yearTime);
      }
      try {
        if (dayTime != null) {
          // Drops the seconds, e.g. "08:30:00" becomes "08:30", to match the picker's HH:mm
          // display and the ":00" appended on submit.
          dayTime = showTimeFormat.format(timeFormat.parse(dayTime));
          alertTimeTV.setText(dayTime);
        }
      } catch (ParseException e) {
        e.printStackTrace();
      }
    }

    // Any type other than 2 is treated as solar (1) for the value submitted as timeType.
    chineseCalendarType = bean.getTimeType() == 2 ? 2 : 1;
    addPartyTime.setText(bean.getContent() + "");
    if (!TextUtils.isEmpty(bean.getSend_time())) {
      // send_time is in seconds; appending "000" turns it into milliseconds, e.g. "1600000000"
      // becomes 1600000000000.
      remindTime = Long.parseLong(bean.getSend_time() + "000");
      SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
      remindTv.setText(format.format(new Date(remindTime)));
    }
    addPartyAddressTv.setText(bean.getLocation() + "");
    // Builds the label with "," separators and the id list in one pass, and copies each user into
    // members so the picker can preselect them.
    if (bean.getScheduleUsers() != null && bean.getScheduleUsers().size() > 0) {
      String names = "";
      for (int i = 0; i < bean.getScheduleUsers().size(); i++) {
        names += bean.getScheduleUsers().get(i).getName();
        memberIds += bean.getScheduleUsers().get(i).getId();
        if (i != bean.getScheduleUsers().size() - 1) {
          names += ",";
          memberIds += ",";
        }
        Member member = new Member();
        member.setId(bean.getScheduleUsers().get(i).getId() + "");
        member.setName(bean.getScheduleUsers().get(i).getName() + "");
        members.add(member);
      }
      addPartyJoinMember.setText(names);
    }
    addPartyJoinRe.setOnClickListener(this);
    addPartyDay.setOnClickListener(this);
    remindDay.setOnClickListener(this);
    repeatRL.setOnClickListener(this);
    alertTimeRL.setOnClickListener(this);
    // Turning the switch off hides the time row and clears its text, so commit falls back to "
    // 00:00:00".
    switchAllDay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          alertTimeRL.setVisibility(View.VISIBLE);
        } else {
          alertTimeRL.setVisibility(View.GONE);
          alertTimeTV.setText("");
        }
      }
    });
    // Both dictionary requests run on every open; their callbacks only fill the labels and values
    // when bean already holds a code.
    getAlertRepeat("cld_remind");
    getAlertRepeat("cld_repeat");
  }

  private int chineseCalendarType = 1;

  private void commit() {
    final String address = addPartyAddressTv.getText().toString().trim();
    final String content = addPartyTime.getText().toString().trim();

    // Content is required; the date must also parse from the label before anything is sent.
    if (StringUtils.isEmpty(content)) {
      RxToast.error("请输入内容！");
      return;
    }
    // getDateString only overwrites defYearsDate when the label starts with a calendar prefix, so
    // an empty label leaves it null and triggers the toast.
    getDateString();
    if (TextUtils.isEmpty(defYearsDate)) {
      RxToast.error("请先选择活动日期。");
      return;
    }
    try {
      // The label yields "yyyy-MM-dd " with a trailing space; SimpleDateFormat parses the leading
      // date and ignores the rest.
      long showTime = format.parse(defYearsDate).getTime();

      // The conversion checks the time type loaded into bean; the first ten characters, e.g.
      // "2019-08-13", are converted to the solar date before comparing.
      if (bean.getTimeType() == 2) {
        // 如果是农历，需求转换日期
        String solarCalendar = LunarCaculator.lunarToSolar(defYearsDate.substring(0, 10), false);
        showTime = format.parse(solarCalendar).getTime();
      }
      // Formatting and reparsing today truncates it to midnight, so a date earlier than today asks
      // for confirmation, while today itself passes straight through.
      if (showTime < format.parse(format.format(new Date())).getTime()) {
        new AlertDialog.Builder(this).setTitle("提醒")
            .setMessage("当前创建的活动时间是：" + defYearsDate + "，时间已经过去了，是否依然创建该活动？")
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialog, int which) {
                // The confirmed path submits with the same values captured before the dialog
                // opened.
                commit(content, address);
              }
            })
            .setNegativeButton("取消", null)
            .show();
        return;
      }
    } catch (ParseException e1) {
      e1.printStackTrace();
    }
    commit(content, address);
  }

  private void commit(final String content, final String address) {
    Map<String, String> params = new ArrayMap<>();
    params.put("id", bean.getId());
    params.put("content", content);
    params.put("location", address);
    // Removes the trailing space left by getDateString, so "2019-09-11 " becomes "2019-09-11"
    // before the time is added, e.g. "2019-09-11 08:30:00".
    defYearsDate = defYearsDate.replaceAll(" ", "");
    if (TextUtils.isEmpty(alertTimeTV.getText().toString())) {
      defYearsDate = defYearsDate + " 00:00:00";
    } else {
      defYearsDate = defYearsDate + " " + alertTimeTV.getText().toString() + ":00";
    }
    params.put("startTime", defYearsDate);
    // Remind, repeat and uids are omitted when empty, while id, content, location, startTime and
    // timeType are always sent.
    if (!TextUtils.isEmpty(alertValue)) params.put("remind", alertValue);
    if (!TextUtils.isEmpty(repeatValue)) params.put("repeat", repeatValue);
    if (!TextUtils.isEmpty(memberIds)) params.put("uids", memberIds);
    params.put("timeType", chineseCalendarType + "");

    OkGo.<FamilyResponse<String>>post(HttpPathJava.ADD_ALEART_REPEAT).params(params)
        .tag(this)
        .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
          @Override public void onSuccess(Response<FamilyResponse<String>> response) {
            bean.setContent(content);
            bean.setLocation(address);
            // Stores the full "date time" string that was sent, not the original startTime format.
            bean.setStartTime(EditPartyActivty.this.defYearsDate);
            List<LoginUserInfo> participant = new ArrayList<>();
            for (int i = 0; i < members.size(); i++) {
              LoginUserInfo loginUserInfo = new LoginUserInfo();
              // Each member id must be a numeric string, because it is parsed to an int for the
              // participant list.
              loginUserInfo.setUser_id(Integer.parseInt(members.get(i).getId()));
              loginUserInfo.setName(members.get(i).getName() + "");
              loginUserInfo.setPhoto(members.get(i).getPhoto() + "");
              participant.add(loginUserInfo);
            }
            bean.setParticipant(participant);
            // Listeners for EDIT_PARTY receive the same bean instance that was edited here.
            RxBus.getInstance().post(StateCode.EDIT_PARTY.code, bean);
            finish();
          }
        });
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 1475 is the request code used when opening FamilyMemberActivity in onClick.
    if (requestCode == 1475) {
      // Backing out of the picker without a result keeps the current selection.
      if (data == null) return;
      // Replaces the whole selection and rebuilds both strings from scratch; names use "、" here,
      // while init uses ",".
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

  @Override public void onClick(View view) {
    // Hides the keyboard of the content field before any dialog or picker opens.
    StringUtils.hideInputMethod(addPartyTime);
    switch (view.getId()) {
      case R.id.add_party_join_re:
        Intent intent = new Intent(EditPartyActivty.this, FamilyMemberActivity.class);
        // Passes the current selection so the picker can show who is already chosen.
        intent.putParcelableArrayListExtra("member", (ArrayList<? extends Parcelable>) members);
        startActivityForResult(intent, 1475);
        break;
      case R.id.remind_day:// 提醒时间
        showAlertDialog();
        break;
      case R.id.add_party_day:
        showIncludeChineseCalendar();
        break;
      case R.id.remind_day_repeat:// 重复
        showRepeatTips();
        break;
      case R.id.remind_day_alert_time:// 活动时间
        // The time row requires a date label first, though the picker itself only edits hours and
        // minutes.
        if (TextUtils.isEmpty(addPartyDayTv.getText().toString())) {
          RxToast.error("请先选择活动日期。");
          return;
        }
        long time = Long.parseLong("1568160000000");

        // The range runs from the fixed instant endDate to 23:59 today, and the picker opens at
        // endDate.
        Calendar startDate = Calendar.getInstance();
        startDate.set(Calendar.HOUR_OF_DAY,23);
        startDate.set(Calendar.MINUTE,59);
        Calendar endDate = Calendar.getInstance();
         endDate.setTime(new Date(time));
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
          @Override public void onTimeSelect(Date date, View v) {//选中事件回调
            // Shows the pick as HH:mm, e.g. "08:30", the form commit expects before appending
            // ":00".
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            alertTimeTV.setText(format.format(date));
            remindTime = date.getTime();
          }
        }).setType(new boolean[]{false, false, false, true, true, false})
            .setLabel("年", "月", "日", "时", "分", "")
            .isCenterLabel(false)
            .setDividerColor(Color.DKGRAY)
            .setContentSize(21)
            .setDate(endDate)
            .setRangDate(endDate, startDate)
            .setBackgroundId(0xFFFFFF)
            .setDecorView(null)
            .build();
        pvTime.show();
        break;
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * Formats a date as a Chinese-labelled day, e.g. 2019-09-11 gives "2019年09月11日".
   */
  public static String getDay(Date date) {
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
    String dateStr = simpleDateFormat.format(date);
    return dateStr;
  }

  /**
   * Strips the two-character prefix and maps the units, e.g. "公历2019年09月11日" gives "2019-09-11 "
   * with a trailing space.
   */
  private void getDateString() {
    String date = addPartyDayTv.getText().toString();
    if (date.startsWith("公历") || date.startsWith("农历")) {
      defYearsDate = date.substring(2).replace("年", "-");
      defYearsDate = defYearsDate.replace("月", "-");
      defYearsDate = defYearsDate.replace("日", " ");
    }
  }

  /**
   * Shares repeatFragment with the remind dialog; the arguments and the chooseType are reset
   * before each show.
   */
  private void showRepeatTips() {
    chooseType = 1;
    if (repeatFragment == null) {
      repeatFragment = new TimeRepeatDialogFragment();
    }
    repeatFragment.setSelectorListener(this);
    Bundle bundle = new Bundle();
    // The preselection comes from bean's stored code, not from a choice made earlier in this
    // screen.
    if (!TextUtils.isEmpty(bean.getRepeat())) bundle.putString("repeat", bean.getRepeat());
    bundle.putString("type", "cld_repeat");
    repeatFragment.setArguments(bundle);
    repeatFragment.show(getSupportFragmentManager(), "timeRepeat");
  }

  private void showAlertDialog() {
    chooseType = 2;
    if (repeatFragment == null) {
      repeatFragment = new TimeRepeatDialogFragment();
    }
    repeatFragment.setSelectorListener(this);
    Bundle bundle = new Bundle();
    if (!TextUtils.isEmpty(bean.getRemind())) bundle.putString("repeat", bean.getRemind());
    bundle.putString("type", "cld_remind");
    // The "hour" flag is set only for the remind dialog.
    bundle.putBoolean("hour", true);
    repeatFragment.setArguments(bundle);
    repeatFragment.show(getSupportFragmentManager(), "timeAlert");
  }

  private IncludeChineseCalendarDialogFragment calendarDialogFragment;

  private void showIncludeChineseCalendar() {
    // One calendar fragment is kept and reshown, with this activity registered as its listener
    // each time.
    if (calendarDialogFragment == null) {
      calendarDialogFragment = new IncludeChineseCalendarDialogFragment();
    }
    Bundle bundle = new Bundle();
    if (chineseCalendarType == 2) {
      bundle.putBoolean("type", false);
    } else {
      bundle.putBoolean("type", true);
    }
    calendarDialogFragment.setChineseListener(this);
    calendarDialogFragment.show(getSupportFragmentManager(), "chineseCalendar");
  }

  /**
   * Stores the chosen calendar type for submission and writes the prefixed label that
   * getDateString parses.
   */
  @Override public void onCalendarDate(String date, int calendarType) {
    this.chineseCalendarType = calendarType;
    if (calendarType == 2) {// 2:农历
      addPartyDayTv.setText("农历" + date);
    } else {
      addPartyDayTv.setText("公历" + date);
    }
  }

  /**
   * Routes the dictionary choice to repeat or remind according to which dialog set chooseType
   * last.
   */
  @Override public void onSelectorId(DictBean bean) {
    if (chooseType == 1) {
      repeatContent.setText(bean.getName());
      repeatValue = bean.getValue();
    } else {
      remindTv.setText(bean.getName());
      alertValue = bean.getValue();
    }
  }

  /**
   * 重复 、 提醒 数据
   */
  private void getAlertRepeat(final String type) {
    Map<String, String> params = new HashMap<>();
    params.put("code", type);

    OkGo.<FamilyResponse<ArrayList<DictBean>>>get(HttpPathJava.GET_DICT_DATA).tag(this)
        .params(params)
        .execute(
            new FamilyDialogCallback<FamilyResponse<ArrayList<DictBean>>>(EditPartyActivty.this) {
              @Override
              public void onSuccess(Response<FamilyResponse<ArrayList<DictBean>>> response) {
                // Only a code-200 response with a non-empty list is used; anything else leaves the
                // labels unchanged.
                if (response.body().code == 200
                    && response.body().data != null
                    && !response.body().data.isEmpty()) {
                  if (TextUtils.equals(type, "cld_remind")) {
                    if (!TextUtils.isEmpty(bean.getRemind())) {
                      // The stored code is kept as the value to send even when no dictionary entry
                      // matches it.
                      alertValue = bean.getRemind();
                      for (int i = 0; i < response.body().data.size(); i++) {
                        DictBean dictBean = response.body().data.get(i);
                        if (TextUtils.equals(bean.getRemind(), dictBean.getValue())) {
                          remindTv.setText(dictBean.getName());
                          // Stops at the first entry whose value matches the stored code.
                          return;
                        }
                      }
                    }
                  } else {
                    if (!TextUtils.isEmpty(bean.getRepeat())) {
                      repeatValue = bean.getRepeat();
                      for (int i = 0; i < response.body().data.size(); i++) {
                        DictBean dictBean = response.body().data.get(i);
                        if (TextUtils.equals(bean.getRepeat(), dictBean.getValue())) {
                          repeatContent.setText(dictBean.getName());
                          return;
                        }
                      }
                    }
                  }
                }
              }
            });
  }
}
