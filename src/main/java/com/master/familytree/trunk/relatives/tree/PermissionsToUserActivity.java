/*
 * Shows the members of a family who can receive the admin rights, and sends a transfer request for
 * the one tapped. init reads familyId from the extras, starts the list request and sets up the
 * RecyclerView with its adapter. Tapping a row posts that user's id, and the page closes when the
 * request succeeds.
 */
package com.master.familytree.trunk.relatives.tree;

import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.trunk.relatives.tree.adapter.PermissionsToUserAdapter;
import com.master.familytree.trunk.relatives.tree.data.PermissionUser;

import java.util.List;
import java.util.Map;

/**
 *  权限转移页面
 */

public class PermissionsToUserActivity extends BaseFamilyTitleActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private PermissionsToUserAdapter permissionsToUserAdapter;
    /**
     * Family id from the intent extra familyId; it is sent as family_id in both requests.
     */
    private String faminlyId;

    @Override
    protected void initTitle() {
        setTitleMiddle("权限转移");
        setTitleLeftBack();
    }

    @Override
    protected void onClickTitleLeft() {
        finish();
    }

    @Override
    protected void onClickTitleRight() {

    }

    @Override
    protected void init() {
        faminlyId = getIntent().getExtras().getString("familyId");
        // The request runs asynchronously, and its success callback uses permissionsToUserAdapter,
        // which is created a few lines below in this same method.
        traGenealogyIsAdminList();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        permissionsToUserAdapter = new PermissionsToUserAdapter();
        recyclerView.setAdapter(permissionsToUserAdapter);
        permissionsToUserAdapter.setOnClickListener(new PermissionsToUserAdapter.OnClickListener() {
            @Override
            public void onClick(PermissionUser permissionUser) {
                traGenealogyCreateAdmin(permissionUser.getUser_id());
            }
        });
    }

    /**
     * 进入转让管理员申请
     */
    private void traGenealogyCreateAdmin(int user_id) {
        // Sends family_id and the chosen member as after_user_id; on success the page finishes
        // without setting a result.
        Map<String, String> map = new ArrayMap<>();
        map.put("family_id", "" + faminlyId);
        map.put("after_user_id", user_id + "");
        OkGo.<FamilyResponse<String>>post(HttpPath.TRA_GENEALOG_CREATE_ADMIN).tag(this).params(map).execute(new FamilyDialogCallback<FamilyResponse<String>>(this, true) {
            @Override
            public void onSuccess(Response<FamilyResponse<String>> response) {
                finish();
            }
        });
    }

    /**
     * 进入转让管理员申请 获取族人列表
     */
    private void traGenealogyIsAdminList() {
        Map<String, String> map = new ArrayMap<>();
        map.put("family_id", "" + faminlyId);
        OkGo.<FamilyResponse<List<PermissionUser>>>post(HttpPath.TRA_GENEALOG_IS_ADMIN_LIST).tag(this).params(map).execute(new FamilyDialogCallback<FamilyResponse<List<PermissionUser>>>(this, true) {
            @Override
            public void onSuccess(Response<FamilyResponse<List<PermissionUser>>> response) {
                // Replaces the adapter's rows with the data list from the response body.
                permissionsToUserAdapter.setPermissionUser(response.body().data);
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_permission_to_user;
    }
}
