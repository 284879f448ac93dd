/*
 * Glide transformation that delegates to TransformationUtils.circleCrop to crop the bitmap into a
 * circle at the requested size. It has no parameters, so all instances are equal, and equals,
 * hashCode and the disk cache key all come from the one fixed ID string.
 */
package com.master.toolslibrary.glide.transformations;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 功能描述：Glide 圆形裁剪，取图片中间的正方形画成圆，多用于头像
 */
public class CropCircleTransformation extends BitmapTransformation {

    /**
     * Changing ID changes the disk cache key, so results cached under the old key are no longer
     * reused.
     */
    private static final String ID = "com.master.toolslibrary.glide.transformations.CropCircleTransformation.1";
    /**
     * Encoded once and reused, because updateDiskCacheKey runs whenever Glide builds a cache key.
     */
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CropCircleTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    public String toString() {
        return "CropCircleTransformation()";
    }
}
