/*
 * Builds album file URLs on BASEHOST and loads them into ImageViews through Glide. Every file URL
 * carries a time value, so a file whose time changes gets a new URL and therefore a new cache
 * entry. List loads use getOriginaOptions, and the large preview uses getPreviewOptions, which has
 * a different placeholder.
 */
package com.master.familytree.album.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.master.familytree.R;
import com.master.familytree.http.HttpPathJava;

/**
 * 功能描述：相册文件的图片加载（缩略图、原图、视频封面）
 */
public class AlbumImageUtils {

    /** 功能描述：相册文件的下载地址，time 为文件的修改时间（换图后地址随之改变） */
    public static String fileUrl(String id, String time) {
        return HttpPathJava.BASEHOST + "album/file/" + id + "/download?time=" + time;
    }

    /** 功能描述：相册文件的缩略图地址 */
    public static String thumbUrl(String id, String time) {
        return HttpPathJava.BASEHOST + "album/file/" + id + "/thumb?time=" + time;
    }

    /** 功能描述：列表里加载原图 */
    public static void loadOriginalImg(ImageView imageView, String id, String time) {
        Glide.with(imageView.getContext()).load(fileUrl(id, time)).apply(getOriginaOptions()).into(imageView);
    }

    /** 功能描述：列表里加载缩略图 */
    public static void loadImg(ImageView imageView, String id, String time) {
        Glide.with(imageView.getContext()).load(thumbUrl(id, time)).apply(getOriginaOptions()).into(imageView);
    }

    /** 功能描述：大图预览 */
    public static void previewLoadOriginalImg(ImageView imageView, int id, String time) {
        Glide.with(imageView.getContext()).load(fileUrl(id + "", time)).apply(getPreviewOptions()).into(imageView);
    }

    /** 功能描述：视频的封面（视频的第一帧） */
    public static void loadVideoCoverImg(ImageView imageView, String filePath) {
        // The video URL is PLAY_BASEHOST plus the file path, with no time value, and frame(0) asks
        // Glide for the frame at time zero.
        Glide.with(imageView.getContext()).load(HttpPathJava.PLAY_BASEHOST + filePath)
                .apply(getOriginaOptions().frame(0)).into(imageView);
    }

    public static RequestOptions getOriginaOptions() {
        RequestOptions requestOptions = new RequestOptions();
        // The placeholder shows while loading, the error image after a failed load, and the
        // fallback when the model is null.
        requestOptions.placeholder(R.drawable.deft_erro_image);
        requestOptions.error(R.drawable.image_lod_error);
        requestOptions.fallback(R.drawable.image_lod_error);
        // ALL keeps both the downloaded data and the resized results on disk; because the time is
        // part of the URL, old entries are not reused after a change.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        return requestOptions;
    }

    public static RequestOptions getPreviewOptions() {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.deft_show_big_image);
        requestOptions.error(R.drawable.image_lod_error);
        requestOptions.fallback(R.drawable.image_lod_error);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        return requestOptions;
    }
}
