/*
 * Shows a full-screen pager of album images where the user ticks images into a selection capped at
 * a maximum, then hands that selection back to the calling screen. init reads the files, the
 * already selected files, the cap and the start page from intent extras. Each page change and each
 * check-box tap match the current file against the selection by getId, then refresh the check box
 * and the apply label. Apply returns result 1002 with type 1, but only when something is selected.
 * The back arrow and the hardware back key return result 1001 with type 0 and the same list, so
 * the caller receives the edits either way.
 */
package com.master.familytree.album.choice;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.master.familytree.R;
import com.master.familytree.album.choice.adapter.SelectPhotoViewPagerAdapter;
import com.master.familytree.album.data.AlbumFile;
import com.master.familytree.base.activity.BaseFamilyBarActivity;
import com.master.toolslibrary.rxtools.RxToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片时的大图预览页面
 */

public class SelectPreviewActivity extends BaseFamilyBarActivity implements ViewPager.OnPageChangeListener {


    @BindView(R.id.mainStatusBarView)
    View mainStatusBarView;
    @BindView(R.id.pager)
    ViewPager mViewPager;
    @BindView(R.id.button_edit)
    TextView buttonEdit;
    @BindView(R.id.button_apply)
    TextView buttonApply;
    @BindView(R.id.bottom_toolbar)
    FrameLayout bottomToolbar;
    @BindView(R.id.backView)
    ImageView backView;
    @BindView(R.id.check_view)
    CheckBox checkView;
    @BindView(R.id.top_toolbar)
    RelativeLayout topToolbar;

    private SelectPhotoViewPagerAdapter selectPhotoViewPagerAdapter;
    private List<AlbumFile> recyclerData;
    /**
     * Taken from the intent and changed in place by the check-box handler, then returned in both
     * result paths.
     */
    private List<AlbumFile> checkedFile;// 选择的图片集合
    /**
     * Upper bound on the selection size; it defaults to 1 when the extra is absent.
     */
    private int max;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_album_preview;
    }

    @Override
    protected void immersionBar(ImmersionBar immersionBar) {
        super.immersionBar(immersionBar);
        immersionBar.transparentStatusBar();
        immersionBar.keyboardEnable(true);
        immersionBar.statusBarDarkFont(false);
        immersionBar.statusBarView(mainStatusBarView);
        immersionBar.init();
    }

    @Override
    protected void init() {
        recyclerData = getIntent().getParcelableArrayListExtra("albumFiles");
        checkedFile = getIntent().getParcelableArrayListExtra("checkedFile");
        max = getIntent().getExtras().getInt("max", 1);
        selectPhotoViewPagerAdapter = new SelectPhotoViewPagerAdapter(recyclerData);
        mViewPager.setAdapter(selectPhotoViewPagerAdapter);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setCurrentItem(getIntent().getExtras().getInt("position", 0));
        // The check box for the starting page is set by calling onPageSelected directly. The bound
        // check keeps an empty file list from failing in recyclerData.get.
        if (mViewPager.getCurrentItem() < recyclerData.size()) {
            onPageSelected(mViewPager.getCurrentItem());
        }
        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finds whether the file on screen is already selected and where, so a second tap
                // removes it.
                boolean isCheck = false;
                int position = 0;
                AlbumFile albumFile = recyclerData.get(mViewPager.getCurrentItem());
                for (int i = 0; i < checkedFile.size(); i++) {
                    if (checkedFile.get(i).getId() == albumFile.getId()) {
                        isCheck = true;
                        position = i;
                        break;
                    }
                }
                checkView.setChecked(!isCheck);
                if (isCheck) {
                    checkedFile.remove(position);
                }
                if (!isCheck) {
                    // Adding is refused once the list is full. For example, with max 3 and three
                    // files selected, a tap on a fourth file unticks the box, shows the toast and
                    // leaves the list at three.
                    if (checkedFile.size() == max) {
                        checkView.setChecked(false);
                        RxToast.error("最多只能选择" + max + "张图片");
                        return;
                    }
                    checkedFile.add(albumFile);
                }

                refokBtn();

            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        buttonApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Apply does nothing while the selection is empty.
                if (checkedFile.size() <= 0) { // 一张选择的也没有
                    return;
                }
                Intent intent = new Intent();
                // The cast holds because checkedFile came from getParcelableArrayListExtra.
                intent.putParcelableArrayListExtra("checkedFile", (ArrayList<? extends Parcelable>) checkedFile);
                intent.putExtra("type", 1);
                setResult(1002, intent);
                finish();

            }
        });
    }

    /**
     * Labels the apply button with the selection count, so two selected files read 确认(2); with
     * nothing selected the label is blank.
     */
    private void refokBtn() {
        if (checkedFile.size() > 0) {
            buttonApply.setText("确认" + "(" + checkedFile.size() + ")");
        } else {
            buttonApply.setText("");
        }
    }

    private void onBack() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("checkedFile", (ArrayList<? extends Parcelable>) checkedFile);
        intent.putExtra("type", 0);
        setResult(1001, intent);
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Recomputes the check state for each page shown, since one check box is shared by every
        // page.
        AlbumFile albumFile = recyclerData.get(position);
        boolean isCheck = false;
        for (int i = 0; i < checkedFile.size(); i++) {
            if (checkedFile.get(i).getId() == albumFile.getId()) {
                isCheck = true;
                break;
            }
        }

        checkView.setChecked(isCheck);
        refokBtn();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            // Back is fully handled by onBack, which finishes with result 1001, so the default
            // handling is not run.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
