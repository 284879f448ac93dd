/*
 * Shows the genealogy's members in a vertical list fetched from the server, and opens an edit
 * screen when a member is tapped. The activity's list is handed by reference to the adapter. The
 * fetch callback refills that same list and then notifies the adapter. Returning from the edit
 * screen triggers another fetch, so edits show up.
 */
package com.master.familytree.family.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.family.adapter.ParentsChooseAdapter;
import com.master.familytree.family.model.GenealogyMember;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.callback.FamilyDialogCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MemberManageActivity extends BaseFamilyTitleActivity {

    @BindView(R.id.basic_recyclerview)
    RecyclerView recyclerView;

    private ParentsChooseAdapter adapter;
    /**
     * This is the adapter's backing data. It is refilled in place rather than replaced, so the
     * adapter keeps seeing the current contents.
     */
    private List<GenealogyMember> list = new ArrayList<>();


    @Override
    protected void initTitle() {
        setTitleMiddle("家族管理");
        setTitleLeftBack();
    }

    @Override
    protected void onClickTitleLeft() {
        onBackPressed();
    }


    @Override
    protected void onClickTitleRight() {

    }

    @Override
    protected void init() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Each row shows a member's name and circle-cropped photo. Passing list by reference is
        // what lets getData's in-place refill reach the adapter.
        adapter = new ParentsChooseAdapter(R.layout.item_remind_parents, list, this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(MemberManageActivity.this, FamilyEditUserActivity.class);
                // The member is sent as a Parcelable extra, so GenealogyMember must implement
                // Parcelable or this cast throws ClassCastException. Indexing list by position
                // matches the rows because the adapter shares this list.
                intent.putExtra("member", (Parcelable) list.get(position));
                MemberManageActivity.this.startActivityForResult(intent, 0);
            }
        });
        getData();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads after any return from the edit screen, whatever the request or result
        // code, so changes saved there appear. The fetch is asynchronous, so the notify below
        // redraws the current rows until onSuccess refills them.
        getData();
        adapter.notifyDataSetChanged();

    }

    private void getData() {
        // The member query is posted with an empty parameter map.
        Map<String, String> params = new ArrayMap<>();
        // The request is tagged with this activity, and the callback gets the activity as its
        // context. The body is parsed into a FamilyResponse wrapping the member list.
        OkGo.<FamilyResponse<List<GenealogyMember>>>post(HttpPath.FAMILY_GET_MEMBER)
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<List<GenealogyMember>>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<GenealogyMember>>> response) {
                        // Clearing first keeps repeated loads from stacking duplicate rows. The
                        // response's data must be non-null, since addAll of null throws
                        // NullPointerException.
                        list.clear();
                        list.addAll(response.body().data);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.basic_recyclerview;
    }
}
