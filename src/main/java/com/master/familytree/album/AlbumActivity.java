/*
 * Hosts a two-page album screen. init fills mFragment with a personal-album fragment and a
 * family-album fragment, wraps them in the inner ContactPagerAdapter, and hands the pager to a
 * SlidingTabLayout so tabs and pages stay linked. The adapter reads the outer activity's fragment
 * list and tab view directly, so it only works once init has filled the list. Leaving the screen
 * cancels OkGo requests tagged with the activity.
 */
package com.master.familytree.album;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.master.familytree.R;
import com.master.familytree.album.fragment.FamilyAlbumFragment2;
import com.master.familytree.album.fragment.MyAlbumFragment;
import com.master.familytree.base.activity.BaseFragmentActivity;
import com.master.toolslibrary.utils.RxUtil;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BaseFragmentActivity {

    @BindView(R.id.tl_3)
    SlidingTabLayout tl3;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.backView)
    LinearLayout backView;
    @BindView(R.id.mainStatusBarView)
    View mainStatusBarView;
    private List<Fragment> mFragment = new ArrayList<>();
    private ContactPagerAdapter contactPagerAdapter;

    @Override
    protected void immersionBar(ImmersionBar mImmersionBar) {
        mImmersionBar.statusBarColor(R.color.colorPrimary);
        mImmersionBar.statusBarDarkFont(true);
        // mainStatusBarView stands in for the status bar inside the layout.
        mImmersionBar.statusBarView(mainStatusBarView);
        mImmersionBar.keyboardEnable(true);
        // Applies every setting above, so it has to come after them.
        mImmersionBar.init();
    }

    @Override
    protected void init() {
        // Order matters: index 0 is the personal album and index 1 the family album, matching
        // getPageTitle.
        mFragment.add(MyAlbumFragment.newInstance());
        mFragment.add(FamilyAlbumFragment2.newInstance());
        contactPagerAdapter = new ContactPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(contactPagerAdapter);
        // Called after setAdapter so the tab strip can read the page count and titles from the
        // adapter.
        tl3.setViewPager(viewPager);
        RxUtil.click(backView).subscribe(o->onBackPressed());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending OkGo requests tagged with this activity so their callbacks do not run
        // against a destroyed screen.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_album;
    }

    public class ContactPagerAdapter extends FragmentPagerAdapter {

        public ContactPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return mFragment.get(i);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // Keeps the tab strip in step with the pager whenever the page set is refreshed.
            tl3.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Fixed at 2, the number of fragments init adds; a larger count would make getItem
            // index past the end of mFragment.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 is titled personal album, and every other position gets the family album
            // title.
            if (position == 0) {
                return "个人相册";
            } else {
                return "家族相册";
            }
        }
    }
}
