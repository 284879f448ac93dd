/*
 * A ViewPager adapter that shows a list of images as full-screen zoomable pages, each built as a
 * new PhotoView in instantiateItem and removed in destroyItem. List entries are either image
 * strings or ImageInfo objects. Taps on a page go to an optional listener. notifyDataSetChanged
 * records the item count so getItemPosition can force the visible pages to be rebuilt.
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

public class ShowEditDeedImageViewPagerAdapter extends PagerAdapter {

    /**
     * Holds the caller's list by reference, so the caller must call notifyDataSetChanged after
     * changing it; an entry of any other type gives a blank black page.
     */
    private List<Object> selectPirtures;
    private onPhotoTap onPhotoTap;
    private int mChildCount = 0;

    public ShowEditDeedImageViewPagerAdapter(List<Object> selectPirtures) {
        this.selectPirtures = selectPirtures;
    }

    @Override
    public int getCount() {
        return selectPirtures.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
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
                if (onPhotoTap != null) {
                    onPhotoTap.onClick();
                }
            }
        });
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        if (selectPirtures.get(position) instanceof String) {
            ImageUtil.loadShowImg(photoView, selectPirtures.get(position));
        }
        if (selectPirtures.get(position) instanceof ImageInfo) {
            ImageUtil.loadShowImg(photoView, ((ImageInfo) selectPirtures.get(position)).getImg_url());
        }
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void notifyDataSetChanged() {
        // For example, with 3 images the next 3 getItemPosition calls return POSITION_NONE, and
        // later calls fall back to the default.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    // Forces the pager to rebuild every page after a data change
    @Override
    public int getItemPosition(Object object) {
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    /**
     * With no listener set, taps do nothing.
     */
    public void setOnPhotoTap(onPhotoTap onPhotoTap) {
        this.onPhotoTap = onPhotoTap;
    }

    public interface onPhotoTap {
        void onClick();
    }
}
