/*
 * Robolectric tests of InformationActivity and NewsActivity, both opened directly by intent. Their
 * ViewPager pages are fragments found under FragmentPagerAdapter's "android:switcher:" tag. A
 * page's content is read either as bracketed screen text or from its BaseQuickAdapter's data list.
 * Each test publishes or finds articles on the backend, then waits for the asynchronous pages to
 * fill. The tests check that tags and types filter, that news and information don't mix, and that
 * an article opens in DefaultWebview. The last test also checks news paging ten at a time, the 风水
 * tab following the app_store dict, and information capped at the fifteen newest.
 */
package com.master.familytree.home;

import static com.master.familytree.home.HomeSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.master.familytree.R;
import com.master.familytree.Start;
import com.master.familytree.base.DefaultWebview;
import com.master.familytree.home.activity.InformationActivity;
import com.master.familytree.home.bean.InformationBean;
import com.master.familytree.news.NewsActivity;
import com.master.familytree.server.BackendServer;
import com.master.familytree.server.NewsApi;
import com.master.familytree.server.Store;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Information articles by tag and the news list by type, opened with the intents their openers
 * build (NewsActivity: the home tab's 更多, not in the build yet; InformationActivity: nothing opens it).
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    private static Activity open(Class<? extends Activity> type) {
        return Start.open(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The page of a ViewPager (its FragmentPagerAdapter's fragment at this position), or null. */
    private static View page(Activity activity, int pagerId, int position) {
        // A page is found under the tag "android:switcher:" + pagerId + ":" + position. The result
        // is null while the pager has not created that position's fragment yet.
        Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pagerId + ":" + position);
        return fragment == null ? null : fragment.getView();
    }

    /**
     * A missing page gives "", so contains() checks inside waitUntil keep waiting instead of
     * throwing.
     */
    private static String pageText(Activity activity, int pagerId, int position) {
        View page = page(activity, pagerId, position);
        return page == null ? "" : Start.screenText(page);
    }

    @SuppressWarnings("unchecked")
    private static List<InformationBean> articles(View page, int listId) {
        // The adapter is null before the first load, so an empty list keeps size checks waiting.
        RecyclerView.Adapter<?> adapter = ((RecyclerView) page.findViewById(listId)).getAdapter();
        return adapter == null ? java.util.Collections.emptyList()
                : ((com.chad.library.adapter.base.BaseQuickAdapter<InformationBean, ?>) adapter).getData();
    }

    /** Opens the article the activity started and checks that its page is loaded under its title. */
    private static void assertArticleOpens(Activity from, NewsApi.Article article) {
        // Takes the activity the click started and opens it.
        Activity page = Start.next(from);
        assertTrue(page instanceof DefaultWebview);
        assertTrue(Start.screenText(page.findViewById(R.id.base_title_middle)).contains("[" + article.title + "]"));
        assertEquals(article.fullUrl, shadowOf(Start.viewOf(page.findViewById(R.id.mLinearLayout), WebView.class)).getLastLoadedUrl());
    }

    @Test
    public void informationArticlesAreReadByTag() {
        NewsApi api = Start.backend().api(NewsApi.class);
        NewsApi.Article calligraphy = api.publish(3, true, false, "书法入门：执笔与运笔", "指实掌虚，腕平掌竖。");
        // Published with a different first argument, so it must not appear on the same tab as the
        // calligraphy article.
        api.publish(4, true, false, "冬季养生：老人保暖", "注意头颈与双脚的保暖。");

        InformationActivity information = (InformationActivity) open(InformationActivity.class);
        // This recommended article is already on the backend. This test does not publish it.
        Start.waitUntil(() -> pageText(information, R.id.information_vp, 0).contains("[推荐：如何整理家族老照片]"));
        // 清明祭扫 is a news article, so it must not appear among the information.
        assertFalse("news are not information", pageText(information, R.id.information_vp, 0).contains("清明祭扫"));

        ((TabLayout) information.findViewById(R.id.information_tab)).getTabAt(2).select();
        Start.waitUntil(() -> pageText(information, R.id.information_vp, 2).contains("[书法入门：执笔与运笔]"));
        assertFalse(pageText(information, R.id.information_vp, 2).contains("冬季养生"));
        // Clicks the row showing this title on the tab's page, which starts the article page.
        click(page(information, R.id.information_vp, 2), "书法入门：执笔与运笔");
        assertArticleOpens(information, calligraphy);
    }

    @Test
    public void theNewsListIsReadByTypeAndAnArticleOpens() {
        NewsApi api = Start.backend().api(NewsApi.class);
        // The article is already among the backend's articles. get() throws if it is absent.
        NewsApi.Article rules = api.articles.stream().filter(a -> a.title.equals("家风家训：勤俭持家")).findFirst().get();

        NewsActivity news = (NewsActivity) open(NewsActivity.class);
        // The tab row must show exactly these four tabs in this order, including 风水.
        Start.waitUntil(() -> Start.screenText(news.findViewById(R.id.tl_3)).equals("[推荐] [家风家训] [养生] [风水] "));
        Start.waitUntil(() -> pageText(news, R.id.viewPager, 0).contains("[清明祭扫，寄托哀思]"));
        assertFalse("information is not news", pageText(news, R.id.viewPager, 0).contains("如何整理家族老照片"));
        // The 家风家训 article is not on the recommended page, only on its own tab.
        assertFalse(pageText(news, R.id.viewPager, 0).contains("勤俭持家"));

        click(news.findViewById(R.id.tl_3), "家风家训");
        Start.waitUntil(() -> pageText(news, R.id.viewPager, 1).contains("[家风家训：勤俭持家]"));
        click(page(news, R.id.viewPager, 1), "家风家训：勤俭持家");
        assertArticleOpens(news, rules);
    }

    @Test
    public void newsComeTenAPageFengShuiFollowsTheStoreSwitchAndInformationFifteenAtMost() {
        BackendServer server = Start.backend();
        NewsApi api = server.api(NewsApi.class);
        // Eleven articles of one type is one more than a page of ten, so a second load is needed.
        for (int i = 1; i <= 11; i++) {
            api.publish(3, false, false, "养生第" + i + "篇", "养生之道。");
        }
        // Turning the first app_store dict to "0" hides the 风水 tab. The finally block restores "1"
        // even if the wait fails.
        Store.Dict appStore = server.store.dicts.get("app_store").get(0);
        appStore.value = "0";
        NewsActivity news;
        try {
            news = (NewsActivity) open(NewsActivity.class);
            Start.waitUntil(() -> Start.screenText(news.findViewById(R.id.tl_3)).equals("[推荐] [家风家训] [养生] "));
        } finally {
            appStore.value = "1";
        }

        click(news.findViewById(R.id.tl_3), "养生");
        // The first page holds ten items, newest first, so 第11篇 comes first and 第1篇 is left for
        // the next page.
        Start.waitUntil(() -> page(news, R.id.viewPager, 2) != null && articles(page(news, R.id.viewPager, 2), R.id.swipe_target).size() == 10);
        View health = page(news, R.id.viewPager, 2);
        assertEquals("养生第11篇", articles(health, R.id.swipe_target).get(0).getTitle());
        SwipeToLoadLayout swipe = health.findViewById(R.id.swipeToLoadLayout);
        // Starting load-more fetches the second page, which holds only 第1篇 and brings the list to
        // 11, with 第1篇 at index 10.
        swipe.setLoadingMore(true);
        Start.waitUntil(() -> articles(health, R.id.swipe_target).size() == 11 && !swipe.isLoadingMore());
        assertEquals("养生第1篇", articles(health, R.id.swipe_target).get(10).getTitle());
        // A third load finds nothing, shows the toast, and leaves the list at 11.
        swipe.setLoadingMore(true);
        Start.waitUntil(() -> "没有更多了！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, articles(health, R.id.swipe_target).size());

        // 资讯页不翻页：一次最多 15 篇（最新的）
        for (int i = 1; i <= 16; i++) {
            // Sixteen articles exceed the cap of fifteen, so the oldest one is left out.
            api.publish(2, true, false, "疾病预防第" + i + "篇", "预防为主。");
        }
        InformationActivity information = (InformationActivity) open(InformationActivity.class);
        ((TabLayout) information.findViewById(R.id.information_tab)).getTabAt(1).select();
        Start.waitUntil(() -> page(information, R.id.information_vp, 1) != null
                && articles(page(information, R.id.information_vp, 1), R.id.basic_recyclerview).size() == 15);
        List<InformationBean> shown = articles(page(information, R.id.information_vp, 1), R.id.basic_recyclerview);
        assertEquals("疾病预防第16篇", shown.get(0).getTitle());
        // The fifteen newest run from 第16篇 down to 第2篇, so 第1篇 is not shown.
        assertEquals("疾病预防第2篇", shown.get(14).getTitle());
    }
}
