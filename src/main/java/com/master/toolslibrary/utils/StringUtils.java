package com.master.toolslibrary.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.regex.Pattern;

/**
 * 字符串、输入法与状态栏工具
 */
public class StringUtils {

    private static final Pattern MOBILE_PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.toString().trim().length() == 0 || "null".equals(str.toString());
    }

    public static boolean isMobilePhone(String phone) {
        return phone != null && MOBILE_PHONE.matcher(phone).matches();
    }

    public static void showInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 状态栏高度，标题栏顶部留出这段距离
     */
    public static int getStatusBarHeightUserTitle(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
