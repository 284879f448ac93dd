/*
 * Draws a horizontal progress bar with a percentage label placed at the progress point, a thicker
 * reached line to its left and a thinner unreached line to its right. Sizes are set from dp and sp
 * at construction; setProgress and setMax keep the progress within 0 to max and redraw, and onDraw
 * works out every position from the current width and padding on each draw.
 */
package com.master.toolslibrary.widgit.numberprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 功能描述：带百分比数字的横向进度条：左边已完成的进度线，中间 “xx%”，右边未完成的进度线
 */
public class NumberProgressBar extends View {

    private static final int DEFAULT_REACHED_COLOR = Color.rgb(66, 145, 241);
    private static final int DEFAULT_UNREACHED_COLOR = Color.rgb(204, 204, 204);

    private int maxProgress = 100;
    private int currentProgress = 0;

    private float textSize;
    private float reachedBarHeight;
    private float unreachedBarHeight;
    private float textOffset;

    private final Paint reachedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF reachedRect = new RectF();
    private final RectF unreachedRect = new RectF();

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textSize = sp2px(10);
        reachedBarHeight = dp2px(1.5f);
        unreachedBarHeight = dp2px(1.0f);
        textOffset = dp2px(3.0f);
        initPaints();
    }

    private void initPaints() {
        reachedBarPaint.setColor(DEFAULT_REACHED_COLOR);
        unreachedBarPaint.setColor(DEFAULT_UNREACHED_COLOR);
        textPaint.setColor(DEFAULT_REACHED_COLOR);
        textPaint.setTextSize(textSize);
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        // The suggested size is at least the text size wide and as tall as the tallest of the text
        // and the two bars; measure adds padding to these.
        return (int) textSize;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return Math.max((int) textSize, Math.max((int) reachedBarHeight, (int) unreachedBarHeight));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measure(widthMeasureSpec, true), measure(heightMeasureSpec, false));
    }

    private int measure(int measureSpec, boolean isWidth) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int padding = isWidth ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        if (mode == MeasureSpec.EXACTLY) {
            return size;
        }
        int result = (isWidth ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight()) + padding;
        if (mode == MeasureSpec.AT_MOST) {
            // Under AT_MOST the width takes the larger value, so the bar fills the offered width,
            // while the height takes the smaller, so it stays as short as its content allows.
            result = isWidth ? Math.max(result, size) : Math.min(result, size);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Computes an integer percentage rounded down; e.g. progress 37 of max 150 gives 3700 /
        // 150 = 24, shown as "24%".
        String text = (maxProgress > 0 ? currentProgress * 100 / maxProgress : 0) + "%";
        float textWidth = textPaint.measureText(text);
        float centerY = getHeight() / 2.0f;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float available = right - left;

        float reachedEnd = left;
        if (currentProgress > 0 && maxProgress > 0) {
            // Centres the label on the point p = left + available * progress / max by ending the
            // reached line one gap plus half the text width before p; e.g. width 300, no padding,
            // 50 of 100, text 30 wide, gap 3: p = 150, the reached line ends at 132, the text runs
            // from 135 to 165, and the unreached line starts at 168.
            reachedEnd = left + available * currentProgress / maxProgress - textOffset - textWidth / 2;
            reachedEnd = Math.max(left, reachedEnd);
        }
        // At zero the label starts at the left edge and no reached line is drawn.
        float textStart = currentProgress == 0 ? left : reachedEnd + textOffset;
        // Near the end the label is pinned to the right edge and the reached line is cut to end
        // one gap before it.
        if (textStart + textWidth >= right) {
            textStart = right - textWidth;
            reachedEnd = textStart - textOffset;
        }
        if (reachedEnd > left) {
            reachedRect.set(left, centerY - reachedBarHeight / 2, reachedEnd, centerY + reachedBarHeight / 2);
            canvas.drawRect(reachedRect, reachedBarPaint);
        }
        float unreachedStart = textStart + textWidth + textOffset;
        if (unreachedStart < right) {
            unreachedRect.set(unreachedStart, centerY - unreachedBarHeight / 2, right, centerY + unreachedBarHeight / 2);
            canvas.drawRect(unreachedRect, unreachedBarPaint);
        }
        // Ascent is negative, so subtracting the mean of descent and ascent puts the text's visual
        // middle on centerY.
        float textY = centerY - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, textStart, textY, textPaint);
    }

    public int getProgress() {
        return currentProgress;
    }

    /**
     * 设置当前进度，范围 0 ~ max
     */
    public void setProgress(int progress) {
        currentProgress = Math.max(0, Math.min(progress, maxProgress));
        invalidate();
    }

    public int getMax() {
        return maxProgress;
    }

    public void setMax(int max) {
        // A max of 0 or less is ignored; a progress above the new max is lowered to it.
        if (max > 0) {
            maxProgress = max;
            if (currentProgress > max) {
                currentProgress = max;
            }
            invalidate();
        }
    }

    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private float sp2px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }
}
