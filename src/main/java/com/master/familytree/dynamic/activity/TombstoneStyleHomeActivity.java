/*
 * Hosts two tombstone fragments in a swipeable pager with sliding tabs, and passes them the
 * deceased person's details from the launching intent. init reads the extras into fields. initView
 * then builds one argument Bundle given to both fragments, attaches the adapter and links the
 * tabs. A page listener records the selected tab, and onActivityResult uses it to hand each result
 * to that tab's fragment only.
 */
package com.master.familytree.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.flyco.tablayout.SlidingTabLayout;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyBarActivity;
import com.master.familytree.dynamic.fragment.TombstoneMergeFragment;
import com.master.familytree.dynamic.fragment.TombstonePersonFragment;
import com.master.familytree.funeral.FuneralViewPagerAdapter;
import com.master.familytree.funeral.MapScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：墓碑设置主页面
 */
public class TombstoneStyleHomeActivity extends BaseFamilyBarActivity {
    private ImageButton titleBack;
    private SlidingTabLayout tabLayout;

    private MapScrollViewPager viewPager;
    private FuneralViewPagerAdapter viewPagerAdapter;
    private TombstonePersonFragment personFragment;
    private TombstoneMergeFragment mergeFragment;

    /**
     * Starts at 0, so before any swipe every result goes to the first fragment.
     */
    private int selectorFragmentPosition;

    /**
     * Set only from non-empty extras; familyId is read under the short key "fid".
     */
    private String deathPersonId, tombstoneId, initBronDate, initDeathDate, initDeathName,familyId;
    private boolean isInit;
    private int genderType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_funeral_main;
    }

    @Override
    protected void init() {
        titleBack = findViewById(R.id.title_back_ib);
        tabLayout = findViewById(R.id.tl_3);
        viewPager = findViewById(R.id.funeral_main_view_pager);
        if (null != getIntent()) {
            // The id is read under "deathId" here, not "deathPersonId" as in
            // TombstoneStyleActivity.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("deathId"))) {
                deathPersonId = getIntent().getStringExtra("deathId");
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("tombstone"))) {
                tombstoneId = getIntent().getStringExtra("tombstone");
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("initBron"))) {
                initBronDate = getIntent().getStringExtra("initBron");
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("initDeath"))) {
                initDeathDate = getIntent().getStringExtra("initDeath");
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("initDeathName"))) {
                initDeathName = getIntent().getStringExtra("initDeathName");
            }
            // Missing extras default to false and 0, so isInit is false unless the caller set it
            // explicitly.
            isInit = getIntent().getBooleanExtra("init",false);
            genderType = getIntent().getIntExtra("gender",0);
            if (!TextUtils.isEmpty(getIntent().getStringExtra("fid"))) {
                familyId = getIntent().getStringExtra("fid");
            }
        }

        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs after the fields are filled, since the fragment arguments are built from them.
        initView();
    }

    private void initView() {
        personFragment = new TombstonePersonFragment();
        mergeFragment = new TombstoneMergeFragment();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(personFragment);
        fragments.add(mergeFragment);
        List<String> titles = new ArrayList<>();
        titles.add("个人墓碑");
        titles.add("合葬墓碑");
        // One Bundle object is given to both fragments, so they see identical arguments.
        Bundle bundle = new Bundle();
        // Put even when null; the optional values below are put only when non-empty.
        bundle.putString("deathId",deathPersonId);
        if (!TextUtils.isEmpty(tombstoneId)) {
            bundle.putString("tombstone", tombstoneId);
        }
        if (!TextUtils.isEmpty(initBronDate)) {
            bundle.putString("initBron", initBronDate);
        }
        if (!TextUtils.isEmpty(initDeathDate)) {
            bundle.putString("initDeath", initDeathDate);
        }
        if (!TextUtils.isEmpty(initDeathName)) {
            bundle.putString("initDeathName", initDeathName);
        }
        // Family id, init flag and gender reach the fragments only in init mode; otherwise the
        // fragments find none of these keys.
        if (isInit){
            bundle.putString("fid",familyId);
            bundle.putBoolean("init",isInit);
            bundle.putInt("gender",genderType);
        }
        personFragment.setArguments(bundle);
        mergeFragment.setArguments(bundle);
        // Fragments and titles are paired by index: the first fragment gets the first title.
        viewPagerAdapter = new FuneralViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectorFragmentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Must follow setAdapter, because the tab layout builds its tabs from the pager's adapter
        // and titles.
        tabLayout.setViewPager(viewPager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routing follows the tab shown when the result arrives, not the fragment that started the
        // request; position 0 is personFragment and any other position goes to mergeFragment.
        if (selectorFragmentPosition == 0) {
            personFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            mergeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
