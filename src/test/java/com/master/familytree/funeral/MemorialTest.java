/*
 * Drives the memorial hall screen against the backend from Start.backend(). The first test builds
 * two users' families and opens the screen. It checks which members are listed, how the search box
 * narrows them and what a tapped row opens. The second test publishes three funeral places in two
 * districts and walks the list page's district and type pickers, the separate search screen and
 * the map page. Each test creates its data before opening the activity, and the names it creates
 * carry the tag field that the assertions match on.
 */
package com.master.familytree.funeral;

import static com.master.familytree.funeral.FuneralSupport.add;
import static com.master.familytree.funeral.FuneralSupport.family;
import static com.master.familytree.funeral.FuneralSupport.logIn;
import static com.master.familytree.funeral.FuneralSupport.relative;
import static com.master.familytree.funeral.FuneralSupport.rows;
import static com.master.familytree.funeral.FuneralSupport.tag;
import static com.master.familytree.funeral.FuneralSupport.publish;
import static com.master.familytree.funeral.FuneralSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.Start;
import com.master.familytree.server.RelativesApi;
import com.master.familytree.server.Store;
import com.master.familytree.trunk.relatives.tree.FamilyUserInfoActivity;
import com.master.familytree.worship.MemorialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The memorial hall (MemorialActivity, opened by the home tab's 追思 entry): the departed of the
 * user's families, and the funeral services by city and type, on the map page and searched.
 */
@RunWith(RobolectricTestRunner.class)
public class MemorialTest {

    /**
     * Prefixed to every family and place name the tests create; the expected row texts below are
     * built from it.
     */
    private final String tag = tag();

    private static String text(View view) {
        return Start.screenText(view);
    }

    /**
     * Opens the memorial hall directly by its class rather than through the home tab, and returns
     * the running activity.
     */
    private MemorialActivity memorial() {
        return (MemorialActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), MemorialActivity.class));
    }

    @Test
    public void theMemorialHallListsTheFamilysDepartedFiltersThemByNameOrPinyinAndOpensAMemorial() {
        // 王五's family and his member 王大山 belong to another user, so the logged-in user's list must
        // leave them out.
        Store.User wang = relative("王五");
        add(wang, family(wang, tag + "王家"), 1, "王大山", "1");
        Store.User me = logIn("张三");
        RelativesApi.Member self = family(me, tag + "张氏家族");
        // Kept so its ids can be checked against the extras of the screen its row opens.
        RelativesApi.Member father = add(me, self, 1, "张德厚", "1");
        add(me, self, 2, "李秀英", "1");
        // Added with "0" as the last argument, unlike the two above, and expected to stay off the
        // list.
        add(me, self, 4, "张小明", "0");

        MemorialActivity memorial = memorial();
        RecyclerView list = memorial.findViewById(R.id.swipe_target);
        // Only 张德厚 and 李秀英 qualify: 王大山 is in another user's family and 张小明 was added with "0".
        Start.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        String shown = text(list);
        // Each row shows the name and then the family name marked with "---".
        assertTrue(shown, shown.contains("[张德厚] [---" + tag + "张氏家族]") && shown.contains("[李秀英]")
                && !shown.contains("王大山") && !shown.contains("张小明"));

        EditText search = ((View) list.getParent()).findViewById(R.id.search);
        // "li" is in none of the Chinese names, so only a pinyin match can keep 李秀英; the exact
        // text below also proves 张德厚 is gone.
        search.setText("li");
        Start.idle();
        assertEquals("[李秀英] [---" + tag + "张氏家族] ", text(list));
        // One character of the Chinese name narrows the list to 张德厚 alone.
        search.setText("德");
        Start.idle();
        assertTrue(text(list), text(list).startsWith("[张德厚]") && list.getAdapter().getItemCount() == 1);
        // The cancel button clears the filter and brings both members back.
        memorial.findViewById(R.id.cancel).performClick();
        Start.idle();
        assertEquals(2, list.getAdapter().getItemCount());

        // Tapping the row starts the member's info screen, whose intent carries the family and
        // genealogy ids as strings.
        row(list, "张德厚").performClick();
        Intent opened = shadowOf(memorial).getNextStartedActivity();
        assertEquals(FamilyUserInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("" + father.family_id, opened.getStringExtra("familyId"));
        assertEquals("" + father.genealogy_id, opened.getStringExtra("genealogy_id"));
    }

    @Test
    public void funeralServicesAreListedByTheChosenCityAndTypeShownOnTheMapAndSearchedInTheCity() {
        // The longitude is set on the published object after publishing and its latitude is left
        // alone; the map row below expects them as 104.0800 and 0.0000.
        publish(tag + "锦江殡仪馆", 1, "510104", "锦江区东大街1号").longitude = 104.08;
        // The two 锦江 places share district code "510104" and the 涪城 place uses "510703"; the
        // second argument differs between 殡仪馆 (1) and 墓园 (2).
        publish(tag + "锦江墓园", 2, "510104", "锦江区三圣乡2号");
        publish(tag + "涪城墓园", 2, "510703", "涪城区园艺街8号");
        logIn("张三");
        MemorialActivity memorial = memorial();
        ((ViewPager) memorial.findViewById(R.id.funeral_main_view_pager)).setCurrentItem(1);
        Start.idle();
        // The listTv switch shows the search entry, and the map page hides it again at the end.
        memorial.findViewById(R.id.listTv).performClick();
        Start.idle();
        assertEquals(View.VISIBLE, memorial.findViewById(R.id.search).getVisibility());
        RecyclerView list = memorial.findViewById(R.id.funeral_list);
        // Before any district is chosen, the list holds places from both districts.
        Start.waitUntil(() -> rows(list).contains(tag + "锦江殡仪馆") && rows(list).contains(tag + "涪城墓园"));

        // The district picker is a popup window, so it is fetched as the application's latest
        // popup rather than through the activity.
        memorial.findViewById(R.id.funeral_city).performClick();
        PopupWindow cities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView county = cities.getContentView().findViewById(R.id.county);
        // The picker fills its district list later; the test waits for its six rows and checks the
        // no-location label.
        Start.waitUntil(() -> county.getAdapter() != null && county.getAdapter().getCount() == 6);
        assertEquals("暂无定位信息", ((TextView) cities.getContentView().findViewById(R.id.lactionTv)).getText().toString());
        // Row 1 is expected to be 锦江区, as the city label asserts after the pick; choosing it
        // reloads the list without the 涪城 place.
        county.performItemClick(null, 1, 1);
        Start.waitUntil(() -> !rows(list).contains(tag + "涪城墓园"));
        assertTrue(rows(list), rows(list).contains(tag + "锦江殡仪馆") && rows(list).contains(tag + "锦江墓园"));
        assertEquals("锦江区", ((TextView) memorial.findViewById(R.id.funeral_city)).getText().toString());

        // The type popup's onlyCemetery choice is expected to keep the type-2 place and drop the
        // type-1 one.
        memorial.findViewById(R.id.funeral_model).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.onlyCemetery).performClick();
        Start.waitUntil(() -> !rows(list).contains(tag + "锦江殡仪馆"));
        assertTrue(rows(list), rows(list).contains(tag + "锦江墓园"));

        // The search runs in its own activity, which has its own input, button and result list.
        memorial.findViewById(R.id.search).performClick();
        Activity search = Start.next(memorial);
        ((EditText) search.findViewById(R.id.search)).setText(tag);
        search.findViewById(R.id.search_btn).performClick();
        RecyclerView found = search.findViewById(R.id.funeral_list);
        // Three places carry the tag. A count of 2 with no 涪城 row means both 锦江区 places, so the
        // search stays in the chosen district but does not apply the cemetery-only choice.
        Start.waitUntil(() -> found.getAdapter().getItemCount() == 2);
        assertTrue(rows(found), !rows(found).contains("涪城"));

        // The map page keeps the chosen district: its places list and city label show 锦江区 and
        // leave out 涪城.
        memorial.findViewById(R.id.mapTv).performClick();
        Start.idle();
        RecyclerView map = memorial.findViewById(R.id.funeral_places);
        Start.waitUntil(() -> rows(map).contains(tag + "锦江墓园") && !rows(map).contains("涪城"));
        assertTrue(rows(map), rows(map).contains("[" + tag + "锦江殡仪馆] [锦江区东大街1号（104.0800, 0.0000）]") && !rows(map).contains("涪城"));
        assertEquals("锦江区", ((TextView) memorial.findViewById(R.id.funeral_map_city)).getText().toString());
        assertEquals(View.GONE, memorial.findViewById(R.id.search).getVisibility());
    }
}
