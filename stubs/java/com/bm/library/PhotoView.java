/*
 * Stand-in for PhotoView (com.bm.library, bm-x PhotoView, not served): an ImageView that, once
 * enable() is called, zooms with two fingers and toggles 1x / 2.5x on a double tap; a single
 * tap still goes to the click listener.
 */
package com.bm.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private static final float DOUBLE_TAP_SCALE = 2.5f;
    private boolean enabled;
    private float maxScale = 3f;
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setZoom(scale * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setZoom(scale > 1f ? 1f : DOUBLE_TAP_SCALE);
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }
        });
    }

    /** turns zooming on */
    public void enable() {
        enabled = true;
    }

    /** turns zooming off and shows the picture at its size again */
    public void disenable() {
        enabled = false;
        setZoom(1f);
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public float getZoom() {
        return scale;
    }

    private void setZoom(float zoom) {
        scale = Math.max(1f, Math.min(maxScale, zoom));
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
