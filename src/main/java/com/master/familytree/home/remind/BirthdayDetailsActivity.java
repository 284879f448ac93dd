/*
 * Detail screen for a birthday reminder, filling its views from the `remindDetails` held by the
 * `RemindDetailsActivity` superclass. `initViews` wires the title-bar buttons. `setData` returns
 * at once when no details are loaded. Otherwise it derives the age label, the days-left counter,
 * the next occurrence in lunar and Gregorian form, the original date, the remind option, the
 * repeat rule, the location, the invited members and the note. Each optional section is shown or
 * hidden from its data. `getRemindId` supplies the reminder id from `remindItem`.
 */
package com.master.familytree.home.remind;

import android.content.Intent;
import android.support.v4.util.ArraySet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.master.familytree.R;
import com.master.familytree.home.remind.ben.ScheduleUsers;
import com.master.familytree.home.remind.ben.TimeDialogBen;
import com.master.familytree.home.remind.utils.DateUtils;
import com.master.familytree.home.remind.utils.WeekUtils;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.familytree.widget.chinesecalendar.ChineseCalendar;
import com.master.toolslibrary.utils.DisplayUtil;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;

public class BirthdayDetailsActivity extends RemindDetailsActivity {


    @BindView(R.id.fl_title_left)
    FrameLayout flTitleLeft;

    @BindView(R.id.fl_title_right)
    FrameLayout flTitleRight;


    @BindView(R.id.contentTv)
    TextView contentTv;

    @BindView(R.id.userNameTv)
    TextView userNameTv;

    @BindView(R.id.introduceTv)
    TextView introduceTv;

    @BindView(R.id.dayTv)
    TextView dayTv;

    @BindView(R.id.remainingDay)
    TextView remainingDay;

    @BindView(R.id.dayTx)
    TextView dayTx;

    @BindView(R.id.dataDetailsTv)
    TextView dataDetailsTv;

    @BindView(R.id.creatModel)
    TextView creatModel;

    @BindView(R.id.creatTime)
    TextView creatTime;

    @BindView(R.id.repeatTv)
    TextView repeatTv;

    @BindView(R.id.remindTime)
    TextView remindTime;


    @BindView(R.id.locationTv)
    TextView locationTv;

    @BindView(R.id.userList)
    LinearLayout userList;


    @BindView(R.id.note)
    TextView note;

    @BindView(R.id.locationLine)
    View locationLine;

    @BindView(R.id.locationView)
    LinearLayout locationView;

    @BindView(R.id.noteLine)
    View noteLine;

    @BindView(R.id.noteView)
    LinearLayout noteView;

    @BindView(R.id.switchLunar)
    RelativeLayout switchLunar;

    @BindView(R.id.otherView)
    RelativeLayout otherView;

    @BindView(R.id.otherLine)
    View otherLine;


    @BindView(R.id.upTv)
    TextView upTv;

    @BindView(R.id.underTv)
    TextView underTv;

    @BindView(R.id.invitationView)
    LinearLayout invitationView;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.scroBox)
    LinearLayout scroBox;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_birthday_detail;
    }

    @Override
    protected void initViews() {
        // The left title button closes the screen; the right one opens `showRight` anchored on
        // itself.
        RxUtil.click(flTitleLeft).subscribe(o -> finish());
        RxUtil.click(flTitleRight).subscribe(o -> showRight(flTitleRight));
    }

    @Override
    protected void setData() {
        if (remindDetails == null) return;

        // The creator id is turned into a string and compared with the current uid, so only the
        // creator keeps the right-hand menu.
        if (!CommonParametersUtils.getUid(this).equals(remindDetails.getCreaterId() + "")) {
            flTitleRight.setVisibility(View.GONE);
        }

        contentTv.setText(remindDetails.getContent() + "");

        userNameTv.setText(remindDetails.getCreaterName() + "");

        String time = "";
        // The age is shown only when the year is not ignored. If parsing the start time fails,
        // `time` stays empty and the label begins with a space.
        if (remindDetails.getIgnoreYear() == 0) {
            try {
                time = getAge(format.parse(remindDetails.getStartTime())) + "周岁";

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (remindDetails.getTimeType() == 2) {
            introduceTv.setText(time + " 农历生日");
        } else {
            introduceTv.setText(time + " 公历生日");
        }

        // The sign of the day count picks the wording. For example, 5 shows "还有" and 5 with the
        // day unit, 0 shows "就在" and "今天" with the unit hidden, and -3 shows "已过" and 3.
        long day = getHaveDay();

        if (day > 0) {
            dayTv.setText("还有");
            remainingDay.setText(day + "");
            dayTx.setVisibility(View.VISIBLE);
        } else if (day == 0) {
            dayTv.setText("就在");
            remainingDay.setText("今天");
            dayTx.setVisibility(View.GONE);
        } else {
            dayTv.setText("已过");
            day = Math.abs(day);
            remainingDay.setText(day + "");
            dayTx.setVisibility(View.VISIBLE);
        }


        // 时间显示
        ChineseCalendar chineseCalendar = new ChineseCalendar();
        chineseCalendar.setTime(new Date(remindDetails.getNextTime()));
        // The next occurrence comes from `getNextTime` in milliseconds and is rendered in both
        // calendars.
        String chinese = chineseCalendar.getChinese(802) + chineseCalendar.getChinese(803);
        String gregorianText = gregorianFormat.format(chineseCalendar.getTime());
        String[] weekSet = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        int dayOfWeek = chineseCalendar.get(Calendar.DAY_OF_WEEK);
        // `Calendar.DAY_OF_WEEK` runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes
        // `weekSet`. For example, Monday is 2, which gives index 1, "周一".
        String week = weekSet[dayOfWeek - 1];
        String format1 = timeFormat.format(chineseCalendar.getTime());

        dataDetailsTv.setText(chinese + " | " + gregorianText + " | " + week + " | " + format1);

        // 时间农历公历
        ChineseCalendar startTime = new ChineseCalendar();
        // This block describes the original start date rather than the next occurrence. If parsing
        // fails, `creatModel` and `creatTime` keep their previous text.
        try {
            Date formatTime = format.parse(remindDetails.getStartTime());
            startTime.setTime(formatTime);

            if(remindDetails.getTimeType() == 1){
                creatModel.setText("公历");
                // With the year ignored, only month and day are shown. Otherwise the full date is
                // shown with "属" and the calendar's 808 field appended.
                if(remindDetails.getIgnoreYear() == 1){
                    creatTime.setText(monthFormat.format(startTime.getTime()));
                }else{
                    creatTime.setText(gregorianFormat.format(startTime.getTime())+" | 属"+startTime.getChinese(808));
                }
            }else{
                creatModel.setText("农历");
                if(remindDetails.getIgnoreYear() == 1){
                    creatTime.setText(startTime.getChinese(802) + startTime.getChinese(803));
                }else{
                    // The lunar year number comes from `DateUtils.getLunarYear`, not from
                    // `startTime`.
                    creatTime.setText(DateUtils.getLunarYear(formatTime).getYear()+"年"+startTime.getChinese(802) + startTime.getChinese(803)+" | 属"+startTime.getChinese(808));
                }
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // 提醒
        for (TimeDialogBen item : remindrData) {
            // Picks the first remind option whose value equals the stored remind number as text
            // and keeps it in `selectTimeDialog`. With no match, the remind text and the selection
            // are left unchanged.
            if (item.getValue().equals(remindDetails.getRemind() + "")) {
                remindTime.setText(item.getName() + "");
                selectTimeDialog = item;
                break;
            }
        }


        // 重复
        if (remindDetails.getRepeat().startsWith("0")) {
            repeatTv.setText("不重复");
        } else if (remindDetails.getRepeat().startsWith("y")) {
            repeatTv.setText("按年重复");
        } else if (remindDetails.getRepeat().startsWith("m")) {
            repeatTv.setText("按月重复");
        } else if (remindDetails.getRepeat().startsWith("q")) {
            repeatTv.setText("按季度重复");
        } else if (remindDetails.getRepeat().startsWith("w")) {

            char[] chars = remindDetails.getRepeat().toCharArray();
            Set<Integer> selector = new ArraySet<>();
            // Every character after the leading "w" is read as one digit. For example, "w135"
            // gives {1, 3, 5}; the set drops repeats, and a non-digit character throws
            // NumberFormatException.
            for (int i = 1; i < chars.length; i++) {
                selector.add(Integer.valueOf(chars[i] + ""));
            }
            repeatTv.setText(WeekUtils.getWeekInfo(selector));
        }


        // 邀约位置
        locationTv.setText(remindDetails.getLocation());
        // The text is set first, and then the location row and its divider are hidden together
        // when the location is empty.
        if (StringUtils.isEmpty(remindDetails.getLocation())) {
            locationView.setVisibility(View.GONE);
            locationLine.setVisibility(View.GONE);
        } else {
            locationView.setVisibility(View.VISIBLE);
            locationLine.setVisibility(View.VISIBLE);
        }


        // 成员
        if (remindDetails.getScheduleUsers() != null && remindDetails.getScheduleUsers().size() > 0) {
            // Clearing first stops repeated `setData` calls from stacking duplicate member rows.
            userList.removeAllViews();
            userList.setVisibility(View.VISIBLE);
            invitationView.setVisibility(View.VISIBLE);
            noteLine.setVisibility(View.VISIBLE);
            otherView.setVisibility(View.VISIBLE);
            otherLine.setVisibility(View.VISIBLE);

            for (ScheduleUsers users : remindDetails.getScheduleUsers()) {
                RelativeLayout layout = ((RelativeLayout) LayoutInflater.from(BirthdayDetailsActivity.this).inflate(R.layout.user_item, null));

                TextView name = layout.findViewById(R.id.name);
                TextView staus = layout.findViewById(R.id.staus);

                // The name falls back from pname to gname to uname, taking the first one that is
                // not empty.
                if (!StringUtils.isEmpty(users.getPname())) {
                    name.setText(users.getPname() + "");
                } else if (!StringUtils.isEmpty(users.getGname())) {
                    name.setText(users.getGname() + "");
                } else {
                    name.setText(users.getUname() + "");
                }

                // Statuses other than 0, -1 and 1 leave the status view with its layout text. An
                // accepted member with fid of 0 or less is labelled as joined through a shared
                // invitation.
                switch (users.getStatus()){
                    case 0:
                        staus.setText("待处理");
                        break;
                    case -1:
                        staus.setText("已拒绝");
                        break;
                    case 1:
                        if (users.getFid() > 0) {
                            staus.setText("已同意");
                        } else {
                            staus.setText("已同意(分享邀请)");
                        }
                        break;
                }



                userList.addView(layout);
                // The row was inflated without a parent, so it has no layout params until
                // `addView` gives it LinearLayout defaults. That is why the cast and the 50.5dp
                // height come after adding the row.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
                params.height = DisplayUtil.dip2px(this,50.5f);
            }

        } else {
            userList.setVisibility(View.GONE);
            invitationView.setVisibility(View.GONE);
            // `noteLine` is also switched off here, and only the member branch turns it back on.
            // Its final state therefore depends on both the members and the note.
            noteLine.setVisibility(View.GONE);

            otherView.setVisibility(View.GONE);
            otherLine.setVisibility(View.GONE);
        }


        // 备注
        note.setText(remindDetails.getRemark() + "");
        // An empty remark hides the note row and its divider. A non-empty remark does not force
        // `noteView` visible, so it keeps its current visibility.
        if (StringUtils.isEmpty(remindDetails.getRemark())) {
            noteView.setVisibility(View.GONE);
            noteLine.setVisibility(View.GONE);
        }


    }


    /**
     * Type 1 puts "公" in front. For either type, the label in front gets an 8dp right margin and
     * no top margin, and the other label is pushed down 5dp with no right margin. The params are
     * changed in place on the existing views.
     */
    private void switchLunarView(int type) {


        if (type == 1) {
            // 公历
            underTv.setText("农");
            upTv.setText("公");

            creatModel.setText("公历");


        } else {
            underTv.setText("公");
            upTv.setText("农");

            creatModel.setText("农历");
        }


        if (type == 1) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) underTv.getLayoutParams();
            params.rightMargin = 0;
            params.topMargin = DisplayUtil.dip2px(BirthdayDetailsActivity.this, 5f);

            params = (RelativeLayout.LayoutParams) upTv.getLayoutParams();
            params.rightMargin = DisplayUtil.dip2px(BirthdayDetailsActivity.this, 8f);
            params.topMargin = 0;
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) upTv.getLayoutParams();
            params.rightMargin = 0;
            params.topMargin = DisplayUtil.dip2px(BirthdayDetailsActivity.this, 5f);


            params = (RelativeLayout.LayoutParams) underTv.getLayoutParams();
            params.rightMargin = DisplayUtil.dip2px(BirthdayDetailsActivity.this, 8f);
            params.topMargin = 0;
        }
    }

    /**
     * 根据下次提醒日期获得年龄
     *
     * @param birthDay
     * @return
     */
    private int getAge(Date birthDay) {
        // Subtracts only the year fields, ignoring month and day. This matches the age reached on
        // the next reminder date; for example, a start year 30 years before the next reminder's
        // year gives 30.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(remindDetails.getNextTime()));
        Calendar bir = Calendar.getInstance();
        bir.setTime(birthDay);



        int age = cal.get(Calendar.YEAR) - bir.get(Calendar.YEAR);
        return age;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later `getIntent` calls return it instead of the one that first
        // started the activity.
        setIntent(intent);
    }


    @Override
    protected int getRemindId() {
        // `remindItem` must already be set when this is called; the id comes straight from it.
        return remindItem.getId();
    }
}
