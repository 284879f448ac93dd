/*
 * Stand-in for OkGo's SharedPreferences cookie store (OkGo is not served):
 * keeps each host's cookies in the "okgo_cookie" preferences.
 */
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Stores each host's unexpired cookies as Cookie.toString lines; saving replaces stored cookies of
 * the same name.
 */
public class SPCookieStore {

    private final SharedPreferences preferences;

    public SPCookieStore(Context context) {
        preferences = context.getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);
    }

    public synchronized void saveCookie(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> kept = new ArrayList<>();
        for (Cookie old : loadCookie(url)) {
            boolean replaced = false;
            for (Cookie cookie : cookies) {
                replaced |= cookie.name().equals(old.name());
            }
            if (!replaced) {
                kept.add(old);
            }
        }
        kept.addAll(cookies);
        StringBuilder sb = new StringBuilder();
        for (Cookie cookie : kept) {
            if (cookie.expiresAt() > System.currentTimeMillis()) {
                sb.append(cookie.toString()).append('\n');
            }
        }
        preferences.edit().putString(url.host(), sb.toString()).apply();
    }

    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        for (String line : preferences.getString(url.host(), "").split("\n")) {
            Cookie cookie = line.isEmpty() ? null : Cookie.parse(url, line);
            if (cookie != null && cookie.expiresAt() > System.currentTimeMillis()) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }
}
