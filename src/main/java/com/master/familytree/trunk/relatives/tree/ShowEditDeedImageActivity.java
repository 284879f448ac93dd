/*
 * Full-screen pager over the images of a deed being edited, with a delete button. It copies
 * DeedRoute.objects, the grid list set by ModifyDeedActivity, and opens at the position extra.
 * Deleting removes the current page from both the local copy and the shared list. Tapping a photo,
 * pressing back or deleting the last image all call exit, which returns result 2019 so the editor
 * redraws its grid.
 */
package com.master.familytree.trunk.relatives.tree;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyBarActivity;
import com.master.familytree.trunk.relatives.tree.adapter.ShowEditDeedImageViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示事迹图片详情页面
 */

public class ShowEditDeedImageActivity extends BaseFamilyBarActivity {

    private List<Object> imageFiles = new ArrayList<>();
    private ViewPager mViewPager;
    private LinearLayout deleteImage;
    private ShowEditDeedImageViewPagerAdapter showImageViewPagerAdapter;

    @Override
    protected int getLayoutId() {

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
        // The adapter works on a separate copy, so every deletion must also be applied to
        // DeedRoute.objects to reach the editor.
        imageFiles.addAll(DeedRoute.objects);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mViewPager.setPageMargin(40);
        showImageViewPagerAdapter = new ShowEditDeedImageViewPagerAdapter(imageFiles);
        mViewPager.setAdapter(showImageViewPagerAdapter);
        showImageViewPagerAdapter.setOnPhotoTap(new ShowEditDeedImageViewPagerAdapter.onPhotoTap() {
            @Override
            public void onClick() {
                exit();
            }
        });
        mViewPager.setCurrentItem(getIntent().getExtras().getInt("position", 0));
        deleteImage = (LinearLayout) findViewById(R.id.deleteImage);
        deleteImage.setVisibility(View.VISIBLE);
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDelete();
            }
        });
    }

    private void onDelete() {
        // The current index is read before notifyDataSetChanged, so both removals hit the same
        // entry; for example, deleting the page at index 2 of 4 removes index 2 from each list.
        imageFiles.remove(mViewPager.getCurrentItem());
        DeedRoute.objects.remove(mViewPager.getCurrentItem());
        showImageViewPagerAdapter.notifyDataSetChanged();
        if (imageFiles.size() <= 0) {
            exit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            // Back is handled by exit, so the default handling, which would finish without a
            // result, is skipped.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit(){
        Intent intent = new Intent();
        // 2019 matches the request code ModifyDeedActivity uses, and that activity refreshes its
        // grid on this result.
        setResult(2019, intent);
        finish();
    }
}
