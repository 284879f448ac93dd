/*
 * Loads the image named by the "url" extra into a PhotoView with zooming turned on, under a
 * transparent status bar with light icons. Clicks on either the image or the back icon go to
 * onBackPressed.
 */
package com.master.familytree;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bm.library.PhotoView;
import com.gyf.immersionbar.ImmersionBar;
import com.master.familytree.base.activity.BaseFamilyBarActivity;
import com.master.toolslibrary.utils.ImageUtil;
import com.master.toolslibrary.utils.RxUtil;

/**
 * 功能描述：首页顶部图片的大图，可缩放，点击图片或返回键关闭
 */
public class ShowBannerImageActivity extends BaseFamilyBarActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_banner_image;
    }

    @Override
    protected void immersionBar(ImmersionBar immersionBar) {
        immersionBar.transparentStatusBar();
        immersionBar.statusBarDarkFont(false);
        immersionBar.init();
    }

    @Override
    protected void init() {
        PhotoView photoView = findViewById(R.id.banner_image);
        ImageView backIcon = findViewById(R.id.backIcon);
        ((FrameLayout.LayoutParams) backIcon.getLayoutParams()).topMargin = getStatusBarHeightUserTitle();
        photoView.enable();
        ImageUtil.loadShowImg(photoView, getIntent().getStringExtra("url"));
        RxUtil.click(photoView).subscribe(o -> onBackPressed());
        RxUtil.click(backIcon).subscribe(o -> onBackPressed());
    }
}
