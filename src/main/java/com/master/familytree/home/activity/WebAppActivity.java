/*
 * Hosts one web page from the "url" extra in an AgentWeb view that fills mLinearLayout. The back
 * key first steps back through the page history and leaves the screen only when there is none. The
 * WebView lifecycle is forwarded in onPause, onResume and onDestroy.
 */
package com.master.familytree.home.activity;

import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyBarActivity;
import com.master.familytree.widget.WebLayout;

/**
 * 功能描述：首页打开的 H5 应用（更多应用、生肖等），整屏显示 url 的网页，返回键先回退网页
 */
public class WebAppActivity extends BaseFamilyBarActivity {

    private AgentWeb mAgentWeb;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game;
    }

    @Override
    protected void init() {
        LinearLayout mLinearLayout = findViewById(R.id.mLinearLayout);
        // -1, -1 are MATCH_PARENT for width and height, so the web view fills its parent; load
        // errors show the agentweb_error_page layout.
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // back() returns false when the page has no history left. Returning true consumes the
            // key, so the default handling does not also close the screen.
            if (!mAgentWeb.back()) {
                onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // The web view is paused before the activity, and in onDestroy it is torn down before the
        // activity.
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
