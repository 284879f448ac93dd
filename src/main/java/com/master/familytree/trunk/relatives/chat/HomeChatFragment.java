/*
 * Top-level chat tab with two pages, the chat list and the address book, held in a ViewPager that
 * is linked to a sliding tab strip. Nothing is built until first visibility. Then the status-bar
 * spacer gets its top margin, both child fragments are created, and the pager adapter is attached
 * before the tab strip is bound to the pager.
 */
package com.master.familytree.trunk.relatives.chat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.master.familytree.R;
import com.master.familytree.base.fragment.FamilyBaseTabFragment;
import com.master.toolslibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeChatFragment extends FamilyBaseTabFragment {


    @BindView(R.id.tl_3)
    SlidingTabLayout tl3;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.mainStatusBarView)
    View mainStatusBarView;
    /**
     * Filled once in onFirstVisibility; the adapter hands out pages from this list by position.
     */
    private List<Fragment> mFragment = new ArrayList<>();
    private ContactPagerAdapter contactPagerAdapter;

    public static HomeChatFragment newInstance() {
        Bundle args = new Bundle();
        HomeChatFragment fragment = new HomeChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_chat;
    }

    @Override
    protected void onPrepare() {

    }

    @Override
    protected void onFirstVisibility() {
        LinearLayout.LayoutParams sy = (LinearLayout.LayoutParams) mainStatusBarView.getLayoutParams();
        // Moves the spacer down by the status bar height that StringUtils returns.
        sy.topMargin = StringUtils.getStatusBarHeightUserTitle(getContext());
        mFragment.add(ConversationListFragment.newInstance());
        mFragment.add(FriendListFragment.newInstance());
        // Uses the child fragment manager because the pages live inside this fragment.
        contactPagerAdapter = new ContactPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(contactPagerAdapter);
        // Must come after setAdapter, because the tab strip builds its tabs from the pager's
        // adapter.
        tl3.setViewPager(viewPager);
    }

    @Override
    protected void onVisibility() {

    }

    @Override
    public void onMainSelected() {

    }

    @Override
    public void onMainReselect() {

    }

    public class ContactPagerAdapter extends FragmentPagerAdapter {

        public ContactPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same instance every time; position must be 0 or 1.
            Fragment fragment = mFragment.get(position);
            return fragment;
        }

        /**
         * Also refreshes the tab strip so that its titles follow the adapter.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            tl3.notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            // Fixed at two, matching the two fragments added in onFirstVisibility.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 is the chat list and 1 the address book; any other position gets the
            // notifications title.
            if (position == 0) {
                return "聊天";
            } else if (position == 1) {
                return "通讯录";
            } else {
                return "通知";
            }
        }

    }

}
