/*
 * Lets a pedigree's manager choose which family members may edit its pages and hand the pedigree
 * over to someone else. On start it sends two requests: one loads the current editors into a grid,
 * and the other loads the family members into a checkable list. The shared checkUser list holds
 * the editors as UserBen objects, so the member list can show their boxes as checked. Each check
 * toggle sends a grant or revoke request and then reloads the editors from the server. A RESULT_OK
 * from the transfer screen closes this screen as well.
 */
package com.master.familytree.pedigree;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.pedigree.adapter.EPedigreePermissionsAdapter;
import com.master.familytree.pedigree.adapter.EPedigreePermissionsUserAdapter;
import com.master.familytree.pedigree.data.PrivilegeBen;
import com.master.familytree.pedigree.data.UserBen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：族谱的权限设置（管理者）：可以编辑族谱的人，勾选家族成员给予或取消编辑权限；右上角转让族谱
 */
public class EPedigreePermissionsActivity extends BaseFamilyTitleActivity implements EPedigreePermissionsAdapter.OnCheckedChangeListener {

    /**
     * Request code that links the transfer screen's result back to onActivityResult.
     */
    private static final int REQUEST_TRANSFER = 1000;

    GridView editUserGrid;
    RecyclerView recyclerView;

    private int pedigreeId;
    /**
     * Shared with ePedigreePermissionsAdapter by reference. It is refilled in place by clearing
     * and adding, so the adapter keeps seeing the same list object.
     */
    private List<UserBen> checkUser = new ArrayList<>();
    private EPedigreePermissionsUserAdapter ePedigreePermissionsUserAdapter;
    private EPedigreePermissionsAdapter ePedigreePermissionsAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_e_pedigree_permissions;
    }

    @Override
    protected void initTitle() {
        setTitleMiddleBold("权限设置");
        setTitleLeftBack();
        setTitleRight("转让", 15, getResources().getColor(R.color.textBlack));
    }

    @Override
    protected void onClickTitleLeft() {
        onBackPressed();
    }

    @Override
    protected void onClickTitleRight() {
        startActivityForResult(new Intent(this, TransferPermissionsActivity.class).putExtra("pedigreeId", pedigreeId), REQUEST_TRANSFER);
    }

    @Override
    protected void init() {
        // Defaults to 0 when the extra is missing, and every request path is then built for
        // pedigree 0.
        pedigreeId = getIntent().getIntExtra("pedigreeId", 0);
        editUserGrid = findViewById(R.id.editUserGrid);
        recyclerView = findViewById(R.id.recyclerView);
        ePedigreePermissionsUserAdapter = new EPedigreePermissionsUserAdapter(this);
        editUserGrid.setAdapter(ePedigreePermissionsUserAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ePedigreePermissionsAdapter = new EPedigreePermissionsAdapter(checkUser, this);
        recyclerView.setAdapter(ePedigreePermissionsAdapter);
        getPrivileges();
        getUsers();
    }

    private String privilegePath() {
        // For pedigreeId 12 this gives PEDIGREE + "/12/privilege". The same path serves the load
        // (get), grant (post) and revoke (delete) requests.
        return HttpPathJava.PEDIGREE + "/" + pedigreeId + "/privilege";
    }

    /** 可以编辑族谱的人，也就是勾选的家族成员 */
    private void getPrivileges() {
        OkGo.<FamilyResponse<List<PrivilegeBen>>>get(privilegePath())
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<List<PrivilegeBen>>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<PrivilegeBen>>> response) {
                        // A null data field counts as no editors, which empties the grid and
                        // unchecks every member.
                        List<PrivilegeBen> privilegeBens = response.body().data == null ? new ArrayList<>() : response.body().data;
                        ePedigreePermissionsUserAdapter.setData(privilegeBens);
                        checkUser.clear();
                        // Each editor becomes a UserBen made of its user id and name, matching the
                        // objects the member list compares against.
                        for (PrivilegeBen privilegeBen : privilegeBens) {
                            checkUser.add(new UserBen(privilegeBen.getUserId(), privilegeBen.getName()));
                        }
                        // The checked state lives in checkUser, so the member boxes update only
                        // after this notify.
                        ePedigreePermissionsAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void getUsers() {
        OkGo.<FamilyResponse<List<UserBen>>>get(HttpPathJava.PEDIGREE + "/" + pedigreeId + "/users")
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<List<UserBen>>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<UserBen>>> response) {
                        // Null data leaves the member list as it was.
                        if (response.body().data != null) ePedigreePermissionsAdapter.setUserBens(response.body().data);
                    }
                });
    }

    /** 勾选给予编辑权限，取消勾选收回；完成后（失败时也）按服务器重新显示 */
    @Override
    public void onCheckedChanged(UserBen userBen, boolean isChecked) {
        Map<String, String> map = new ArrayMap<>();
        map.put("userId", userBen.getId() + "");
        // A true isChecked posts userId to grant editing rights. A false one sends a delete
        // request with the same params to revoke them.
        Request<FamilyResponse<String>, ?> request = isChecked
                ? OkGo.<FamilyResponse<String>>post(privilegePath()).params(map)
                : OkGo.<FamilyResponse<String>>delete(privilegePath()).params(map);
        request.tag(this).execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
            @Override
            public void onSuccess(Response<FamilyResponse<String>> response) {
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so this reload brings the grid and
                // the checks back in line with the server even when the change was rejected.
                getPrivileges();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed transfer closes this screen; a cancelled one returns here with nothing
        // changed.
        if (requestCode == REQUEST_TRANSFER && resultCode == RESULT_OK) {
            finish();
        }
    }
}
