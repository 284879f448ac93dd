/*
 * Shows the details of one schedule reminder: content, days remaining, date, location, reminder
 * time, repeat rule, note and the participants with their replies. initViews looks up the views
 * and wires the two title buttons. setData then fills them from remindDetails, selectTimeDialog
 * and helper methods of RemindDetailsActivity. setData writes into the fields set in initViews, so
 * it must run after initViews.
 */
package com.master.familytree.home.remind;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.home.remind.adapter.UserAdapter;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;

/**
 * 功能描述：日程详情：内容、还有几天、时间、地点、参与人及其处理状态、提醒、重复、备注
 */
public class ScheduleDetailsActivity extends RemindDetailsActivity {

    /**
     * Kept as a field because setData changes its visibility and its click handler passes it to
     * showRight.
     */
    private View flTitleRight;
    private TextView contentTv;
    private TextView dayTv;
    private TextView remainingDay;
    private TextView dataDetailsTv;
    private TextView locationTv;
    private TextView remindTime;
    private TextView repeatTv;
    private TextView note;
    private UserAdapter userAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_schedule_detail;
    }

    @Override
    protected void initViews() {
        flTitleRight = findViewById(R.id.fl_title_right);
        contentTv = findViewById(R.id.contentTv);
        dayTv = findViewById(R.id.dayTv);
        remainingDay = findViewById(R.id.remainingDay);
        dataDetailsTv = findViewById(R.id.dataDetailsTv);
        locationTv = findViewById(R.id.locationTv);
        remindTime = findViewById(R.id.remindTime);
        repeatTv = findViewById(R.id.repeatTv);
        note = findViewById(R.id.note);
        // Kept so setData can hand the participant list to the adapter that backs the user
        // ListView.
        userAdapter = new UserAdapter(this);
        ((ListView) findViewById(R.id.userList)).setAdapter(userAdapter);
        RxUtil.click(findViewById(R.id.fl_title_left)).subscribe(o -> finish());
        // The right title button calls showRight with itself as the argument; setData hides this
        // button unless isCreater() is true.
        RxUtil.click(flTitleRight).subscribe(o -> showRight(flTitleRight));
    }

    @Override
    protected void setData() {
        // GONE rather than INVISIBLE, so for anyone other than the creator the button takes no
        // space in the title bar.
        flTitleRight.setVisibility(isCreater() ? View.VISIBLE : View.GONE);
        contentTv.setText(remindDetails.getContent() + "");
        long day = getHaveDay();
        // The expired flag is checked before the day count, so an expired reminder shows only the
        // expired label whatever getHaveDay returned; day 0 shows "就在" / "今天", and day 3 shows
        // "还有" / "3天".
        if (remindDetails.getExpired() == 1) {
            dayTv.setText("已过期");
            remainingDay.setText("");
        } else if (day == 0) {
            dayTv.setText("就在");
            remainingDay.setText("今天");
        } else {
            dayTv.setText("还有");
            remainingDay.setText(day + "天");
        }
        dataDetailsTv.setText(getNextDayText());
        // A null or empty location shows the placeholder "未填写" instead of a blank field.
        locationTv.setText(StringUtils.isEmpty(remindDetails.getLocation()) ? "未填写" : remindDetails.getLocation());
        // If no reminder-time option is set, the field is blank.
        remindTime.setText(selectTimeDialog == null ? "" : selectTimeDialog.getName());
        repeatTv.setText(getRepeatText());
        // A null or empty remark shows "无".
        note.setText(StringUtils.isEmpty(remindDetails.getRemark()) ? "无" : remindDetails.getRemark());
        userAdapter.setScheduleUsers(remindDetails.getScheduleUsers());
    }

    /**
     * Supplies the id of remindItem, the list item this screen was opened for.
     */
    @Override
    protected int getRemindId() {
        return remindItem.getId();
    }
}
