/*
 * Stand-in for AgentWeb's IWebLayout (AgentWeb is not served for the old support library):
 * a layout given to AgentWeb that holds the WebView it drives.
 */
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

public interface IWebLayout {

    /** the view put into AgentWeb's parent */
    ViewGroup getLayout();

    /** the WebView inside getLayout(); null lets AgentWeb put in one of its own */
    WebView getWebView();
}
