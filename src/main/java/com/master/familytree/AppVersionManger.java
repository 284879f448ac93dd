/*
 * Checks a server-reported Android version code against the installed one and, when it is newer,
 * shows a download dialog. It also downloads an APK with OkGo and turns each progress callback
 * into one updating notification. When progress reaches completion, it builds an install intent
 * for the downloaded file and launches it. There are two parallel chains: the instance chain
 * download, notifyUser, getContentIntent resolves a bare file name under the public Downloads
 * folder, while the static chain downloadApp, notifyUserApp, getContentIntentApp uses the full
 * path that OkGo reports. Progress travels between the steps as an int scaled to 0..10000.
 */
package com.master.familytree;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.format.Formatter;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.callback.FamilyHttpCallback;
import com.master.familytree.my.activity.AboutUsActivity;
import com.master.familytree.utils.ToolsUtils;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.StringUtils;
import com.master.toolslibrary.widgit.VersionDownloadDialog;

import java.io.File;

/**
 * Holds no fields, so instances differ only as OkGo request tags.
 */
public class AppVersionManger {
    /**
     * Tags the request with this manager, so OkGo can cancel it by that tag. Only onSuccess and
     * onFinish are overridden here.
     */
    public void version(final Activity mContext) {
        OkGo.<FamilyResponse<VersionBen>>post(HttpPath.GET_VERSION)
                .tag(this)
                .execute(new FamilyHttpCallback<FamilyResponse<VersionBen>>() {

                    @Override
                    public void onSuccess(Response<FamilyResponse<VersionBen>> response) {
                        // Every path that finds no newer version shows the toast only when the
                        // caller is AboutUsActivity, so checks started from other screens stay
                        // silent.
                        VersionBen mBean = response.body().data;
                        if (mBean != null) {
                            if (!StringUtils.isEmpty(mBean.getAndroid_version())) {
                                // The server sends the version code as a string, and parseInt
                                // throws NumberFormatException if it is not numeric. For example,
                                // "12" against an installed code of 11 opens the dialog, while
                                // "11" falls to the toast branch.
                                if (Integer.parseInt(mBean.getAndroid_version()) > ToolsUtils.getAppVersionCode(mContext)) {
                                    VersionDownloadDialog.showDialog(mContext, mBean.getAndroid_message(), mBean.getAndroid_version(), mBean.getAndroid_download_url(), null);
                                    // Records on MainActivity that an update dialog was shown.
                                    if (mContext instanceof MainActivity) {
                                        MainActivity mainActivity = (MainActivity) mContext;
                                        mainActivity.IS_SHOW_UP_DIALOG = true;
                                    }
                                } else {
                                    if (mContext instanceof AboutUsActivity) {
                                        RxToast.success("已经是最新版本");
                                    }
                                }
                            } else {
                                if (mContext instanceof AboutUsActivity) {
                                    RxToast.success("已经是最新版本");
                                }
                            }
                        } else {
                            if (mContext instanceof AboutUsActivity) {
                                RxToast.success("已经是最新版本");
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * The FileCallback receives file plus a fixed APK suffix as its destination name, so the
     * caller's string acts as a prefix. Tagged with this manager, like version.
     */
    public void download(Context mContext, String file, String Url) {
        // Fetched once per download and captured by the anonymous callback, so every progress
        // update reuses the same manager.
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        OkGo.<File>get(Url)
                .tag(this)
                .execute(new FileCallback(file + "huitong.apk") {
                    @Override
                    public void onStart(Request<File, ? extends Request> request) {

                    }

                    @Override
                    public void onSuccess(Response<File> response) {

                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        System.out.println(progress);
                        String currentSize = Formatter.formatFileSize(mContext, progress.currentSize);//当前已下载的大小
                        String totalSize = Formatter.formatFileSize(mContext, progress.totalSize);//文件总大小
                        String speed = Formatter.formatFileSize(mContext, progress.speed);//当前下载的网络速度
                        // fraction runs from 0 to 1 and is scaled to 0..10000, and the cast
                        // truncates: 0.45678 becomes 4567. Only fileName is passed, which
                        // getContentIntent later resolves against the public Downloads directory.
                        notifyUser(mContext, notificationManager, (int) (progress.fraction * 10000), progress.fileName);
                        Log.e("progress", progress.toString());
                    }

                    @Override
                    public void onError(Response<File> response) {

                    }
                });

    }

    /**
     * Rebuilds the whole notification on each call and posts it with the fixed id 0, so every
     * update replaces the previous one instead of stacking.
     */
    public void notifyUser(Context context, NotificationManager manager, int progress, String fileName) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentTitle(context.getString(R.string.app_name) + "新版本升级中");
        // 10000 is the bar maximum. A value of 0, or anything outside 1..10000, calls
        // setProgress(0, 0, false), which shows no bar.
        if (progress > 0 && progress <= 10000) {
            builder.setProgress(10000, progress, false);
        } else {
            builder.setProgress(0, 0, false);
        }
        // Auto-cancel removes the notification once it is tapped, and setWhen stamps it with the
        // time of this update.
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());
        builder.setTicker("新版本正在下载");
        // 点击通知后的动作，下载完成后打开安装界面
        PendingIntent pendingIntent;
        // Only a value of 10000 or more, meaning fraction 1.0, builds the install intent. Below
        // that the notification gets a PendingIntent wrapping an empty Intent.
        if (progress >= 10000) {
            pendingIntent = getContentIntent(context, fileName);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
        }
        builder.setContentIntent(pendingIntent);
        // 发送通知
        manager.notify(0, builder.build());
    }


    /**
     * Looks for the file by name in the public Downloads directory.
     */
    public PendingIntent getContentIntent(Context context, String fileName) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        PendingIntent contentIntent;
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName()+".FileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        // Request code 0 with FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take
        // this intent's extras instead of creating a new one.
        contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Besides returning the PendingIntent, this starts the installer at once. Reaching 10000
        // therefore opens installation without a tap, and NEW_TASK allows the start from a
        // non-Activity context.
        context.startActivity(intent);
        return contentIntent;
    }

    /**
     * Static version of download that needs no instance. It tags the request with the passed
     * context, so it can be cancelled by that context.
     */
    public static void downloadApp(Context mContext, String file, String Url) {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        OkGo.<File>get(Url)
                .tag(mContext)
                .execute(new FileCallback(file + "huitong.apk") {
                    @Override
                    public void onStart(Request<File, ? extends Request> request) {

                    }

                    @Override
                    public void onSuccess(Response<File> response) {

                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        System.out.println(progress);
                        String currentSize = Formatter.formatFileSize(mContext, progress.currentSize);//当前已下载的大小
                        String totalSize = Formatter.formatFileSize(mContext, progress.totalSize);//文件总大小
                        String speed = Formatter.formatFileSize(mContext, progress.speed);//当前下载的网络速度
                        // Passes filePath, the full local path, because getContentIntentApp opens
                        // the path exactly as given.
                        notifyUserApp(mContext, notificationManager, (int) (progress.fraction * 10000), progress.filePath);
                        Log.e("progress", progress.toString());
                    }

                    @Override
                    public void onError(Response<File> response) {

                    }
                });

    }

    /**
     * Same notification logic as notifyUser, also with id 0. At completion it resolves the file
     * through getContentIntentApp.
     */
    public static void notifyUserApp(Context context, NotificationManager manager, int progress, String fileName) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentTitle(context.getString(R.string.app_name) + "新版本升级中");
        if (progress > 0 && progress <= 10000) {
            builder.setProgress(10000, progress, false);
        } else {
            builder.setProgress(0, 0, false);
        }
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());
        builder.setTicker("新版本正在下载");
        // 点击通知后的动作，下载完成后打开安装界面
        PendingIntent pendingIntent;
        // The 10000 threshold matches the scaling in downloadApp, so only fraction 1.0 reaches the
        // install branch.
        if (progress >= 10000) {
            pendingIntent = getContentIntentApp(context, fileName);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
        }
        builder.setContentIntent(pendingIntent);
        // 发送通知
        manager.notify(0, builder.build());
    }


    /**
     * Treats fileName as a complete path rather than a name inside Downloads.
     */
    public static PendingIntent getContentIntentApp(Context context, String fileName) {
        File file = new File(fileName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        PendingIntent contentIntent;
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName()+".FileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            // Before N, builds a file-scheme URI from the absolute path.
            intent.setDataAndType(Uri.parse("file://" + file.getAbsolutePath()), "application/vnd.android.package-archive");
        }
        contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // As in getContentIntent, this launches the installer immediately and also returns the
        // PendingIntent for the notification.
        context.startActivity(intent);
        return contentIntent;
    }
}
