/*
 * Stand-in for FancyShowCaseView (me.toptas.fancyshowcase, not served): a guide layer laid over
 * the activity that dims the screen, draws a border around the focused view and shows the
 * title; a tap (or hideCurrent) removes it. With enableTouchOnFocusedView a tap on the focused
 * view goes on to that view.
 */
package me.toptas.fancyshowcase;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Unlike the library, which by default clears a circle out of the dimmed layer so the focused view
 * shows through, this stub dims the whole screen and only strokes a rectangle around the focused
 * view, so that view stays dimmed. It also has no animations and does not remember guides already
 * shown.
 */
public class FancyShowCaseView extends FrameLayout {

    private static final int OVERLAY_COLOR = 0xB2000000;

    private final Activity activity;
    private final Builder builder;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect focusRect = new Rect();

    private FancyShowCaseView(Builder builder) {
        super(builder.activity);
        this.activity = builder.activity;
        this.builder = builder;
        setWillNotDraw(false);
        setTag(FancyShowCaseView.class.getName());
        setFitsSystemWindows(builder.fitSystemWindows);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(builder.focusBorderColor);
        borderPaint.setStrokeWidth(builder.focusBorderSize);
        TextView title = new TextView(activity);
        title.setText(builder.title);
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        if (builder.titleSize > 0) {
            title.setTextSize(builder.titleSizeUnit, builder.titleSize);
        }
        addView(title, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    /** adds the guide over the activity (one at a time) */
    public void show() {
        if (isVisible(activity)) {
            return;
        }
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public static boolean isVisible(Activity activity) {
        return current(activity) != null;
    }

    public static void hideCurrent(Activity activity) {
        FancyShowCaseView view = current(activity);
        if (view != null) {
            view.hide();
        }
    }

    private static FancyShowCaseView current(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        View view = activity.getWindow().getDecorView().findViewWithTag(FancyShowCaseView.class.getName());
        return view instanceof FancyShowCaseView ? (FancyShowCaseView) view : null;
    }

    private boolean focusRect() {
        if (builder.focusView == null || !builder.focusView.isShown()) {
            return false;
        }
        int[] focus = new int[2];
        int[] self = new int[2];
        builder.focusView.getLocationInWindow(focus);
        getLocationInWindow(self);
        focusRect.set(focus[0] - self[0], focus[1] - self[1], focus[0] - self[0] + builder.focusView.getWidth(),
                focus[1] - self[1] + builder.focusView.getHeight());
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(OVERLAY_COLOR);
        if (focusRect() && builder.focusBorderSize > 0) {
            canvas.drawRect(focusRect, borderPaint);
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            boolean onFocus = builder.enableTouchOnFocusedView && focusRect()
                    && focusRect.contains((int) event.getX(), (int) event.getY());
            hide();
            if (onFocus) {
                builder.focusView.performClick();
            }
        }
        return true;
    }

    public static class Builder {
        private final Activity activity;
        private View focusView;
        private String title;
        private int titleSize;
        private int titleSizeUnit = TypedValue.COMPLEX_UNIT_SP;
        private int focusBorderColor = Color.WHITE;
        private int focusBorderSize;
        private boolean enableTouchOnFocusedView;
        private boolean fitSystemWindows;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder focusOn(View view) {
            focusView = view;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /** the title's size in the unit (a TypedValue.COMPLEX_UNIT_*) */
        public Builder titleSize(int titleSize, int unit) {
            this.titleSize = titleSize;
            this.titleSizeUnit = unit;
            return this;
        }

        public Builder focusBorderColor(int color) {
            focusBorderColor = color;
            return this;
        }

        public Builder focusBorderSize(int size) {
            focusBorderSize = size;
            return this;
        }

        /** the title stays centred: the guide has no other place for it */
        public Builder enableAutoTextPosition() {
            // The library places the title above or below the focused view when this is set, but
            // here the call changes nothing.
            return this;
        }

        public Builder enableTouchOnFocusedView(boolean enable) {
            enableTouchOnFocusedView = enable;
            return this;
        }

        /** the guide layer keeps clear of the system bars */
        public Builder fitSystemWindows(boolean fit) {
            fitSystemWindows = fit;
            return this;
        }

        public FancyShowCaseView build() {
            return new FancyShowCaseView(this);
        }
    }
}
