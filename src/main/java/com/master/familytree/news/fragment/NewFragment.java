/*
 * Shows a paged list of news items for one news type, with pull-to-refresh and load-more, and
 * opens a tapped item in a web view. The type comes from the fragment arguments, and getNewList
 * requests the current page from the news endpoint. A successful response either replaces the list
 * (page 1) or appends to it, then notifies the adapter. The page and total_page fields are shared
 * between the swipe callbacks and the request callbacks: refresh resets them, load-more advances
 * the page, and a failed request rolls the page back.
 */
package com.master.familytree.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.DefaultWebview;
import com.master.familytree.home.adapter.InformationAdapter;
import com.master.familytree.home.bean.InformationBean;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.news.data.NewTypes;
import com.master.familytree.news.data.NewsItemJson;
import com.master.toolslibrary.rxtools.RxToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Both views are assigned with findViewById in onViewCreated.
     */
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    /**
     * When null, getNewList returns at once, so nothing is ever loaded.
     */
    private NewTypes newTypes;

    /**
     * The adapter holds this same list instance, so changing it and then calling
     * notifyDataSetChanged updates what is shown.
     */
    private List<InformationBean> informationBeans = new ArrayList<>();
    /**
     * The 1-based page to request next.
     */
    private int page = 1;
    /**
     * The page count from the last response; 0 means unknown and lets any page be requested.
     */
    private int total_page;

    private InformationAdapter informationAdapter;

    /**
     * Stores the type under the "type" key, which onViewCreated reads back.
     */
    public static NewFragment newInstance(NewTypes newTypes) {
        NewFragment fragment = new NewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("type", newTypes);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a type, this returns before any listener or adapter is set up.
        newTypes = getArguments().getParcelable("type");
        if (null == newTypes) {
            return;
        }

        swipeTarget = view.findViewById(R.id.swipe_target);
        swipeToLoadLayout = view.findViewById(R.id.swipeToLoadLayout);

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        swipeTarget.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        informationAdapter = new InformationAdapter(R.layout.item_information_text, informationBeans, getContext());
        swipeTarget.setAdapter(informationAdapter);

        informationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), DefaultWebview.class);
                Bundle bundle = new Bundle();
                // The position indexes informationBeans directly; the web view receives the values
                // under the "url" and "title" keys.
                bundle.putString("url", informationBeans.get(position).getFullUrl());
                bundle.putString("title", informationBeans.get(position).getTitle());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        getNewList();
    }

    @Override
    public void onLoadMore() {
        // The page advances before the guard in getNewList; for example, after page 3 of 3 it
        // becomes 4, so no request is sent and the toast is shown.
        page++;
        getNewList();
    }

    @Override
    public void onRefresh() {
        // Clearing total_page makes the guard in getNewList pass regardless of the previous count.
        total_page = 0;
        page = 1;
        getNewList();
    }

    public void getNewList() {
        if (null == newTypes) {
            return;
        }

        // Requests only while the page is within the known total, or while the total is still
        // unknown.
        if (page <= total_page || total_page == 0) {
            Map<String, String> map = new HashMap<>();
            map.put("types", "" + newTypes.getId());
            map.put("page", page + "");

            OkGo.<FamilyResponse<NewsItemJson>>get(HttpPathJava.NEWS_LIST)
                    .tag(this)
                    .params(map)
                    .execute(new FamilyDialogCallback<FamilyResponse<NewsItemJson>>(getActivity(),
                            false) {
                        @Override
                        public void onError(Response<FamilyResponse<NewsItemJson>> response) {
                            super.onError(response);
                            // Undoes the load-more increment so that a retry asks for the same
                            // page; page 1 is never lowered.
                            if (page > 1) {
                                page--;
                            }
                        }

                        @Override
                        public void onSuccess(Response<FamilyResponse<NewsItemJson>> response) {
                            NewsItemJson data = response.body().data;
                            // Recorded before the list changes, so the next load-more is checked
                            // against the newest count.
                            total_page = data.getPageInfo().getTotal_page();

                            // Page 1 means an initial load or a refresh, so old items are dropped;
                            // later pages append.
                            if (page == 1) {
                                informationBeans.clear();
                            }

                            // A null row list throws inside addAll and is ignored, so the adapter
                            // is still notified with the list unchanged.
                            try {
                                informationBeans.addAll(data.getRows());
                            } catch (NullPointerException e) {
                            }

                            informationAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Runs after success or error and stops both indicators; the check
                            // covers a missing view.
                            if (swipeToLoadLayout != null) {
                                swipeToLoadLayout.setRefreshing(false);
                                swipeToLoadLayout.setLoadingMore(false);
                            }
                        }
                    });
        } else {
            RxToast.info("没有更多了！", 0, true).show();
            swipeToLoadLayout.setLoadingMore(false);
        }
    }
}
