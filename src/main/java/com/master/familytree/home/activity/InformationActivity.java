/*
 * Shows news under four tabs in a ViewPager linked to a TabLayout. setViewPagerTitle builds the
 * list of tab titles first, because setFragmentList reads that list. setFragmentList maps each
 * title to a category id string and creates one InformationFragment per id. It also creates or
 * updates the shared InformationTagAdapter. init then attaches that adapter, so the adapter must
 * already exist when init sets it on the pager.
 */
package com.master.familytree.home.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.home.adapter.InformationTagAdapter;
import com.master.familytree.home.fragment.InformationFragment;

import java.util.ArrayList;
import java.util.List;

public class InformationActivity extends BaseFamilyTitleActivity {


    @BindView(R.id.information_tab)
    TabLayout informationTab;
    @BindView(R.id.information_vp)
    ViewPager informationVp;

    private InformationTagAdapter tagAdapter;
    private List<String> list;
    private List<InformationFragment> fragmentList;

    @Override
    protected void initTitle() {
        setTitleMiddleBold("资讯");
        setTitleLeftBack();
    }

    @Override
    protected void onClickTitleRight() {

    }

    @Override
    protected void onClickTitleLeft() {
        // Back in the title bar follows the same path as the system back key.
        this.onBackPressed();
    }

    private void setFragmentList() {
        fragmentList = new ArrayList<>();
        // Declared outside the loop, so a title with no matching case would reuse the previous id,
        // or null on the first pass.
        String id = null;
        for (int i = 0; i < list.size(); i++) {
            // Maps title to id by exact string match; for example, index 2 is "书法", which gives id
            // "3".
            switch (list.get(i)) {
                case "推荐":
                    id = "1";
                    break;
                case "疾病":
                    id = "2";
                    break;
                case "书法":
                    id = "3";
                    break;
                case "健康":
                    id = "4";
                    break;
            }
            fragmentList.add(InformationFragment.getInstance(id));
            // The adapter is created on the first pass and updated with the growing lists on later
            // passes, so it holds all four fragments when the loop ends.
            if (tagAdapter != null) {
                tagAdapter.setTitle(list);
                tagAdapter.setFragmentList(fragmentList);
            } else {
                tagAdapter = new InformationTagAdapter(getSupportFragmentManager(), list);
                tagAdapter.setTitle(list);
                tagAdapter.setFragmentList(fragmentList);
            }
        }
    }


    private void setViewPagerTitle() {
        list = new ArrayList<>();
        list.add("推荐");
        list.add("疾病");
        list.add("书法");
        list.add("健康");
        setFragmentList();
    }

    @Override
    protected void init() {
        setViewPagerTitle();
        // tagAdapter is set here because the title list is never empty and the loop always creates
        // it.
        informationVp.setAdapter(tagAdapter);
        informationTab.setupWithViewPager(informationVp);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_information;
    }
}
