/*
 * Loads reminders of one kind from the server, groups them by year for a list, and drives a
 * countdown header for the nearest reminder. A subclass supplies the kind through getRemindMode
 * and receives results through onLodeSuccess and onLodeFinish. remindList is the one loading path;
 * it is started by subclasses, by pull-to-refresh through onRefresh, and by onVisibility after a
 * party create or delete message arrives on RxBus. The bus subscription starts in onPrepare and is
 * released in onDestroy, which also cancels requests tagged with this fragment. setFirstRemind
 * turns the item passed to onLodeSuccess into title text, panel visibility and digit views.
 */
package com.master.familytree.home.remind.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.fragment.FamilyBaseFragment;
import com.master.familytree.home.remind.BirthdayDetailsActivity;
import com.master.familytree.home.remind.MemorialDetailsActivity;
import com.master.familytree.home.remind.ScheduleDetailsActivity;
import com.master.familytree.home.remind.adapter.RemindListAdapter;
import com.master.familytree.home.remind.ben.RemindItem;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.trunk.relatives.tree.StateCode;
import com.master.familytree.utils.DisplayUtil;
import com.master.familytree.widget.chinesecalendar.ChineseCalendar;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;
import com.master.toolslibrary.rxtools.rxevent.rxbus.pojo.Msg;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public abstract class RemindListFragment extends FamilyBaseFragment implements OnRefreshListener, RemindListAdapter.OnRemindListClickListener {

    /**
     * Subscription to RxBus; non-null means rxBusReceive has already subscribed, which keeps
     * repeated onPrepare calls from subscribing twice.
     */
    private Disposable disposable;
    /**
     * Last party create or delete message seen on the bus; once set it is never cleared, so
     * onVisibility reloads on each later call.
     */
    protected Msg fMsg;

    private void rxBusReceive() {
        if (disposable != null)
            return;
        disposable = RxBus.getInstance()
                .tObservable(Msg.class)
                .subscribe(new Consumer<Msg>() {
                    @Override
                    public void accept(Msg msg) throws Exception {
                        // Other message codes are ignored, so fMsg only ever holds one of these
                        // two codes.
                        if (msg.code == StateCode.CREAT_PARTY.code || msg.code == StateCode.DELETE_PARTY.code) {
                            fMsg = msg;
                        }
                    }
                });
    }

    /**
     * Subclasses overriding this must call super so the bus subscription is made.
     */
    @Override
    protected void onPrepare() {
        rxBusReceive();
    }

    /**
     * Raw server result, kept in next-time order after each successful load; subclasses read its
     * size to judge emptiness, since the grouped list also holds headers.
     */
    List<RemindItem> reminds = new ArrayList<>();

    protected void remindList() {
        HashMap map = new HashMap();
        // The type parameter is the subclass's mode (1 birthday, 2 memorial day, 3 schedule), sent
        // as a string.
        map.put("type", getRemindMode() + "");
        // Tagging the request with this fragment lets onDestroy cancel it through cancelTag.
        OkGo.get(HttpPathJava.FAMILY_SCHEDULE).tag(this).params(map).execute(new FamilyDialogCallback<FamilyResponse<List<RemindItem>>>(getActivity()) {
            @Override
            public void onSuccess(Response<FamilyResponse<List<RemindItem>>> response) {
                // Clearing first makes a refresh replace the previous result instead of appending
                // to it.
                reminds.clear();
                reminds.addAll(response.body().data);
                //按提醒时间排序
                Collections.sort(reminds, new Comparator<RemindItem>() {
                    // Ascending by next time, so each year bucket and the expired list keep that
                    // order and their first element is the earliest one.
                    @Override
                    public int compare(RemindItem ydm, RemindItem ymd) {
                        if (ydm.getNextTime() < ymd.getNextTime())
                            return -1;
                        if (ydm.getNextTime() == ymd.getNextTime())
                            return 0;
                        if (ydm.getNextTime() > ymd.getNextTime())
                            return 1;
                        return 0;
                    }
                });
                List<Object> datas = new ArrayList<>();
                // Maps a year to its items; HashMap has no order, so the years are reordered
                // through the TreeSet below.
                Map<Integer, List<RemindItem>> yearReminds = new HashMap();
                List<RemindItem> expiredReminds = new ArrayList<>();
                //分类
                for (RemindItem remindItem : reminds) {
                    Set<Integer> keys = yearReminds.keySet();
                    //type=1生日，2纪念日，3日程
                    //expired，0未过期，1已过期
                    if (remindItem.getExpired() == 1) {
                        // Expired items skip year grouping and go into one section after all
                        // years.
                        expiredReminds.add(remindItem);
                        continue;
                    }
                    //根据时间获取对应年份
                    ChineseCalendar calendar = new ChineseCalendar();
                    calendar.setTime(new Date(remindItem.getNextTime()));
                    // The year comes from a ChineseCalendar set to the item's next time; the first
                    // item of a year creates that year's bucket.
                    if (keys.contains(calendar.get(Calendar.YEAR))) {
                        yearReminds.get(calendar.get(Calendar.YEAR)).add(remindItem);
                    } else {
                        List<RemindItem> rms = new ArrayList<>();
                        rms.add(remindItem);
                        yearReminds.put(calendar.get(Calendar.YEAR), rms);
                    }
                }
                //按年份排序
                Set<Integer> years = new TreeSet<>(new Comparator<Integer>() {
                    @Override
                    public int compare(Integer year, Integer t1) {
                        if (year < t1)
                            return -1;
                        if (year == t1)
                            return 0;
                        if (year > t1)
                            return 1;
                        return 0;
                    }
                });
                // Iterating this set yields the years in ascending order.
                years.addAll(yearReminds.keySet());
                RemindItem firstRemindItem = null;
                for (Integer year : years) {
                    // Each year adds a header string, its items, then an Integer 0 as a separator.
                    // Example: two items in the first year, one in the second and one expired give
                    // header, a, b, 0, header, c, 0, the expired header, d.
                    datas.add(year + "年");
                    // The earliest year's first item becomes the header item, which is the soonest
                    // upcoming reminder.
                    if (firstRemindItem == null) {
                        if (yearReminds.get(year).size() > 0)
                            firstRemindItem = yearReminds.get(year).get(0);
                    }
                    datas.addAll(yearReminds.get(year));
                    datas.add(0);
                }
                if (expiredReminds.size() > 0) {
                    datas.add("已过期");
                    datas.addAll(expiredReminds);
                    // The first expired item feeds the countdown header only when no upcoming item
                    // exists.
                    if (firstRemindItem == null) {
                        if (expiredReminds.size() > 0)
                            firstRemindItem = expiredReminds.get(0);
                    }
                }
                // Drops the separator left after the last year when there is no expired section;
                // with one, the list ends with an item and nothing is removed.
                if (datas.size() > 0)
                    if (datas.get(datas.size() - 1) instanceof Integer)
                        datas.remove(datas.size() - 1);
                // firstRemindItem is null when the server returned no reminders.
                onLodeSuccess(datas,firstRemindItem);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                onLodeFinish();
            }
        });
    }

    /**
     * Receives the mixed list of year header strings, Integer separators and RemindItem rows, plus
     * the item for the countdown header or null.
     */
    public abstract void onLodeSuccess(List<Object> reminds,RemindItem remindItem);

    public abstract void onLodeFinish();

    /**
     * This value is sent as the type query parameter.
     */
    public abstract int getRemindMode();

    /**
     * Fills the countdown header: title by reminder type, then one of three panels, runTimeView
     * for expired items, inTimeView when under an hour remains, and outTimeView with day and hour
     * digits otherwise. Does nothing for a null item.
     */
    protected void setFirstRemind(TextView runTimeView, LinearLayout outTimeView, LinearLayout inTimeView, TextView title, LinearLayout dayNumBox, TextView daTv, LinearLayout hourNumBox,RemindItem remindItem) {
        //数据为空时
        if(remindItem==null){
            return;
        }
        //type=1生日，2纪念日，3日程 时的内容
        switch (remindItem.getType()) {
            // Types other than 1 to 3 leave the title text unchanged.
            case 1:
                title.setText("距离" + remindItem.getContent() + "的生日");
                break;
            case 2:
                title.setText("距离" + remindItem.getContent() + "的纪念日");
                break;
            case 3:
                title.setText("距离" + remindItem.getContent());
                break;
        }
        //expired，0未过期，1已过期
        if (remindItem.getExpired() == 1) {
            runTimeView.setVisibility(View.VISIBLE);
            outTimeView.setVisibility(View.GONE);
            inTimeView.setVisibility(View.GONE);
        } else {
            Calendar nteCalendar = Calendar.getInstance();
            nteCalendar.setTime(new Date(remindItem.getNextTime()));
            Calendar now = Calendar.getInstance();
            // Milliseconds until the next time; days and hours are whole units by integer
            // division. Example: 90,000,000 ms gives 1 day with 3,600,000 ms left over, which is 1
            // hour.
            long time = nteCalendar.getTimeInMillis() - now.getTimeInMillis();
            long dayTime = time / (1000 * 60 * 60 * 24);
            long hourTime = time % (1000 * 60 * 60 * 24) / (1000 * 60 * 60);
            // True when under an hour remains or the time has passed, as both parts are then zero
            // or negative.
            if (dayTime <= 0 && hourTime <= 0) {
                runTimeView.setVisibility(View.GONE);
                outTimeView.setVisibility(View.GONE);
                inTimeView.setVisibility(View.VISIBLE);
            } else {
                runTimeView.setVisibility(View.GONE);
                inTimeView.setVisibility(View.GONE);
                outTimeView.setVisibility(View.VISIBLE);

                // Old day digits are cleared here because createNumView is skipped when no whole
                // day remains, and daTv stays hidden in that case.
                dayNumBox.removeAllViews();
                daTv.setVisibility(View.GONE);
                if (dayTime > 0) {
                    daTv.setVisibility(View.VISIBLE);
                    createNumView(dayTime, dayNumBox);
                }
                // Hours are always shown in this panel, ranging from 0 to 23.
                createNumView(hourTime, hourNumBox);
            }
        }
    }

    /**
     * Renders a number as one inflated text view per digit, padding a single digit with a leading
     * zero, so 7 shows as 0 and 7 and 12 as 1 and 2; the box's previous views are removed first.
     */
    private void createNumView(long time, LinearLayout dayNumBox) {
        char[] times = (time + "").toCharArray();
        if (times.length <= 1)
            times = new char[]{'0', times[0]};
        dayNumBox.setOrientation(LinearLayout.HORIZONTAL);
        dayNumBox.setDividerDrawable(getContext().getResources().getDrawable(R.drawable.number_divider));
        // SHOW_DIVIDER_MIDDLE places the divider only between digits, not at the ends.
        dayNumBox.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        dayNumBox.removeAllViews();
        for (char as : times) {
            TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.number_viewt, null);
            textView.setText("" + as);
            dayNumBox.addView(textView);
            // The layout params exist only after addView has assigned defaults; each digit then
            // gets a 1.5 dp left margin, converted to pixels.
            LinearLayout.LayoutParams hourParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            hourParams.leftMargin = DisplayUtil.dip2px(1.5f);
        }
    }

    @Override
    public void onRefresh() {
        remindList();
    }

    @Override
    public void toRemindDetails(final RemindItem remindItem) {
        Intent intent = null;
        switch (remindItem.getType()) {
            case 1:
                intent = new Intent(getActivity(), BirthdayDetailsActivity.class);
                break;
            case 2:
                intent = new Intent(getActivity(), MemorialDetailsActivity.class);
                break;
            case 3:
                intent = new Intent(getActivity(), ScheduleDetailsActivity.class);
                break;
        }
        intent.putExtra("remindItem", remindItem);
        startActivity(intent);
    }

    @Override
    protected void onVisibility() {
        // Reloads only once a party create or delete message has been received.
        if (fMsg != null && (fMsg.code == StateCode.DELETE_PARTY.code || fMsg.code == StateCode.CREAT_PARTY.code)) {
            remindList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the bus subscription, then cancels requests still running under this
        // fragment's tag.
        if (disposable != null) {
            RxBus.getInstance().unRegister(disposable);
        }
        OkGo.getInstance().cancelTag(this);
    }
}
