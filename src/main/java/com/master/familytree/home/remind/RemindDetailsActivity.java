/*
 * Serves as the base for the remind detail screens. init reads the "remindItem" extra and lets the
 * subclass bind its views. Every onResume first loads the remind-option dictionary; only after it
 * arrives does it load the details for getRemindId(), match the remind option and call setData.
 * Shared helpers turn the details into a day count, repeat text and next-date text. The more menu
 * edits, invites, shares or deletes the remind. Requests are tagged with the activity and
 * cancelled in onDestroy.
 */
package com.master.familytree.home.remind;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFragmentActivity;
import com.master.familytree.home.remind.ben.RemindDetailsBen;
import com.master.familytree.home.remind.ben.RemindItem;
import com.master.familytree.home.remind.ben.TimeDialogBen;
import com.master.familytree.home.remind.dialog.RemindPopuWind;
import com.master.familytree.home.remind.utils.DateUtils;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.trunk.relatives.tree.StateCode;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;

import android.support.v4.util.ArraySet;

import com.master.familytree.home.remind.utils.WeekUtils;
import com.master.familytree.widget.chinesecalendar.ChineseCalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：提醒详情的基类：按 "remindItem" 的 id 取详情和提醒选项，显示由子类 setData() 完成；
 * 右上角更多（创建者）：编辑、邀请、分享、删除
 */
public abstract class RemindDetailsActivity extends BaseFragmentActivity {

    @BindView(R.id.mainStatusBarView)
    View mainStatusBarView;

    protected SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * gregorianFormat and timeFormat supply the Gregorian date and time parts of getNextDayText.
     */
    protected SimpleDateFormat gregorianFormat = new SimpleDateFormat("yyyy年MM月dd日");
    protected SimpleDateFormat monthFormat = new SimpleDateFormat("MM月dd日");
    protected SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    protected RemindItem remindItem;
    /**
     * Null until the first details response; only showRight and isCreater check for that, while
     * the other helpers run from setData, after it has been set.
     */
    protected RemindDetailsBen remindDetails;
    /** 提醒选项（字典 cld_remind） */
    protected List<TimeDialogBen> remindrData = new ArrayList<>();
    /**
     * The dictionary entry whose value equals the remind field, or null when none does; it is
     * passed on to the edit screen.
     */
    protected TimeDialogBen selectTimeDialog;

    protected abstract void initViews();

    protected abstract void setData();

    protected abstract int getRemindId();

    @Override
    protected void immersionBar(ImmersionBar mImmersionBar) {
        mImmersionBar.statusBarColor(R.color.colorPrimary);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.statusBarView(mainStatusBarView);
        mImmersionBar.init();
    }

    @Override
    protected void init() {
        // Read before initViews runs, so getRemindId can rely on it by the first onResume.
        remindItem = getIntent().getParcelableExtra("remindItem");
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the edit screen reloads the details.
        getRemindData();
    }

    /**
     * 先取提醒选项，再取详情
     */
    private void getRemindData() {
        Map<String, String> map = new HashMap<>();
        map.put("code", "cld_remind");
        OkGo.<FamilyResponse<List<TimeDialogBen>>>get(HttpPathJava.GET_DICT_DATA)
                .tag(this)
                .params(map)
                .execute(new FamilyDialogCallback<FamilyResponse<List<TimeDialogBen>>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<TimeDialogBen>>> response) {
                        remindrData.clear();
                        // The details request starts only after the options arrive, because
                        // getDetails matches the remind value against this list; an empty list
                        // leaves selectTimeDialog null.
                        remindrData.addAll(response.body().data);
                        getDetails();
                    }
                });
    }

    private void getDetails() {
        OkGo.<FamilyResponse<RemindDetailsBen>>get(HttpPathJava.FAMILY_SCHEDULE)
                .tag(this)
                .params("id", getRemindId() + "")
                .execute(new FamilyDialogCallback<FamilyResponse<RemindDetailsBen>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<RemindDetailsBen>> response) {
                        remindDetails = response.body().data;
                        // Reset before matching, so an option matched on an earlier load does not
                        // carry over; if several entries share the value, the last one wins.
                        selectTimeDialog = null;
                        for (TimeDialogBen item : remindrData) {
                            if (item.getValue().equals(remindDetails.getRemind() + "")) {
                                selectTimeDialog = item;
                            }
                        }
                        setData();
                    }
                });
    }

    /**
     * 离下次提醒还有几天（已过为负）
     */
    protected long getHaveDay() {
        return DateUtils.toDayHaveDay(remindDetails.getNextTime());
    }

    protected boolean isCreater() {
        // Compares the stored user id as text with the creator id turned into a string; it returns
        // false until the details are loaded.
        return remindDetails != null && CommonParametersUtils.getUid(this).equals(remindDetails.getCreaterId() + "");
    }

    /** 重复规则的写法 */
    protected String getRepeatText() {
        // A null repeat is treated as "0", which matches no prefix and falls through to "不重复".
        String repeat = remindDetails.getRepeat() == null ? "0" : remindDetails.getRepeat();
        if (repeat.startsWith("y")) {
            return "按年重复";
        } else if (repeat.startsWith("m")) {
            return "按月重复";
        } else if (repeat.startsWith("q")) {
            return "按季度重复";
        } else if (repeat.startsWith("w")) {
            // Each character after the "w" becomes a digit by subtracting '0', so "w135" yields
            // {1, 3, 5}; the set drops duplicates before WeekUtils.getWeekInfo turns them into
            // text.
            Set<Integer> weeks = new ArraySet<>();
            for (int i = 1; i < repeat.length(); i++) {
                weeks.add(repeat.charAt(i) - '0');
            }
            return WeekUtils.getWeekInfo(weeks);
        }
        return "不重复";
    }

    /** 下次提醒的日子：农历 | 公历 | 星期 | 时间 */
    protected String getNextDayText() {
        // One calendar built from the next remind time supplies the lunar month and day, the
        // Gregorian date, the weekday and the time.
        ChineseCalendar next = new ChineseCalendar(new Date(remindDetails.getNextTime()));
        // DAY_OF_WEEK follows Calendar's numbering, 1 for Sunday through 7 for Saturday, so
        // subtracting 1 indexes this Sunday-first array.
        String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        return next.getChinese(ChineseCalendar.CHINESE_MONTH) + next.getChinese(ChineseCalendar.CHINESE_DATE) + " | "
                + gregorianFormat.format(next.getTime()) + " | " + weeks[next.get(Calendar.DAY_OF_WEEK) - 1]
                + " | " + timeFormat.format(next.getTime());
    }

    /** 编辑时的类型 */
    protected String getModel() {
        // Type 1 maps to "birthday", 2 to "memorial" and anything else to "schedule", the same
        // strings RemindListActivity uses to pick its pages.
        switch (remindDetails.getType()) {
            case 1:
                return "birthday";
            case 2:
                return "memorial";
            default:
                return "schedule";
        }
    }

    /**
     * 右上角更多
     */
    protected void showRight(View view) {
        // Nothing is shown until the details have loaded, since every menu action reads
        // remindDetails.
        if (remindDetails == null) {
            return;
        }
        // The third argument is true for every type except memorial (2).
        new RemindPopuWind(this, view, remindDetails.getType() != 2, new RemindPopuWind.OnItemClickListener() {
            @Override
            public void onEdit() {
                // The edit screen receives the model string, the full details and the matched
                // remind option, which may be null.
                startActivity(new Intent(RemindDetailsActivity.this, CreatOneRemindActivity.class)
                        .putExtra("model", getModel())
                        .putExtra("remindDetails", remindDetails)
                        .putExtra("selectTimeDialog", selectTimeDialog));
            }

            @Override
            public void onInvitation() {
                share("邀请你参加：" + remindDetails.getContent());
            }

            @Override
            public void onShare() {
                share(remindDetails.getContent() + "");
            }

            @Override
            public void onDelete() {
                // Deletion asks for confirmation first, and only the positive button calls delete.
                new AlertDialog.Builder(RemindDetailsActivity.this).setTitle("删除提醒")
                        .setMessage("确定删除“" + remindDetails.getContent() + "”吗？")
                        .setPositiveButton("确定", (dialog, which) -> delete())
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
    }

    private void share(String text) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(share, "分享"));
    }

    private void delete() {
        OkGo.<FamilyResponse<String>>delete(HttpPathJava.FAMILY_SCHEDULE)
                .tag(this)
                .params("id", remindDetails.getId() + "")
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        // Listeners registered for DELETE_PARTY receive the deleted details before
                        // the screen closes.
                        RxBus.getInstance().post(StateCode.DELETE_PARTY.code, remindDetails);
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the OkGo requests still running under this activity's tag.
        OkGo.getInstance().cancelTag(this);
    }
}
