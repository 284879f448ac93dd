/*
 * Lists the user's families and switches between the normal list and the hidden list. Each row can
 * be hidden or shown again. getFamily loads the list that isHide selects into the adapter and
 * toggles the empty view. For the normal list it also saves the user's own families through
 * CommonParametersUtils, and on the first load with no families it opens the family message page.
 * Changes made on other screens arrive as RxBus codes that only set the changed flag; the reload
 * happens in onResume. showHide replaces the adapter before reloading, and the back button on the
 * hidden list returns to the normal list.
 */
package com.master.familytree.trunk.relatives.tree;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.FamilyApplication;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.trunk.relatives.tree.adapter.FamilyListAdapter;
import com.master.familytree.trunk.relatives.tree.data.FamilyListJson;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;
import com.master.toolslibrary.rxtools.rxevent.rxbus.pojo.Msg;
import com.master.toolslibrary.utils.RxUtil;

import io.reactivex.disposables.Disposable;

import java.util.Map;

/**
 * 功能描述：我的家族列表：我所在的家族和我创建的（姻亲）家族，点一个进入它的家族树；
 * 可以把家族隐藏起来，在“隐藏的家族”里再显示；没有家族时去家族消息加入或创建
 */
public class FamilyListActivity extends BaseFamilyTitleActivity {

    private FamilyListAdapter familyListAdapter;
    private RecyclerView recyclerView;
    private TextView hideList;
    private View empty;
    /** 是否正在看隐藏的家族 */
    private boolean isHide;
    private Disposable disposable;
    /**
     * Set by RxBus events while another screen is on top, then cleared in onResume. However many
     * events arrive, the list reloads once per return.
     */
    private boolean changed;
    /**
     * Stays true until the first normal-list response arrives. The redirect to the family message
     * page therefore happens at most once per activity instance.
     */
    private boolean firstLoad = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_list;
    }

    @Override
    protected void initTitle() {
        setTitleMiddleBold("我的家族");
        setTitleLeftBack();
        setTitleRight("创建家族", 15, getResources().getColor(R.color.textBlack));
    }

    @Override
    protected void onClickTitleLeft() {
        if (isHide) {
            showHide(false);
            return;
        }
        onBackPressed();
    }

    @Override
    protected void onClickTitleRight() {
        startActivity(new Intent(this, FamilyCreatActivity.class).putExtra("pageType", 0));
    }

    @Override
    protected void init() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is set before the first load, so the response always has an adapter to fill.
        setAdapter();
        empty = findViewById(R.id.empty);
        RxUtil.click(empty).subscribe(o -> startActivity(new Intent(this, FamilyMessageActivity.class)));
        hideList = findViewById(R.id.hideList);
        RxUtil.click(hideList).subscribe(o -> showHide(!isHide));
        // 加入、创建、删除、编辑家族后回来时刷新
        disposable = RxBus.getInstance().tObservable(Msg.class).subscribe(msg -> {
            if (msg.code == StateCode.JOIN_FAMILY.code || msg.code == StateCode.CREAT_FAMILY.code
                    || msg.code == StateCode.DELETE_TREE.code || msg.code == StateCode.EDIT_TREE_INFO.code
                    || msg.code == StateCode.OUT_USER.code) {
                changed = true;
            }
        });
        getFamily();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the request, so an event that arrives during the load still
        // triggers another reload on the next resume.
        if (changed) {
            changed = false;
            getFamily();
        }
    }

    private void showHide(boolean hide) {
        isHide = hide;
        setTitleMiddleBold(hide ? "隐藏的家族" : "我的家族");
        hideList.setText(hide ? "返回我的家族" : "隐藏的家族");
        // The adapter is replaced before getFamily, so the new list's response fills an adapter
        // built for the right mode and the old rows disappear at once.
        setAdapter();
        getFamily();
    }

    /**
     * 列表项的“隐藏”“显示”在建立时定下，换列表时换一个适配器
     */
    private void setAdapter() {
        familyListAdapter = new FamilyListAdapter();
        familyListAdapter.setHide(isHide);
        familyListAdapter.setOnFamliyListItemClickListener(this::hideOrShow);
        recyclerView.setAdapter(familyListAdapter);
    }

    private void getFamily() {
        // Captures which list this request is for, because isHide can change before the response
        // arrives.
        final boolean hide = isHide;
        OkGo.<FamilyResponse<FamilyListJson>>get(hide ? HttpPathJava.GENEALOGY_HIDE_LIST : HttpPathJava.GENEALOGY_LIST)
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<FamilyListJson>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<FamilyListJson>> response) {
                        // For example, opening the hidden list while the normal-list request is in
                        // flight leaves hide false and isHide true, so the late normal list is
                        // dropped instead of filling the hidden-list adapter.
                        if (hide != isHide) {
                            // 已经换了列表
                            return;
                        }
                        FamilyListJson familyListJson = response.body().data;
                        // A null payload is replaced with a new FamilyListJson, so the adapter and
                        // the checks below always get an object.
                        if (familyListJson == null) {
                            familyListJson = new FamilyListJson();
                        }
                        familyListAdapter.setFamilyDes(familyListJson);
                        // Counts as empty only when both my families and other families are empty.
                        boolean none = familyListJson.getMy_family().isEmpty() && familyListJson.getOther_family().isEmpty();
                        empty.setVisibility(none ? View.VISIBLE : View.GONE);
                        // The hidden list never updates the saved families or the first-load
                        // state.
                        if (!isHide) {
                            CommonParametersUtils.setFamilys(FamilyApplication.getContext(), familyListJson.getMy_family());
                            if (none && firstLoad) {
                                // 还没有家族：去家族消息加入或创建
                                startActivity(new Intent(FamilyListActivity.this, FamilyMessageActivity.class));
                            }
                            firstLoad = false;
                        }
                    }
                });
    }

    /**
     * 隐藏或重新显示一个家族
     */
    private void hideOrShow(int familyId) {
        Map<String, String> params = new ArrayMap<>();
        params.put("family_id", "" + familyId);
        // isHide picks the request: on the hidden list the row is shown again, and on the normal
        // list it is hidden. The toast reads isHide when the response arrives, and getFamily then
        // reloads the current list so the row leaves it.
        OkGo.<FamilyResponse<String>>post(isHide ? HttpPathJava.SHOW_FAMILY : HttpPathJava.HIDE_FAMILY)
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        RxToast.success(isHide ? "已显示" : "已隐藏");
                        getFamily();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            // Unregisters the bus subscription so later events no longer set the flag on a
            // destroyed screen.
            RxBus.getInstance().unRegister(disposable);
        }
        OkGo.getInstance().cancelTag(this);
    }
}
