/*
 * Shows a list of worship records. init builds a RecyclerView with WorshipRecorListAdapter and
 * then fetches the records once from RECORD_FAMILY. On success the whole list goes to the adapter,
 * and an empty view appears when the list has no items. The title bar offers only a back action.
 */
package com.master.familytree.worship;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.home.bean.MessageBen;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.worship.adapter.WorshipRecorListAdapter;

import java.util.List;

/**
 * 功能描述：我所在各家族的祭拜记录（新的在前），点击查看祭拜详情
 */
public class WorshipRecorListActivity extends BaseFamilyTitleActivity {
    private WorshipRecorListAdapter adapter;
    private View empty;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_worship_recor_list;
    }

    @Override
    protected void initTitle() {
        setTitleLeftBack();
        setTitleMiddle("祭拜记录");
    }

    @Override
    protected void init() {
        RecyclerView recordList = findViewById(R.id.recordList);
        empty = findViewById(R.id.empty);
        recordList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WorshipRecorListAdapter();
        recordList.setAdapter(adapter);
        getRecords();
    }

    /**
     * 功能描述：获取家族祭拜记录
     */
    private void getRecords() {
        // The request is tagged with this activity, so OkGo can cancel it by that tag.
        // FamilyDialogCallback receives the activity as its context.
        OkGo.<FamilyResponse<List<MessageBen>>>get(HttpPathJava.RECORD_FAMILY).tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<List<MessageBen>>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<MessageBen>>> response) {
                        // Replaces the adapter's data with the body's list, and shows the empty
                        // placeholder only when that list has no items.
                        adapter.setDeparteds(response.body().data);
                        empty.setVisibility(response.body().data.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    @Override
    protected void onClickTitleLeft() {
        finish();
    }

    /**
     * There is no right title action.
     */
    @Override
    protected void onClickTitleRight() {

    }
}
