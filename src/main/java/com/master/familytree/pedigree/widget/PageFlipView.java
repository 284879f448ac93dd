/*
 * Draws pedigree pages one at a time with a page-turn effect, taking bitmaps from the shared
 * LoadFileBitmapTask. The host forwards touches through onFingerDown, onFingerMove and onFingerUp,
 * and lifecycle through onResume and onPause, which attach and detach this view as the loader's
 * listener. Pages are 1-based here and 0-based in the loader, so each loader call subtracts one.
 * The drag offset alone decides what onDraw paints. A page that has not loaded shows its number
 * until the loader calls back and the view redraws.
 */
package com.master.familytree.pedigree.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * 功能描述：翻书控件：一页一页地显示族谱图片（图片由 LoadFileBitmapTask 加载）。
 * 手指向左拖把当前页从右边掀起、露出下一页，向右拖把上一页从左边盖回来；
 * 松手时拖过三分之一宽度就翻页，否则退回，翻页后回调 OnPageChangeListener（页码从 1 开始）
 */
public class PageFlipView extends View implements LoadFileBitmapTask.OnBitmapLoadedListener {

    /**
     * Width in raw pixels of the shadow strip at the fold; it is not scaled by screen density.
     */
    private static final int SHADOW_WIDTH = 30;

    private OnPageChangeListener onPageChangeListener;
    private int maxPages;
    /** 当前页码，从 1 开始 */
    private int currentPage = 1;
    /**
     * Set only by onFingerDown when there are pages, so moves and lifts without a prior down are
     * ignored.
     */
    private boolean dragging;
    private float downX;
    /** 拖动的距离：小于 0 翻向下一页，大于 0 翻回上一页 */
    private float offset;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint shadowPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PageFlipView(Context context) {
        this(context, null);
    }

    public PageFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(18 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    /** 设置总页数，回到第一页 */
    public void setMaxPages(int maxPages) {
        // Jumping back to page 1 and prefetching pages 1 and 2 lets a new image list start drawing
        // from the beginning.
        this.maxPages = maxPages;
        currentPage = 1;
        offset = 0;
        prefetch();
        invalidate();
    }

    public void onFingerDown(float x, float y) {
        dragging = maxPages > 0;
        downX = x;
        offset = 0;
    }

    public void onFingerMove(float x, float y) {
        if (!dragging) {
            return;
        }
        float distance = x - downX;
        // Drags past either end become zero (&& binds before ||). With 3 pages on page 3, a
        // leftward distance of -50 is set to 0, and so is any rightward drag on page 1.
        if (distance < 0 && currentPage >= maxPages || distance > 0 && currentPage <= 1) {
            distance = 0;
        }
        // Before layout the width is 0, so the drag's own size is used and the clamp below leaves
        // it unchanged.
        float width = getWidth() > 0 ? getWidth() : Math.abs(distance);
        // Keeps offset within one page width either way.
        offset = Math.max(-width, Math.min(width, distance));
        invalidate();
    }

    public void onFingerUp(float x, float y) {
        if (!dragging) {
            return;
        }
        // Applying the final position first makes the lift point count toward the decision.
        onFingerMove(x, y);
        dragging = false;
        // A third of the width: at width 900 the threshold is 300, so an offset of -320 turns to
        // the next page and -200 springs back. Before layout, one pixel is enough.
        float threshold = getWidth() > 0 ? getWidth() / 3f : 1;
        int page = currentPage;
        // The page cannot leave 1..maxPages, because onFingerMove already zeroed drags past either
        // end.
        if (offset <= -threshold) {
            page = currentPage + 1;
        } else if (offset >= threshold) {
            page = currentPage - 1;
        }
        offset = 0;
        if (page != currentPage) {
            currentPage = page;
            // Neighbours of the new page are queued before the listener hears of the change.
            prefetch();
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageSelected(currentPage);
            }
        }
        invalidate();
    }

    public void onResume() {
        // The loader keeps only one listener, so the view resumed last gets the load callbacks.
        LoadFileBitmapTask.get(getContext()).setOnBitmapLoadedListener(this);
        prefetch();
        invalidate();
    }

    public void onPause() {
        dragging = false;
        offset = 0;
        // Detaching stops finished loads from redrawing a paused view, and the shared loader no
        // longer refers to it.
        LoadFileBitmapTask.get(getContext()).setOnBitmapLoadedListener(null);
    }

    @Override
    public void onBitmapLoaded(int page) {
        // Redraws whatever page arrived; drawPage then finds it in the cache.
        invalidate();
    }

    /** 当前页和前后两页先加载好 */
    private void prefetch() {
        LoadFileBitmapTask task = LoadFileBitmapTask.get(getContext());
        for (int page = currentPage - 1; page <= currentPage + 1; page++) {
            // Asks for the current page and both neighbours, converted to 0-based indexes. On page
            // 1 that means -1, 0 and 1, and the loader ignores -1.
            task.getBitmap(page - 1);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // With no pages nothing is drawn, not even the placeholder number.
        if (maxPages <= 0) {
            return;
        }
        if (offset < 0) {
            // 当前页从右边掀起，露出下一页
            float fold = width + offset;
            // The next page is drawn first so the current page paints over it.
            drawPage(canvas, currentPage + 1, 0, width, height);
            drawPage(canvas, currentPage, 0, fold, height);
            drawShadow(canvas, fold, height);
        } else if (offset > 0) {
            // 上一页从左边盖回来
            drawPage(canvas, currentPage, 0, width, height);
            // The previous page covers the band 0..offset on top of the current page, with the
            // shadow on its right edge.
            drawPage(canvas, currentPage - 1, 0, offset, height);
            drawShadow(canvas, offset, height);
        } else {
            drawPage(canvas, currentPage, 0, width, height);
        }
    }

    /** 在 [left, right] 的范围里画一页：图片按比例居中，没加载好时画页码 */
    private void drawPage(Canvas canvas, int page, float left, float right, int height) {
        int width = getWidth();
        canvas.save();
        // Only the band is painted, but the image is still laid out across the full width, so a
        // partly shown page lines up as if it were whole.
        canvas.clipRect(left, 0, right, height);
        // The white fill hides the page underneath inside the band, even when this page has no
        // bitmap yet.
        canvas.drawColor(Color.WHITE);
        // If the page is not cached this call also queues its load, so drawing itself starts loads
        // for pages that prefetch missed.
        Bitmap bitmap = LoadFileBitmapTask.get(getContext()).getBitmap(page - 1);
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            // Fits the whole image and centres it. A 1000x2000 bitmap in a 900x1600 view uses
            // min(0.9, 0.8) = 0.8, drawing 800x1600 starting 50 pixels from the left.
            float scale = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
            float w = bitmap.getWidth() * scale;
            float h = bitmap.getHeight() * scale;
            RectF dst = new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), dst, paint);
        } else {
            // The placeholder is the 1-based page number, with its baseline at the vertical
            // centre.
            canvas.drawText(page + "", width / 2f, height / 2f, textPaint);
        }
        canvas.restore();
    }

    /** 翻起的页边上的阴影 */
    private void drawShadow(Canvas canvas, float x, int height) {
        // A new gradient is built each draw, fading from translucent black at x to transparent
        // SHADOW_WIDTH pixels to its right.
        shadowPaint.setShader(new LinearGradient(x, 0, x + SHADOW_WIDTH, 0, 0x66000000, 0x00000000, Shader.TileMode.CLAMP));
        canvas.drawRect(x, 0, x + SHADOW_WIDTH, height, shadowPaint);
    }
}
