/*
 * Draws the image as a circle, scaled and centred like CENTER_CROP inside the largest square that
 * fits within the padding. Every image setter turns the current drawable into a Bitmap and calls
 * setup, which also runs on size and padding changes; setup builds a BitmapShader with a matrix
 * for scale and offset, and onDraw paints one circle with it. When no bitmap can be made, drawing
 * falls back to ImageView's own.
 */
package com.master.toolslibrary.widgit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 功能描述：圆形图片控件，图片居中裁剪成圆形，多用于头像
 */
public class CircleImageView extends ImageView {

    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    /**
     * ColorDrawables have no intrinsic size, so they are drawn into a 2 x 2 bitmap that the shader
     * matrix then scales up.
     */
    private static final int COLOR_DRAWABLE_SIZE = 2;

    private final RectF drawableRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Bitmap bitmap;
    private float drawableRadius;

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        super.setScaleType(ScaleType.CENTER_CROP);
        initializeBitmap();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // 始终居中裁剪
        super.setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        initializeBitmap();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        initializeBitmap();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        initializeBitmap();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        initializeBitmap();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The circle's position and the shader matrix depend on the view size, so both are rebuilt
        // here and on padding changes.
        setup();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        setup();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no bitmap (no drawable, or conversion failed), ImageView draws the drawable
        // normally.
        if (bitmap == null) {
            super.onDraw(canvas);
            return;
        }
        canvas.drawCircle(drawableRect.centerX(), drawableRect.centerY(), drawableRadius, bitmapPaint);
    }

    private void initializeBitmap() {
        bitmap = getBitmapFromDrawable(getDrawable());
        setup();
    }

    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // Uses a BitmapDrawable's own bitmap directly instead of drawing a new one.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable instanceof ColorDrawable ? COLOR_DRAWABLE_SIZE : drawable.getIntrinsicWidth();
        int height = drawable instanceof ColorDrawable ? COLOR_DRAWABLE_SIZE : drawable.getIntrinsicHeight();
        // Drawables with no intrinsic size are drawn at the view's size, at least 2 x 2, so
        // createBitmap gets a positive size even before layout.
        if (width <= 0 || height <= 0) {
            width = Math.max(getWidth(), COLOR_DRAWABLE_SIZE);
            height = Math.max(getHeight(), COLOR_DRAWABLE_SIZE);
        }
        try {
            Bitmap result = Bitmap.createBitmap(width, height, BITMAP_CONFIG);
            Canvas canvas = new Canvas(result);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return result;
        } catch (RuntimeException | OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * 按控件大小计算圆的位置，并让图片居中裁剪铺满圆
     */
    private void setup() {
        // Both sizes are 0 before the first layout; this check comes first so nothing is built
        // from a zero size, and onSizeChanged calls setup again later.
        if (getWidth() == 0 && getHeight() == 0) {
            return;
        }
        if (bitmap == null) {
            invalidate();
            return;
        }
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapPaint.setShader(shader);

        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Centres the largest square within the padding; e.g. a 200 x 100 view with no padding
        // gives side 100, left 50, top 0, radius 50.
        int sideLength = Math.min(availableWidth, availableHeight);
        float left = getPaddingLeft() + (availableWidth - sideLength) / 2f;
        float top = getPaddingTop() + (availableHeight - sideLength) / 2f;
        drawableRect.set(left, top, left + sideLength, top + sideLength);
        drawableRadius = Math.min(drawableRect.height() / 2f, drawableRect.width() / 2f);

        float scale;
        float dx = 0;
        float dy = 0;
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // Compares aspect ratios by cross-multiplying: a relatively wider bitmap is scaled to the
        // square's height and shifted left, otherwise to its width and shifted up; e.g. a 400 x
        // 200 bitmap in a 100 square gets scale 0.5 and dx -50, cutting 50 px from each side.
        if (bitmapWidth * drawableRect.height() > drawableRect.width() * bitmapHeight) {
            scale = drawableRect.height() / (float) bitmapHeight;
            dx = (drawableRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = drawableRect.width() / (float) bitmapWidth;
            dy = (drawableRect.height() - bitmapHeight * scale) * 0.5f;
        }
        // Resets to identity so no earlier transform remains; the offsets are rounded to whole
        // pixels, then moved to the square's corner.
        shaderMatrix.set(null);
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate((int) (dx + 0.5f) + drawableRect.left, (int) (dy + 0.5f) + drawableRect.top);
        shader.setLocalMatrix(shaderMatrix);
        invalidate();
    }
}
