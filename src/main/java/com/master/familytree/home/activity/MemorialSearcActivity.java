/*
 * Searches deceased-person records as the user types: every text change, and the keyboard's search
 * action, posts the keyword to HttpPath.ISDEAD_LIST. A successful reply replaces the contents of
 * one shared list, which the adapter displays. Tapping a row opens MemorialDetailsActivity with
 * that row's MemorialListBean as the parcelable extra "memorial". The list is shared by the
 * adapter, the response handler and the click handler, so it is changed in place and followed by
 * notifyDataSetChanged.
 */
package com.master.familytree.home.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyBarActivity;
import com.master.familytree.home.adapter.MemorialListAdapter;
import com.master.familytree.home.bean.MemorialListBean;
import com.master.familytree.home.bean.MemorialListJson;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.toolslibrary.utils.RxUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 故人搜索
 */
public class MemorialSearcActivity extends BaseFamilyBarActivity {

    @BindView(R.id.searchCancel)
    TextView searchCancel;
    @BindView(R.id.searchEdtv)
    EditText searchEdtv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.titleViewBar)
    View titleViewBar;
    private MemorialListBean memorialBean;

    private MemorialListAdapter adapter;
    /**
     * This same instance is handed to the adapter, so it must be cleared and refilled, never
     * reassigned, or the adapter would keep showing the old list.
     */
    private List<MemorialListBean> data = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_memorial;
    }

    @Override
    protected void immersionBar(ImmersionBar mImmersionBar) {
        mImmersionBar.statusBarColor(R.color.colorPrimary);
        // Uses titleViewBar as the status bar placeholder; init is called last so that the
        // preceding settings take effect.
        mImmersionBar.statusBarView(titleViewBar);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();
    }

    @Override
    protected void init() {

        // Requests the soft keyboard as the screen opens, so the user can type straight away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        RxUtil.click(searchCancel).subscribe(o -> {
            onBackPressed();
        });

        searchEdtv.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Runs on each edit, so typing "abc" sends three requests ("a", "ab", "abc"), and
                // clearing the field sends an empty keyword; the text is not trimmed here.
                getData(s.toString());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });

        searchEdtv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        // Unlike the typing path, this trims the text. Returning false leaves the
                        // editor's default handling of the action in place.
                        getData(searchEdtv.getText().toString().trim().toString());
                        break;
                }

                return false;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        adapter = new MemorialListAdapter(R.layout.item_isdead_list, data, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setBackgroundColor(Color.parseColor("#F0F0F0"));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(MemorialSearcActivity.this, MemorialDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The position maps straight into data because the adapter displays this exact
                // list.
                bundle.putParcelable("memorial", data.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    /**
     * Sends the keyword as the form field key_word; tagging the request with this activity ties it
     * to this screen.
     */
    private void getData(String key_word) {

        Map<String, String> params = new HashMap<>();
        params.put("key_word", key_word);

        OkGo.<FamilyResponse<MemorialListJson>>post(HttpPath.ISDEAD_LIST)
                .params(params)
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<MemorialListJson>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<MemorialListJson>> response) {
                        MemorialListJson data1 = response.body().data;
                        // Clearing first makes each reply replace the previous results; a reply
                        // with a null list leaves the screen empty.
                        data.clear();
                        if (data1.getList() != null)
                            data.addAll(data1.getList());

                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
