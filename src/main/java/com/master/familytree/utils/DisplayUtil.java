package com.master.familytree.utils;

import com.master.familytree.base.FamilyApplication;

/**
 * 功能描述：按应用的屏幕密度换算 dp
 */
public class DisplayUtil {

    public static int dip2px(float dpValue) {
        return com.master.toolslibrary.utils.DisplayUtil.dip2px(FamilyApplication.getContext(), dpValue);
    }
}
