/*
 * Wraps every subclass layout in a shared frame with left, middle and right title slots, fills the
 * slots through the setTitle helpers, and routes taps on the left and right slots to the subclass.
 * initTitle runs through beforeInit, after the layout exists and before init.
 */
package com.master.familytree.base.activity;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.master.familytree.R;

/**
 * 带标题栏的界面基类：左、中、右三块标题，点击左右两块回调 onClickTitleLeft / onClickTitleRight
 */
public abstract class BaseFamilyTitleActivity extends BaseFamilyBarActivity {

    private FrameLayout titleLeft;
    private FrameLayout titleMiddle;
    private FrameLayout titleRight;

    @Override
    public void setContentView(int layoutResID) {
        // The layout id passed in is not set directly: the title frame becomes the content view
        // and the subclass layout is inflated into base_content below, so the base class's
        // ButterKnife binding still finds both.
        super.setContentView(R.layout.activity_base_title);
        titleLeft = findViewById(R.id.base_title_left);
        titleMiddle = findViewById(R.id.base_title_middle);
        titleRight = findViewById(R.id.base_title_right);
        // Listeners sit on the whole slot frames, so replacing a slot's child view keeps the tap
        // routing.
        titleLeft.setOnClickListener(v -> onClickTitleLeft());
        titleRight.setOnClickListener(v -> onClickTitleRight());
        LayoutInflater.from(this).inflate(layoutResID, (ViewGroup) findViewById(R.id.base_content), true);
    }

    @Override
    void beforeInit() {
        initTitle();
    }

    protected abstract void initTitle();

    protected abstract void onClickTitleLeft();

    protected abstract void onClickTitleRight();

    protected void setTitleLeft(View view) {
        // Each setter clears the slot first, so a slot holds one view at a time.
        titleLeft.removeAllViews();
        titleLeft.addView(view);
    }

    protected void setTitleLeftBack() {
        setTitleLeft(LayoutInflater.from(this).inflate(R.layout.title_back, titleLeft, false));
    }

    protected void setTitleMiddle(String title) {
        titleMiddle.removeAllViews();
        // Middle titles are fixed at 17sp in textBlack.
        titleMiddle.addView(titleText(title, 17, getResources().getColor(R.color.textBlack)));
    }

    protected void setTitleMiddleBold(String title) {
        setTitleMiddle(title);
        ((TextView) titleMiddle.findViewById(R.id.title_middle)).setTypeface(Typeface.DEFAULT_BOLD);
    }

    protected void setTitleRight(View view) {
        titleRight.removeAllViews();
        titleRight.addView(view);
    }

    /**
     * Returns the created view so callers can change it later, for example to hide the right
     * button.
     */
    protected View setTitleRight(String text, int textSizeSp, int textColor) {
        View view = titleText(text, textSizeSp, textColor);
        setTitleRight(view);
        return view;
    }

    private View titleText(String text, int textSizeSp, int textColor) {
        // Inflated against titleMiddle without attaching, only to get FrameLayout layout params;
        // the same view is also used for the right slot.
        View view = LayoutInflater.from(this).inflate(R.layout.title_text, titleMiddle, false);
        TextView textView = view.findViewById(R.id.title_middle);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        textView.setTextColor(textColor);
        return view;
    }
}
