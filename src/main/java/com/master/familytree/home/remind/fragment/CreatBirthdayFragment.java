/*
 * Form for creating or editing a birthday reminder: the celebrant's name, location, remark, date
 * (solar or lunar, optionally without a year), reminder time, repeat rule and invited family
 * members. The inherited base class opens the pickers. The callbacks onData, onTiemeSelect and
 * onRepeat store the picked values in fields and echo them to labels, and the member picker
 * returns through onActivityResult. creatRemind checks the name and compares the current members
 * with remindDetails to find who was added and who was removed. It then passes everything to
 * postBirthday.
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

/**
 * 修改和添加家事的，不是所有事项都在一个类
 *
 */
public class CreatBirthdayFragment extends CreatRemindFragment {

    /**
     * Both parcelables are stored only when editing details are given. With null details the time
     * dialog argument is dropped and the bundle stays empty.
     */
    public static CreatBirthdayFragment newInstance(RemindDetailsBen remindDetails, TimeDialogBen selectTimeDialog) {
        Bundle args = new Bundle();
        if (remindDetails != null) {
            args.putParcelable("remindDetails", remindDetails);
            args.putParcelable("selectTimeDialog", selectTimeDialog);
        }
        CreatBirthdayFragment fragment = new CreatBirthdayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        // Each picker gets the currently stored value so it can open on it, and the results come
        // back through the callbacks below.
        RxUtil.click(checkRemindView).subscribe(aVoid -> showCheckTime(timeDialogBen));
        RxUtil.click(checkDate).subscribe(aVoid -> showCheckDate(calendar, ignoreYearl, checkLunar));
        RxUtil.click(repeatView).subscribe(aVoid -> showCheckRemind(repeat));
        RxUtil.click(usersView).subscribe(aVoid -> {
            Intent intent = new Intent(getContext(), ChooseFamilyUserActivity.class);
            // The casts assume otherUser and selectUser are ArrayList instances. Request code 1000
            // is matched again in onActivityResult.
            intent.putParcelableArrayListExtra("otherUser", (ArrayList<? extends Parcelable>) otherUser);
            intent.putParcelableArrayListExtra("selectUser", (ArrayList<? extends Parcelable>) selectUser);
            startActivityForResult(intent, 1000);
        });
    }

    @Override
    public void initEditData() {
        // Only non-empty saved values are copied into the form. The cursor is moved to the end of
        // the content text.
        if (!StringUtils.isEmpty(remindDetails.getContent())) {
            content.setText(remindDetails.getContent() + "");
            content.setSelection(content.getText().toString().length());
        }
        if (!StringUtils.isEmpty(remindDetails.getLocation())) {
            locationEt.setText(remindDetails.getLocation() + "");
        }
        if (!StringUtils.isEmpty(remindDetails.getRemark())) {
            remark.setText(remindDetails.getRemark() + "");

        }
    }

    @Override
    public void initData() {
        // Defaults for a new reminder: the current time, solar calendar, year shown, and repeat
        // code y.
        onData(Calendar.getInstance(), false, false);
        onRepeat("y", "按年重复");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent leaves the current selection as it was. Otherwise both lists are
        // replaced wholesale by what the picker returned.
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
        // When no member is selected the hint shows, even if otherUser has entries. Otherwise
        // names are joined with selected users first and other users after; for example A,B plus C
        // gives A,B,C once the trailing comma is cut.
        if (selectUser.size() == 0) {
            usersTv.setText("");
            usersTv.setHint("请选择邀请参与人员");
        } else {
            String userString = "";
            for (int i = 0; i < selectUser.size(); i++) {
                userString += selectUser.get(i).getGname() + ",";
            }
            for (int i = 0; i < otherUser.size(); i++) {
                userString += otherUser.get(i).getGname() + ",";
            }
            if (userString.endsWith(",")) {
                userString = userString.substring(0, userString.length() - 1);
            }
            usersTv.setText(userString);
        }
    }

    @BindView(R.id.checkRemindView)
    LinearLayout checkRemindView;//选择要提醒的时间
    @BindView(R.id.checkRemindTv)
    TextView checkRemindTv;//显示具体时间
    @BindView(R.id.checkDate)
    LinearLayout checkDate;//选择时间
    @BindView(R.id.repeatView)
    LinearLayout repeatView;//选择重复
    @BindView(R.id.repeatTv)
    TextView repeatTv;//显示重复
    @BindView(R.id.dataModel)
    TextView dataModel;
    @BindView(R.id.dataTime)
    TextView dataTime;//日期模式/具体时间
    @BindView(R.id.usersView)
    RelativeLayout usersView;//选择邀请人员
    @BindView(R.id.usersTv)
    TextView usersTv;//显示selectUser里的数据
    @BindView(R.id.remark)
    EditText remark;//备注信息
    @BindView(R.id.location)
    EditText locationEt;//位置
    @BindView(R.id.content)
    EditText content;//主体

    @Override
    public void creatRemind() {
        String remarkText = remark.getText().toString();
        String location = locationEt.getText().toString();
        String contentText = content.getText().toString();
        // An empty name stops submission with an error toast, while location and remark may stay
        // empty.
        if (StringUtils.isEmpty(contentText)) {
            RxToast.error("请输入寿星姓名");
            return;
        }
        StringBuilder gids = new StringBuilder("");
        //已经在列表中的用户不提交
        for (int i = 0; i < selectUser.size(); i++) {
            // Only newly added members are sent, as gid:fid pairs. A member already in the saved
            // schedule with the same gid and fid is skipped; for example, selected (5,2) and (7,3)
            // with (5,2) saved gives 7:3.
            FamilyUser selectFamilyUser = selectUser.get(i);
            boolean isHave = false;
            if (remindDetails != null && remindDetails.getScheduleUsers() != null) {
                for (ScheduleUsers scheduleUsers : remindDetails.getScheduleUsers()) {
                    if (scheduleUsers.getGid() == selectFamilyUser.getGid() && scheduleUsers.getFid() == selectFamilyUser.getFid()) {
                        isHave = true;
                        break;
                    }
                }
            }
            if (!isHave) {
                gids.append(selectUser.get(i).getGid()).append(":").append(selectUser.get(i).getFid()).append(",");
            }
        }
        String uids = gids.toString();
        if (uids.endsWith(",")) {
            uids = uids.substring(0, uids.length() - 1);
        }
        //编辑时列表中若是去掉了用户，传给接口
        StringBuilder uIds = new StringBuilder("");
        // Members saved before but no longer chosen are sent by schedule id. Saved entries with
        // fid above 0 are matched by gid and fid against selectUser, and the rest by id against
        // otherUser. For example, saved id 11 with fid 2 still selected, and id 12 with fid 0
        // absent from otherUser, gives 12.
        if (remindDetails != null && remindDetails.getScheduleUsers() != null) {
            for (ScheduleUsers scheduleUser : remindDetails.getScheduleUsers()) {
                boolean isHave = false;
                if (scheduleUser.getFid() > 0) {
                    for (FamilyUser familyUser : selectUser) {
                        if (scheduleUser.getGid() == familyUser.getGid() && scheduleUser.getFid() == familyUser.getFid()) {
                            isHave = true;
                            break;
                        }
                    }
                } else {
                    for (FamilyUser familyUser : otherUser) {
                        if (scheduleUser.getId() == familyUser.getId()) {
                            isHave = true;
                            break;
                        }
                    }
                }
                if (!isHave) {
                    uIds.append(scheduleUser.getId()).append(",");
                }
            }
        }
        String idss = uIds.toString();
        if (idss.endsWith(",")) {
            idss = idss.substring(0, idss.length() - 1);
        }
        // With null details, as when creating, idss stays empty and uids lists every selected
        // member.
        postBirthday(calendar, contentText, location, remarkText, timeDialogBen, repeat, uids,idss,checkLunar,ignoreYearl);
    }

    /**
     * Set by onData together with calendar and forwarded to postBirthday.
     */
    private boolean ignoreYearl;//忽略年份
    private boolean checkLunar;//是否农历
    private Calendar calendar;
    /**
     * Full date and time for solar dates; noYaerFormat drops the year when the year is ignored.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    SimpleDateFormat noYaerFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    public void onData(Calendar ca, boolean ignoreYearl, boolean checkLunar) {
        this.ignoreYearl = ignoreYearl;
        this.checkLunar = checkLunar;
        // Lunar mode shows the month and day from ChineseCalendar plus the clock time of ca. The
        // lunar year is added in front unless the year is ignored.
        if (checkLunar) {
            dataModel.setText("农历");
            ChineseCalendar chineseCalendar = new ChineseCalendar();
            chineseCalendar.setTime(ca.getTime());
            SimpleDateFormat simpleDate = new SimpleDateFormat("HH:mm");
            String date = chineseCalendar.getChinese(ChineseCalendar.CHINESE_MONTH) + chineseCalendar.getChinese(ChineseCalendar.CHINESE_DATE) + " " + simpleDate.format(ca.getTime());
            if (ignoreYearl == false)//不忽略年
                dataTime.setText(chineseCalendar.get(ChineseCalendar.CHINESE_YEAR) + "年" + date);
            else
                dataTime.setText(date);
        } else {
            dataModel.setText("公历");
            SimpleDateFormat sampleFormat = simpleDateFormat;
            //是否忽略年
            if (ignoreYearl)
                sampleFormat = noYaerFormat;
            dataTime.setText(sampleFormat.format(ca.getTime()));
        }
        // The calendar is stored as given in either mode, so postBirthday receives the same
        // instant alongside the two flags.
        calendar = ca;
    }

    /**
     * Null until a reminder time is chosen; it is passed both to the time picker and to
     * postBirthday.
     */
    private TimeDialogBen timeDialogBen;

    @Override
    public void onTiemeSelect(TimeDialogBen selectedTime) {
        timeDialogBen = selectedTime;
        checkRemindTv.setText(timeDialogBen.getName());
    }

    @Override
    protected void onFirstVisibility() {

    }

    @Override
    protected void onVisibility() {

    }

    /**
     * Repeat code from the repeat picker, y by default; its label is shown separately in repeatTv.
     */
    private String repeat;

    @Override
    public void onRepeat(String repeat, String content) {
        this.repeat = repeat;
        repeatTv.setText(content);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_creat_birthday;
    }
}
