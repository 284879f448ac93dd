/*
 * Pages through ImageInfo pictures full screen, one zoomable PhotoView on black per page. Pages
 * are created as the pager needs them and removed when they leave. Tapping a picture calls the
 * onPhotoTap callback, which must be set before any tap. notifyDataSetChanged records the page
 * count, and getItemPosition then counts it down.
 */
package com.master.familytree.trunk.relatives.tree.adapter;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bm.library.PhotoView;
import com.master.familytree.trunk.relatives.tree.data.ImageInfo;
import com.master.toolslibrary.utils.ImageUtil;

import java.util.List;

public class ShowImageViewPagerAdapter extends PagerAdapter {

    private List<ImageInfo> selectPirtures;
    private ShowImageViewPagerAdapter.onPhotoTap onPhotoTap;
    /**
     * Number of getItemPosition calls still to be answered with POSITION_NONE, set by
     * notifyDataSetChanged.
     */
    private int mChildCount = 0;

    public ShowImageViewPagerAdapter(List<ImageInfo> selectPirtures) {
        this.selectPirtures = selectPirtures;
    }

    @Override
    public int getCount() {
        return selectPirtures.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page's key object is the PhotoView itself, as returned from instantiateItem.
        return arg0 == arg1;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());

        photoView.setBackgroundColor(Color.BLACK);
        photoView.enable();
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPhotoTap.onClick();
            }
        });
        ImageUtil.loadShowImg(photoView, selectPirtures.get(position).getImg_url());
        // The view is added at full size before it is returned as the page key.
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void notifyDataSetChanged() {
        // Set before super, so the getItemPosition calls that the refresh triggers see the new
        // count.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    // Forces the pager to rebuild every page after a data change
    @Override
    public int getItemPosition(Object object) {
        // Example: with 4 pictures, the next 4 calls return POSITION_NONE and the pager recreates
        // those pages. Later calls fall back to the default, POSITION_UNCHANGED.
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    public void setOnPhotoTap(ShowImageViewPagerAdapter.onPhotoTap onPhotoTap) {
        this.onPhotoTap = onPhotoTap;
    }

    public interface onPhotoTap {
        void onClick();
    }
}
