/*
 * The creator's permission screen for one family. It has a switch for whether the family is open
 * to other families, a member list with admin and profile-privacy toggles, and a link to the
 * transfer page. The family info and the member list are both reloaded on every onResume, so
 * returning from the transfer page shows fresh state. Each toggle calls the post helper with an
 * endpoint, parameters and a success toast. On failure the helper reloads both, so the switches
 * return to what the server holds. The activity is the adapter's change listener.
 */
package com.master.familytree.trunk.relatives.tree;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.trunk.relatives.tree.adapter.TreePermissionsAdapter;
import com.master.familytree.trunk.relatives.tree.data.FamilyDetails;
import com.master.familytree.trunk.relatives.tree.data.PermissionUser;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.RxUtil;

import java.util.List;
import java.util.Map;

/**
 * 功能描述：家族树权限（创建者用）：家族是否对其他家族公开，设置管理员、隐藏成员资料，转让创建者
 */
public class TreePermissionsActivity extends BaseFamilyTitleActivity implements TreePermissionsAdapter.OnPermissionChangeListener {

    private String familyId;
    private CheckBox privacyCheck;
    private final TreePermissionsAdapter treePermissionsAdapter = new TreePermissionsAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tree_permissions;
    }

    @Override
    protected void initTitle() {
        setTitleMiddleBold("权限设置");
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
        familyId = getIntent().getStringExtra("familyId");
        // createId lets the adapter recognise the creator's row, whose admin box stays checked and
        // disabled.
        treePermissionsAdapter.setCreateId(getIntent().getStringExtra("createId"));
        treePermissionsAdapter.setOnPermissionChangeListener(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(treePermissionsAdapter);
        privacyCheck = findViewById(R.id.privacyCheck);
        RxUtil.click(findViewById(R.id.toTransfer)).subscribe(o ->
                startActivity(new Intent(this, PermissionsToUserActivity.class).putExtra("familyId", familyId)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on the first start and on every return, including after the transfer page, so both
        // sections always show server state.
        getFamily();
        getPermissionUsers();
    }

    private void getFamily() {
        Map<String, String> params = new ArrayMap<>();
        params.put("family_id", "" + familyId);
        OkGo.<FamilyResponse<FamilyDetails>>post(HttpPath.GET_FAMILY_INFO)
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<FamilyDetails>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<FamilyDetails>> response) {
                        // The listener is removed before setChecked and added back after it.
                        // Otherwise setChecked would fire it and post the same privacy value to
                        // the server on every reload.
                        privacyCheck.setOnCheckedChangeListener(null);
                        // A family_privacy of 1 means open, which matches the 1 that
                        // setFamilyPrivacy sends when the box is checked.
                        privacyCheck.setChecked(response.body().data.getFamily_privacy() == 1);
                        privacyCheck.setOnCheckedChangeListener((button, checked) -> setFamilyPrivacy(checked));
                    }
                });
    }

    private void getPermissionUsers() {
        Map<String, String> params = new ArrayMap<>();
        params.put("family_id", "" + familyId);
        OkGo.<FamilyResponse<List<PermissionUser>>>post(HttpPath.GET_GENEALOGY_IS_ADMIN)
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<List<PermissionUser>>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<PermissionUser>>> response) {
                        treePermissionsAdapter.setPermissionUsers(response.body().data);
                    }
                });
    }

    /**
     * 家族是否对其他家族公开
     */
    private void setFamilyPrivacy(boolean open) {
        Map<String, String> params = new ArrayMap<>();
        params.put("family_id", "" + familyId);
        // Checking the box sends family_privacy=1 and shows the family-is-public toast. Unchecking
        // sends 0.
        params.put("family_privacy", open ? "1" : "0");
        post(HttpPath.UPDATE_FAMILY, params, open ? "家族已公开" : "家族已不对其他家族公开");
    }

    @Override
    public void onAdminChange(PermissionUser user, boolean admin) {
        Map<String, String> params = new ArrayMap<>();
        params.put("family_id", "" + familyId);
        params.put("genealogy_id", "" + user.getGenealogy_id());
        params.put("is_admin", admin ? "1" : "0");
        // The row model is updated before the request, so a rebind of this row shows the new
        // state. If the request fails, the reload in post's error handler replaces the list with
        // server data.
        user.setIs_admin(admin ? 1 : 0);
        post(HttpPath.UP_GENEALOGY_IS_ADMIN, params, admin ? "已设为管理员" : "已取消管理员");
    }

    @Override
    public void onPrivacyChange(PermissionUser user, boolean privacy) {
        Map<String, String> params = new ArrayMap<>();
        params.put("family_id", "" + familyId);
        params.put("genealogy_id", "" + user.getGenealogy_id());
        params.put("privacy", privacy ? "1" : "0");
        // Same order as the admin toggle: the local privacy value changes first, and a failed
        // request reloads it from the server.
        user.setPrivacy(privacy ? 1 : 0);
        post(HttpPath.UP_GENEALOGY_PRIVACY, params, privacy ? "已隐藏资料" : "已显示资料");
    }

    private void post(String url, Map<String, String> params, String done) {
        OkGo.<FamilyResponse<String>>post(url)
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        // The toast text comes from the caller, so each toggle reports its own
                        // result.
                        RxToast.success(done);
                    }

                    @Override
                    public void onError(Response<FamilyResponse<String>> response) {
                        // super.onError runs first so the callback's own error handling still
                        // happens. The reloads then undo the local change made before the request.
                        super.onError(response);
                        getFamily();
                        getPermissionUsers();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
    }
}
