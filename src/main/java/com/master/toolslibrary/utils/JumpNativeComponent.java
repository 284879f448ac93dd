/*
 * Starts system screens for a result: the gallery picker, the camera and the crop tool. Camera and
 * crop first create a jpg File with createImageFile and pass its Uri from getUri as the output.
 * They return that file's path at once, so the caller can keep it until onActivityResult arrives,
 * while the gallery hands back its pick in the result intent. start sends every request through
 * the Fragment when one is given, and otherwise through the Activity.
 */
package com.master.toolslibrary.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.master.toolslibrary.rxtools.RxToast;

import java.io.File;

/**
 * 功能描述：打开系统组件：相册选图、相机拍照、图片裁剪
 * <p>
 * fragment 不为空时由 fragment 发起，结果回到 fragment 的 onActivityResult。
 */
public class JumpNativeComponent {

    /**
     * 打开系统相册选一张图片，返回的 Intent.getData() 是图片的 Uri
     */
    public static void startAlbum(Activity activity, int requestCode, Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // setDataAndType sets the data and the MIME type together, whereas setting the type alone
        // would clear the data the constructor set.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(activity, intent, requestCode, fragment);
    }

    /**
     * 打开相机拍照
     *
     * @return 照片将保存到的路径
     */
    public static String startCamera(Activity activity, int requestCode, Fragment fragment) {
        File file = createImageFile(activity, "IMG_");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(activity, file));
        // Without these grants the camera app could not write through a content Uri made by the
        // FileProvider.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(activity, intent, requestCode, fragment);
        return file.getAbsolutePath();
    }

    /**
     * 用系统裁剪把图片裁成正方形
     *
     * @param path 要裁剪的图片
     * @return 裁剪结果将保存到的路径
     */
    public static String startCrop(Activity activity, int requestCode, Fragment fragment, String path) {
        File out = createImageFile(activity, "CROP_");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(getUri(activity, new File(path)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 600);
        intent.putExtra("scale", true);
        // With return-data false, the crop result goes to the EXTRA_OUTPUT file instead of into
        // the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "JPEG");
        Uri outUri = getUri(activity, out);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Grant flags apply to the intent's data and to its ClipData, so putting the output
            // Uri in ClipData lets the crop app write to it as well as read the input.
            intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, outUri));
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(activity, intent, requestCode, fragment);
        return out.getAbsolutePath();
    }

    private static void start(Activity activity, Intent intent, int requestCode, Fragment fragment) {
        try {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (android.content.ActivityNotFoundException e) {
            // When no app handles the intent, only a toast is shown; startCamera and startCrop
            // still return their file path.
            RxToast.error("没有找到可以打开的应用");
        }
    }

    /**
     * 在应用的图片目录（没有外部存储时用缓存目录）建一个新的 jpg 文件
     */
    private static File createImageFile(Context context, String prefix) {
        // getExternalFilesDir returns null when shared storage is unavailable, so the cache folder
        // is used instead.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getCacheDir(), "images");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is the prefix plus the current milliseconds plus ".jpg", for example "CROP_"
        // followed by the time and ".jpg".
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    /**
     * 7.0 以上通过 FileProvider（{包名}.FileProvider）共享文件，文件不在它配置的目录里时退回 file:// Uri
     */
    private static Uri getUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // From Android 7.0 a file: Uri given to another app throws, so a content Uri is
                // made with the authority of the package name plus ".FileProvider"; getUriForFile
                // throws when the file lies outside the provider's configured paths.
                return FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);
            } catch (RuntimeException e) {
                // 文件不在 FileProvider 配置的目录里
                LogUtils.e("JumpNativeComponent", String.valueOf(e.getMessage()));
            }
        }
        return Uri.fromFile(file);
    }
}
