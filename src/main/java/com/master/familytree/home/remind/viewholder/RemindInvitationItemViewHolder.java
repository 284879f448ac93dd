/*
 * Shows one reminder invitation: the day of month and month of its next time, its content, and a
 * date line. When timeType is 1 the date line is a yyyy-MM-dd date; otherwise it is the year from
 * DateUtils.getLunarYear followed by ChineseCalendar.getChinese(802) and getChinese(803). Both
 * forms end with the weekday name.
 */
package com.master.familytree.home.remind.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.home.remind.ben.RemindInvite;
import com.master.familytree.home.remind.utils.DateUtils;
import com.master.familytree.widget.chinesecalendar.ChineseCalendar;
import com.master.toolslibrary.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RemindInvitationItemViewHolder extends BaseViewHolder {
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat mSimpleDateFormatMonth = new SimpleDateFormat("MM月");
    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1, because Calendar counts Sunday as 1 through Saturday as
     * 7; a Wednesday (4) gives index 3, 周三.
     */
    private String[] arr = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private TextView monthDay = findViewById(R.id.monthDay),
            month = findViewById(R.id.month),
            dayNum = findViewById(R.id.dayNum),
            title = findViewById(R.id.title),
            dataInfo = findViewById(R.id.dataInfo);


    public RemindInvitationItemViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_remind_invitation_item, parent, false));
    }

    public void setData(RemindInvite invite) {
        ChineseCalendar chineseCalendar = new ChineseCalendar();
        // nextTime is treated as epoch milliseconds when it is passed to Date.
        chineseCalendar.setTime(new Date(invite.getNextTime()));
        monthDay.setText("" + chineseCalendar.get(Calendar.DAY_OF_MONTH));
        month.setText(mSimpleDateFormatMonth.format(chineseCalendar.getTime()));
        // Appending "" shows a null content as the text "null" rather than passing null to
        // setText.
        title.setText(invite.getContent() + "");
        if (invite.getTimeType() == 1) {
            dataInfo.setText(mSimpleDateFormat.format(chineseCalendar.getTime()) + " " + arr[chineseCalendar.get(Calendar.DAY_OF_WEEK) - 1]);
        } else {
            dataInfo.setText(DateUtils.getLunarYear(new Date(invite.getNextTime())).getYear() + "年" + chineseCalendar.getChinese(802) + chineseCalendar.getChinese(803) + " " + arr[chineseCalendar.get(Calendar.DAY_OF_WEEK) - 1]);
        }

    }

}
