/*
 * Helpers that load images with Glide into an image view, either from any model or from a server
 * file id turned into a download URL. Loads go into a custom target, so the drawable is set by
 * hand and GIF animation is started or stopped explicitly. The string overloads funnel into the
 * four-argument version, using the default options unless options are passed in.
 */
package com.master.familytree.worship.utils;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.master.familytree.R;
import com.master.familytree.http.HttpPathJava;

public class WoshipImageUtils {

    /**
     * Loads any Glide model, such as a URL, file or resource id, with the default options;
     * animated GIFs always start.
     */
    public static void loadImage(ImageView imageView, Object obj) {
        Glide.with(imageView.getContext())
                .load(obj)
                .apply(getOriginaOptions())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable>
                            transition) {
                        // A custom target does not animate by itself, so a GIF is set on the view
                        // and then started explicitly.
                        if (resource instanceof GifDrawable) {
                            GifDrawable gifDrawable = (GifDrawable) resource;
                            imageView.setImageDrawable(resource);
                            gifDrawable.start();
                        } else {
                            imageView.setImageDrawable(resource);
                        }
                    }
                });
    }

    public static void loadImage(ImageView imageView, String url) {
        loadImage(imageView, url, true);
    }

    /**
     * Builds the download path from the id: for url abc the request goes to BASEHOST followed by
     * file/abc/download.
     */
    public static void loadImage(ImageView imageView, String url, boolean isRunGif) {
        loadImage(imageView, getOriginaOptions(), HttpPathJava.BASEHOST + "file/" + url + "/download", isRunGif);
    }
    /**
     * New options on every call: placeholder while loading, error image on failure, fallback image
     * when the model is null. A null id given to the id overloads becomes the text
     * file/null/download, so fallback does not apply there.
     */
    public static RequestOptions getOriginaOptions() {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.deft_erro_image);
        options.error(R.drawable.image_lod_error);
        options.fallback(R.drawable.image_lod_error);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);// 磁盘缓存原图
        return options;
    }

    /**
     * Same as the four-argument version with GIF animation on.
     */
    public static void loadImage(ImageView imageView, RequestOptions options, String url) {
        loadImage(imageView, options, url, true);
    }

    public static void loadImage(ImageView imageView, RequestOptions options, String url, boolean
            isRunGif) {
        Glide.with(imageView.getContext())
                .load(url)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    // Returning false from both callbacks keeps Glide's normal handling, so the
                    // target and the error drawable still get the result.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable>
                            transition) {
                        // Guards against a null resource before touching the view.
                        if (resource == null) {
                            return;
                        }
                        if (resource instanceof GifDrawable) {
                            GifDrawable gifDrawable = (GifDrawable) resource;
                            imageView.setImageDrawable(resource);
                            // With isRunGif false the GIF is shown as a still image without
                            // animating.
                            if (isRunGif) {
                                gifDrawable.start();
                            } else {
                                gifDrawable.stop();
                            }
                        } else {
                            imageView.setImageDrawable(resource);
                        }
                    }
                });
    }
}
