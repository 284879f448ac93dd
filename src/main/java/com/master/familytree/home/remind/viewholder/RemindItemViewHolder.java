/*
 * Binds one reminder row from its next time: two date texts chosen by type, a countdown in days,
 * the content and the weekday. Type 3 shows the date as MM月dd日 plus an HH:mm time; other types
 * show ChineseCalendar.getChinese(802) and getChinese(803) plus an MM-dd date. The whole bind sits
 * in a try block.
 */
package com.master.familytree.home.remind.viewholder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.home.remind.ben.RemindItem;
import com.master.familytree.home.remind.utils.DateUtils;
import com.master.familytree.widget.chinesecalendar.ChineseCalendar;
import com.master.toolslibrary.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RemindItemViewHolder extends BaseViewHolder {
    private TextView lunarData = findViewById(R.id.lunarData),
            data = findViewById(R.id.data),
            dayTv = findViewById(R.id.dayTv),
            dayNum = findViewById(R.id.dayNum),
            title = findViewById(R.id.title),
            weekTv = findViewById(R.id.weekTv);

    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat month = new SimpleDateFormat("MM-dd");
    private SimpleDateFormat monthChine = new SimpleDateFormat("MM月dd日");
    private SimpleDateFormat time = new SimpleDateFormat("HH:mm");


    public RemindItemViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_remind_item, parent, false));
    }

    public void setData(RemindItem remindItem) {
        try {
            ChineseCalendar chineseCalendar = new ChineseCalendar();
            chineseCalendar.setTime(new Date(remindItem.getNextTime()));
            // Type 3 rows show a calendar date with a clock time, while all other types show the
            // getChinese values with a month-day.
            if (remindItem.getType() == 3) {
                lunarData.setText(monthChine.format(chineseCalendar.getTime()));
                data.setText(time.format(chineseCalendar.getTime()));
            } else {
                lunarData.setText(chineseCalendar.getChinese(802) + chineseCalendar.getChinese(803));
                data.setText(month.format(chineseCalendar.getTime()));
            }
            // The day count comes from DateUtils.toDayHaveDay for nextTime; 0 is shown as 就在 今天 in
            // an accent color.
            long daySize = DateUtils.toDayHaveDay(remindItem.getNextTime());
            if (daySize == 0) {
                dayTv.setText("就在");
                dayNum.setText("今天");
                dayNum.setTextColor(Color.parseColor("#FF7800"));

            } else {
                dayTv.setText("还有");
                // Otherwise the count is shown as, for example, 还有 5天 for daySize 5, in a grey
                // color.
                dayNum.setText(daySize + "天");
                dayNum.setTextColor(Color.parseColor("#999999"));
            }
            title.setText(remindItem.getContent() + "");
            String[] arr = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
            // Uses the same Sunday-first mapping, DAY_OF_WEEK - 1, into arr.
            weekTv.setText(arr[chineseCalendar.get(Calendar.DAY_OF_WEEK) - 1]);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
