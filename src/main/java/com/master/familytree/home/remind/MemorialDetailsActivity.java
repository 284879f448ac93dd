/*
 * Shows one memorial-day remind: its name, the days left until the next occurrence, and the next
 * occurrence in lunar and Gregorian form. It also shows the original date, the remind option, the
 * repeat rule and the note. The base class loads the data on every resume and then calls setData.
 * The title's right button, visible only to the creator, opens the base class's more menu.
 */
package com.master.familytree.home.remind;

import android.view.View;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;

/**
 * 功能描述：纪念日详情：名称、还有几天、下次的日子、最初的日子（公历 / 农历）、提醒、重复、备注
 */
public class MemorialDetailsActivity extends RemindDetailsActivity {

    private View flTitleRight;
    private TextView contentTv;
    private TextView dayTv;
    private TextView remainingDay;
    private TextView dataDetailsTv;
    private TextView creatTime;
    private TextView remindTime;
    private TextView repeatTv;
    private TextView note;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_memorial_remind_detail;
    }

    @Override
    protected void initViews() {
        flTitleRight = findViewById(R.id.fl_title_right);
        contentTv = findViewById(R.id.contentTv);
        dayTv = findViewById(R.id.dayTv);
        remainingDay = findViewById(R.id.remainingDay);
        dataDetailsTv = findViewById(R.id.dataDetailsTv);
        creatTime = findViewById(R.id.creatTime);
        remindTime = findViewById(R.id.remindTime);
        repeatTv = findViewById(R.id.repeatTv);
        note = findViewById(R.id.note);
        RxUtil.click(findViewById(R.id.fl_title_left)).subscribe(o -> finish());
        RxUtil.click(flTitleRight).subscribe(o -> showRight(flTitleRight));
    }

    @Override
    protected void setData() {
        flTitleRight.setVisibility(isCreater() ? View.VISIBLE : View.GONE);
        contentTv.setText(remindDetails.getContent() + "");
        long day = getHaveDay();
        // getHaveDay counts days to the next remind and goes negative once it has passed: 0 reads
        // "就在" "今天", 5 reads "还有" "5天", and -3 reads "已过" "3天" through Math.abs.
        if (day == 0) {
            dayTv.setText("就在");
            remainingDay.setText("今天");
        } else {
            dayTv.setText(day > 0 ? "还有" : "已过");
            remainingDay.setText(Math.abs(day) + "天");
        }
        dataDetailsTv.setText(getNextDayText());
        // A null start time becomes empty text; a longer value keeps only its first 10 characters,
        // which is the yyyy-MM-dd part of a yyyy-MM-dd HH:mm:ss string, and a shorter one is shown
        // whole.
        String start = remindDetails.getStartTime() == null ? "" : remindDetails.getStartTime();
        // timeType 2 labels the date as lunar; any other value labels it as Gregorian.
        creatTime.setText((remindDetails.getTimeType() == 2 ? "农历 " : "公历 ") + (start.length() >= 10 ? start.substring(0, 10) : start));
        // selectTimeDialog stays null when the remind value matched no dictionary entry, and then
        // the remind text is empty.
        remindTime.setText(selectTimeDialog == null ? "" : selectTimeDialog.getName());
        repeatTv.setText(getRepeatText());
        note.setText(StringUtils.isEmpty(remindDetails.getRemark()) ? "无" : remindDetails.getRemark());
    }

    @Override
    protected int getRemindId() {
        return remindItem.getId();
    }
}
