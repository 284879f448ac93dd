/*
 * All public loaders go through load. It skips work when the view is null or its Activity is
 * destroyed, normalizes string models, picks the Glide load overload by type and applies one of
 * two option sets. The default set shows a placeholder while loading and the fallback image for a
 * null model. The preview set uses a larger placeholder and the error image as fallback. Both
 * cache the original and the transformed data on disk.
 */
package com.master.toolslibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.master.familytree.R;

import java.io.File;

/**
 * 功能描述：用 Glide 把网络图片、本地文件或资源图片加载到 ImageView
 * <p>
 * 空地址（null、""、"null"）显示默认图，加载失败显示错误图。
 */
public class ImageUtil {

    /**
     * 加载图片，列表、头像等小图使用
     *
     * @param model 网络地址、本地路径、File、Uri 或资源 id
     */
    public static void loadImg(ImageView imageView, Object model) {
        load(imageView, model, getDefaultOptions());
    }

    /**
     * 加载图片并做变换，如圆形 {@code CropCircleTransformation}、圆角 {@code RoundedCornersTransformation}
     */
    public static void loadImg(ImageView imageView, Object model, Transformation<Bitmap> transformation) {
        // Each call builds its own RequestOptions, so adding a transformation here never affects
        // other loads.
        RequestOptions options = getDefaultOptions();
        // A null transformation loads the image unchanged, like the two-argument overload.
        if (transformation != null) {
            options = options.transform(transformation);
        }
        load(imageView, model, options);
    }

    /**
     * 大图预览加载图片，保持原图比例
     */
    public static void loadShowImg(ImageView imageView, Object model) {
        load(imageView, model, getShowOptions());
    }

    private static RequestOptions getDefaultOptions() {
        return new RequestOptions()
                .placeholder(R.drawable.deft_erro_image)
                .error(R.drawable.image_lod_error)
                .fallback(R.drawable.deft_erro_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    private static RequestOptions getShowOptions() {
        return new RequestOptions()
                .placeholder(R.drawable.deft_show_big_image)
                .error(R.drawable.image_lod_error)
                .fallback(R.drawable.image_lod_error)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    private static void load(ImageView imageView, Object model, RequestOptions options) {
        if (imageView == null || isDestroyed(imageView.getContext())) {
            return;
        }
        RequestBuilder<Drawable> builder;
        Object source = normalize(model);
        // Integer models go to load(Integer), so they are treated as resource ids, and File goes
        // to load(File). Everything else, null included, goes to load(Object), and a null there
        // shows the fallback image.
        if (source instanceof Integer) {
            builder = Glide.with(imageView.getContext()).load((Integer) source);
        } else if (source instanceof File) {
            builder = Glide.with(imageView.getContext()).load((File) source);
        } else {
            builder = Glide.with(imageView.getContext()).load(source);
        }
        builder.apply(options).into(imageView);
    }

    /**
     * 界面已关闭时不再加载（Glide 不能给已销毁的 Activity 加载图片）
     */
    private static boolean isDestroyed(Context context) {
        // Unwraps context wrappers until it reaches an Activity or a base that is not a wrapper.
        // An Application context ends the loop as a non-Activity and counts as not destroyed, so
        // loads go on.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }

    /**
     * 字符串地址：空值当作 null（显示默认图），本地路径转成 File
     */
    private static Object normalize(Object model) {
        if (model instanceof CharSequence) {
            String path = model.toString().trim();
            // Trimmed strings that StringUtils.isEmpty rejects become null, so Glide shows the
            // fallback image instead of trying a load.
            if (StringUtils.isEmpty(path)) {
                return null;
            }
            // A leading slash marks an absolute local path, so "/sdcard/a.jpg" becomes a File,
            // while network or content strings pass through unchanged.
            if (path.startsWith("/")) {
                return new File(path);
            }
            return path;
        }
        return model;
    }
}
