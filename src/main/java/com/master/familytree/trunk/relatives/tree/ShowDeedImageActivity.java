/*
 * Full-screen, read-only pager over a deed's images. The ImageInfo list arrives as the parcelable
 * extra images, and the extra item picks the first page, defaulting to 0. Tapping a photo goes
 * back, and the delete button is hidden.
 */
package com.master.familytree.trunk.relatives.tree;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyBarActivity;
import com.master.familytree.trunk.relatives.tree.adapter.ShowImageViewPagerAdapter;
import com.master.familytree.trunk.relatives.tree.data.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示事迹图片详情页面
 */

public class ShowDeedImageActivity extends BaseFamilyBarActivity {

    private List<ImageInfo> imageFiles = new ArrayList<>();
    private ViewPager mViewPager;
    private LinearLayout deleteImage;
    private ShowImageViewPagerAdapter showImageViewPagerAdapter;

    @Override
    protected int getLayoutId() {

        // Full screen is set while the layout id is requested. requestWindowFeature throws a
        // RuntimeException once content has been set, and the catch lets the page still open with
        // its normal window in that case.
        try {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = this.getWindow();
            // 设置当前窗体为全屏显示
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (RuntimeException e) {

        }
        return R.layout.activity_image_show_image;
    }

    @Override
    protected void init() {
        imageFiles.addAll(getIntent().getExtras().getParcelableArrayList("images"));
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mViewPager.setPageMargin(40);
        showImageViewPagerAdapter = new ShowImageViewPagerAdapter(imageFiles);
        mViewPager.setAdapter(showImageViewPagerAdapter);
        showImageViewPagerAdapter.setOnPhotoTap(new ShowImageViewPagerAdapter.onPhotoTap() {
            @Override
            public void onClick() {
                onBackPressed();
            }
        });
        mViewPager.setCurrentItem(getIntent().getExtras().getInt("item", 0));
        deleteImage = (LinearLayout) findViewById(R.id.deleteImage);
        // The layout is shared with the editable viewer, so its delete button is hidden here.
        deleteImage.setVisibility(View.GONE);
    }
}
