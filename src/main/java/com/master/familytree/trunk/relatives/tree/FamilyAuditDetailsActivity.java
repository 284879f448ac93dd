/*
 * Shows one change to a member's profile: who made it, when, whose profile it was, which item
 * changed, and the values before and after. Everything is read from the ModifyRecord passed in the
 * intent. A pending record shows confirm and undo buttons, and each posts the record id to its own
 * endpoint. On success it shows a toast, broadcasts the affected tree and family ids on the RxBus,
 * and closes. Requests tagged with this activity are cancelled when it is destroyed.
 */
package com.master.familytree.trunk.relatives.tree;

import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.trunk.relatives.tree.data.ModifyRecord;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 功能描述：一条成员资料修改消息的详情：谁、什么时候、改了谁的哪一项、改前改后；
 * 待处理的由管理员确认或撤销（撤销把资料改回去）
 */
public class FamilyAuditDetailsActivity extends BaseFamilyTitleActivity {

    private ModifyRecord modifyRecord;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_audit_details;
    }

    @Override
    protected void initTitle() {
        setTitleMiddleBold("消息详情");
        setTitleLeftBack();
    }

    @Override
    protected void onClickTitleLeft() {
        onBackPressed();
    }

    /**
     * There is no right-hand title button, so this has nothing to do.
     */
    @Override
    protected void onClickTitleRight() {
    }

    @Override
    protected void init() {
        // The screen must be started with a parcelable "modifyRecords" extra; everything below
        // reads from it.
        modifyRecord = getIntent().getParcelableExtra("modifyRecords");
        // The modify time is treated as seconds and multiplied by 1000 to get the milliseconds
        // Date expects.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(modifyRecord.getModifyTime() * 1000));
        ((TextView) findViewById(R.id.modifyInfo)).setText(modifyRecord.getModifyUserName() + "于" + time + "修改了"
                + modifyRecord.getGenealogyName() + "的" + modifyRecord.getTargetText());
        ((TextView) findViewById(R.id.beforeValue)).setText("修改前：" + value(modifyRecord.getBeforeValue()));
        ((TextView) findViewById(R.id.afterValue)).setText("修改后：" + value(modifyRecord.getAfterValue()));
        TextView status = findViewById(R.id.status);
        View operation = findViewById(R.id.operation);
        // Status 1 means pending and shows the buttons. Otherwise only the label is shown: 3 reads
        // "已撤销" and any other value reads "已确认".
        if (modifyRecord.getStatus() == 1) {
            status.setVisibility(View.GONE);
            operation.setVisibility(View.VISIBLE);
        } else {
            status.setVisibility(View.VISIBLE);
            status.setText(modifyRecord.getStatus() == 3 ? "已撤销" : "已确认");
            operation.setVisibility(View.GONE);
        }
        // Both buttons share process and differ only in endpoint and toast text.
        RxUtil.click(findViewById(R.id.sure)).subscribe(o -> process(HttpPathJava.SURE, "已确认"));
        RxUtil.click(findViewById(R.id.undo)).subscribe(o -> process(HttpPathJava.UNDO, "已撤销"));
    }

    private void process(String url, String done) {
        Map<String, String> params = new ArrayMap<>();
        // Only the record id is sent; the server works out the change from it.
        params.put("id", "" + modifyRecord.getId());
        OkGo.<FamilyResponse<String>>post(url)
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this, true) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        RxToast.success(done);
                        // Posts the EDITOR_TREE_USER_INFO code with the genealogy id and family id
                        // as strings, so subscribers learn which tree and family changed.
                        RxBus.getInstance().post(StateCode.EDITOR_TREE_USER_INFO.code, "" + modifyRecord.getGenealogyId(),
                                "" + modifyRecord.getFamilyId());
                        finish();
                    }
                });
    }

    private static String value(String value) {
        // Null or empty values show as "（空）" instead of a blank.
        return StringUtils.isEmpty(value) ? "（空）" : value;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any confirm or undo request still running, so its callback cannot toast or
        // finish after the activity is gone.
        OkGo.getInstance().cancelTag(this);
    }
}
