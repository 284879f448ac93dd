/*
 * Shows an update prompt with the version and notes, and on 立即更新 hands the download URL to the
 * caller's listener or starts a system download. download tries DownloadManager first and, if that
 * throws, opens the URL with ACTION_VIEW, showing a toast when nothing can open it.
 */
package com.master.toolslibrary.widgit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.LogUtils;
import com.master.toolslibrary.utils.StringUtils;

/**
 * 功能描述：发现新版本的提示框，点“立即更新”下载新版本安装包
 */
public class VersionDownloadDialog {

    /**
     * 自己处理下载时传入；不传时交给系统下载管理器下载到“下载”目录，通知栏显示进度
     */
    public interface OnDownloadListener {
        void onDownload(String url);
    }

    /**
     * 显示新版本提示框
     *
     * @param message  更新说明
     * @param version  新版本号
     * @param url      安装包下载地址
     * @param listener 下载方式，null 时由系统下载管理器下载
     */
    public static void showDialog(final Activity activity, String message, final String version, final String url,
                                  final OnDownloadListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // An empty, whitespace-only or "null" message or version falls back to the default texts,
        // as StringUtils.isEmpty decides.
        String content = StringUtils.isEmpty(message) ? "有新版本可以更新，是否现在下载？" : message;
        new AlertDialog.Builder(activity)
                .setTitle(StringUtils.isEmpty(version) ? "发现新版本" : "发现新版本（" + version + "）")
                .setMessage(content)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The URL is checked only on the click, so the dialog can appear with no
                        // URL and the error toast comes when the user taps update.
                        if (StringUtils.isEmpty(url)) {
                            RxToast.error("下载地址有误");
                        } else if (listener != null) {
                            listener.onDownload(url);
                        } else {
                            download(activity, url, version);
                        }
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    /**
     * 用系统下载管理器下载安装包；下载管理器不可用时用浏览器打开下载地址
     */
    private static void download(Context context, String url, String version) {
        try {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            request.setTitle(appName);
            request.setDescription("新版本下载中");
            request.setMimeType("application/vnd.android.package-archive");
            // VISIBLE_NOTIFY_COMPLETED keeps the notification shown during the download and after
            // it finishes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // Saves to the public Downloads folder under the package name and version, e.g.
            // com.demo.app_2.1.apk, or com.demo.app_new.apk when no version is given.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                    context.getPackageName() + "_" + (StringUtils.isEmpty(version) ? "new" : version) + ".apk");
            downloadManager.enqueue(request);
            RxToast.info("已开始下载新版本");
        } catch (RuntimeException e) {
            LogUtils.e("VersionDownloadDialog", "download: " + e);
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException ex) {
                RxToast.error("无法下载新版本");
            }
        }
    }
}
