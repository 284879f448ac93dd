/*
 * Wires RongIM to the app's backend and login state. The user and group providers return nothing
 * at once and instead fire a request whose reply is pushed into RongIM's caches. The connection
 * listener makes the logged-in user the current user once connected, and a stored token is used to
 * connect only when someone is logged in.
 */
package com.master.familytree.base;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyHttpCallback;
import com.master.familytree.login.bean.LoginUserInfo;
import com.master.familytree.trunk.relatives.chat.data.Group;
import com.master.familytree.trunk.relatives.chat.data.Member;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.familytree.utils.ToolsUtils;
import com.master.toolslibrary.utils.StringUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

/**
 * 融云 IM 的全局配置，在 RongIM.init 之后调用：
 * 聊天里用户、家族群的名字和头像从后台取；连接成功后把登录用户设为当前用户；
 * 已登录时用登录时后台给的融云 token 连接
 */
public class RongIMIntConfig {

    public static void init(Context context) {
        // The listener below lives as long as RongIM, so it captures the application Context
        // rather than whatever Context was passed in.
        final Context appContext = context.getApplicationContext();
        RongIM.setUserInfoProvider(userId -> {
            // Returning null leaves RongIM without info for now; getUserInfo fills the cache later
            // through refreshUserInfoCache, after which the name and photo can be shown.
            getUserInfo(userId);
            return null;
        }, true);
        RongIM.setGroupInfoProvider(groupId -> {
            getGroupInfo(groupId);
            return null;
        }, true);
        RongIM.setConnectionStatusListener(status -> {
            // The user is read on each status change, so a login or logout after init is reflected
            // at the next connection.
            LoginUserInfo user = CommonParametersUtils.getUser(appContext);
            if (status == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED && user != null) {
                // Id, name and photo come from the stored login user; the photo goes through
                // photoUri, so an empty photo gives a null portrait.
                RongIM.getInstance().setCurrentUserInfo(new UserInfo(user.getUser_id(), user.getName(), photoUri(user.getPhoto())));
            }
        });
        if (ToolsUtils.isLogin(appContext)) {
            // The callbacks only log; a failed connection or a bad token is not retried here.
            RongIM.connect(CommonParametersUtils.getRongToken(appContext), new RongIMClient.ConnectCallback() {
                @Override
                public void onSuccess(String userid) {
                    Log.e("rong_im", "onSuccess " + userid);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.e("rong_im", "onError " + errorCode);
                }

                @Override
                public void onTokenIncorrect() {
                    Log.e("rong_im", "onTokenIncorrect");
                }
            });
        }
    }

    /** 功能描述：从后台取聊天对象的名字和头像，取到后刷新融云的用户缓存 */
    private static void getUserInfo(String userId) {
        OkGo.<FamilyResponse<Member>>post(HttpPath.GET_USER_INFOFOUR_RONGYUN).params("uid", userId)
                .execute(new FamilyHttpCallback<FamilyResponse<Member>>() {
                    @Override
                    public void onSuccess(Response<FamilyResponse<Member>> response) {
                        Member member = response.body().data;
                        // A missing data object leaves the cache untouched, so RongIM keeps
                        // whatever it already had.
                        if (member != null) {
                            // Concatenating with "" gives a String id whatever type getUser_id
                            // returns.
                            RongIM.getInstance().refreshUserInfoCache(new UserInfo(member.getUser_id() + "", member.getName(), photoUri(member.getPhoto())));
                        }
                    }
                });
    }

    /** 功能描述：从后台取家族群的名字和封面，取到后刷新融云的群组缓存 */
    private static void getGroupInfo(String groupId) {
        OkGo.<FamilyResponse<Group>>post(HttpPath.GET_FAMILY_INFOFOR_RONGYUN).params("family_id", groupId)
                .execute(new FamilyHttpCallback<FamilyResponse<Group>>() {
                    @Override
                    public void onSuccess(Response<FamilyResponse<Group>> response) {
                        Group group = response.body().data;
                        if (group != null) {
                            // Unlike user photos, the cover is parsed as a full URI with no
                            // USER_PHOTO_FILE prefix; an empty cover gives a null portrait.
                            RongIM.getInstance().refreshGroupInfoCache(new io.rong.imlib.model.Group(group.getId() + "", group.getName(),
                                    StringUtils.isEmpty(group.getCover_img()) ? null : Uri.parse(group.getCover_img())));
                        }
                    }
                });
    }

    private static Uri photoUri(String photo) {
        // An empty photo gives null; otherwise the stored name is appended to USER_PHOTO_FILE, so
        // "a.jpg" becomes USER_PHOTO_FILE + "a.jpg".
        return StringUtils.isEmpty(photo) ? null : Uri.parse(HttpPathJava.USER_PHOTO_FILE + photo);
    }
}
