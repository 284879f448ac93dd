/*
 * Shows one invitation and lets the user accept or decline it. The base class reads the
 * "remindItem" extra. On each resume it loads the details for getRemindId() and then calls setData
 * here. initViews also reads the "remindInvite" extra, and that object's id is what answer sends.
 * Answering PUTs the status; on success the screen broadcasts the details on RxBus under
 * CREAT_PARTY and closes.
 */
package com.master.familytree.home.remind;

import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.home.remind.ben.RemindInvite;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.trunk.relatives.tree.StateCode;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;

/**
 * 功能描述：邀请详情：谁邀请我参加什么、什么时候、在哪里；同意或拒绝
 */
public class InvitationDetailsActivity extends RemindDetailsActivity {

    private RemindInvite remindInvite;
    private TextView contentTv;
    private TextView createrTv;
    private TextView dataDetailsTv;
    private TextView locationTv;
    private TextView note;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invitation_detail;
    }

    @Override
    protected void initViews() {
        // Runs from the base init, before any network load, so remindDetails is still null here
        // and only views and click handlers are set up.
        remindInvite = getIntent().getParcelableExtra("remindInvite");
        contentTv = findViewById(R.id.contentTv);
        createrTv = findViewById(R.id.userNameTv);
        dataDetailsTv = findViewById(R.id.dataDetailsTv);
        locationTv = findViewById(R.id.locationTv);
        note = findViewById(R.id.note);
        RxUtil.click(findViewById(R.id.fl_title_left)).subscribe(o -> finish());
        RxUtil.click(findViewById(R.id.accept)).subscribe(o -> answer(1));
        RxUtil.click(findViewById(R.id.refuse)).subscribe(o -> answer(-1));
    }

    @Override
    protected void setData() {
        contentTv.setText(remindDetails.getContent() + "");
        createrTv.setText(remindDetails.getCreaterName() + " 邀请你参加");
        dataDetailsTv.setText(getNextDayText());
        // An empty location and an empty remark each fall back to fixed placeholder text instead
        // of leaving the field blank.
        locationTv.setText(StringUtils.isEmpty(remindDetails.getLocation()) ? "未填写" : remindDetails.getLocation());
        note.setText(StringUtils.isEmpty(remindDetails.getRemark()) ? "无" : remindDetails.getRemark());
    }

    /**
     * @param status 1 同意，-1 拒绝
     */
    private void answer(int status) {
        // Sends the invite's id and the chosen status as string parameters; the request is tagged
        // with this activity, so the base onDestroy cancels it if the screen is destroyed first.
        OkGo.<FamilyResponse<String>>put(HttpPathJava.FAMILY_SCHEDULE_INVITE)
                .tag(this)
                .params("id", remindInvite.getId() + "")
                .params("status", status + "")
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        RxToast.info(status == 1 ? "已同意" : "已拒绝");
                        // Subscribers registered for CREAT_PARTY receive the same detail object
                        // this screen displayed.
                        RxBus.getInstance().post(StateCode.CREAT_PARTY.code, remindDetails);
                        findViewById(R.id.answerView).setVisibility(View.GONE);
                        finish();
                    }
                });
    }

    @Override
    protected int getRemindId() {
        // Uses the id from the "remindItem" extra, not the invite's id, to fetch the details shown
        // by setData.
        return remindItem.getId();
    }
}
