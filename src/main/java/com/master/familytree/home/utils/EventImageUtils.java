/*
 * Builds download URLs for family event images from a media id and loads them into an ImageView
 * with Glide. The loader shows placeholder and error drawables, caches on disk, and when both
 * target sizes are positive it scales and crops to that size.
 */
package com.master.familytree.home.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.master.familytree.R;
import com.master.familytree.http.HttpPathJava;

/**
 * 功能描述：按媒体 id 加载家族记事里的图片（原图下载地址 event/media/{id}/download）
 */
public class EventImageUtils {

    /**
     * 事件图片的下载地址
     */
    public static String imageUrl(String imageId) {
        // For media id "15" the URL is BASEHOST followed by "event/media/15/download".
        return HttpPathJava.BASEHOST + "event/media/" + imageId + "/download";
    }

    /**
     * 大图预览，保持原图比例
     */
    public static void loadOriginalImg(ImageView imageView, String imageId) {
        // Passing 0 for width and height skips the resize branch below.
        loadOriginalImg(imageView, imageId, 0, 0);
    }

    /**
     * 按指定大小加载（列表、网格里的小图），宽高为 0 时按原图大小
     */
    public static void loadOriginalImg(ImageView imageView, String imageId, int width, int height) {
        // The placeholder shows while loading; the error drawable shows if the load fails or if
        // the model is null. DiskCacheStrategy.ALL caches both the original and the transformed
        // result.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.deft_show_big_image)
                .error(R.drawable.image_lod_error)
                .fallback(R.drawable.image_lod_error)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Both sizes must be positive; if only one is, for example width 200 and height 0, the
        // image loads at its natural size.
        if (width > 0 && height > 0) {
            // override sets the decode size and centerCrop fills that box and trims the overflow,
            // so grid cells stay uniform.
            options = options.override(width, height).centerCrop();
        }
        Glide.with(imageView.getContext()).load(imageUrl(imageId)).apply(options).into(imageView);
    }
}
