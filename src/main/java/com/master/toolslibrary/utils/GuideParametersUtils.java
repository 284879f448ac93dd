/*
 * Stores one guide flag in the private "guide" SharedPreferences file. The getter returns null
 * until the setter runs. apply updates the in-memory value at once, so later reads see it while
 * the disk write finishes in the background.
 */
package com.master.toolslibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 功能描述：保存新手引导是否已经显示过
 */
public class GuideParametersUtils {

    private static final String XML_GUIDE = "guide";
    private static final String WORSHIP_SWITCH_GUIDE = "worship_switch_guide";

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(XML_GUIDE, Context.MODE_PRIVATE);
    }

    /**
     * 祭拜页“切换实体墓碑”的引导，显示过后保存为 "1"，没显示过为 null
     */
    public static String getWorshipSwitchGuide(Context context) {
        return getSharedPreferences(context).getString(WORSHIP_SWITCH_GUIDE, null);
    }

    /**
     * Any string is stored as given; passing null removes the key, so the getter returns null
     * again.
     */
    public static void setWorshipSwitchGuide(Context context, String value) {
        getSharedPreferences(context).edit().putString(WORSHIP_SWITCH_GUIDE, value).apply();
    }
}
