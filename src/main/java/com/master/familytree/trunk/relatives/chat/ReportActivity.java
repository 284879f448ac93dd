/*
 * Chat report form. The reporter's name and phone are prefilled from the stored user, and the
 * content box starts with the chat partner's title taken from the intent. Tapping submit checks
 * the content, then posts it together with the target id to COMPLAIN_ADD; on success it shows a
 * toast and closes. The intent must carry the title and mTargetId extras.
 */
package com.master.familytree.trunk.relatives.chat;

import android.support.v4.util.ArrayMap;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.login.bean.LoginUserInfo;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;

import java.util.Map;

/**
* 聊天举报
*/
public class ReportActivity extends BaseFamilyTitleActivity {
    @BindView(R.id.content)
    EditText content;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.mobile)
    EditText mobile;
    @BindView(R.id.postBton)
    Button postBton;
    /**
     * The chat partner title from the intent, used only in the prefilled content.
     */
    private String title;

    @Override
    protected void initTitle() {
        setTitleMiddle("聊天举报");
        setTitleLeftBack();
    }

    @Override
    protected int getLayoutId() {
        // Reuses the advice layout, which must contain the content, name, mobile and postBton ids.
        return R.layout.activity_advice;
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
        LoginUserInfo user = CommonParametersUtils.getUser(this);
        name.setText(""+user.getName());
        mobile.setText(""+user.getPhone());
        // getExtras() is expected to be non-null; a missing title shows up as "null" in the
        // prefilled content.
        title = (String) getIntent().getExtras().getString("title");
        content.setText("聊天对象："+title+"\n举报内容：");
        // Puts the cursor after the prefilled text so typing continues from the end.
        content.setSelection(content.getText().toString().length());
        RxUtil.click(postBton).subscribe(aVoid -> postContent());

    }

    private void postContent() {
        String content_ = content.getText().toString();
        // The field starts with prefilled text, so this check fails only if the user clears it
        // completely.
        if (StringUtils.isEmpty(content_)) {
            RxToast.error("反馈问题不能为空！");
            return;
        }
        LoginUserInfo user = CommonParametersUtils.getUser(this);
        String targetId = (String) getIntent().getExtras().getString("mTargetId");
        Map<String, String> params = new ArrayMap<>();
        // The title carries the full content, a newline and the target id, e.g.
        // "...\nmTargetId:42", and the content is also sent alone.
        params.put("title", content_+"\n"+"mTargetId:"+targetId);
        params.put("content", content_);
        params.put("contact", mobile.getText().toString());
        // The creator id comes from the stored user, while the name and contact come from the
        // fields the user may have edited.
        params.put("creatorId", user.getUser_id() + "");
        params.put("creatorName", name.getText().toString());
        PostRequest<FamilyResponse<String>> postRequest = OkGo.<FamilyResponse<String>>post(HttpPathJava.COMPLAIN_ADD).tag(this).params(params);
        // Only success is handled here, so after a failed request the page stays open.
        postRequest.execute(new FamilyDialogCallback<FamilyResponse<String>>(this, true) {
            @Override
            public void onSuccess(Response<FamilyResponse<String>> response) {
                RxToast.success("提交成功");
                finish();
            }
        });
    }
}
