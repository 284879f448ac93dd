/*
 * Loads feed images and video thumbnails into an ImageView through Glide. Three loaders build a
 * download URL from the HTTP base host, the path "dynamic/image/", the given id and "/download",
 * and one loader takes a full URL as given. Each loader pairs its request with one of the option
 * builders below. The builders differ only in their placeholder, error and fallback drawables and
 * in how they cache. No loader in this class uses the album options.
 */
package com.master.familytree.dynamic.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.master.familytree.R;
import com.master.familytree.http.HttpPathJava;

/**
 * 动态里关于加图片的工具
 */
public class DynamicImageUtils {


    /**
     * 加载原图片,没有压缩过
     */
    public static void loadOriginalImg(ImageView imageView, String imgId) {
        // The id is joined to the URL without encoding. For id "42" the request goes to BASEHOST +
        // "dynamic/image/42/download", and a null id puts the text "null" in the path.
        Glide.with(imageView.getContext())
                .load(HttpPathJava.BASEHOST + "dynamic/image/" + imgId + "/download")
                .apply(getOriginaOptions())
                .into(imageView);
    }

    /**
     * 加载视频
     */

    public static void loadVideo(ImageView imageView, String videoId) {
        // The video id uses the same download path as images. Only the request options differ, so
        // the placeholder is the video loading icon.
        Glide.with(imageView.getContext())
                .load(HttpPathJava.BASEHOST + "dynamic/image/" + videoId + "/download")
                .apply(getVideoOptions())
                .into(imageView);
    }

    /**
     * The URL is passed to Glide unchanged, for callers that already hold a full address rather
     * than an id.
     */
    public static void loadVideoUrl(ImageView imageView, String url) {
        Glide.with(imageView.getContext())
                .load(url)
                .apply(getVideoOptions())
                .into(imageView);
    }


    /**
     * 大图预览加载图片
     */
    public static void previewLoadImg(ImageView imageView, String imgId) {
        Glide.with(imageView.getContext())
                .load(HttpPathJava.BASEHOST + "dynamic/image/" + imgId + "/download")
                .apply(getPreviewOptions())
                .into(imageView);
    }


    /**
     * Each call returns a new options object. Glide shows the placeholder while loading, the error
     * drawable when the load fails, and the fallback when the model is null. DiskCacheStrategy.ALL
     * keeps both the fetched data and the decoded result on disk.
     */
    public static RequestOptions getVideoOptions() {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.video_loding_icon);
        options.error(R.drawable.video_loding_icon);
        options.fallback(R.drawable.video_loding_icon);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        return options;
    }

    public static RequestOptions getOriginaOptions() {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.deft_erro_image);
        options.error(R.drawable.image_lod_error);
        options.fallback(R.drawable.image_lod_error);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        return options;
    }

    public static RequestOptions getPreviewOptions() {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.deft_show_big_image);
        options.error(R.drawable.image_lod_error);
        options.fallback(R.drawable.image_lod_error);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        return options;
    }

    /**
     * Unlike the other builders, these options skip both the memory cache and the disk cache, so
     * every load fetches the image again.
     */
    public static RequestOptions getAlbumOptions() {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.deft_show_big_image);
        options.error(R.drawable.image_lod_error);
        options.fallback(R.drawable.image_lod_error);
        options.skipMemoryCache(true);
        options.diskCacheStrategy(DiskCacheStrategy.NONE);
        return options;
    }


}
