/*
 * Builds a screen with two tabs, one for creating an activity and one for creating a reminder,
 * each held in its own fragment. A "time" long taken from the launch intent is passed to both
 * fragments in one shared argument bundle. A page-change listener records which page is selected.
 * onActivityResult uses that value to forward results only to the fragment on the visible page.
 */
package com.master.familytree.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.flyco.tablayout.SlidingTabLayout;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyBarActivity;
import com.master.familytree.funeral.FuneralViewPagerAdapter;
import com.master.familytree.home.fragment.AddAlertFragment;
import com.master.familytree.home.fragment.AddPartyFragment;
import com.master.toolslibrary.widgit.CustomViewPager;

import java.util.ArrayList;

public class HomeAddPartyActivity extends BaseFamilyBarActivity {

    /**
     * 标题
     */
    private SlidingTabLayout tabLayout;
    /**
     * 返回按钮
     */
    private ImageButton titleBack;
    /**
     * viewpager
     */
    private CustomViewPager viewPager;
    /**
     * viewpager 适配器
     */
    private FuneralViewPagerAdapter viewPagerAdapter;
    /**
     * 页面滑动位置
     */
    private int selectorPosition;

    private AddPartyFragment addPartyFragment;
    private AddAlertFragment addAlertFragment;

    /**
     * 日期
     */
    private long dayTime;

    @Override
    protected void init() {
        // The guard avoids a NullPointerException when the screen is started without extras.
        if (getIntent() != null && getIntent().getExtras() != null) {
            dayTime = getIntent().getExtras().getLong("time");
        }

        titleBack = findViewById(R.id.title_back_ib);
        tabLayout = findViewById(R.id.tl_3);
        viewPager = findViewById(R.id.funeral_main_view_pager);
        viewPager.setScanScroll(false);

        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Must run after the views are found above, because initView attaches the adapter and
        // listener to viewPager and tabLayout.
        initView();
    }


    /**
     * 初始化
     */
    private void initView() {
        // Both fragments get the same Bundle, so both read the same "time" value.
        Bundle bundle = new Bundle();
        bundle.putLong("time", dayTime);
        addPartyFragment = new AddPartyFragment();
        addPartyFragment.setArguments(bundle);
        addAlertFragment = new AddAlertFragment();
        addAlertFragment.setArguments(bundle);

        // The list order sets the page indexes: 0 is addPartyFragment and 1 is addAlertFragment.
        // onActivityResult relies on this order, so adding or reordering pages means updating that
        // method too.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(addPartyFragment);
        fragments.add(addAlertFragment);

        ArrayList<String> titles = new ArrayList<>();
        titles.add("新建活动");
        titles.add("新建提醒");

        viewPagerAdapter = new FuneralViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(viewPagerAdapter);
        // Called after setAdapter, because the tab strip takes its tabs and titles from the
        // pager's adapter.
        tabLayout.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                selectorPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For example, after the user switches to the second tab selectorPosition is 1, so a
        // returning result goes to addAlertFragment; any value other than 0 goes there as well.
        if (selectorPosition == 0){
            addPartyFragment.onActivityResult(requestCode,resultCode,data);
        }else {
            addAlertFragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    /**
     * 获取布局文件id
     */
    @Override
    protected int getLayoutId() {
        // This layout must contain title_back_ib, tl_3 and funeral_main_view_pager; otherwise
        // findViewById returns null and init fails on the first call made through those
        // references.
        return R.layout.activity_memorial_table;
    }
}
