/*
 * Stand-in for AgentWeb's AbsAgentWebSettings (AgentWeb is not served for the old support
 * library): the base of the app's settings. It keeps the WebView's WebSettings and sets the
 * page-display basics (UTF-8, wide viewport fitted to the screen, mixed content allowed as in a
 * browser); JavaScript and storage are left to the subclass.
 */
package com.just.agentweb;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

public abstract class AbsAgentWebSettings implements IAgentWebSettings {

    private WebSettings webSettings;

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        return this;
    }

    @Override
    public WebSettings getWebSettings() {
        return webSettings;
    }
}
