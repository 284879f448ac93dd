/*
 * LinearLayout whose children are always laid out vertically. The one-argument constructor
 * delegates with null attributes, so both constructors set the orientation.
 */
package com.master.familytree.widget.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 功能描述：月历与其下内容的竖直容器
 */
public class CalendarLayout extends LinearLayout {

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
