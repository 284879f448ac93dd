/*
 * Uses Glide to load a video's first frame as a cropped thumbnail from the server's event media
 * download URL.
 */
package com.master.familytree.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.master.familytree.R;
import com.master.familytree.http.HttpPathJava;

/**
 * 功能描述：加载事件里视频的封面
 */
public class VideoUtils {

    /**
     * 按指定大小加载事件视频的封面（视频首帧），加载中和失败时显示视频占位图
     *
     * @param videoId 事件媒体 id
     */
    public static void loadOriginalImg(ImageView imageView, String videoId, int width, int height) {
        // frame(0) asks Glide's video decoder for the frame at time zero; ALL keeps both the
        // downloaded data and the resized result in the disk cache.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.video_loding_icon)
                .error(R.drawable.video_loding_icon)
                .fallback(R.drawable.video_loding_icon)
                .frame(0)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The size is forced only when both values are positive; otherwise Glide sizes the image
        // from the ImageView.
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        Glide.with(imageView.getContext())
                .load(HttpPathJava.BASEHOST + "event/media/" + videoId + "/download")
                .apply(options)
                .into(imageView);
    }
}
