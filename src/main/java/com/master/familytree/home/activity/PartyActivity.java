/*
 * Shows family events on a month calendar above a list with three tabs: all, not started and
 * finished. Loading at start, on resume, on a month swipe or after a qualifying result calls
 * getData. getData asks the server for events by date, marks each event's start day on the
 * calendar, then splits the events into upcoming and finished lists by comparing each start time
 * with the current time. allList is the one list the adapter shows; both the tab listener and the
 * network callback clear it and refill it from the list for the active tab. The title button and a
 * long press on a date open screens for adding an event.
 */
package com.master.familytree.home.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.home.adapter.FamilyActivityAdapter;
import com.master.familytree.home.bean.ActivityBen;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.utils.DisplayUtil;
import com.master.familytree.widget.calendarview.Calendar;
import com.master.familytree.widget.calendarview.CalendarLayout;
import com.master.familytree.widget.calendarview.CalendarView;
import com.master.familytree.widget.chinesecalendar.ChineseCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartyActivity extends BaseFamilyTitleActivity implements
        CalendarView.OnYearChangeListener,
        CalendarView.OnCalendarSelectListener,
        CalendarView.OnMonthChangeListener,
        CalendarView.OnCalendarLongClickListener,
        CalendarView.OnWeekChangeListener,
        CalendarView.OnCalendarInterceptListener,
        CalendarView.OnViewChangeListener {
    /**
     * Built over allList, so any change to allList shows only after notifyDataSetChanged.
     */
    private FamilyActivityAdapter familyActivityAdapter;
    /**
     * Every event from the latest response, in response order; the source for tab 0.
     */
    private List<ActivityBen> listBen = new ArrayList<>();
    /**
     * Events whose start time was later than the current time when the response was sorted; the
     * source for tab 1.
     */
    private List<ActivityBen> unwrouhtList = new ArrayList<>();
    /**
     * Events whose start time was at or before the current time when sorted; the source for tab 2.
     */
    private List<ActivityBen> doneList = new ArrayList<>();
    /**
     * The adapter keeps this reference, so the list is only cleared and refilled, never replaced;
     * item clicks index it, so a position always refers to the visible tab's entry.
     */
    private List<ActivityBen> allList = new ArrayList<>();
    @BindView(R.id.recyclerView)
    RecyclerView list;
    @BindView(R.id.tv_month_day)
    TextView mTextMonthDay;

    @BindView(R.id.tv_year)
    TextView mTextYear;

    @BindView(R.id.tv_lunar)
    TextView mTextLunar;

    @BindView(R.id.rl_tool)
    RelativeLayout rlTool;
    @BindView(R.id.calendarView)
    CalendarView mCalendarView;
    @BindView(R.id.calendarLayout)
    CalendarLayout calendarLayout;
    @BindView(R.id.tv_current_day)
    TextView mTextCurrentDay;
    @BindView(R.id.tab_layout_tl)
    TabLayout tabLayout;
    private int mYear;
    /**
     * Raw copy of the last response's events, replaced on each successful load.
     */
    private List<ActivityBen> activityBens = new ArrayList<>();

    /**
     * The shared format that getStringToDate and longToGongDate use to parse start times.
     */
    private String pattern = "yyyy-MM-dd HH:mm:ss";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_party_calendar;
    }


    @Override
    protected void initTitle() {
        setTitleMiddleBold("家族活动");
        setTitleLeftBack();
        setTitleRight("新建",15,Color.parseColor("#FF6633"));
    }

    @Override
    protected void onClickTitleLeft() {
        onBackPressed();
    }

    @Override
    protected void onClickTitleRight() {
        Intent addPartyIntent = new Intent(this, AddPartyActivty.class);
        // Passes the selected day in milliseconds; request code 6 is one that onActivityResult
        // ignores.
        addPartyIntent.putExtra("time",mCalendarView.getSelectedCalendar().getTimeInMillis());
        startActivityForResult(addPartyIntent,6);
    }

    /**
     * Index of the active tab, 0 until a tab is picked; the getData callback reads it to apply the
     * same filter again after a reload.
     */
    private int tabSelected;
    @Override
    protected void init() {
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setOnCalendarLongClickListener(this, true);
        mCalendarView.setOnWeekChangeListener(this);
        mCalendarView.setOnCalendarInterceptListener(this);
        mCalendarView.setOnViewChangeListener(this);
        // Fills the header with today's date before any selection happens.
        mTextYear.setText(String.valueOf(mCalendarView.getCurYear()));
        mYear = mCalendarView.getCurYear();
        mTextMonthDay.setText(mCalendarView.getCurMonth() + "月" + mCalendarView.getCurDay() + "日");
        mTextLunar.setText("今日");
        mTextCurrentDay.setText(String.valueOf(mCalendarView.getCurDay()));
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        familyActivityAdapter = new FamilyActivityAdapter(R.layout.item_family_activity, allList);
        list.setAdapter(familyActivityAdapter);
        familyActivityAdapter.setEmptyView(R.layout.item_family_activity,list);
        familyActivityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Indexes allList, which holds only the active tab's events, so the position
                // matches what is shown.
                startActivityForResult(new Intent(PartyActivity.this,PartyDetailsActivity.class).putExtra("activity",(Parcelable) allList.get(position)),9006);
            }
        });
        findViewById(R.id.fl_current).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendarView.scrollToCurrent();
            }
        });
        // Tab order is relied on: positions 0, 1 and 2 map to listBen, unwrouhtList and doneList
        // here and in the getData callback.
        tabLayout.addTab(tabLayout.newTab().setText("全部活动"));
        tabLayout.addTab(tabLayout.newTab().setText("未开始活动"));
        tabLayout.addTab(tabLayout.newTab().setText("已完成活动"));
        DisplayUtil.setTabWidth(tabLayout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                allList.clear();
                tabSelected = tab.getPosition();
                if (tab.getPosition() == 0){
                    allList.addAll(listBen);
                }else if (tab.getPosition() == 1){
                    allList.addAll(unwrouhtList);
                }else {
                    allList.addAll(doneList);
                }
                familyActivityAdapter.notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores results for request code 6; any other request, such as 9006 for the detail
        // screen, reloads the selected day only when the result code is 9061.
        if (requestCode != 6){
            if (resultCode == 9061){
                // Converts milliseconds to whole seconds as a string, e.g. 1700000000123 becomes
                // "1700000000".
                String toStampTime = mCalendarView.getSelectedCalendar().getTimeInMillis()/1000+"";
                getData(toStampTime);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs every time the screen returns to the front, including right after init, so the list
        // is loaded without any user action.
        String toStampTime = mCalendarView.getSelectedCalendar().getTimeInMillis()/1000+"";
        getData(toStampTime);
        refreshList(mCalendarView.getSelectedCalendar());
    }

    private void getData(String aleartDate){
        //根据时间戳格式化时间
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Appending "000" turns the seconds string back into milliseconds, e.g. "1700000000"
        // becomes 1700000000000; only the day part is then sent as mdate.
        Date date = new Date(Long.valueOf(aleartDate + "000"));
        String time = format.format(date);
        Map<String, String> strMap = new ArrayMap<>();
        strMap.put("mdate",time);
        OkGo.<FamilyResponse<List<ActivityBen>>> get(HttpPathJava.ADD_ALEART_REPEAT)
                .params(strMap)
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<List<ActivityBen>>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<ActivityBen>>> response) {
                        activityBens.clear();
                        activityBens.addAll(response.body().data);
                        // Keyed by the Calendar's string form, so events whose Calendars give
                        // equal strings share one mark and the later event replaces the earlier
                        // one.
                        Map<String, Calendar> map = new HashMap<>();
                        for (ActivityBen ben:activityBens) {
                            Calendar calendar = new Calendar();
                            calendar.setTime(getStringToDate(ben.getStart_time()));
                            calendar.setSchemeColor(0xffff0000);
                            calendar.setScheme("事");
                            map.put(calendar.toString(), calendar);
                        }
                        mCalendarView.setSchemeDate(map);
                        listBen.clear();
                        unwrouhtList.clear();
                        doneList.clear();
                        allList.clear();
                        for (ActivityBen ben:activityBens) {
                            String time;
                            // Events with timeType 2 have their start time rewritten by
                            // longToGongDate before parsing; all other events are parsed as
                            // stored.
                            if (ben.getTimeType() == 2){
                                time = longToGongDate(ben.getStart_time());
                                time = String.valueOf(getStringToDate(time));
                            }else {
                                time = String.valueOf(getStringToDate(ben.getStart_time()));
                            }
                            // Only a strictly later start counts as upcoming. If a start time
                            // fails to parse, getStringToDate returns the time of that parse,
                            // which is never later than this check, so the event goes to doneList.
                            if (Long.parseLong(time)>System.currentTimeMillis()){
                                unwrouhtList.add(ben);
                            }else {
                                doneList.add(ben);
                            }
                            // Every event goes into listBen and allList whatever its status, so
                            // tab 0 needs no extra step below.
                            listBen.add(ben);
                            allList.add(ben);
                        }
                        // Applies the active tab's filter again; for tab 0 the full copy made
                        // above stays in place.
                        if (tabSelected == 1){
                            allList.clear();
                            allList.addAll(unwrouhtList);
                        }else if (tabSelected == 2){
                            allList.clear();
                            allList.addAll(doneList);
                        }
                        familyActivityAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Builds a marked Calendar from separate date parts plus a mark colour and text.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        return calendar;
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Updates only the header; selecting a day does not call getData, and refreshList has an
        // empty body.
        mTextLunar.setVisibility(View.VISIBLE);
        mTextYear.setVisibility(View.VISIBLE);
        mTextMonthDay.setText(calendar.getMonth() + "月" + calendar.getDay() + "日");
        mTextYear.setText(String.valueOf(calendar.getYear()));
        mTextLunar.setText(calendar.getLunar());
        mYear = calendar.getYear();
        refreshList(calendar);
    }

    @Override
    public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {

    }

    /*年份改变*/
    @Override
    public void onYearChange(int year) {

    }

    /*月份滑动监听*/
    @Override
    public void onMonthChange(int year, int month) {
        // Uses day 1 of the month shown as the date for the request and for the lunar label; the
        // month/day text keeps its previous value.
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(1);
        mTextLunar.setVisibility(View.VISIBLE);
        mTextYear.setVisibility(View.VISIBLE);
        mTextLunar.setText(calendar.getLunar());
        mYear = calendar.getYear();
        String toStampTime = calendar.getTimeInMillis()/1000+"";
        getData(toStampTime);
    }

    @Override
    public void onCalendarLongClick(Calendar calendar) {
        // Opens HomeAddPartyActivity, a different screen from the title button's, with request
        // code 6, so its result causes no reload.
        startActivityForResult(new Intent(this, HomeAddPartyActivity.class).putExtra("time", calendar.getTimeInMillis()), 6);
    }

    @Override
    public void onCalendarLongClickOutOfRange(Calendar calendar) {
    }


    @Override
    public void onWeekChange(List<Calendar> weekCalendars) {

    }

    @Override
    public void onViewChange(boolean isMonthView) {
    }

    @Override
    public boolean onCalendarIntercept(Calendar calendar) {
        return false;
    }

    /**
     * String转换成毫秒时间戳
     *
     * @param datetime 格式为 yyyy-MM-dd HH:mm:ss 的时间
     * @return 毫秒时间戳，解析失败时为当前时间
     */
    public long getStringToDate(String datetime){
        // Input of 11 characters or fewer is treated as a date only, e.g. "2024-03-05" becomes
        // "2024-03-05 00:00:00"; the trim happens after the length check.
        if (datetime.length() <= 11){
            datetime = datetime.trim()+" 00:00:00";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // Starts as the current time, so a failed parse returns the time of this call instead of
        // throwing.
        Date date = new Date();
        try {
            date=sdf.parse(datetime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }


    private void refreshList(Calendar calendar){

    }

    /**
     * Parses the string with pattern and passes true plus the Gregorian year, 1-based month and
     * day to ChineseCalendar. It then reads back that object's YEAR, MONTH and DAY_OF_MONTH fields
     * and keeps the original time of day. If parsing fails it returns an empty string;
     * getStringToDate then parses " 00:00:00", fails, and returns the current time.
     */
    private String longToGongDate(String datetime){
        StringBuilder nongliStr = new StringBuilder();
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            Date date=sdf.parse(datetime);
            java.util.Calendar cal = java.util.Calendar.getInstance();
            cal.setTime(date);
            int year = cal.get(java.util.Calendar.YEAR);
            // java.util.Calendar counts months from 0, so 1 is added here and again for the
            // ChineseCalendar fields.
            int month = cal.get(java.util.Calendar.MONTH) + 1;
            int day = cal.get(java.util.Calendar.DAY_OF_MONTH);
            int hour = cal.get(java.util.Calendar.HOUR_OF_DAY);
            int minute = cal.get(java.util.Calendar.MINUTE);
            int seconde = cal.get(java.util.Calendar.SECOND);
            ChineseCalendar c = new ChineseCalendar(true, year, month, day);
            int nianNongli = c.get(java.util.Calendar.YEAR);
            int yueNongli = c.get(java.util.Calendar.MONTH) + 1;
            int riNongli = c.get(java.util.Calendar.DAY_OF_MONTH);
            // Year, month and day are not zero-padded, e.g. "2024-3-5". The result still parses
            // with pattern because each numeric field ends at a "-".
            nongliStr.append(nianNongli);
            nongliStr.append("-");
            nongliStr.append(yueNongli);
            nongliStr.append("-");
            nongliStr.append(riNongli);
            nongliStr.append(" ");
            // Hours, minutes and seconds are padded to two digits, e.g. 8, 5 and 30 give
            // "08:05:30".
            if (hour < 10){
                nongliStr.append("0");
                nongliStr.append(hour);
                nongliStr.append(":");
            }else {
                nongliStr.append(hour);
                nongliStr.append(":");
            }
            if (minute < 10){
                nongliStr.append("0");
                nongliStr.append(minute);
                nongliStr.append(":");
            }else {
                nongliStr.append(minute);
                nongliStr.append(":");
            }
            if (seconde < 10){
                nongliStr.append("0");
                nongliStr.append(seconde);
            }else {
                nongliStr.append(seconde);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return nongliStr.toString();
    }
}
