/*
 * Glide transformation that center-crops the input to the target size, then draws it through a
 * rounded-rectangle path onto a pooled ARGB_8888 bitmap. Pixels outside the path are left
 * transparent. radius, margin and cornerType fully define the output, so equals, hashCode and the
 * disk cache key are all built from them. getRadii turns cornerType into the eight per-corner
 * radii that Path.addRoundRect expects.
 */
package com.master.toolslibrary.glide.transformations;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 功能描述：Glide 圆角变换，先居中裁剪到目标大小，再把指定的角画成圆角
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    private static final String ID = "com.master.toolslibrary.glide.transformations.RoundedCornersTransformation.1";

    /**
     * 需要圆角的位置
     */
    public enum CornerType {
        ALL,
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT,
        TOP, BOTTOM, LEFT, RIGHT
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    /**
     * @param radius 圆角半径（px）
     * @param margin 图片四周留白（px）
     */
    public RoundedCornersTransformation(int radius, int margin) {
        this(radius, margin, CornerType.ALL);
    }

    public RoundedCornersTransformation(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        // Null falls back to ALL, which also keeps hashCode, toString and getRadii clear of a null
        // cornerType.
        this.cornerType = cornerType == null ? CornerType.ALL : cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // centerCrop may return the input bitmap itself or a new one; the identity check further
        // down decides whether to return the crop to the pool.
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Needed so the corners outside the path stay transparent instead of being treated as
        // opaque.
        bitmap.setHasAlpha(true);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // With CLAMP and no matrix, the shader maps the source one to one from the canvas origin,
        // so the path only selects which source pixels are drawn.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // margin insets the drawn area on every side: a 200x100 bitmap with margin 10 draws into x
        // 10..190 and y 10..90, leaving a transparent border.
        RectF rect = new RectF(margin, margin, width - margin, height - margin);
        Path path = new Path();
        path.addRoundRect(rect, getRadii(), Path.Direction.CW);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawPath(path, paint);
        // Detaches the bitmap from the canvas before it is returned.
        canvas.setBitmap(null);

        // Only an intermediate bitmap made by centerCrop goes back to the pool; Glide still owns
        // toTransform.
        if (source != toTransform) {
            pool.put(source);
        }
        return bitmap;
    }

    /**
     * 四个角（左上、右上、右下、左下）各自的 x、y 半径
     */
    private float[] getRadii() {
        float r = radius;
        float topLeft = 0, topRight = 0, bottomRight = 0, bottomLeft = 0;
        switch (cornerType) {
            case TOP_LEFT:
                topLeft = r;
                break;
            case TOP_RIGHT:
                topRight = r;
                break;
            case BOTTOM_LEFT:
                bottomLeft = r;
                break;
            case BOTTOM_RIGHT:
                bottomRight = r;
                break;
            case TOP:
                topLeft = r;
                topRight = r;
                break;
            case BOTTOM:
                bottomLeft = r;
                bottomRight = r;
                break;
            case LEFT:
                topLeft = r;
                bottomLeft = r;
                break;
            case RIGHT:
                topRight = r;
                bottomRight = r;
                break;
            // Reached for ALL, rounding every corner.
            default:
                topLeft = r;
                topRight = r;
                bottomRight = r;
                bottomLeft = r;
                break;
        }
        // The order is top-left, top-right, bottom-right, bottom-left, with x then y for each, so
        // TOP with radius 8 gives {8,8,8,8,0,0,0,0}.
        return new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornersTransformation)) {
            return false;
        }
        RoundedCornersTransformation other = (RoundedCornersTransformation) o;
        return radius == other.radius && margin == other.margin && cornerType == other.cornerType;
    }

    @Override
    public int hashCode() {
        // Adds the parameters to the ID hash. For radius 8, margin 0 and TOP (ordinal 5), it adds
        // 80000 + 0 + 50. Equal objects always share a hash, as equals compares the same three
        // fields.
        return ID.hashCode() + radius * 10000 + margin * 1000 + cornerType.ordinal() * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key text is ID followed by radius, margin and the enum name; radius 8, margin 0 and
        // TOP append "80TOP".
        messageDigest.update((ID + radius + margin + cornerType).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public String toString() {
        return "RoundedTransformation(radius=" + radius + ", margin=" + margin + ", cornerType=" + cornerType.name() + ")";
    }
}
