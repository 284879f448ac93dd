/*
 * Builds the form for creating or editing a schedule reminder: content, location, remark, date,
 * reminder time, repeat rule and invited family members. Row clicks hand the current field values
 * to base-class pickers, and the on… callbacks store each chosen value and show it in its label.
 * The member chooser activity returns two lists, selectUser and otherUser, which refreshUser shows
 * as one comma-joined text. When the schedule is created, creatRemind checks the content, compares
 * the lists with the participants already in remindDetails, and passes the stored date, time,
 * repeat and both participant diffs to postSchedule.
 */
package com.master.familytree.home.remind.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.master.familytree.R;
import com.master.familytree.home.remind.ChooseFamilyUserActivity;
import com.master.familytree.home.remind.ben.FamilyUser;
import com.master.familytree.home.remind.ben.RemindDetailsBen;
import com.master.familytree.home.remind.ben.ScheduleUsers;
import com.master.familytree.home.remind.ben.TimeDialogBen;
import com.master.familytree.widget.chinesecalendar.ChineseCalendar;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CreatScheduleFragment extends CreatRemindFragment {

    @BindView(R.id.checkRemindView)
    LinearLayout checkRemindView;

    @BindView(R.id.checkDate)
    LinearLayout checkDate;

    @BindView(R.id.repeatView)
    LinearLayout repeatView;

    @BindView(R.id.repeatTv)
    TextView repeatTv;

    @BindView(R.id.dataModel)
    TextView dataModel;

    @BindView(R.id.dataTime)
    TextView dataTime;


    @BindView(R.id.checkRemindTv)
    TextView checkRemindTv;

    @BindView(R.id.usersView)
    RelativeLayout usersView;

    @BindView(R.id.usersTv)
    TextView usersTv;

    @BindView(R.id.remark)
    EditText remark;

    @BindView(R.id.content)
    EditText content;

    @BindView(R.id.location)
    EditText locationEt;

    private TimeDialogBen timeDialogBen;
    private Calendar calendar;
    private String repeat;
    private boolean ignoreYearl, checkLunar;
    /**
     * Both arguments go into the bundle only when remindDetails is non-null, so a new schedule
     * gets an empty bundle and the time dialog is dropped too; selectTimeDialog may still be null
     * inside a non-null bundle.
     */
    public static CreatScheduleFragment newInstance(RemindDetailsBen remindDetails, TimeDialogBen selectTimeDialog) {
        Bundle args = new Bundle();
        if (remindDetails != null) {
            args.putParcelable("remindDetails",remindDetails);
            args.putParcelable("selectTimeDialog",selectTimeDialog);
        }
        CreatScheduleFragment fragment = new CreatScheduleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onFirstVisibility() {

    }

    @Override
    protected void onVisibility() {

    }

    @Override
    public void initView() {
        // Each lambda reads the fields when the click happens, not when it is subscribed, so a
        // picker always opens with the latest date, time or repeat choice.
        RxUtil.click(checkRemindView).subscribe(aVoid -> showCheckTime(timeDialogBen));
        RxUtil.click(checkDate).subscribe(aVoid -> showCheckDate(calendar, ignoreYearl, checkLunar));
        RxUtil.click(repeatView).subscribe(aVoid -> showCheckRemind(repeat));
        RxUtil.click(usersView).subscribe(aVoid -> {
            Intent intent = new Intent(getContext(), ChooseFamilyUserActivity.class);
            // The cast needs otherUser and selectUser to be ArrayList instances, or this throws
            // ClassCastException on click.
            intent.putParcelableArrayListExtra("otherUser", (ArrayList<? extends Parcelable>) otherUser);
            intent.putParcelableArrayListExtra("selectUser", (ArrayList<? extends Parcelable>) selectUser);
            // Request code 1000 must match the check in onActivityResult, or the chosen members
            // are never applied.
            startActivityForResult(intent, 1000);
        });
    }

    @Override
    public void initEditData() {
        if (!StringUtils.isEmpty(remindDetails.getContent())) {
            content.setText(remindDetails.getContent()+"");
            // Puts the cursor after the loaded content so typing continues at its end.
            content.setSelection(content.getText().toString().length());
        }
        if(!StringUtils.isEmpty(remindDetails.getLocation())){
            locationEt.setText(remindDetails.getLocation()+"");
        }
        if(!StringUtils.isEmpty(remindDetails.getRemark())){
            remark.setText(remindDetails.getRemark()+"");
        }
    }

    @Override
    public void initData() {
        // Defaults to the current moment on the solar calendar with the year shown, and to repeat
        // code "0", so creatRemind has a calendar and repeat value even if the user never opens
        // those pickers.
        onData(Calendar.getInstance(), false, false);
        onRepeat("0", "不重复");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked: any returned intent replaces both lists, while a cancel with
        // no data leaves them unchanged.
        if (requestCode == 1000 && data != null) {
            selectUser.clear();
            otherUser.clear();
            selectUser.addAll(data.getParcelableArrayListExtra("result"));
            otherUser.addAll(data.getParcelableArrayListExtra("otherUser"));
            refreshUser();
        }
    }

    @Override
    public void refreshUser() {
        // When selectUser is empty the hint is shown even if otherUser still holds entries.
        if (selectUser.size() == 0) {
            usersTv.setText("");
            usersTv.setHint("请选择邀请参与人员");
            return;
        }
        String names = "";
        // Selected members come first, then other members; for A and B selected and C other the
        // text is "A,B,C" once the trailing comma is cut.
        for (int i = 0; i < selectUser.size(); i++) {
            names += selectUser.get(i).getGname() + ",";
        }
        for (int i = 0; i < otherUser.size(); i++) {
            names += otherUser.get(i).getGname() + ",";
        }
        if (names.endsWith(",")) {
            names = names.substring(0, names.length() - 1);
        }
        usersTv.setText(names);
    }

    @Override
    public void creatRemind() {
        String remarkString = remark.getText().toString();
        String locationM = locationEt.getText().toString();
        String contentString = content.getText().toString();
        // Empty content stops here with an error toast, before any participant diff is built.
        if (StringUtils.isEmpty(contentString)) {
            RxToast.error("请输入日程内容");
            return;
        }

        // newly selected members that are not yet participants, as "gid:fid"
        String groups = "";
        for (int i = 0; i < selectUser.size(); i++) {
            boolean check = true;
            FamilyUser familyUser = selectUser.get(i);
            if (remindDetails != null && remindDetails.getScheduleUsers() != null) {
                for (ScheduleUsers user : remindDetails.getScheduleUsers()) {
                    // A selected member counts as already present when both gid and fid match; for
                    // selected (1,5) and (2,7) with only (1,5) already a participant, groups
                    // becomes "2:7".
                    if (user.getGid() == familyUser.getGid() && user.getFid() == familyUser.getFid()) {
                        check = false;
                        break;
                    }
                }
            }
            if (check) groups += selectUser.get(i).getGid() + ":" + selectUser.get(i).getFid() + ",";
        }
        if (groups.endsWith(",")) {
            groups = groups.substring(0, groups.length() - 1);
        }
        // ids of existing participants that are no longer selected
        String ids = "";
        if (remindDetails != null && remindDetails.getScheduleUsers() != null) {
            for (ScheduleUsers user : remindDetails.getScheduleUsers()) {
                boolean check = true;
                // Participants with a positive fid are matched against selectUser by gid and fid;
                // the others are matched against otherUser by id alone.
                if (user.getFid() > 0) {
                    for (int i = 0; i < selectUser.size(); i++) {
                        FamilyUser familyUser = selectUser.get(i);
                        if (user.getGid() == familyUser.getGid() && user.getFid() == familyUser.getFid()) {
                            check = false;
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < otherUser.size(); i++) {
                        FamilyUser familyUser = otherUser.get(i);
                        if (user.getId() == familyUser.getId()) {
                            check = false;
                            break;
                        }
                    }
                }
                // Any participant found in neither list is removed, so existing participants with
                // ids 10 and 11 where only 10 is still chosen give ids "11".
                if (check) ids += user.getId() + ",";
            }
        }
        if (ids.endsWith(",")) {
            ids = ids.substring(0, ids.length() - 1);
        }
        // Both strings may be empty: for a new schedule ids is always empty, and groups is empty
        // when nobody new is chosen.
        postSchedule(calendar, contentString, locationM, remarkString, timeDialogBen, repeat, groups, ids, checkLunar, ignoreYearl);
    }

    @Override
    public void onData(Calendar calendar, boolean ignoreYearl, boolean checkLunar) {
        this.ignoreYearl = ignoreYearl;
        this.checkLunar = checkLunar;
        // Lunar mode shows month, day and time, with the lunar year in front unless ignoreYearl is
        // set.
        if (checkLunar) {
            dataModel.setText("农历");
            ChineseCalendar chineseCalendar = new ChineseCalendar();
            chineseCalendar.setTime(calendar.getTime());
            SimpleDateFormat simpleDateF = new SimpleDateFormat("HH:mm");
            // 802/803: lunar month and day, 801: lunar year
            String date = chineseCalendar.getChinese(802) + chineseCalendar.getChinese(803) + " " + simpleDateF.format(calendar.getTime());
            if (!ignoreYearl) {
                dataTime.setText(chineseCalendar.get(801) + "年" + date);
            } else {
                dataTime.setText(date);
            }
        } else {
            dataModel.setText("公历");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            // With ignoreYearl the solar text drops the year and uses "MM-dd HH:mm".
            if (ignoreYearl) {
                simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
            }
            dataTime.setText(simpleDateFormat.format(calendar.getTime()));
        }
        // The calendar is stored only after the labels are drawn, and this stored instance is what
        // creatRemind later posts.
        this.calendar = calendar;
    }

    @Override
    public void onTiemeSelect(TimeDialogBen timeDialogBen) {
        // Keeps the whole choice for postSchedule and shows only its name.
        this.timeDialogBen = timeDialogBen;
        checkRemindTv.setText(this.timeDialogBen.getName());
    }

    @Override
    public void onRepeat(String repeat, String repeatsString) {
        // repeat holds the code that is posted, while repeatsString is only the shown label; "0"
        // with its label is the default set in initData.
        this.repeat = repeat;
        repeatTv.setText(repeatsString);
    }



    @Override
    public int getLayoutId() {
        return R.layout.fragment_creat_schedule;
    }


}
