/*
 * Lets the pedigree's manager pick exactly one family member and hand the pedigree over to them.
 * The member list loads on start. checkUser holds the current pick and is shared with the adapter,
 * and the check listener keeps it at zero or one entry. The title's confirm button asks for
 * confirmation, and then transfer sends the request. On success it posts TRANSFER_E_GREE_IMAGE on
 * RxBus and returns RESULT_OK, which makes EPedigreePermissionsActivity close as well.
 */
package com.master.familytree.pedigree;

import android.app.AlertDialog;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.pedigree.adapter.TransferPermissionsAdapter;
import com.master.familytree.pedigree.data.UserBen;
import com.master.familytree.trunk.relatives.tree.StateCode;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：转让族谱：选一个家族成员接手族谱的管理，转让后自己只能编辑族谱页
 */
public class TransferPermissionsActivity extends BaseFamilyTitleActivity {

    RecyclerView recyclerView;

    private int pedigreeId;
    private List<UserBen> checkUser = new ArrayList<>();
    private TransferPermissionsAdapter transferPermissionsAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transfer_permissions;
    }

    @Override
    protected void initTitle() {
        setTitleMiddleBold("转让族谱");
        setTitleLeftBack();
        setTitleRight("确定", 15, getResources().getColor(R.color.textBlack));
    }

    @Override
    protected void onClickTitleLeft() {
        onBackPressed();
    }

    @Override
    protected void onClickTitleRight() {
        // Confirm only shows a warning until a member has been picked.
        if (checkUser.isEmpty()) {
            RxToast.error("请选择接手族谱的人");
            return;
        }
        // The list never holds more than one user, so index 0 is the pick.
        UserBen userBen = checkUser.get(0);
        new AlertDialog.Builder(this)
                .setTitle("转让确认")
                .setMessage("确认把族谱转让给" + userBen.getName() + "吗？转让后你只能编辑族谱页。")
                .setPositiveButton("确定", (dialog, which) -> transfer(userBen))
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    protected void init() {
        // Defaults to 0 when the extra is missing, and both requests then target pedigree 0.
        pedigreeId = getIntent().getIntExtra("pedigreeId", 0);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        transferPermissionsAdapter = new TransferPermissionsAdapter(checkUser, (userBen, isChecked) -> {
            // Clearing first keeps the choice single. Checking a second member replaces the first,
            // and unchecking empties the list. notifyDataSetChanged then redraws every row, so the
            // previous check disappears.
            checkUser.clear();
            if (isChecked) checkUser.add(userBen);
            transferPermissionsAdapter.notifyDataSetChanged();
        });
        recyclerView.setAdapter(transferPermissionsAdapter);
        OkGo.<FamilyResponse<List<UserBen>>>get(HttpPathJava.PEDIGREE + "/" + pedigreeId + "/users")
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<List<UserBen>>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<UserBen>>> response) {
                        // Null data leaves the list empty, so nothing can be picked.
                        if (response.body().data != null) transferPermissionsAdapter.setUserBens(response.body().data);
                    }
                });
    }

    private void transfer(UserBen userBen) {
        Map<String, String> map = new ArrayMap<>();
        // The chosen member's id is sent as text under "userId".
        map.put("userId", userBen.getId() + "");
        OkGo.<FamilyResponse<String>>put(HttpPathJava.PEDIGREE + "/" + pedigreeId + "/transfer")
                .tag(this)
                .params(map)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this, true) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        RxToast.success("转让成功");
                        // ElePedigreeDetailsActivity listens for this code and lowers its own
                        // privilege to editor.
                        RxBus.getInstance().post(StateCode.TRANSFER_E_GREE_IMAGE.getCode(), userBen);
                        // The caller checks for RESULT_OK to know the transfer went through.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}
