/*
 * Downloads an image with OkGo into the device's DCIM/Camera folder under a timestamped name. It
 * then asks the media scanner to index the file and shows a success or failure toast.
 */
package com.master.familytree.album.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.master.familytree.http.HttpPathJava;
import com.master.toolslibrary.rxtools.RxToast;

import java.io.File;

/**
 * 功能描述：把相册里的图片保存到手机相册（DCIM/Camera）
 */
public class AlbumUtil {

    /** 功能描述：保存相册文件 id 的原图 */
    public static void save2Gallery(Context context, String id) {
        // Uses the download URL without any time parameter.
        save2GalleryOther(context, HttpPathJava.BASEHOST + "album/file/" + id + "/download");
    }

    /** 功能描述：保存任一图片地址的图片 */
    public static void save2GalleryOther(final Context context, String url) {
        String dir = Environment.getExternalStorageDirectory() + File.separator
                + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        // The name is IMG_ plus the current time in milliseconds, with a .jpg ending.
        String name = "IMG_" + System.currentTimeMillis() + ".jpg";
        // The request is tagged with the context, and OkGo can use that tag to cancel pending
        // requests for it.
        OkGo.<File>get(url).tag(context).execute(new FileCallback(dir, name) {
            @Override
            public void onSuccess(Response<File> response) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // The scan broadcast makes gallery apps see the new file.
                intent.setData(Uri.fromFile(response.body()));
                context.sendBroadcast(intent);
                RxToast.success("图片已保存到相册");
            }

            @Override
            public void onError(Response<File> response) {
                RxToast.error("保存失败");
            }
        });
    }
}
