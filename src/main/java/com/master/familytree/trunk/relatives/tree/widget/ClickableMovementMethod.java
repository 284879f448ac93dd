/*
 * Sends touches on a TextView to the span under the finger, checking ClickableSpan before
 * CenterAlignImageSpan. A down event selects the span's text range and an up event calls its
 * onClick. A down or up that hits no span clears the selection.
 */
package com.master.familytree.trunk.relatives.tree.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 处理CenterAlignImageSpan自定义对象的MovementMethod事件类
 */
public class ClickableMovementMethod extends LinkMovementMethod {

    private static ClickableMovementMethod sInstance;


    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static ClickableMovementMethod getInstance() {
        if (sInstance == null)
            sInstance = new ClickableMovementMethod();

        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Subtracting padding and adding scroll turns view coordinates into layout
            // coordinates, so the hit test stays on the right character after scrolling.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Both lookups use an empty range at the touched offset, and only the first match of
            // each is used.
            ClickableSpan[] clickableSpans = buffer.getSpans(off, off, ClickableSpan.class);
            CenterAlignImageSpan[] centerAlignImageSpans = buffer.getSpans(off, off, CenterAlignImageSpan.class);
            if (clickableSpans.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    clickableSpans[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(clickableSpans[0]), buffer.getSpanEnd(clickableSpans[0]));
                }
                return true;
            } else if (centerAlignImageSpans.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    centerAlignImageSpans[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(centerAlignImageSpans[0]), buffer.getSpanEnd(centerAlignImageSpans[0]));
                }
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }
        // Move, cancel and missed touches return false, and super is never called, so
        // LinkMovementMethod's own touch handling does not run here.
        return false;
    }
}
