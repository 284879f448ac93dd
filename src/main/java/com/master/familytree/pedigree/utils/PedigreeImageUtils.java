/*
 * Loads pedigree images into ImageViews with Glide, building each URL from the server base host
 * and a photo or file id. Three option builders set the placeholder and error images and the cache
 * policy. Original and preview loads cache on disk, while album images skip both the memory and
 * the disk caches.
 */
package com.master.familytree.pedigree.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.master.familytree.R;
import com.master.familytree.http.HttpPathJava;

public class PedigreeImageUtils {
    /**
     * Fetches the full photo from the pedigree photo download endpoint.
     */
    public static void loadOriginalImg(ImageView model, String id) {
        Glide.with(model.getContext())
                .load(HttpPathJava.BASEHOST + "pedigree/photo/" + id + "/download")
                .apply(getOriginaOptions())
                .into(model);
    }

    /**
     * Uses the general file download endpoint, keyed by a file id, instead of the pedigree photo
     * one.
     */
    public static void loadCover(ImageView model, String fileId) {
        Glide.with(model.getContext())
                .load(HttpPathJava.BASEHOST + "file/"+fileId+"/download")
                .apply(getOriginaOptions())
                .into(model);
    }

    /**
     * Uses the same URL as loadOriginalImg; only the placeholder differs.
     */
    public static void previewLoadImg(ImageView model, String id) {
        Glide.with(model.getContext())
                .load(HttpPathJava.BASEHOST + "pedigree/photo/" + id + "/download")
                .apply(getPreviewOptions())
                .into(model);
    }

    /**
     * The url goes to Glide as given, with no host prefix.
     */
    public static void showAlbumImage(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).apply(getAlbumOptions()).into(imageView);
    }

    public static RequestOptions getOriginaOptions() {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.deft_erro_image);
        options.error(R.drawable.image_lod_error);
        options.fallback(R.drawable.image_lod_error);
        // ALL keeps both the downloaded data and the decoded image on disk, so repeat loads of the
        // same id can skip the network.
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
     * Album images are never cached, so each display loads them again from the given url.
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
