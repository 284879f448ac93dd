/*
 * Shows pending invitations to join families and offers a button to create a family. getInviteList
 * posts with no parameters, fills the adapter, and shows the empty view when the list is null or
 * empty. A CREAT_FAMILY event on RxBus, which FamilyCreatActivity posts after a successful
 * creation, sets the created flag. The next onResume then opens the family list and finishes this
 * screen, so returning from a creation lands on the list.
 */
package com.master.familytree.trunk.relatives.tree;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.trunk.relatives.tree.adapter.FamilyMessageListAdapter;
import com.master.familytree.trunk.relatives.tree.data.InviteFamilyUser;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;
import com.master.toolslibrary.rxtools.rxevent.rxbus.pojo.Msg;
import com.master.toolslibrary.utils.RxUtil;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

/**
 * 功能描述：家族消息：别人邀请我加入家族的消息，加入或拒绝；还没有家族时也可以自己创建一个
 */
public class FamilyMessageActivity extends BaseFamilyTitleActivity {

    private final FamilyMessageListAdapter familyMessageListAdapter = new FamilyMessageListAdapter();
    private View empty;
    private Disposable disposable;
    /**
     * Set only by the RxBus subscription and read only in onResume. It is never cleared, because
     * the activity finishes as soon as it acts on it.
     */
    private boolean created;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_message;
    }

    @Override
    protected void initTitle() {
        setTitleMiddleBold("家族消息");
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
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(familyMessageListAdapter);
        empty = findViewById(R.id.empty);
        RxUtil.click(findViewById(R.id.creatFamily)).subscribe(o ->
                startActivity(new Intent(this, FamilyCreatActivity.class).putExtra("pageType", 0)));
        // 创建了家族后回来就去家族列表
        disposable = RxBus.getInstance().tObservable(Msg.class).subscribe(msg -> {
            if (msg.code == StateCode.CREAT_FAMILY.code) {
                created = true;
            }
        });
        getInviteList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after the first init, while the flag is still false. The
        // redirect therefore happens only after a return from a successful creation.
        if (created) {
            startActivity(new Intent(this, FamilyListActivity.class));
            finish();
        }
    }

    private void getInviteList() {
        // The map stays empty: the invitation list is requested with no arguments.
        Map<String, String> params = new ArrayMap<>();
        OkGo.<FamilyResponse<List<InviteFamilyUser>>>post(HttpPath.GET_INVITE_LOGLIST)
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<List<InviteFamilyUser>>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<InviteFamilyUser>>> response) {
                        List<InviteFamilyUser> list = response.body().data;
                        // The adapter gets the list exactly as returned, even when it is null. The
                        // empty-view check below treats null and an empty list the same.
                        familyMessageListAdapter.setObjects(list);
                        empty.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            // Unregisters the subscription so events after destruction no longer touch this
            // activity's fields. The requests are cancelled right after.
            RxBus.getInstance().unRegister(disposable);
        }
        OkGo.getInstance().cancelTag(this);
    }
}
