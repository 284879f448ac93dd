/*
 * Shows the images of an event that is being edited in a pager, with one preview fragment per
 * ImgListBean. FragmentStatePagerAdapter builds each fragment only when the pager asks for that
 * position. The adapter stores the caller's list reference, so removing an item from that list and
 * then calling notifyDataSetChanged shrinks the pager.
 */
package com.master.familytree.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.master.familytree.dynamic.bean.ImgListBean;
import com.master.familytree.home.fragment.EditorEventImagePreviewFragment;

import java.util.List;

/**
 * 功能描述：编辑家族记事时的图片大图预览，每页一个 EditorEventImagePreviewFragment
 */
public class EditorEventImagePreviewAdapter extends FragmentStatePagerAdapter {
    /**
     * This is the caller's own list, not a copy, and getCount and getItem read it live.
     */
    private List<ImgListBean> mItems;

    public EditorEventImagePreviewAdapter(FragmentManager fm, List<ImgListBean> items) {
        super(fm);
        this.mItems = items;
    }

    @Override
    public Fragment getItem(int position) {
        return EditorEventImagePreviewFragment.newInstance(mItems.get(position));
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
        // Returning POSITION_NONE for every page makes ViewPager destroy and rebuild all live
        // pages on notifyDataSetChanged. For example, deleting page 1 of 3 reloads the old page 2
        // as the new page 1 instead of leaving a fragment bound to a shifted index.
        return POSITION_NONE;
    }
}
