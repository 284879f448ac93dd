/*
 * Backs a tabbed pager with one fragment per news tag. Titles and fragments live in two parallel
 * lists that are replaced through setTitle and setFragmentList, and each setter triggers a
 * refresh. Position n shows fragmentList[n] under titles[n]. FragmentPagerAdapter keeps each
 * fragment it has created in the FragmentManager.
 */
package com.master.familytree.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：资讯按标签分页：每个标签一页（InformationFragment），标签名作页标题
 */
public class InformationTagAdapter extends FragmentPagerAdapter {

    private List<String> titles;
    /**
     * Starts empty, so getCount is 0 until fragments are supplied.
     */
    private List<? extends Fragment> fragmentList = new ArrayList<>();

    public InformationTagAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        this.titles = titles;
    }

    public void setTitle(List<String> titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    public void setFragmentList(List<? extends Fragment> fragmentList) {
        this.fragmentList = fragmentList;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The page count is the shorter of the two lists, so the pager never asks for an index
        // missing from either one. For example, 5 titles and 3 fragments give 3 pages, and the two
        // setters can be called in either order.
        return Math.min(fragmentList.size(), titles.size());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
