/*
 * Shows the user's invitation code and lets them copy it, or lets them request one from the server
 * when none is stored. init reads the stored code into invitationTv and picks one of two states
 * for the two bound views. In the empty state, clicking the copy view calls getCode. A successful
 * response stores the new code and calls init again, so the screen switches to the copy state.
 * Both methods share invitationTv and the bound views, so the views must be bound before init
 * runs.
 */
package com.master.familytree.my.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.my.bean.InvitationCode;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.StringUtils;

import java.util.HashMap;

public class MyInvitationActivity extends BaseFamilyTitleActivity {
    @BindView(R.id.invitation_code_number)
    TextView invitationCodeNumber;
    @BindView(R.id.invitation_code_copy)
    TextView invitationCodeCopy;
    /**
     * Holds the code on screen. init loads it from stored parameters, getCode replaces it after a
     * successful request, and the copy listener reads it.
     */
    private String invitationTv;

    @Override
    protected void initTitle() {
        setTitleLeftBack();
        setTitleMiddleBold("邀请码");
    }

    @Override
    protected void onClickTitleLeft() {
        onBackPressed();
    }

    @Override
    protected void onClickTitleRight() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invitation_code;
    }

    @Override
    protected void init() {
        // A null or empty stored value selects the generate branch; any other value selects the
        // copy branch.
        invitationTv = CommonParametersUtils.getInvitationTv(this);
        if (StringUtils.isEmpty(invitationTv)) {
            invitationCodeNumber.setText("生成邀请码");
            // In this state the copy view acts as a generate button, and each click sends a new
            // request.
            invitationCodeCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getCode();
                }
            });
        } else {
            invitationCodeCopy.setText("复制");
            invitationCodeCopy.setBackgroundResource(R.drawable.right_blue_bg);
            invitationCodeNumber.setText(invitationTv);
            invitationCodeNumber.setTextColor(getResources().getColor(R.color.colorBlue));
            invitationCodeCopy.setTextColor(getResources().getColor(R.color.white));
            invitationCodeCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field when clicked, so it copies whatever code is current then.
                    StringUtils.copy(invitationTv, v.getContext());
                    RxToast.success("复制成功");
                }
            });
        }
    }

    private void getCode() {
        // The map stays empty, so this POST carries no parameters added here.
        final HashMap<String, String> map = new HashMap<>();
        ((PostRequest) ((PostRequest) OkGo.post(HttpPath.FAMILY_GETCODE).tag(this)).params(map))
                .execute(new FamilyDialogCallback<FamilyResponse<InvitationCode>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<InvitationCode>> response) {
                        // Takes the code from the data object in the response body.
                        invitationTv = response.body().data.getInvitation_code();
                        invitationCodeNumber.setText(invitationTv);
                        invitationCodeNumber.setTextColor(getResources().getColor(R.color.colorBlue));
                        // The code must be saved before init runs, because init reads the stored
                        // value again; otherwise it would find it empty and stay in the generate
                        // state.
                        CommonParametersUtils.saveInvitationTv(MyInvitationActivity.this,invitationTv);
                        // Running init again swaps in the copy listener and styling for the new
                        // code.
                        init();
                    }
                });
    }
}
