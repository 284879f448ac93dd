/*
 * Stores the logged-in user, the user's family list and an invitation code as strings in one
 * private SharedPreferences file, with the two objects saved as Gson JSON. The getters parse the
 * JSON again on every call, so each call returns a fresh object. The string getters turn a missing
 * user or a missing field into an empty string. Clearing the user with setUser(null) also removes
 * the family list and the invitation code in the same edit.
 */
package com.master.familytree.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.master.familytree.login.bean.LoginUserInfo;
import com.master.familytree.trunk.relatives.tree.data.InlawsData;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：保存登录用户等公共参数：登录用户、用户所在的家族列表、邀请码
 */
public class CommonParametersUtils {

    private static final String XML_USER = "user";
    private static final String USER = "user";
    private static final String FAMILYS = "familys";
    private static final String INVITATION = "invitation";

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(XML_USER, Context.MODE_PRIVATE);
    }

    /**
     * 保存登录用户，传 null 清除（同时清除该用户的家族列表和邀请码）
     */
    public static void setUser(Context context, LoginUserInfo userInfo) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        if (userInfo == null) {
            // All three keys are removed in one editor, so a single apply() removes them together;
            // any other keys in the file stay.
            editor.remove(USER).remove(FAMILYS).remove(INVITATION);
        } else {
            editor.putString(USER, new Gson().toJson(userInfo));
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getUser already sees the change.
        editor.apply();
    }

    public static LoginUserInfo getUser(Context context) {
        String json = getSharedPreferences(context).getString(USER, null);
        return json == null ? null : new Gson().fromJson(json, LoginUserInfo.class);
    }

    /**
     * 登录用户的 id，未登录为 ""
     */
    public static String getUid(Context context) {
        LoginUserInfo userInfo = getUser(context);
        return userInfo == null || userInfo.getUser_id() == null ? "" : userInfo.getUser_id();
    }

    /**
     * 登录用户的名字，未登录为 ""
     */
    public static String getName(Context context) {
        LoginUserInfo userInfo = getUser(context);
        return userInfo == null || userInfo.getName() == null ? "" : userInfo.getName();
    }

    /**
     * 登录用户的融云 token（聊天登录用），未登录为 ""
     */
    public static String getRongToken(Context context) {
        LoginUserInfo userInfo = getUser(context);
        return userInfo == null || userInfo.getRongyun_token() == null ? "" : userInfo.getRongyun_token();
    }

    /**
     * 保存用户所在的家族列表（以 JSON 保存），传 null 清除
     */
    public static void setFamilys(Context context, List<InlawsData> familys) {
        // With a null list, putString stores null, which SharedPreferences treats as removing the
        // key, so getFamilys then returns an empty list.
        getSharedPreferences(context).edit()
                .putString(FAMILYS, familys == null ? null : new Gson().toJson(familys)).apply();
    }

    /**
     * 用户所在的家族列表，没有时为空列表
     */
    public static List<InlawsData> getFamilys(Context context) {
        String json = getSharedPreferences(context).getString(FAMILYS, null);
        if (json == null) {
            return new ArrayList<>();
        }
        try {
            // The anonymous TypeToken subclass keeps the List<InlawsData> element type, which a
            // plain List.class would lose to erasure.
            List<InlawsData> familys = new Gson().fromJson(json, new TypeToken<List<InlawsData>>() {
            }.getType());
            // Gson returns null for JSON text that is null or empty, and that is turned into an
            // empty list here so callers never get null.
            return familys == null ? new ArrayList<InlawsData>() : familys;
        } catch (JsonParseException e) {
            return new ArrayList<>();
        }
    }

    /**
     * 保存用户的邀请码
     */
    public static void saveInvitationTv(Context context, String invitation) {
        getSharedPreferences(context).edit().putString(INVITATION, invitation).apply();
    }

    /**
     * 用户的邀请码，没有时为 null
     */
    public static String getInvitationTv(Context context) {
        return getSharedPreferences(context).getString(INVITATION, null);
    }
}
