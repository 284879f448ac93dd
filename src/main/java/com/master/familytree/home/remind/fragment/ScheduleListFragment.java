/*
 * Shows schedule reminders (mode 3) as a pull-to-refresh list with a countdown header and an empty
 * view, and opens the create screen from a button. onPrepare builds the list and starts the first
 * load. Results from the parent's remindList arrive in onLodeSuccess, which fills the adapter and
 * the header, and onLodeFinish stops the refresh spinner.
 */
package com.master.familytree.home.remind.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.master.familytree.R;
import com.master.familytree.home.remind.CreatOneRemindActivity;
import com.master.familytree.home.remind.adapter.RemindListAdapter;
import com.master.familytree.home.remind.ben.RemindItem;
import com.master.toolslibrary.utils.RxUtil;

import java.util.List;

public class ScheduleListFragment extends RemindListFragment {

    public static ScheduleListFragment newInstance() {
        // The arguments bundle is empty; the fragment takes no parameters.
        Bundle args = new Bundle();
        ScheduleListFragment fragment = new ScheduleListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    /**
     * Not bound to a view; it is created in onPrepare before the first load starts.
     */
    RemindListAdapter remindListAdapter;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.toCreate)
    TextView toCreate;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.dayNumBox)
    LinearLayout dayNumBox;
    @BindView(R.id.hourNumBox)
    LinearLayout hourNumBox;
    @BindView(R.id.runTimeView)
    TextView runTimeView;
    @BindView(R.id.outTimeView)
    LinearLayout outTimeView;
    @BindView(R.id.inTimeView)
    LinearLayout inTimeView;
    @BindView(R.id.daTv)
    TextView daTv;


    @Override
    protected void onPrepare() {
        // super runs first so the bus subscription exists before loading.
        super.onPrepare();
        // Opens the create screen with the model extra set to schedule.
        RxUtil.click(toCreate).subscribe(o ->
                startActivity(new Intent(getContext(), CreatOneRemindActivity.class).putExtra("model", "schedule"))
        );
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        remindListAdapter = new RemindListAdapter();
        remindListAdapter.setOnRemindListClickListener(this);
        recyclerView.setAdapter(remindListAdapter);
        // Only pull-to-refresh is used; a refresh calls onRefresh, which reloads the list.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnRefreshListener(this);
        // Initial load; results come back through onLodeSuccess.
        remindList();
    }

    @Override
    public void onLodeSuccess(List<Object> reminds, RemindItem remindItem) {
        remindListAdapter.setDatas(reminds);
        remindListAdapter.notifyDataSetChanged();
        // Emptiness is judged by the raw server list, so the header updates only when at least one
        // reminder came back; with an empty result the header keeps its old contents.
        if (this.reminds.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            setFirstRemind(runTimeView, outTimeView, inTimeView, title, dayNumBox, daTv, hourNumBox, remindItem);
        }
    }

    @Override
    public void onLodeFinish() {
        // Called after success or failure, so the spinner stops in either case.
        swipeToLoadLayout.setRefreshing(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_schedule_list;
    }

    @Override
    public int getRemindMode() {
        // Requests schedule reminders, type 3.
        return 3;
    }

    @Override
    protected void onFirstVisibility() {

    }

    @Override
    protected void onVisibility() {
        super.onVisibility();
    }
}
