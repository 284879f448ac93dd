/*
 * Loads remote images into ImageViews through Glide, building each URL from the HTTP base host, a
 * path segment, a file name or numeric id, and a "/download" suffix. Two option builders set the
 * placeholder, error and fallback drawables and the disk cache policy; the full-size loaders use
 * the first builder and the preview loader uses the second.
 */
package com.master.familytree.funeral.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.master.familytree.R;
import com.master.familytree.http.HttpPathJava;

public class FuneralImageUtils {

    /**
     * For example, fileName "a.jpg" requests BASEHOST + "file/a.jpg/download".
     */
    public static void loadOriginalImg(ImageView imageView, String fileName) {
        Glide.with(imageView.getContext()).load(HttpPathJava.BASEHOST + "file/" + fileName + "/download").
                apply(getOriginaOptions()).into(imageView);
    }

    public static void previewLoadImg(ImageView imageView, String fileName) {
        Glide.with(imageView.getContext()).load(HttpPathJava.BASEHOST + "file/" + fileName + "/download").
                apply(getPreviewOptions()).into(imageView);
    }

    /**
     * basePath sits directly before the id with no separator, so it must end in a slash itself;
     * "photo/" with id 7 gives BASEHOST + "photo/7/download".
     */
    public static void loadOriginalImg(ImageView imageView, String basePath, final int id) {
        Glide.with(imageView.getContext()).load(HttpPathJava.BASEHOST + basePath + (id) + "/download").
                apply(getOriginaOptions()).into(imageView);
    }

    /**
     * Error is shown when loading fails, fallback when the model is null, and
     * DiskCacheStrategy.ALL keeps both the fetched data and the decoded result on disk.
     */
    public static RequestOptions getOriginaOptions() {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.deft_erro_image);
        requestOptions.error(R.drawable.image_lod_error);
        requestOptions.fallback(R.drawable.image_lod_error);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        return requestOptions;
    }


    /**
     * Same as the full-size options except for the placeholder drawable.
     */
    public static RequestOptions getPreviewOptions() {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.deft_show_big_image);
        requestOptions.error(R.drawable.image_lod_error);
        requestOptions.fallback(R.drawable.image_lod_error);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        return requestOptions;
    }

}
