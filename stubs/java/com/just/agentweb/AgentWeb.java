/*
 * Stand-in for AgentWeb (a WebView wrapper; not served for the old support library), handing
 * on to android.webkit.WebView. with(activity)...createAgentWeb() puts the WebView (or the
 * given IWebLayout) into the parent with the given layout params, under a thin progress line
 * when useDefaultIndicator() is set; ready() applies the IAgentWebSettings; go(url) loads the
 * page. The app's WebViewClient gets what DefaultWebClient passes on; its WebChromeClient gets
 * progress and title. When the main page fails, the error layout is shown over it and a tap
 * on it (or on its view with the given id) reloads. The security type is taken and ignored.
 */
package com.just.agentweb;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * The constructor wires everything at once. It stacks the WebView (or the IWebLayout's layout),
 * the indicator and, later, the error view in one FrameLayout and adds that to the parent, so
 * setAgentWebParent must be called before createAgentWeb. PreAgentWeb applies the settings at most
 * once, even when go() follows ready(). DefaultWebClient receives this instance, showErrorPage can
 * only be called from inside the package, and reload or go hides the error page again.
 */
public class AgentWeb {

    public enum SecurityType {
        DEFAULT_CHECK
    }

    private final Activity activity;
    private final WebView webView;
    private final FrameLayout frame;
    private final View indicator;
    private final IAgentWebSettings settings;
    private final int errorLayout;
    private final int reloadViewId;
    private View errorView;

    private AgentWeb(Builder b) {
        activity = b.activity;
        settings = b.settings;
        errorLayout = b.errorLayout;
        reloadViewId = b.reloadViewId;
        frame = new FrameLayout(activity);
        ViewGroup.LayoutParams match = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (b.webLayout != null) {
            WebView given = b.webLayout.getWebView();
            webView = given != null ? given : new WebView(activity);
            if (given == null) {
                b.webLayout.getLayout().addView(webView, match);
            }
            frame.addView(b.webLayout.getLayout(), match);
        } else {
            webView = new WebView(activity);
            frame.addView(webView, match);
        }
        if (b.indicator) {
            indicator = new View(activity);
            indicator.setBackgroundColor(0xFF00C8E6);
            indicator.setPivotX(0);
            indicator.setScaleX(0);
            int height = Math.round(3 * activity.getResources().getDisplayMetrics().density);
            frame.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        } else {
            indicator = null;
        }
        b.parent.addView(frame, b.layoutParams);
        webView.setWebViewClient(new DefaultWebClient(b.webViewClient, this, b.keepInWebView));
        webView.setWebChromeClient(new ChromeClient(b.webChromeClient));
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** goes back in the WebView's history; false when there is nothing to go back to */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle();
    }

    public UrlLoader getUrlLoader() {
        return new UrlLoader();
    }

    void showErrorPage() {
        if (errorLayout == 0) {
            return;
        }
        if (errorView == null) {
            errorView = LayoutInflater.from(activity).inflate(errorLayout, frame, false);
            View reload = reloadViewId == -1 ? errorView : errorView.findViewById(reloadViewId);
            if (reload != null) {
                reload.setOnClickListener(v -> getUrlLoader().reload());
            }
            frame.addView(errorView);
        }
        errorView.setVisibility(View.VISIBLE);
    }

    private void hideErrorPage() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    public class WebLifeCycle {

        public void onPause() {
            webView.onPause();
        }

        public void onResume() {
            webView.onResume();
        }

        public void onDestroy() {
            webView.stopLoading();
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
    }

    public class UrlLoader {

        public void reload() {
            hideErrorPage();
            webView.reload();
        }
    }

    /** what createAgentWeb() gives: ready() applies the settings, go(url) loads the page */
    public static class PreAgentWeb {

        private final AgentWeb agentWeb;
        private boolean ready;

        private PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            if (!ready && agentWeb.settings != null) {
                agentWeb.settings.toSetting(agentWeb.webView);
            }
            ready = true;
            return this;
        }

        public AgentWeb go(String url) {
            ready();
            if (url != null && url.length() > 0) {
                agentWeb.hideErrorPage();
                agentWeb.webView.loadUrl(url);
            }
            return agentWeb;
        }
    }

    /**
     * Only these two callbacks reach the app's client, so its other overrides, such as file
     * choosers or JavaScript dialogs, never run, whereas AgentWeb passes every callback on.
     */
    private class ChromeClient extends WebChromeClient {

        private final WebChromeClient client;

        ChromeClient(WebChromeClient client) {
            this.client = client != null ? client : new WebChromeClient();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (indicator != null) {
                indicator.setScaleX(newProgress / 100f);
                indicator.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
            client.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            client.onReceivedTitle(view, title);
        }
    }

    public static class Builder {

        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean indicator;
        private WebChromeClient webChromeClient;
        private WebViewClient webViewClient;
        private IAgentWebSettings settings;
        private int errorLayout;
        private int reloadViewId = -1;
        private IWebLayout webLayout;
        private boolean keepInWebView;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public Builder useDefaultIndicator() {
            indicator = true;
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        public Builder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public Builder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        /**
         * Ignores the interceptor, so the page's permission requests are not routed through it as
         * they are in AgentWeb.
         */
        public Builder setPermissionInterceptor(PermissionInterceptor interceptor) {
            return this;
        }

        /** the layout shown when the page fails, and the id of its view that reloads (-1: all of it) */
        public Builder setMainFrameErrorView(int layoutRes, int reloadViewId) {
            this.errorLayout = layoutRes;
            this.reloadViewId = reloadViewId;
            return this;
        }

        public Builder setSecurityType(SecurityType type) {
            return this;
        }

        public Builder setWebLayout(IWebLayout webLayout) {
            this.webLayout = webLayout;
            return this;
        }

        public Builder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            keepInWebView |= ways == DefaultWebClient.OpenOtherPageWays.DISALLOW;
            return this;
        }

        /** links with a scheme no web page uses are swallowed instead of loaded */
        public Builder interceptUnkownUrl() {
            keepInWebView = true;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }
}
