/*
 * Lists the user's pending remind invitations under year headings. Each time the screen resumes,
 * it fetches the invites and sorts them by next remind time. It then builds a mixed list of
 * year-label strings, Integer 0 separators and RemindInvite objects for the adapter to render. The
 * empty view appears when no invites come back.
 */
package com.master.familytree.home.remind;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.home.remind.adapter.RemindInvitationListAdapter;
import com.master.familytree.home.remind.ben.RemindInvite;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.widget.chinesecalendar.ChineseCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 功能描述：待确认的提醒邀请，按下次提醒的年份分组，点一条进邀请详情
 */
public class InvitationListActivity extends BaseFamilyTitleActivity {

    private RemindInvitationListAdapter adapter;
    private View emptyView;

    @Override
    protected void initTitle() {
        setTitleMiddleBold("提醒邀请");
        setTitleLeftBack();
    }

    @Override
    protected void onClickTitleLeft() {
        finish();
    }

    @Override
    protected void onClickTitleRight() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invitation_list;
    }

    @Override
    protected void init() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setBackgroundColor(Color.parseColor("#F0F0F0"));
        adapter = new RemindInvitationListAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getInvites();
    }

    private void getInvites() {
        // Same endpoint the invitation detail screen answers with PUT; here a GET reads the list.
        OkGo.<FamilyResponse<List<RemindInvite>>>get(HttpPathJava.FAMILY_SCHEDULE_INVITE)
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<List<RemindInvite>>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<RemindInvite>>> response) {
                        // Copies the response list into a new ArrayList, so sorting reorders the
                        // copy rather than the response object.
                        List<RemindInvite> invites = new ArrayList<>(response.body().data);
                        Collections.sort(invites, (a, b) -> Long.compare(a.getNextTime(), b.getNextTime()));
                        List<Object> datas = new ArrayList<>();
                        // Year 0 is a start marker that no real year equals, so the first invite
                        // always opens a heading and no separator goes before it.
                        int year = 0;
                        for (RemindInvite invite : invites) {
                            // Because the list is already sorted by time, invites of the same year
                            // sit together and each year gets one heading: years A, A, B give
                            // "A年", invite, invite, 0, "B年", invite.
                            int inviteYear = new ChineseCalendar(new Date(invite.getNextTime())).get(Calendar.YEAR);
                            if (inviteYear != year) {
                                if (year != 0) {
                                    // The bare 0 is an Integer entry placed only before the second
                                    // and later headings.
                                    datas.add(0);
                                }
                                datas.add(inviteYear + "年");
                                year = inviteYear;
                            }
                            datas.add(invite);
                        }
                        adapter.setDatas(datas);
                        adapter.notifyDataSetChanged();
                        // Visibility follows the invite list, so an empty response leaves the
                        // adapter empty and shows the empty view.
                        emptyView.setVisibility(invites.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }
}
