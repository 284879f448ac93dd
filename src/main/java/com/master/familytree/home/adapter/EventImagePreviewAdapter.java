/*
 * Shows the newly picked images of an event being added in a pager, with one
 * EventImagePreviewFragment per string in the caller's list. It reads that list live and rebuilds
 * every page on notifyDataSetChanged, so a removed image disappears at once.
 */
package com.master.familytree.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.master.familytree.home.fragment.EventImagePreviewFragment;

import java.util.List;

/**
 * 功能描述：添加家族记事时新选图片的大图预览，每页一个 EventImagePreviewFragment
 */
public class EventImagePreviewAdapter extends FragmentStatePagerAdapter {
    private List<String> mItems;

    public EventImagePreviewAdapter(FragmentManager fm, List<String> items) {
        super(fm);
        this.mItems = items;
    }

    @Override
    public Fragment getItem(int position) {
        return EventImagePreviewFragment.newInstance(mItems.get(position));
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    /**
     * 删除图片后重新生成各页
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE for each page makes the ViewPager recreate every fragment after a change
        // instead of reusing fragments bound to old indices.
        return POSITION_NONE;
    }
}
