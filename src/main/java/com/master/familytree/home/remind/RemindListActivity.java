/*
 * Shows all reminds of one kind on three tabbed pages, birthday, memorial and schedule, and opens
 * the page named by the "model" extra. The title's right button starts CreatOneRemindActivity with
 * the model of the page currently shown. For that reason MODELS, the fragment list and the tab
 * titles must stay in the same order.
 */
package com.master.familytree.home.remind;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.home.remind.adapter.RemindListViewPagerAdapter;
import com.master.familytree.home.remind.fragment.BirthdayListFragment;
import com.master.familytree.home.remind.fragment.MemorialListFragment;
import com.master.familytree.home.remind.fragment.ScheduleListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 功能描述：某一类提醒的全部（生日、纪念日、日程三页，按 "model" 打开对应的一页），右上角新建这一类
 */
public class RemindListActivity extends BaseFamilyTitleActivity {

    /**
     * Index i here is page i in the pager; RemindDetailsActivity.getModel produces these same
     * strings.
     */
    private static final List<String> MODELS = Arrays.asList("birthday", "memorial", "schedule");

    private ViewPager viewPager;

    @Override
    protected void initTitle() {
        setTitleMiddleBold("家事提醒");
        setTitleLeftBack();
        setTitleRight("新建", 15, Color.parseColor("#FF6633"));
    }

    @Override
    protected void onClickTitleLeft() {
        finish();
    }

    @Override
    protected void onClickTitleRight() {
        startActivity(new Intent(this, CreatOneRemindActivity.class).putExtra("model", MODELS.get(viewPager.getCurrentItem())));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_remind_list;
    }

    @Override
    protected void init() {
        TabLayout tabLayout = findViewById(R.id.remindListTab);
        viewPager = findViewById(R.id.remindListPager);
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(BirthdayListFragment.newInstance());
        fragments.add(MemorialListFragment.newInstance());
        fragments.add(ScheduleListFragment.newInstance());
        ArrayList<String> titles = new ArrayList<>(Arrays.asList("生日", "纪念日", "日程"));
        // With three pages, a limit of 2 keeps all of them alive while switching tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new RemindListViewPagerAdapter(getSupportFragmentManager(), fragments, titles));
        tabLayout.setupWithViewPager(viewPager);
        String model = getIntent().getStringExtra("model");
        // indexOf returns -1 for a missing or unknown model, and Math.max turns that into the
        // first page, birthday.
        viewPager.setCurrentItem(Math.max(0, MODELS.indexOf(model)));
    }
}
