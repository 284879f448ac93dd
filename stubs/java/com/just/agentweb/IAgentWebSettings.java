/*
 * Stand-in for AgentWeb's IAgentWebSettings (AgentWeb is not served for the old support
 * library): sets up the WebView's WebSettings when AgentWeb gets ready.
 */
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public interface IAgentWebSettings {

    IAgentWebSettings toSetting(WebView webView);

    WebSettings getWebSettings();
}
