/*
 * Thin wrappers over the tools library's DisplayUtil that supply the application context, so
 * callers need no context for dp conversion.
 */
package com.master.familytree.utils;

import android.support.design.widget.TabLayout;

import com.master.familytree.base.FamilyApplication;

/**
 * 功能描述：按应用的屏幕密度换算 dp，TabLayout 指示线宽度
 */
public class DisplayUtil {

    public static int dip2px(float dpValue) {
        return com.master.toolslibrary.utils.DisplayUtil.dip2px(FamilyApplication.getContext(), dpValue);
    }

    /**
     * 让 TabLayout 的标签和指示线与文字同宽
     */
    public static void setTabWidth(TabLayout tabLayout) {
        com.master.toolslibrary.utils.DisplayUtil.setTabWidth(tabLayout);
    }
}
