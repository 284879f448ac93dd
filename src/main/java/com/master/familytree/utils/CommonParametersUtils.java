package com.master.familytree.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.master.familytree.login.bean.LoginUserInfo;

/**
 * 功能描述：保存登录用户等公共参数
 */
public class CommonParametersUtils {

    private static final String XML_USER = "user";
    private static final String USER = "user";

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(XML_USER, Context.MODE_PRIVATE);
    }

    /**
     * 保存登录用户，传 null 清除
     */
    public static void setUser(Context context, LoginUserInfo userInfo) {
        getSharedPreferences(context).edit().putString(USER, userInfo == null ? null : new Gson().toJson(userInfo)).apply();
    }

    public static LoginUserInfo getUser(Context context) {
        String json = getSharedPreferences(context).getString(USER, null);
        return json == null ? null : new Gson().fromJson(json, LoginUserInfo.class);
    }
}
