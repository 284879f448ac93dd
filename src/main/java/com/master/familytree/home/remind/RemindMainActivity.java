/*
 * Serves as the home screen for family reminders. init builds the list and drag support and loads
 * the saved order of the three kinds once. Every resume reloads the reminds and the pending
 * invites into the same adapter. A drag starts from the adapter's listener callback. saveTypeOrder
 * then posts the adapter's current order of kinds back to the server as a string of type digits.
 */
package com.master.familytree.home.remind;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.home.activity.MemorialListActivity;
import com.master.familytree.home.activity.PartyActivity;
import com.master.familytree.home.remind.adapter.RemindMainListAdapter;
import com.master.familytree.home.remind.ben.RemindInvite;
import com.master.familytree.home.remind.ben.RemindItem;
import com.master.familytree.home.remind.ben.RemindMainItem;
import com.master.familytree.home.remind.utils.RemindMainItemTouchCallback;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.toolslibrary.utils.RxUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 功能描述：家事提醒首页：待确认的邀请，及生日、纪念日、日程三类最近的提醒；
 * 长按一类拖动可调整三类的顺序（保存到服务器）；右上角进家族活动日历，顶部可进追思
 */
public class RemindMainActivity extends BaseFamilyTitleActivity {

    private RemindMainListAdapter adapter;
    private ItemTouchHelper itemTouchHelper;

    @Override
    protected void initTitle() {
        setTitleMiddleBold("家事提醒");
        setTitleLeftBack();
        setTitleRight("活动日历", 14, getResources().getColor(R.color.textBlack));
    }

    @Override
    protected void onClickTitleLeft() {
        finish();
    }

    @Override
    protected void onClickTitleRight() {
        startActivity(new Intent(this, PartyActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_remind_main;
    }

    @Override
    protected void init() {
        RecyclerView recyclerView = findViewById(R.id.remindMainList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RemindMainListAdapter();
        recyclerView.setAdapter(adapter);
        // The callback is built around the adapter and given saveTypeOrder as its drag listener,
        // which is how a drag leads to the order being saved.
        itemTouchHelper = new ItemTouchHelper(new RemindMainItemTouchCallback(adapter).setOnDragListener(this::saveTypeOrder));
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // A drag starts only when the adapter reports a view holder through this listener, which
        // passes it on to ItemTouchHelper.startDrag.
        adapter.setOnRemindMainListener(viewHolder -> itemTouchHelper.startDrag(viewHolder));
        RxUtil.click(findViewById(R.id.toMemorial)).subscribe(o -> startActivity(new Intent(this, MemorialListActivity.class)));
        // The kind order is fetched once here, while reminds and invites reload on every resume.
        getTypeOrder();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getReminds();
        getInvites();
    }

    private void getTypeOrder() {
        OkGo.<FamilyResponse<String>>get(HttpPathJava.FAMILY_SCHEDULE_TYPE_ORDER)
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        // The adapter receives the raw order string from the server.
                        adapter.setTypeOrder(response.body().data);
                    }
                });
    }

    /**
     * 三类提醒中未过期的，按下次提醒时间排序
     */
    private void getReminds() {
        OkGo.<FamilyResponse<List<RemindItem>>>get(HttpPathJava.FAMILY_SCHEDULE)
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<List<RemindItem>>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<RemindItem>>> response) {
                        // Copied and then sorted ascending by next remind time, so each kind's
                        // list comes out already in time order.
                        List<RemindItem> reminds = new ArrayList<>(response.body().data);
                        Collections.sort(reminds, (a, b) -> Long.compare(a.getNextTime(), b.getNextTime()));
                        List<RemindItem> schedules = new ArrayList<>();
                        List<RemindItem> birthdays = new ArrayList<>();
                        List<RemindItem> memorials = new ArrayList<>();
                        for (RemindItem remind : reminds) {
                            // Expired reminds (expired == 1) are left out of all three lists.
                            if (remind.getExpired() == 1) {
                                continue;
                            }
                            // Type 1 goes to birthdays, 2 to memorials, and every other type,
                            // including unknown ones, to schedules.
                            if (remind.getType() == 1) {
                                birthdays.add(remind);
                            } else if (remind.getType() == 2) {
                                memorials.add(remind);
                            } else {
                                schedules.add(remind);
                            }
                        }
                        // The lists are passed in the order schedules, birthdays, memorials, which
                        // differs from the type numbering.
                        adapter.setDatas(schedules, birthdays, memorials);
                    }
                });
    }

    private void getInvites() {
        OkGo.<FamilyResponse<List<RemindInvite>>>get(HttpPathJava.FAMILY_SCHEDULE_INVITE)
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<List<RemindInvite>>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<RemindInvite>>> response) {
                        // Invites go to the same adapter through a separate request, which may
                        // finish before or after the reminds.
                        adapter.addInvite(response.body().data);
                    }
                });
    }

    /**
     * 拖动结束后按现在的顺序保存，如 "312"
     */
    private void saveTypeOrder() {
        StringBuilder order = new StringBuilder();
        // Only RemindMainItem entries count; any other kind of entry in the adapter is skipped, so
        // only the positions of the kinds form the order.
        for (Object data : adapter.getDatas()) {
            if (data instanceof RemindMainItem) {
                // Appends each kind's type in list position order, so kinds of type 2, 3 and 1
                // from top to bottom give "231".
                order.append(((RemindMainItem) data).getType());
            }
        }
        // Posts to the same endpoint that getTypeOrder reads, so the next init applies this order.
        OkGo.<FamilyResponse<String>>post(HttpPathJava.FAMILY_SCHEDULE_TYPE_ORDER)
                .tag(this)
                .params("typeOrder", order.toString())
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                    }
                });
    }
}
