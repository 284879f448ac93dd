/*
 * Bottom sheet of share targets built on ShareSDK. showDialog stores the share parameters and a
 * listener on a new instance. The three platform buttons dismiss the sheet and share those same
 * parameters through ShareSDK, while the SMS button hands them to the listener instead. Platform
 * results show a success or failure toast and are then forwarded to the listener; cancel is
 * forwarded without a toast.
 */
package com.master.familytree.widget;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.master.familytree.R;
import com.master.toolslibrary.rxtools.RxToast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

/**
 * 功能描述：底部弹出的分享框：微信好友、朋友圈、QQ 交给分享平台，短信交给页面自己发
 */
public class ShareDialog extends DialogFragment {

    /**
     * 分享结果：平台分享完成、出错、取消，以及选了短信、相册
     */
    public interface OnShareListener extends PlatformActionListener {
        /**
         * Extends ShareSDK's action listener, so an implementer receives complete, error and
         * cancel as well as the SMS and album choices.
         */
        void onSms(Platform.ShareParams sp);

        void onAlbum(Platform.ShareParams sp);
    }

    private Platform.ShareParams shareParams;
    private OnShareListener onShareListener;

    /**
     * sp is only stored, not filled in here; every button uses it as given.
     */
    public static ShareDialog showDialog(FragmentManager fragmentManager, Platform.ShareParams sp, OnShareListener listener) {
        ShareDialog dialog = new ShareDialog();
        dialog.shareParams = sp;
        dialog.onShareListener = listener;
        dialog.show(fragmentManager, "ShareDialog");
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_share, container, false);
        // These strings are the platform names looked up through ShareSDK.getPlatform.
        view.findViewById(R.id.shareWechat).setOnClickListener(v -> share("Wechat"));
        view.findViewById(R.id.shareWechatMoments).setOnClickListener(v -> share("WechatMoments"));
        view.findViewById(R.id.shareQQ).setOnClickListener(v -> share("QQ"));
        view.findViewById(R.id.shareSms).setOnClickListener(v -> {
            dismiss();
            if (onShareListener != null) {
                onShareListener.onSms(shareParams);
            }
        });
        view.findViewById(R.id.shareCancel).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private void share(String platformName) {
        // The sheet is dismissed before sharing starts, so the result callbacks run after it has
        // closed. They use only the listener and RxToast, never this view.
        dismiss();
        Platform platform = ShareSDK.getPlatform(platformName);
        // A fresh listener is set on the platform for each share; it wraps the caller's listener
        // with the toasts.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                RxToast.success("分享成功");
                if (onShareListener != null) {
                    onShareListener.onComplete(platform, action, hashMap);
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                RxToast.error("分享失败");
                if (onShareListener != null) {
                    onShareListener.onError(platform, action, throwable);
                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
                if (onShareListener != null) {
                    onShareListener.onCancel(platform, action);
                }
            }
        });
        platform.share(shareParams);
    }
}
