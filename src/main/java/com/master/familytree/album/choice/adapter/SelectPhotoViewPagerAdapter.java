/*
 * Supplies a ViewPager with one zoomable PhotoView per AlbumFile, each loading the original image
 * by file id and file time. Pages are created on demand and removed when the pager discards them.
 * notifyDataSetChanged and getItemPosition work together to force a full refresh: the item count
 * is saved, and each following position query uses up one unit of it to report a page as gone, so
 * the pager rebuilds its pages.
 */
package com.master.familytree.album.choice.adapter;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bm.library.PhotoView;
import com.master.familytree.album.data.AlbumFile;
import com.master.familytree.album.utils.AlbumImageUtils;

import java.util.List;

/**
 * 图片详情viewpager中adapter
 */
public class SelectPhotoViewPagerAdapter extends PagerAdapter {

    private List<AlbumFile> selectPirtures;
    /**
     * Pages still to be reported as gone since the last notifyDataSetChanged; 0 means default
     * behaviour.
     */
    private int mChildCount = 0;
    private onPhotoTap onPhotoTap;

    public SelectPhotoViewPagerAdapter(List<AlbumFile> selectPirtures) {
        this.selectPirtures = selectPirtures;
    }

    @Override
    public int getCount() {
        return selectPirtures.size();
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {

        PhotoView iv = new PhotoView(container.getContext());
        iv.setBackgroundColor(Color.BLACK);
        //开启图片缩放功能
        iv.enable();
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        AlbumImageUtils.previewLoadOriginalImg(iv, selectPirtures.get(position).getId(), selectPirtures.get(position).getFileTime()+"");
        // The view fills the container, and the same view is returned as the key that
        // isViewFromObject compares against.
        container.addView(iv, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
        return iv;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        // The count must be stored before super runs, because super makes the pager call
        // getItemPosition for its pages.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Example: with 3 items, notifyDataSetChanged sets 3, so the next three calls return
        // POSITION_NONE and later calls fall back to super, which reports POSITION_UNCHANGED.
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    public void setOnPhotoTap(onPhotoTap onPhotoTap) {
        this.onPhotoTap = onPhotoTap;
    }

    public interface onPhotoTap{
        void onClick();
    }
}
