/*
 * Feeds a pager with one ShareAlbumPreviewFragment per shared album file, built from the file at
 * that page's index. addAll appends files in order, and getMediaItem returns the file behind a
 * given page.
 */
package com.master.familytree.album.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.master.familytree.album.data.ShareAlbumFile;
import com.master.familytree.album.fragment.ShareAlbumPreviewFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：共享相册的大图翻页
 */
public class ShareAlbumPreviewPagerAdapter extends FragmentPagerAdapter {

    private List<ShareAlbumFile> mItems = new ArrayList<>();

    public ShareAlbumPreviewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return ShareAlbumPreviewFragment.newInstance(mItems.get(position));
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    /**
     * Appends after any files already held, so page indexes follow the list order.
     */
    public void addAll(List<ShareAlbumFile> items) {
        mItems.addAll(items);
    }

    public ShareAlbumFile getMediaItem(int position) {
        return mItems.get(position);
    }
}
