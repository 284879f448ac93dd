/*
 * Stand-in for AgentWeb's DefaultWebClient (AgentWeb is not served for the old support
 * library): the WebViewClient AgentWeb sets, passing page start/finish, errors, SSL errors and
 * URL loading on to the app's client. It shows AgentWeb's error page when the main page fails
 * and, when other apps are disallowed, swallows links whose scheme is not a web one (tel:,
 * weixin:, intent:...). Other WebViewClient callbacks keep the plain WebViewClient behaviour.
 */
package com.just.agentweb;

import android.net.Uri;
import android.net.http.SslError;
import android.graphics.Bitmap;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Arrays;
import java.util.List;

public class DefaultWebClient extends WebViewClient {

    public enum OpenOtherPageWays {
        /** links to other apps are not opened */
        DISALLOW
    }

    private static final List<String> WEB_SCHEMES = Arrays.asList("http", "https", "file", "about", "data",
            "javascript", "blob");

    private final WebViewClient client;
    private final AgentWeb agentWeb;
    private final boolean keepInWebView;

    DefaultWebClient(WebViewClient client, AgentWeb agentWeb, boolean keepInWebView) {
        this.client = client != null ? client : new WebViewClient();
        this.agentWeb = agentWeb;
        this.keepInWebView = keepInWebView;
    }

    private boolean swallowed(String url) {
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        return keepInWebView && scheme != null && !WEB_SCHEMES.contains(scheme.toLowerCase());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return swallowed(url) || client.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return swallowed(request.getUrl().toString()) || client.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        client.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        client.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        client.onReceivedError(view, errorCode, description, failingUrl);
        agentWeb.showErrorPage();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        client.onReceivedError(view, request, error);
        if (request.isForMainFrame()) {
            agentWeb.showErrorPage();
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        client.onReceivedSslError(view, handler, error);
    }
}
