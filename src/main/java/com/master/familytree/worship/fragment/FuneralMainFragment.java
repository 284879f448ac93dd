/*
 * Hosts a two-page pager, with the map first and the list second, and two text tabs above it.
 * Tapping a tab moves the pager. The page-change listener recolors the tabs and toggles the host
 * activity's search control, so swiping and tapping end in the same state. The fragment assumes
 * its activity is a MemorialActivity.
 */
package com.master.familytree.worship.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.master.familytree.R;
import com.master.familytree.funeral.FuneralListFragment;
import com.master.familytree.funeral.FuneralMapFragment;
import com.master.familytree.funeral.FuneralViewPagerAdapter;
import com.master.familytree.funeral.MapScrollViewPager;
import com.master.familytree.worship.MemorialActivity;
import com.master.toolslibrary.utils.RxUtil;

import java.util.ArrayList;

public class FuneralMainFragment extends Fragment {

    private FuneralMapFragment mapFragment; // 地图 Fragment
    private FuneralListFragment listFragment; //  列表Fragment
    private MapScrollViewPager viewPager;
    private FuneralViewPagerAdapter viewPagerAdapter; // ViewPager 适配器
    private TextView mapTv, listTv; // 地图列表 切换文字
    private View rootView;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_funeral_main, null);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this,view);
        // Views are looked up through rootView, which onCreateView set, so this relies on
        // onCreateView running first.
        mapTv = (TextView) rootView.findViewById(R.id.mapTv);
        listTv = (TextView) rootView.findViewById(R.id.listTv);
        viewPager = (MapScrollViewPager) rootView.findViewById(R.id.funeral_main_view_pager);

        // The tap handlers only run after initView has given the pager its adapter, so
        // setCurrentItem has pages to move to.
        RxUtil.click(mapTv).subscribe(o -> {
            // The tapped tab gets #14C3CE and the other gets #333333. The page listener below sets
            // the same colors when the page changes.
            mapTv.setTextColor(Color.parseColor("#14C3CE"));
            listTv.setTextColor(Color.parseColor("#333333"));
            viewPager.setCurrentItem(0);
        });
        RxUtil.click(listTv).subscribe(o -> {
            listTv.setTextColor(Color.parseColor("#14C3CE"));
            mapTv.setTextColor(Color.parseColor("#333333"));
            viewPager.setCurrentItem(1);
        });

        initView();
    }

    private void initView() {
        mapFragment = new FuneralMapFragment();
        listFragment = new FuneralListFragment();
        // The page order here fixes the meaning of indexes 0 and 1 used by the tabs and the
        // listener. The titles list below must keep the same order.
        ArrayList<Fragment> list = new ArrayList<>();
        list.add(mapFragment);
        list.add(listFragment);

        ArrayList<String> stringArrayList = new ArrayList<>();
        stringArrayList.add(getString(R.string.funeral_map_title));
        stringArrayList.add(getString(R.string.funeral_list_title));

        viewPagerAdapter = new FuneralViewPagerAdapter(getChildFragmentManager(), list, stringArrayList);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The map page hides the activity's search control and the list page shows it. Any
                // index other than 0 counts as the list. The cast throws if the host is not a
                // MemorialActivity.
                if (i == 0) {
                    ((MemorialActivity)getActivity()).setSearch(View.GONE);
                    mapTv.setTextColor(Color.parseColor("#14C3CE"));
                    listTv.setTextColor(Color.parseColor("#333333"));
                } else {
                    ((MemorialActivity)getActivity()).setSearch(View.VISIBLE);
                    listTv.setTextColor(Color.parseColor("#14C3CE"));
                    mapTv.setTextColor(Color.parseColor("#333333"));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}
