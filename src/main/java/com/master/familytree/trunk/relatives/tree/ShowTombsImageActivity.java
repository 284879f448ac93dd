/*
 * A full-screen pager over the tombstone images passed in the images extra. Tapping a photo closes
 * it.
 */
package com.master.familytree.trunk.relatives.tree;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyBarActivity;
import com.master.familytree.trunk.relatives.tree.adapter.ShowImageViewPagerAdapter;
import com.master.familytree.trunk.relatives.tree.data.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：全屏看逝者的墓碑照片，点一下关闭
 */
public class ShowTombsImageActivity extends BaseFamilyBarActivity {

    private final List<ImageInfo> imageFiles = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        // requestWindowFeature only works before content is added to the window and throws
        // otherwise. The catch keeps the screen working with the window as it is, returning the
        // layout either way.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (RuntimeException e) {
            // 窗口已建好时不再改
        }
        return R.layout.activity_image_show_image;
    }

    @Override
    protected void init() {
        List<ImageInfo> images = getIntent().getParcelableArrayListExtra("images");
        // A missing extra leaves the list empty, so the pager shows no pages.
        if (images != null) {
            imageFiles.addAll(images);
        }
        ViewPager viewPager = findViewById(R.id.viewPager);
        ShowImageViewPagerAdapter adapter = new ShowImageViewPagerAdapter(imageFiles);
        // Tapping a photo goes through the normal back action, which closes this screen.
        adapter.setOnPhotoTap(this::onBackPressed);
        viewPager.setAdapter(adapter);
        // The layout's delete control is hidden because this screen offers no way to delete
        // images.
        findViewById(R.id.deleteImage).setVisibility(View.GONE);
    }
}
