/*
 * Draws an inline image centred on the middle of the text's glyph area instead of sitting on the
 * baseline. It also declares a click callback, which ClickableMovementMethod calls when a tap
 * lands on the span.
 */
package com.master.familytree.trunk.relatives.tree.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;
import android.view.View;

/**
 * 图片和文字居中对齐的ImageSpan
 */
public abstract class CenterAlignImageSpan extends ImageSpan {
    public CenterAlignImageSpan(Drawable b) {
        super(b);
    }

    public CenterAlignImageSpan(Bitmap b) {
        super(b);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     @NonNull Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Adds the ascent and descent lines together, so this holds twice their midpoint. Example:
        // y=100, ascent=-30 and descent=10 give 180, a midpoint of 90.
        int yCenter = y + fm.descent + y + fm.ascent;
        // Shifts the drawable up by half its bottom bound so its middle meets the text midpoint.
        // With bottom 40 and midpoint 90 this gives 70; each halving truncates.
        int transY = yCenter / 2 - b.getBounds().bottom / 2;
        // Save and restore keep the translation from leaking into later drawing on the shared
        // canvas.
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    public abstract void onClick(View widget);
}
