/*
 * WebView settings for AgentWeb. The base class's defaults are applied first, then JavaScript, DOM
 * storage, autoplaying media and a fixed 100% text zoom override them.
 */
package com.master.familytree.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.IAgentWebSettings;

/**
 * 功能描述：网页（游戏、协议）的 WebView 设置：开启 JavaScript 和 DOM 存储，媒体无需点击即可播放，文字不随系统字体缩放
 */
public class GameWebSettingsImpl extends AbsAgentWebSettings {

    /**
     * Returns a new instance on every call, not a shared one.
     */
    public static GameWebSettingsImpl getInstance() {
        return new GameWebSettingsImpl();
    }

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        super.toSetting(webView);
        WebSettings settings = getWebSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setTextZoom(100);
        return this;
    }
}
