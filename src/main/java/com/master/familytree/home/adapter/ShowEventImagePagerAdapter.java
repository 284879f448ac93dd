/*
 * Full-screen viewer for an event's media. Each page is a zoomable PhotoView created in
 * instantiateItem and removed in destroyItem. A page shows a video cover through VideoUtils or the
 * full image through EventImageUtils, chosen by the file type prefix. Taps on any page go to the
 * single onPhotoTap listener. notifyDataSetChanged and getItemPosition share mChildCount, so after
 * a data change the pager rebuilds its existing pages instead of keeping stale views.
 */
package com.master.familytree.home.adapter;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bm.library.PhotoView;
import com.master.familytree.dynamic.bean.ImgListBean;
import com.master.familytree.home.utils.EventImageUtils;
import com.master.familytree.utils.VideoUtils;
import com.master.toolslibrary.utils.StringUtils;

import java.util.List;

/**
 * 功能描述：家族记事图片的大图浏览，视频显示封面；点击图片回调 onPhotoTap
 */
public class ShowEventImagePagerAdapter extends PagerAdapter {
    private List<ImgListBean> images;
    /**
     * Holds how many pages are still to be rebuilt after the last notifyDataSetChanged.
     * getItemPosition counts it down.
     */
    private int mChildCount = 0;
    private onPhotoTap onPhotoTap;

    public ShowEventImagePagerAdapter(List<ImgListBean> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so a reference comparison is
        // enough.
        return view == object;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        final PhotoView photoView = new PhotoView(container.getContext());
        photoView.setBackgroundColor(Color.BLACK);
        photoView.enable();
        // The listener field is read at tap time, so setOnPhotoTap still takes effect for pages
        // that already exist.
        photoView.setOnClickListener(v -> {
            if (onPhotoTap != null) {
                onPhotoTap.onClick();
            }
        });
        ImgListBean image = images.get(position);
        if (!StringUtils.isEmpty(image.getFileType()) && image.getFileType().startsWith("video")) {
            VideoUtils.loadOriginalImg(photoView, image.getId(), 0, 0);
        } else {
            EventImageUtils.loadOriginalImg(photoView, image.getId());
        }
        // The page has to be attached to the container here, because ViewPager does not add the
        // returned view itself.
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void notifyDataSetChanged() {
        // This is set before calling super, because super.notifyDataSetChanged makes ViewPager
        // call getItemPosition for each live page, and those calls consume this count.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    /**
     * 数据变化后重新生成已有的页
     */
    @Override
    public int getItemPosition(Object object) {
        // While the count is positive, each call returns POSITION_NONE, so that page is destroyed
        // and recreated from current data. With 3 images, the next 3 calls return POSITION_NONE
        // and later calls fall back to the default, POSITION_UNCHANGED.
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    public void setOnPhotoTap(onPhotoTap onPhotoTap) {
        this.onPhotoTap = onPhotoTap;
    }

    public interface onPhotoTap {
        void onClick();
    }
}
