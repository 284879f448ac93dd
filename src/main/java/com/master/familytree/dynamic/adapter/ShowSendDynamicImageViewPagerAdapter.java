/*
 * Shows full-screen zoomable previews of the pictures picked for a new post, one PhotoView per
 * page. Each item is either a String loaded by ImageUtil or an AlbumFile loaded by AlbumImageUtils
 * from its id and file time. notifyDataSetChanged and getItemPosition work together so that, after
 * the list changes, existing pages are rebuilt instead of kept.
 */
package com.master.familytree.dynamic.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bm.library.PhotoView;
import com.master.familytree.album.data.AlbumFile;
import com.master.familytree.album.utils.AlbumImageUtils;
import com.master.toolslibrary.utils.ImageUtil;

import java.util.List;

/**
 * 类：查看图片
 */
public class ShowSendDynamicImageViewPagerAdapter extends PagerAdapter {
    /**
     * Number of getItemPosition calls still to answer with POSITION_NONE after the last
     * notifyDataSetChanged.
     */
    private int mChildCount = 0;
    private List<Object> selectPirtures;
    private onPhotoTap onPhotoTap;

    public ShowSendDynamicImageViewPagerAdapter(List<Object> selectedPirtures) {
        this.selectPirtures = selectedPirtures;
    }

    @Override
    public int getCount() {
        return selectPirtures.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page object is the PhotoView itself, so identity comparison is enough.
        return arg0 == arg1;
    }

    //初始化视图
    @Override
    public View instantiateItem(ViewGroup view, int position) {
        PhotoView photoView = new PhotoView(view.getContext());
        photoView.setBackgroundColor(0xFF000000);
        photoView.enable();
        // Returning false leaves long presses unconsumed.
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });
        if (selectPirtures.get(position) instanceof String) {
            ImageUtil.loadShowImg(photoView, selectPirtures.get(position));
        } else {
            AlbumFile file = (AlbumFile) selectPirtures.get(position);
            AlbumImageUtils.loadOriginalImg(photoView, file.getId() + "", file.getFileTime() + "");
        }
        view.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void notifyDataSetChanged() {
        // Set before the base call, which makes the ViewPager ask getItemPosition about its pages;
        // for example, with 4 pictures the next 4 calls return POSITION_NONE, and later calls fall
        // back to the default.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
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
