/*
 * EditText that keeps the caret pinned to the end of its text and swallows rapid repeated touches.
 * Every selection change is reset to the text length. Any ACTION_DOWN within 500 ms of the
 * previous one is consumed before the default touch handling sees it.
 */
package com.master.familytree.widget.input;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TounchEditText extends AppCompatEditText {


    public TounchEditText(Context context) {
        super(context);
    }

    public TounchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TounchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        setSelection(getText().length());

    }

    private long lastTime = 0L;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            long nowTime = System.currentTimeMillis();
            // lastTime also moves on a swallowed tap, so downs at 0, 400 and 800 ms lose both the
            // second and the third.
            if(nowTime - lastTime < 500) {
                lastTime = nowTime;
                return true;
            }

            lastTime = nowTime;
        }
        return super.onTouchEvent(event);
    }
}
