/*
 * Shows the page from the intent extra "url" in an AgentWeb view, with the intent extra "title" as
 * heading. Back navigation walks the web history first and leaves the screen only when there is
 * none. The activity's pause, resume and destroy are passed on to AgentWeb's web lifecycle.
 */
package com.master.familytree.base;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.widget.WebLayout;

/**
 * 功能描述：通用网页页面，显示 url 的网页，标题为 title（资讯详情等）
 */
public class DefaultWebview extends BaseFamilyTitleActivity {

    private LinearLayout mLinearLayout;
    protected AgentWeb mAgentWeb;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game;
    }

    @Override
    protected void initTitle() {
        // The back and close icons replace the default left title view; close leaves at once, and
        // back goes one page back in the web history.
        View titleLayout = View.inflate(this, R.layout.app_title_web_back_icon, null);
        ImageView back = titleLayout.findViewById(R.id.iv_back);
        ImageView close = titleLayout.findViewById(R.id.iv_finish);
        setTitleLeft(titleLayout);
        String title = getIntent().getStringExtra("title");
        // A missing title extra shows an empty heading instead of passing null.
        setTitleMiddle(title == null ? "" : title);
        back.setOnClickListener(view -> goBack());
        close.setOnClickListener(view -> onBackPressed());
    }

    @Override
    protected void init() {
        mLinearLayout = findViewById(R.id.mLinearLayout);
        // AgentWeb fills mLinearLayout at match-parent size (-1, -1); because init runs from
        // onCreate, mAgentWeb exists before the lifecycle callbacks below use it.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setWebLayout(new WebLayout(this))
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .createAgentWeb()
                .ready()
                .go(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onClickTitleLeft() {
        // Taps on the left title frame outside its icons close the page rather than going back in
        // history.
        onBackPressed();
    }

    @Override
    protected void onClickTitleRight() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed so it steps back in the web history instead of closing
        // the page at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        // back() is false when there is no earlier page, and only then does the screen close.
        if (!mAgentWeb.back()) {
            onBackPressed();
        }
    }

    @Override
    public void onPause() {
        // Web pause runs before the activity's own onPause; resume and destroy below keep the same
        // order.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }
}
