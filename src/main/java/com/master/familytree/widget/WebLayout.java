/*
 * Gives AgentWeb a container and web view built in code: a FrameLayout holding one WebView that
 * fills it. Both are created once per instance, and the two getters return that same pair.
 */
package com.master.familytree.widget;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.just.agentweb.IWebLayout;

/**
 * 功能描述：AgentWeb 的网页布局：一个 FrameLayout，里面是代码创建的 WebView
 */
public class WebLayout implements IWebLayout {

    private final FrameLayout layout;
    private final WebView webView;

    public WebLayout(Activity activity) {
        layout = new FrameLayout(activity);
        webView = new WebView(activity);
        // MATCH_PARENT on both axes makes the WebView take the whole frame.
        layout.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public ViewGroup getLayout() {
        return layout;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }
}
