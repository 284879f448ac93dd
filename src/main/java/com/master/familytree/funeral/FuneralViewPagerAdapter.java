/*
 * Pager adapter serving a fixed set of fragments with optional titles, both copied into its own
 * lists when it is constructed.
 */
package com.master.familytree.funeral;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：标签页的 ViewPager 适配器：每页一个 Fragment，页标题给标签栏显示
 */
public class FuneralViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public FuneralViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        // The page count is the number of fragments copied here; later changes to the caller's
        // list do not reach this adapter.
        this.fragments.addAll(fragments);
        // Titles may be null or shorter than the fragment list; pages past the last title get an
        // empty title instead of an index error.
        if (titles != null) {
            this.titles.addAll(titles);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < titles.size() ? titles.get(position) : "";
    }
}
