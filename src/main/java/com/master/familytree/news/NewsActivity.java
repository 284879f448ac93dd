/*
 * Shows news categories as swipeable tabs, each page a NewFragment built from one NewTypes entry.
 * init attaches an adapter backed by the still-empty newTypes list, then getAppStore reads the
 * "app_store" dictionary flag. Only its success callback calls getTitles, so the flag is always
 * set before the category list is filtered. getTitles refills newTypes and notifies the adapter,
 * which also refreshes the tab strip.
 */
package com.master.familytree.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.home.bean.DictBean;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.news.data.NewTypes;
import com.master.familytree.news.fragment.NewFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsActivity extends BaseFamilyTitleActivity {


    @BindView(R.id.tl_3)
    SlidingTabLayout tl3;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Starts false and is set true only by getAppStore; it decides whether categories whose title
     * contains "风水" are shown.
     */
    private boolean isShowFS = false;
    /**
     * Shared list read directly by every NewsPagerAdapter method, so tab count, titles and page
     * contents always follow its current contents.
     */
    private List<NewTypes> newTypes = new ArrayList<>();

    private NewsPagerAdapter newsPagerAdapter;

    @Override
    protected void initTitle() {
        setTitleLeftBack();
        setTitleMiddleBold("新闻资讯");
    }

    @Override
    protected void onClickTitleLeft() {
        onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_activity;
    }

    @Override
    protected void init() {
        // The adapter starts with zero pages because newTypes is empty until getTitles succeeds.
        newsPagerAdapter = new NewsPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(newsPagerAdapter);
        tl3.setViewPager(viewPager);

        getAppStore();
    }


    //获取风水开关的信息
    private void getAppStore() {
        Map<String, String> map = new HashMap<>();
        map.put("code", "app_store");
        OkGo.<FamilyResponse<ArrayList<DictBean>>>get(HttpPathJava.GET_DICT_DATA).
                tag(this).
                params(map).
                execute(new FamilyDialogCallback<FamilyResponse<ArrayList<DictBean>>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<ArrayList<DictBean>>> response) {
                        List<DictBean> data = response.body().data;
                        // Only the first dictionary entry counts: [{value:"1"}] turns the flag on,
                        // while an empty list or a value of "0" leaves it false.
                        if (data != null && data.size() > 0 && data.get(0).getValue().equals("1")) {
                            isShowFS = true;
                        }
                        // Chained here rather than from init so that the filter in getTitles sees
                        // the final flag value.
                        getTitles();
                    }
                });
    }

    //获取标题的信息
    private void getTitles() {
        OkGo.<FamilyResponse<List<NewTypes>>>get(HttpPathJava.NEWS_TYPES)
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<List<NewTypes>>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<NewTypes>>> response) {
                        // Cleared before refilling so a repeated success replaces the categories
                        // instead of appending duplicates.
                        newTypes.clear();
                        int size = response.body().data.size();
                        for (int i = 0; i < size; i++) {
                            NewTypes newType = response.body().data.get(i);
                            if (isShowFS) {
                                newTypes.add(newType);
                            } else {
                                // With the flag off, a category titled "风水知识" is dropped while
                                // every title without that substring is kept.
                                if (!newType.getTitle().contains("风水")) {
                                    newTypes.add(newType);
                                }
                            }
                        }
                        // Goes through the adapter's override, so the ViewPager pages and the tab
                        // labels update together.
                        newsPagerAdapter.notifyDataSetChanged();
                    }
                });

    }

    @Override
    protected void onClickTitleRight() {

    }

    public class NewsPagerAdapter extends FragmentPagerAdapter {

        public NewsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Called only when the FragmentManager holds no fragment yet for this position;
            // existing ones come back through instantiateItem.
            return NewFragment.newInstance(newTypes.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The fragment may be a reused instance from an earlier list, so its arguments are
            // reset to the entry now at this position.
            NewFragment newFragment = (NewFragment) super.instantiateItem(container, position);
            Bundle bundle = new Bundle();
            bundle.putParcelable("type", newTypes.get(position));
            newFragment.setArguments(bundle);
            return newFragment;
        }

        @Override
        public int getCount() {
            return newTypes.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return newTypes.get(position).getTitle();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // Keeps the SlidingTabLayout in step with the new page count and titles.
            tl3.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes the ViewPager re-instantiate all pages after a
            // data change, so they pick up the refreshed newTypes.
            return POSITION_NONE;
        }
    }

}
