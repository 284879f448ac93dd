/*
 * Lists family events a page at a time from the EVENT_GET endpoint, with pull-to-refresh,
 * load-more and a keyword search box. onRefresh, onLoadMore and each search keystroke set page and
 * call getData. getData sends key_word and page, replaces the list on page 1 or appends on later
 * pages, and toggles the empty view. total_page from the last response limits load-more. The
 * title's right button opens the add screen and tapping a row opens its details. The list reloads
 * from page 1 when an RxBus message reports an event added, edited or deleted, a cover set or an
 * image deleted, and that subscription is released in onDestroy.
 */
package com.master.familytree.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.master.familytree.home.adapter.EventAdapter;
import com.master.familytree.home.bean.EventBen;
import com.master.familytree.home.bean.EventListBean;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.trunk.relatives.tree.StateCode;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;
import com.master.toolslibrary.rxtools.rxevent.rxbus.pojo.Msg;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 家里的那些事儿-记事列表
 */
public class EventActivity extends BaseFamilyTitleActivity implements OnRefreshListener, OnLoadMoreListener {


    @BindView(R.id.swipe_target)
    RecyclerView mXRecyclerView;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.empty)
    LinearLayout empty;

    private EventAdapter adapter;
    /**
     * Handed to the adapter and changed in place by getData, which calls notifyDataSetChanged
     * after each change.
     */
    private List<EventBen> list = new ArrayList<>();
    /**
     * One-based page to request next; total_page stays 0 until the first response, and getData
     * treats 0 as not yet known.
     */
    private int page = 1;
    private int total_page;


    private String key_word;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_event_list;
    }

    @Override
    protected void initTitle() {
        setTitleLeftBack();
        setTitleMiddleBold("家族记事");
        setTitleRight(View.inflate(this, R.layout.title_image, null));
    }


    @Override
    protected void onClickTitleLeft() {
        onBackPressed();
    }

    @Override
    protected void onClickTitleRight() {
        startActivityForResult(new Intent(this, AddEventActivity.class), 2);
    }

    @Override
    protected void init() {
        //设置下拉刷新的按钮
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(layoutManager);
        adapter = new EventAdapter(R.layout.item_event_list, list, this);
        mXRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(EventActivity.this, EventDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The tapped row's bean is passed to the details screen as a Parcelable under the
                // key "list".
                bundle.putParcelable("list", (Parcelable) list.get(position));
                intent.putExtras(bundle);
                startActivityForResult(intent, 2);
            }
        });
        // The first load runs before the text watcher is attached, so setting up the search box
        // does not start a second request.
        onRefresh();
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke restarts at page 1 with the new keyword, so the list holds
                // results for the text as now typed.
                key_word=s.toString();
                page=1;
                getData();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        rxBusReceive();
    }

    private Disposable disposable;

    private void rxBusReceive() {
        // Prevents a second subscription, which would refresh the list twice for each message.
        if (disposable != null) {
            return;
        }

        disposable = RxBus.getInstance().tObservable(Msg.class)
                .subscribe(new Consumer<Msg>() {
                    @Override
                    public void accept(Msg msg) throws Exception {
                        // All five event codes have the same effect: reload from page 1 so the
                        // list shows the change.
                        if (msg.code == StateCode.EVENT_ADD.code.intValue()||msg.code == StateCode.EVENT_SET_COVR.code.intValue() || msg.code == StateCode.EVENT_DELETE_IMAGE.code.intValue()) {
                            onRefresh();
                        }
                        if (msg.code == StateCode.EVENT_EDIT.code.intValue()) {
                           onRefresh();
                        }
                        if (msg.code == StateCode.EVENT_DELETE.code.intValue()) {
                            onRefresh();
                        }
                    }
                });
    }

    private void getData() {
        // Stops load-more past the last page once the page count is known. With total_page 3,
        // load-more raises page to 4, and the toast shows with no request.
        if (page > total_page && total_page != 0) {
            RxToast.info(this, "没有更多了！", Toast.LENGTH_SHORT, true).show();
            swipeToLoadLayout.setLoadingMore(false);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("key_word", key_word);
        map.put("page", page + "");
        OkGo.<FamilyResponse<EventListBean>>get(HttpPathJava.EVENT_GET).tag(this).params(map).execute(new FamilyDialogCallback<FamilyResponse<EventListBean>>(this) {
            @Override
            public void onError(Response<FamilyResponse<EventListBean>> response) {
                super.onError(response);
                // Undoes the increment from onLoadMore so a retry asks for the same page; page 1
                // is never lowered.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onSuccess(Response<FamilyResponse<EventListBean>> response) {
                // Updated on every success, so a new keyword or a refresh resets the load-more
                // limit.
                total_page = response.body().data.getPageInfo().getTotal_page();
                if (page == 1) {
                    list.clear();
                }
                try {
                    // If the response has no rows, the resulting NullPointerException is caught
                    // and nothing is added; on page 1 the list stays cleared and the empty view
                    // shows.
                    list.addAll(response.body().data.getRows());
                } catch (NullPointerException n) {
                }

                adapter.notifyDataSetChanged();
                // The view may already be unbound if the response arrives after the screen has
                // closed.
                if (empty != null) {
                    if (list.size() > 0) {
                        empty.setVisibility(View.GONE);
                    } else {
                        empty.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and error, so both the refresh and load-more
                // indicators always stop.
                if (swipeToLoadLayout != null) {
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                }
            }
        });


    }


    @Override
    public void onRefresh() {
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page before the request; getData or onError takes it back if there is
        // no such page or the request fails.
        page++;
        getData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            // Releases the RxBus subscription so messages no longer reach this finished activity.
            RxBus.getInstance().unRegister(disposable);
        }
    }

}
