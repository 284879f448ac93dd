/*
 * Two-tab screen that holds DieListFragment and FuneralMainFragment in a CustomViewPager, with a
 * SlidingTabLayout as the tab bar. The back button finishes the activity, and the search button
 * opens FuneralSearchAcitvity. setSearch lets callers show or hide that search button.
 */
package com.master.familytree.worship;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;

import com.flyco.tablayout.SlidingTabLayout;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyBarActivity;
import com.master.familytree.funeral.FuneralSearchAcitvity;
import com.master.familytree.funeral.FuneralViewPagerAdapter;
import com.master.familytree.worship.fragment.DieListFragment;
import com.master.familytree.worship.fragment.FuneralMainFragment;
import com.master.toolslibrary.widgit.CustomViewPager;

import java.util.ArrayList;

/**
 * <p>Description: 追思数字殡仪
 */
public class MemorialActivity extends BaseFamilyBarActivity {
    private ImageButton titleBack;
    private ImageButton search;
    private SlidingTabLayout tabLayout;
    private CustomViewPager viewPager;
    private DieListFragment dieListFragment;
    private FuneralMainFragment funeralMainFragment;
    private FuneralViewPagerAdapter viewPagerAdapter;

    @Override
    protected void init() {
        titleBack = (ImageButton) findViewById(R.id.title_back_ib);
        search = (ImageButton) findViewById(R.id.search);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tl_3);
        viewPager = (CustomViewPager) findViewById(R.id.funeral_main_view_pager);
        // Sets the pager's scan-scroll flag off before any adapter is attached.
        viewPager.setScanScroll(false);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MemorialActivity.this, FuneralSearchAcitvity.class));
            }
        });
        initView();
    }

    private void initView() {
        dieListFragment = new DieListFragment();
        funeralMainFragment = new FuneralMainFragment();
        // Fragments and titles are matched by index. The first title labels DieListFragment and
        // the second labels FuneralMainFragment, so both lists must keep the same order and
        // length.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(dieListFragment);
        fragments.add(funeralMainFragment);
        ArrayList<String> titleData = new ArrayList<>();
        titleData.add("追思念忆");
        titleData.add("殡葬服务");
        viewPagerAdapter = new FuneralViewPagerAdapter(getSupportFragmentManager(), fragments, titleData);
        viewPager.setAdapter(viewPagerAdapter);
        // Linked after setAdapter, so the tab layout can read the pager's adapter and titles when
        // it builds the tabs.
        tabLayout.setViewPager(viewPager);
    }

    /**
     * Takes a View visibility constant such as View.GONE, not a boolean. The parameter hides the
     * field of the same name, so the field is reached through this.
     */
    public void setSearch(int search) {
        this.search.setVisibility(search);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_memorial_table;
    }
}
