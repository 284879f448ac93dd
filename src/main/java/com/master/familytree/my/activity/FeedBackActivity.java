/*
 * Lets the user send a text complaint with a contact number. init prefills the phone field from
 * the stored user and attaches commit to clicks on the submit button. commit rejects empty content
 * with an error toast. Otherwise it posts the content and contact fields to the COMPLAIN_ADD
 * endpoint through OkGo. On success it shows a toast and closes the screen.
 */
package com.master.familytree.my.activity;

import android.support.v4.util.ArrayMap;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;

import java.util.Map;

public class FeedBackActivity extends BaseFamilyTitleActivity {

    @BindView(R.id.feedback_content)
    EditText feedbackContent;
    @BindView(R.id.feedback_phone)
    EditText feedbackPhone;
    @BindView(R.id.feedback_submit)
    Button feedbackSubmit;

    @Override
    protected void initTitle() {
        setTitleLeftBack();
        setTitleMiddleBold("意见反馈");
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
        return R.layout.activity_feedback;
    }

    @Override
    protected void init() {
        // Concatenating with "" converts whatever getPhone returns into text for the field.
        feedbackPhone.setText(CommonParametersUtils.getUser(this).getPhone() + "");
        RxUtil.click(feedbackSubmit).subscribe(o -> commit());
    }


    private void commit() {
        String content = feedbackContent.getText().toString();
        // The check covers only the content; an empty contact field is still sent.
        if (StringUtils.isEmpty(content)) {
            RxToast.error("反馈问题不能为空！");
            return;
        }
        // The keys "content" and "contact" become the POST form parameter names.
        Map<String, String> map = new ArrayMap<>();
        map.put("content", content);
        map.put("contact", feedbackPhone.getText().toString());
        // tag(this) labels the request with this activity, so OkGo requests can later be looked up
        // or cancelled by that tag.
        OkGo.<FamilyResponse<String>>post(HttpPathJava.COMPLAIN_ADD).tag(this).params(map)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this, true) {
                    // Only the success path is overridden. Any other outcome is left to
                    // FamilyDialogCallback, and the screen stays open.
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        RxToast.success("提交成功");
                        finish();
                    }
                });
    }


}
