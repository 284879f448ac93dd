/*
 * Pages through a list of photos, one full-screen black-backed PhotoView each, loaded from the
 * image's URL, and passes taps to an onPhotoTap callback. notifyDataSetChanged stores the current
 * page count. getItemPosition then returns POSITION_NONE for that many calls, so ViewPager drops
 * and rebuilds its existing pages instead of keeping the old images.
 */
package com.master.familytree.trunk.relatives.album.adapter;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bm.library.PhotoView;
import com.master.familytree.trunk.relatives.tree.data.ImageInfo;
import com.master.toolslibrary.utils.ImageUtil;

import java.util.List;

public class ShowPhotoViewPagerAdapter extends PagerAdapter {
    private List<ImageInfo> selectPirtures;
    private int mChildCount = 0;
    /**
     * Must be set through setOnPhotoTap before any page is tapped, because the click handler calls
     * it with no null check.
     */
    private onPhotoTap onPhotoTap;

    public ShowPhotoViewPagerAdapter(List<ImageInfo> selectPirtures) {
        this.selectPirtures = selectPirtures;
    }

    @Override
    public int getCount() {
        return selectPirtures.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        final PhotoView photoView = new PhotoView(container.getContext());
        photoView.setBackgroundColor(Color.BLACK);
        photoView.enable();
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPhotoTap.onClick();
            }
        });
        ImageUtil.loadImg(photoView, selectPirtures.get(position).getImg_url());
        // Each page is added at full width and height of the pager.
        container.addView(photoView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        // The view itself is the page key, which is why isViewFromObject compares by identity.
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void notifyDataSetChanged() {
        // The count is stored before super runs, because the pager's getItemPosition calls come
        // during super: with 3 photos, the next 3 calls return POSITION_NONE and later calls fall
        // back to the default.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    // Forces existing pages to be recreated after notifyDataSetChanged
    @Override
    public int getItemPosition(Object object) {
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }


    public void setOnPhotoTap(ShowPhotoViewPagerAdapter.onPhotoTap onPhotoTap) {
        this.onPhotoTap = onPhotoTap;
    }

    public interface onPhotoTap {
        public void onClick();
    }
}
