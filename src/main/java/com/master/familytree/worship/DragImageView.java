/*
 * Image view that, once dragging is switched on, follows the finger by shifting its FrameLayout
 * margins, and on release asks a listener whether to keep the new spot. If the listener declines,
 * the view snaps back to the margins recorded when dragging was enabled, sliding there from where
 * it was dropped. setCanDrag and the touch handling both cast the layout params to FrameLayout's,
 * so the view must sit in a FrameLayout. Any object can be attached for the listener's use.
 */
package com.master.familytree.worship;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class DragImageView extends AppCompatImageView {
    private int lastX, lastY;
    /**
     * Home margins captured by setCanDrag; a rejected drop returns the view here.
     */
    private int left, top;
    private OnFamliyDragListener onFamliyDragListener;
    private Object binding;

    public DragImageView(Context context) {
        super(context);
    }
    public DragImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DragImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean isCanDrag = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With dragging off, normal image-view touch handling applies.
        if (!isCanDrag) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used because the view itself moves, so coordinates
                // relative to the view would shift under the finger; last x 100, now 130 gives a
                // left margin 30 larger.
                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;
                FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) getLayoutParams();
                int l = layout.leftMargin + dx;
                int t = layout.topMargin + dy;
                layout.leftMargin = l;
                layout.topMargin = t;
                setLayoutParams(layout);
                //更新上次移动的终点坐标
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Without a listener the view simply stays where it was dropped.
                if (onFamliyDragListener != null) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
                    // A true result keeps the view at its dropped margins and skips the snap-back.
                    if (onFamliyDragListener.onDrag(this, lp.leftMargin, lp.topMargin)) {
                        return true;
                    }
                    // Margins jump home at once while translation starts at the drop offset and
                    // runs to zero, so the view appears to slide back: dropped 80 px below home,
                    // translationY goes from 80 to 0 in 200 ms.
                    ObjectAnimator objectAnimator0 = ObjectAnimator.ofFloat(this, "translationY", lp.topMargin - top, 0).setDuration(200);
                    ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(this, "translationX", lp.leftMargin - left, 0).setDuration(200);
                    lp.leftMargin = left;
                    lp.topMargin = top;
                    setLayoutParams(lp);
                    //组合动画 AnimatorSet类
                    AnimatorSet animatorSet = new AnimatorSet();
                    //两个动画同时执行
                    animatorSet.playTogether(objectAnimator0, objectAnimator1);
                    animatorSet.setDuration(200);
                    animatorSet.start();
                }
                break;
        }
        /*返回true，表示消耗了onTouch事件*/
        return true;
    }


    /**
     * Records the current margins as home, so call it while the view is at its resting place.
     */
    public void setCanDrag(boolean canDrag) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        left = layoutParams.leftMargin;
        top = layoutParams.topMargin;
        isCanDrag = canDrag;
    }

    public void setOnFamliyDragListener(OnFamliyDragListener onFamliyDragListener) {
        this.onFamliyDragListener = onFamliyDragListener;
    }

    public Object getBinding() {
        return binding;
    }

    public void setBinding(Object binding) {
        this.binding = binding;
    }

    public interface OnFamliyDragListener {
        boolean onDrag(DragImageView dragImageView, int left, int top);
    }
}
