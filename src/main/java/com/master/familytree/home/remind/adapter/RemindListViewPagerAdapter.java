/*
 * Pages through a fixed set of fragments with a title for each page. Fragments that leave the
 * pager's range are hidden in place, and instantiateItem shows them again when they come back.
 */
package com.master.familytree.home.remind.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RemindListViewPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragments;
    private ArrayList<String> titls;

    public RemindListViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> f, ArrayList<String> s) {
        super(fm);
        fragmentManager = fm;
        // Both lists are copied, so later changes to the caller's lists leave the pager unchanged.
        fragments = new ArrayList<>(f);
        titls = new ArrayList<>(s);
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
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class either finds the fragment already held by the manager or adds it, and
        // show() reverses any earlier hide from destroyItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentManager.beginTransaction().show(fragment).commit();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 只隐藏，不销毁
        Fragment fragment = fragments.get(position);
        // super.destroyItem is never called, so the fragment is not detached and keeps its view
        // and state.
        fragmentManager.beginTransaction().hide(fragment).commit();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read by the same index as fragments, so the title list needs at least as many
        // entries.
        return titls.get(position);
    }
}
