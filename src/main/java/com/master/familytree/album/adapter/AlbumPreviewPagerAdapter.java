/*
 * Feeds a ViewPager with one AlbumPreviewFragment per AlbumFile in the caller's list. getItem
 * builds each page, and instantiateItem rebinds its arguments to the current item. getItemPosition
 * makes every notifyDataSetChanged refresh all pages.
 */
package com.master.familytree.album.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.master.familytree.album.data.AlbumFile;
import com.master.familytree.album.fragment.AlbumPreviewFragment;

import java.util.ArrayList;
import java.util.List;

public class AlbumPreviewPagerAdapter extends FragmentPagerAdapter {
    private List<AlbumFile> mItems;
    private int mChildCount = 0;
    private FragmentManager fm;
    private ArrayList<Fragment> fragments;
    private boolean[] flags;

    public AlbumPreviewPagerAdapter(FragmentManager fm, List<AlbumFile> items) {
        super(fm);
        this.fm = fm;
        this.mItems = items;
    }

    /**
     * Called by FragmentPagerAdapter only when no fragment for this position is already held by
     * the FragmentManager.
     */
    @Override
    public AlbumPreviewFragment getItem(int position) {
        return AlbumPreviewFragment.newInstance(mItems.get(position));
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    public AlbumFile getMediaItem(int position) {
        return mItems.get(position);
    }


    /**
     * super may hand back an existing fragment that was found by tag, so the "args_item" argument
     * is reset to the item now at this position.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AlbumPreviewFragment fragment = (AlbumPreviewFragment) super.instantiateItem(container, position);
        Bundle args = new Bundle();
        args.putParcelable("args_item", mItems.get(position));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * POSITION_NONE makes the pager drop and re-instantiate every page on notifyDataSetChanged,
     * which sends each page through instantiateItem again.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
