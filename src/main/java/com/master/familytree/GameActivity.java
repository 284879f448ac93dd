/*
 * Shows a web page inside the title-bar activity using AgentWeb, loading the URL and title passed
 * as Intent extras. init() builds the web view into mLinearLayout and starts loading. The
 * activity's pause, resume and destroy callbacks are forwarded to AgentWeb's web lifecycle. Back
 * navigation walks the web history through goBack() and leaves the activity only when there is
 * none, while the close icon and title-left click leave directly; the title-right click reloads
 * the page.
 */
package com.master.familytree;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.PermissionInterceptor;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.utils.GameWebSettingsImpl;
import com.master.familytree.widget.WebLayout;

public class GameActivity extends BaseFamilyTitleActivity {

    private LinearLayout mLinearLayout;
    /**
     * Created in init(); the lifecycle callbacks and goBack() dereference it, so they rely on
     * init() having run.
     */
    protected AgentWeb mAgentWeb;
    private ImageView back;
    private ImageView close;

    @Override
    protected void init() {
        mLinearLayout = findViewById(R.id.mLinearLayout);
        // LayoutParams(-1, -1) is MATCH_PARENT on both axes, so the web view fills mLinearLayout.
        // The Intent must carry extras with a "url" string; if getExtras() returns null, this line
        // throws.
        mAgentWeb = AgentWeb.with(this)//传入Activity
                .setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件 。
                .useDefaultIndicator()// 使用默认进度条
                .setWebChromeClient(mWebChromeClient) //设置WebChromeClient对象
                .setWebViewClient(mWebViewClient) //设置WebViewClient对象
                .setAgentWebWebSettings(GameWebSettingsImpl.getInstance())//设置 IAgentWebSettings
                .setPermissionInterceptor(mPermissionInterceptor) //权限拦截
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1) // 参数1 是错误显示的布局，参数2点击刷新控件ID -1表示点击整个布局都刷新
                .setSecurityType(AgentWeb.SecurityType.DEFAULT_CHECK) //默认安全检查
                .setWebLayout(new WebLayout(this))
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)//不允许打开其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .createAgentWeb()//创建AgentWeb
                .ready()//设置 WebSettings。
                .go(getIntent().getExtras().getString("url"));//WebView载入该url地址的页面并显示。
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game;
    }

    /**
     * Neither override adds behaviour: progress updates are ignored, and the page title does not
     * replace the title-bar text taken from the "title" extra.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }


        @Override
        public void onReceivedTitle(WebView view, String stitle) {
            super.onReceivedTitle(view, stitle);
        }
    };

    /**
     * Every callback keeps WebViewClient's default handling; onPageStarted does not even call
     * super.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // 证书校验失败时取消加载
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }


    };

    /**
     * Returning false for every request means this interceptor blocks no permission request.
     */
    protected PermissionInterceptor mPermissionInterceptor = new PermissionInterceptor() {

        @Override
        public boolean intercept(String url, String[] permissions, String action) {
            return false;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is torn down after super.onDestroy().
        mAgentWeb.getWebLifeCycle().onDestroy();
    }

    @Override
    public void onPause() {
        // In onPause and onResume the web view is paused or resumed before the activity's own
        // callback runs.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    public void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes the back key so the default handling does not also run;
                // goBack() decides between web history and leaving. Other keys go to super.
                goBack();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        // back() returns false when the web view has no earlier page, for example on the first
        // loaded URL, and only then does the activity's back action run.
        if (!mAgentWeb.back()) {
            this.onBackPressed();
        }
    }

    @Override
    protected void initTitle() {
        // Inflated without a parent and handed to setTitleLeft(). The layout must contain iv_back
        // and iv_finish, or the listener calls below throw.
        View titleLayout = View.inflate(this, R.layout.app_title_web_back_icon, null);
        back = titleLayout.findViewById(R.id.iv_back);
        close = titleLayout.findViewById(R.id.iv_finish);
        //添加左侧按钮
        setTitleLeft(titleLayout);
        // Same precondition as init(): the extras must hold a "title" string.
        setTitleMiddle(getIntent().getExtras().getString("title"));
        setTitleRight(LayoutInflater.from(this).inflate(R.layout.title_refresh, null));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        // The close icon skips web history and leaves at once, unlike the back icon.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onClickTitleLeft() {
        onBackPressed();
    }

    @Override
    protected void onClickTitleRight() {
        // Reloads the current page through AgentWeb's URL loader.
        mAgentWeb.getUrlLoader().reload();
    }
}
