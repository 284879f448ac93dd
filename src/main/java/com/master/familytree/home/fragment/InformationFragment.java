/*
 * Shows a vertical list of information items fetched from the server and opens each one's full URL
 * in an in-app web view when tapped. A factory method stores the list type in the arguments; the
 * first time the fragment becomes visible, `getData` posts that type with fixed paging values and
 * hands the returned list to `setAdapter`. The same `list` field backs both the adapter and the
 * click handler.
 */
package com.master.familytree.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.master.familytree.R;
import com.master.familytree.base.DefaultWebview;
import com.master.familytree.base.fragment.FamilyBaseFragment;
import com.master.familytree.home.adapter.InformationAdapter;
import com.master.familytree.home.bean.InformationBean;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.callback.FamilyDialogCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InformationFragment extends FamilyBaseFragment {
    @BindView(R.id.basic_recyclerview)
    RecyclerView basicRecyclerview;
    private List<InformationBean> list;
    private InformationAdapter adapter;
    private List<String> tagses = new ArrayList<>();

    /**
     * Puts `text` under "indent_state". A null `text` still ends up as type "1", because `getData`
     * reads the key with that default and Bundle returns the default for a null value.
     */
    public static InformationFragment getInstance(@Nullable String text) {
        Bundle args = new Bundle();
        InformationFragment fragment = new InformationFragment();
        args.putString("indent_state", text);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This is the only place the request starts; `onPrepare` and `onVisibility` are empty, so
     * later visibility changes do not reload the list.
     */
    @Override
    protected void onFirstVisibility() {

        getData();
    }

    @Override
    protected void onPrepare() {

    }

    @Override
    protected void onVisibility() {
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        // The type comes from the arguments with "1" as fallback; "strip" and "page" are sent as
        // the same fixed strings on every call.
        map.put("type", getArguments().getString("indent_state", "1"));
        map.put("strip", "5");
        map.put("page", "3");
        // Tagging the request with this fragment lets OkGo cancel it by tag. Only the success path
        // is handled here, so on failure the list stays empty.
        OkGo.<FamilyResponse<List<InformationBean>>>post(HttpPath.INFORMATION_LIST)
                .tag(this)
                .params(map)
                .execute(new FamilyDialogCallback<FamilyResponse<List<InformationBean>>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<InformationBean>>> response) {
                        list = response.body().data;
                        setAdapter();
                    }
                });
    }

    /**
     * Each call builds a new layout manager and adapter over the current `list`. The click handler
     * reads that same field, so a tapped position indexes the list the adapter is showing.
     */
    private void setAdapter() {
        basicRecyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new InformationAdapter(R.layout.item_information_text, list, getContext());
        basicRecyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the item's full URL and title to `DefaultWebview` under the keys "url"
                // and "title".
                Intent intent = new Intent(getContext(), DefaultWebview.class);
                Bundle bundle = new Bundle();
                bundle.putString("url",list.get(position).getFullUrl());
                bundle.putString("title",list.get(position).getTitle());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.basic_recyclerview;
    }
}
