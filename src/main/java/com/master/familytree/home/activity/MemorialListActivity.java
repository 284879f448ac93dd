/*
 * Shows a paged list of deceased family members loaded from the server, with pull-to-refresh and
 * swipe-up load-more. init wires the swipe layout and the adapter, then starts the first load
 * through onRefresh. onRefresh and onLoadMore only set the page counter and call getData, which
 * posts that page number and merges the reply into the shared data list the adapter displays.
 * total_page, taken from each successful reply, stops further load-more requests once page passes
 * it. Coming back from the add screen reloads from page one.
 */
package com.master.familytree.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.home.adapter.MemorialListAdapter;
import com.master.familytree.home.bean.MemorialListBean;
import com.master.familytree.home.bean.MemorialListJson;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.RxUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 故人列表
 */
public class MemorialListActivity extends BaseFamilyTitleActivity implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.toSearch)
    RelativeLayout toSearch;
    @BindView(R.id.swipe_target)
    RecyclerView mXRecyclerView;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.toSearchTv)
    TextView toSearchTv;
    @BindView(R.id.empty)
    LinearLayout empty;
    /**
     * One-based page counter; onRefresh resets it to 1 and onLoadMore increments it before getData
     * runs.
     */
    private int page = 1;
    /**
     * Stays 0 until the first successful reply, and getData treats 0 as no known limit.
     */
    private int total_page;
    private MemorialListAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<MemorialListBean> data = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_memorial_list;
    }

    @Override
    protected void initTitle() {
        setTitleLeftBack();
        setTitleMiddleBold("追思");
        setTitleRight("添加", 15, getResources().getColor(R.color.textBlack));
    }

    @Override
    protected void onClickTitleLeft() {
        onBackPressed();
    }

    @Override
    protected void onClickTitleRight() {
        // Request code 2 is the one onActivityResult matches to trigger a reload.
        startActivityForResult(new Intent(this, MemorialAddActivity.class), 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intentData) {
        super.onActivityResult(requestCode, resultCode, intentData);
        // Only the request code is checked, so the list reloads even when the add screen returns
        // without a result.
        if (requestCode == 2) {
            onRefresh();
        }
    }

    @Override
    protected void init() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        mXRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new MemorialListAdapter(R.layout.item_isdead_list, data, this);
        mXRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(MemorialListActivity.this, MemorialDetailsActivity.class);
                Bundle bundle = new Bundle();
                // position indexes data directly, which matches the rows because the adapter
                // displays this same list.
                bundle.putParcelable("memorial", data.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // First load of page 1, which also sets total_page for later load-more checks.
        onRefresh();

        RxUtil.click(toSearch).subscribe(o -> {
            startActivity(new Intent(MemorialListActivity.this, MemorialSearcActivity.class));
        });
        RxUtil.click(toSearchTv).subscribe(o -> {
            startActivity(new Intent(MemorialListActivity.this, MemorialSearcActivity.class));
        });
    }

    private void getData() {

        // For example, with total_page 3 and page 3 already loaded, onLoadMore makes page 4, so 4
        // > 3 shows the toast and no request is sent. page is not decremented here, so only
        // onRefresh brings it back to 1.
        if (page > total_page && total_page != 0) {

            RxToast.info(this, "没有更多了！", Toast.LENGTH_SHORT, false).show();

            swipeToLoadLayout.setLoadingMore(false);

            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");

        OkGo.<FamilyResponse<MemorialListJson>>post(HttpPath.ISDEAD_LIST)
                .params(params)
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<MemorialListJson>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<MemorialListJson>> response) {
                        MemorialListJson data1 = response.body().data;
                        // Page 1 replaces the whole list, while later pages are appended after the
                        // rows already shown.
                        if (page == 1) {
                            data.clear();
                        }
                        if (data1.getList() != null)
                            data.addAll(data1.getList());

                        if (data.size() > 0) {
                            empty.setVisibility(View.GONE);
                        } else {
                            empty.setVisibility(View.VISIBLE);
                        }

                        adapter.notifyDataSetChanged();
                        // Taken from getTotal() and compared against page in getData before the
                        // next load-more.
                        total_page = data1.getTotal();
                    }

                    @Override
                    public void onError(Response<FamilyResponse<MemorialListJson>> response) {
                        super.onError(response);
                        // Undoes the increment from onLoadMore so the next swipe asks for the same
                        // page again; page 1 is left unchanged.
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // If the bound layout field is null, no spinner call is made.
                        if (swipeToLoadLayout == null)
                            return;

                        // Both indicators are cleared because either gesture may have started this
                        // request.
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                    }
                });
    }


    @Override
    public void onLoadMore() {
        page++;
        getData();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData();
    }
}
