package com.master.familytree.my.activity;

import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;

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

    }


    private void commit() {
    }


}
