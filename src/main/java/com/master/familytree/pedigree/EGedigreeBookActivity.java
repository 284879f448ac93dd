/*
 * Shows the image paths from the intent's "photos" extra as a page-flip book with a current/total
 * page counter. Finger-down and drag come through a GestureDetector and finger-up goes directly to
 * the PageFlipView, which reports page changes back through onPageSelected. That posts a message
 * whose handler updates the counter. The shared bitmap loader gets the path list in init and runs
 * only between onResume and onPause.
 */
package com.master.familytree.pedigree;

import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyBarActivity;
import com.master.familytree.pedigree.widget.LoadFileBitmapTask;
import com.master.familytree.pedigree.widget.OnPageChangeListener;
import com.master.familytree.pedigree.widget.PageFlipView;

import java.util.ArrayList;
import java.util.List;

public class EGedigreeBookActivity extends BaseFamilyBarActivity implements GestureDetector.OnGestureListener, OnPageChangeListener {

    PageFlipView mPageFlipView;
    GestureDetector mGestureDetector;
    TextView number;

    private List<String> photoDataList = new ArrayList<>();
    /**
     * Overrides dispatchMessage, so every message updates the counter whatever its what value;
     * arg1 3 with 10 photos shows "3/10".
     */
    private Handler mHandler = new Handler() {

        /**
         * Handle system messages here.
         */
        @Override
        public void dispatchMessage(Message msg) {
            number.setText(msg.arg1 + "/" + photoDataList.size());
        }
    };

    @Override
    protected void immersionBar(ImmersionBar immersionBar) {
        super.immersionBar(immersionBar);
        immersionBar.transparentStatusBar();
        immersionBar.keyboardEnable(true);
        immersionBar.statusBarDarkFont(false);
        immersionBar.init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_e_gedigree_book;
    }

    @Override
    protected void init() {
        mPageFlipView = (PageFlipView) this.findViewById(R.id.pageFlipView);
        mPageFlipView.setOnPageChangeListener(this);
        number = (TextView) findViewById(R.id.number);

        // Requires the "photos" string-list extra; its size sets both the page count and the
        // counter's total.
        photoDataList.addAll(getIntent().getStringArrayListExtra("photos"));
        number.setText("1/" + photoDataList.size());

        // The loader gets the list before the page count is set and before onResume starts it.
        LoadFileBitmapTask.get(this).setmPortraitBGs(photoDataList);
        mPageFlipView.setMaxPages(photoDataList.size());
        mGestureDetector = new GestureDetector(EGedigreeBookActivity.this, EGedigreeBookActivity.this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Finger-up goes straight to the view so a drag always ends, even after a scroll; the
        // detector never sees the up event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mPageFlipView.onFingerUp(event.getX(), event.getY());
            return true;
        } else {
            return mGestureDetector.onTouchEvent(event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Started after the activity resumes and stopped in onPause after the view pauses, so
        // loading runs only while the book is visible.
        LoadFileBitmapTask.get(this).start();
        mPageFlipView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPageFlipView.onPause();
        LoadFileBitmapTask.get(this).stop();
    }

    @Override
    public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true keeps the detector tracking this gesture so later moves reach onScroll.
        mPageFlipView.onFingerDown(e.getX(), e.getY());
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // e2 is the current finger position; distanceX and distanceY are not used because the view
        // takes absolute coordinates.
        mPageFlipView.onFingerMove(e2.getX(), e2.getY());
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }


    /**
     * 当前选择的页面
     */
    @Override
    public void onPageSelected(int selectedPageIndex) {

        // Posted to the handler rather than setting the text directly; only arg1 is read, and what
        // is unused.
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = selectedPageIndex;
        mHandler.sendMessage(msg);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending counter updates are dropped before the handler is released so none run after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }
}
