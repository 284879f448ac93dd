/*
 * Changes the signed-in user's password. init() routes the commit button's clicks to a check that
 * reads and trims the three inputs into fields. The check stops with a toast if the old or new
 * password is empty or if the repeat differs from the new one, and otherwise calls update().
 * update() posts the old and new passwords from those fields to RESET_PASSWORD_. On success it
 * shows a toast, calls FamilyApplication.outLoging() and finishes. The repeated password is only
 * compared on the device and is never sent.
 */
package com.master.familytree.my.activity;

import android.support.v4.util.ArrayMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.FamilyApplication;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.utils.ToastUtils;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;

import java.util.Map;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseFamilyTitleActivity {

    @BindView(R.id.update_password_old)
    EditText updatePasswordOld;
    @BindView(R.id.update_password_new)
    EditText updatePasswordNew;
    @BindView(R.id.forget_again_password)
    TextView forgetAgainPassword;
    @BindView(R.id.update_again_password_ed)
    EditText updateAgainPasswordEd;
    @BindView(R.id.forget_commit_bt)
    Button forgetCommitBt;
    /**
     * These fields are refilled on each click before validation, and update() reads them, so they
     * always hold the latest input when the request is built.
     */
    private String old_password, new_password, again_password;

    @Override
    protected void initTitle() {
        setTitleMiddleBold("修改密码");
        setTitleLeftBack();
    }

    @Override
    protected void onClickTitleLeft() {
        // The back arrow in the title bar behaves like the system back key.
        onBackPressed();
    }

    @Override
    protected void onClickTitleRight() {
    }

    @Override
    protected void init() {
        RxUtil.click(forgetCommitBt).subscribe(o -> {
            old_password = updatePasswordOld.getText().toString().trim();
            new_password = updatePasswordNew.getText().toString().trim();
            again_password = updateAgainPasswordEd.getText().toString().trim();
            if (StringUtils.isEmpty(old_password)){
                RxToast.error("密码不能为空");
                return;
            }

            if (StringUtils.isEmpty(new_password)){
                RxToast.error("请输入新密码");
                return;
            }
            // The comparison runs on trimmed text and is exact and case-sensitive. For example,
            // "abc " and "abc" match after trimming, but "abc" and "ABC" do not.
            if (!new_password.equals(again_password)){
                ToastUtils.showShort("两次密码输入不一致");
            }else {
                update();
            }
        });
    }

    //修改密码
    private void update(){
        Map<String, String> map = new ArrayMap<>();
        map.put( "password", old_password);
        map.put( "new_password", new_password);
        OkGo.<FamilyResponse<String>>post(HttpPath.RESET_PASSWORD_).tag(this)
                .params(map)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        RxToast.success("修改成功");
                        FamilyApplication.outLoging();
                        finish();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_update_password;
    }
}
