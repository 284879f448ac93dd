package com.master.familytree.utils;

import android.content.Context;

import com.master.familytree.login.bean.LoginUserInfo;
import com.master.toolslibrary.utils.StringUtils;

/**
 * 功能描述：常用工具
 */
public class ToolsUtils {

    /**
     * 是否已登录
     */
    public static boolean isLogin(Context context) {
        LoginUserInfo userInfo = CommonParametersUtils.getUser(context);
        return userInfo != null && !StringUtils.isEmpty(userInfo.getAccess_token());
    }
}
