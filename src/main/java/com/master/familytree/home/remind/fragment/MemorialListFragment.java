/*
 * Shows a list of memorial reminders, built on RemindListFragment, which supplies remindList(),
 * the reminds collection and setFirstRemind. onPrepare wires the create button, a vertical list
 * and pull-to-refresh, with this fragment as both refresh and item-click listener, then starts the
 * first load. Results come back through onLodeSuccess, which fills the adapter and header views,
 * and onLodeFinish, which ends the refresh state.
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

public class MemorialListFragment extends RemindListFragment {
    @BindView(R.id.toCreate)
    TextView toCreate;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.daTv)
    TextView daTv;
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

    RemindListAdapter remindListAdapter;
    /**
     * Creates the fragment with an empty arguments bundle, since it takes no parameters.
     */
    public static MemorialListFragment newInstance() {
        Bundle args = new Bundle();

        MemorialListFragment fragment = new MemorialListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Left empty because the initial load already starts in onPrepare.
     */
    @Override
    protected void onFirstVisibility() {

    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        RxUtil.click(toCreate).subscribe(aVoid -> startActivity(new Intent(getContext(), CreatOneRemindActivity.class).putExtra("model", "memorial")));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        remindListAdapter = new RemindListAdapter();
        remindListAdapter.setOnRemindListClickListener(this);
        recyclerView.setAdapter(remindListAdapter);
        // Load-more is disabled, so only a pull-down refresh calls back into this fragment.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnRefreshListener(this);
        // Starts loading only after the adapter is attached, so any result has an adapter to fill.
        remindList();
    }

    @Override
    public void onLodeSuccess(List<Object> remindItems, RemindItem minRemind) {
        remindListAdapter.setDatas(remindItems);
        remindListAdapter.notifyDataSetChanged();
        // Emptiness is judged by the inherited reminds collection, not the remindItems argument;
        // when it is not empty, minRemind fills the header views.
        if (reminds.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            setFirstRemind(runTimeView, outTimeView, inTimeView, title, dayNumBox, daTv, hourNumBox, minRemind);
        }
    }

    @Override
    public void onLodeFinish() {
        // Clears the refreshing state that a pull-down gesture turned on.
        swipeToLoadLayout.setRefreshing(false);
    }

    @Override
    protected void onVisibility() {
        super.onVisibility();

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_memorial_list;
    }

    @Override
    public int getRemindMode() {
        // Fixed mode value this fragment reports to the inherited code.
        return 2;
    }
}
