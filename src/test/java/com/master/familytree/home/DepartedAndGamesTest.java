/*
 * Covers the user's own departed list with its add, search and details screens, then the family
 * games list and a development page. Adding goes through openAdd, which taps the list's title
 * button and opens the activity the list started for a result. The add screen's title button saves
 * the form. The list shows a new entry once it receives that result or is refreshed. The departed
 * tests log in first, and the last of them checks that another user's list stays empty.
 */
package com.master.familytree.home;

import static com.master.familytree.home.HomeSupport.click;
import static com.master.familytree.home.HomeSupport.clickTitleRight;
import static com.master.familytree.home.HomeSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.master.familytree.GameActivity;
import com.master.familytree.R;
import com.master.familytree.Start;
import com.master.familytree.home.activity.DevelopmentActivity;
import com.master.familytree.home.activity.GameListActivity;
import com.master.familytree.home.activity.MemorialAddActivity;
import com.master.familytree.home.activity.MemorialDetailsActivity;
import com.master.familytree.home.activity.MemorialListActivity;
import com.master.familytree.home.activity.MemorialSearcActivity;
import com.master.familytree.server.DepartedApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DepartedAndGamesTest {

    /**
     * Explicit intent for the given screen class, built from the test application context.
     */
    private static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /**
     * The list starts the add screen for a result; Robolectric only records that intent, so it is
     * opened by hand.
     */
    private static MemorialAddActivity openAdd(MemorialListActivity list) {
        clickTitleRight(list);
        return (MemorialAddActivity) Start.open(shadowOf(list).getNextStartedActivityForResult().intent);
    }

    @Test
    public void theDepartedAreAddedListedSearchedByNameAndOpened() {
        HomeSupport.logIn("赵六");
        MemorialListActivity list = (MemorialListActivity) Start.open(intent(MemorialListActivity.class));
        Start.waitUntil(() -> list.findViewById(R.id.empty).getVisibility() == View.VISIBLE);

        MemorialAddActivity add = openAdd(list);
        ((EditText) add.findViewById(R.id.memorial_add_name)).setText("赵老太爷");
        add.findViewById(R.id.memorial_add_sex_man).performClick();
        ((TextView) add.findViewById(R.id.memorial_add_birthday)).setText("1920-03-01");
        ((TextView) add.findViewById(R.id.memorial_add_death_day)).setText("2001-08-15");
        ((EditText) add.findViewById(R.id.memorial_add_introduce)).setText("一生务农");
        // The title's right button saves; the screen finishes once the save completes.
        clickTitleRight(add);
        Start.waitUntil(add::isFinishing);
        // Robolectric does not deliver results between activities, so the add screen's result code
        // and intent are handed to the list by hand, which makes it show the new entry.
        shadowOf(list).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        Start.waitUntil(() -> text(list).contains("[赵老太爷]"));
        add = openAdd(list);
        ((EditText) add.findViewById(R.id.memorial_add_name)).setText("钱奶奶");
        // This second save's result is not delivered, so the list only shows 钱奶奶 after the
        // pull-to-refresh below.
        clickTitleRight(add);
        Start.waitUntil(add::isFinishing);

        ((SwipeToLoadLayout) list.findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        // Birth and death days are shown joined by " ~ ".
        Start.waitUntil(() -> text(list).contains("[赵老太爷] [1920-03-01 ~ 2001-08-15]") && text(list).contains("[钱奶奶]"));
        assertEquals(View.GONE, list.findViewById(R.id.empty).getVisibility());

        list.findViewById(R.id.toSearch).performClick();
        MemorialSearcActivity search = (MemorialSearcActivity) Start.next(list);
        ((EditText) search.findViewById(R.id.searchEdtv)).setText("老太");
        // The partial name "老太" matches 赵老太爷 only.
        Start.waitUntil(() -> text(search).contains("[赵老太爷]"));
        assertTrue(!text(search).contains("[钱奶奶]"));
        click(search.findViewById(R.id.recyclerView), "赵老太爷");
        Activity details = Start.next(search);
        assertTrue(details instanceof MemorialDetailsActivity);
        // The details show the name, the sex chosen with the man button, the dates and the
        // introduction under 生平.
        assertTrue(text(details), text(details).contains("[赵老太爷] [男] [1920-03-01 ~ 2001-08-15] [生平] [一生务农]"));
    }

    @Test
    public void aDepartedNeedsANameAndADeathAfterTheBirthAndListsAreEachUsers() {
        HomeSupport.logIn("孙七");
        MemorialListActivity list = (MemorialListActivity) Start.open(intent(MemorialListActivity.class));
        MemorialAddActivity add = openAdd(list);
        // Saving with no name is refused by toast.
        clickTitleRight(add);
        assertEquals("请输入故人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.memorial_add_name)).setText("孙爷爷");
        ((TextView) add.findViewById(R.id.memorial_add_birthday)).setText("2001-08-15");
        ((TextView) add.findViewById(R.id.memorial_add_death_day)).setText("1920-03-01");
        // A death day before the birth day is refused and the screen stays open.
        clickTitleRight(add);
        assertEquals("去世日期不能早于出生日期", ShadowToast.getTextOfLatestToast());
        assertTrue(!add.isFinishing());

        // another user's departed are not in this user's list
        DepartedApi api = Start.backend().api(DepartedApi.class);
        int before = api.departed.size();
        ((TextView) add.findViewById(R.id.memorial_add_death_day)).setText("");
        // With the death day cleared, the save goes through, so an empty death day passes the date
        // check and the backend holds one more departed.
        clickTitleRight(add);
        Start.waitUntil(add::isFinishing);
        assertEquals(before + 1, api.departed.size());
        // A different user sees an empty list without 孙爷爷.
        HomeSupport.logIn("周八");
        MemorialListActivity other = (MemorialListActivity) Start.open(intent(MemorialListActivity.class));
        Start.waitUntil(() -> other.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertTrue(!text(other).contains("孙爷爷"));
    }

    @Test
    public void theGamesListOpensAGameAndTheDevelopmentPageShowsItsTool() throws Exception {
        // Tapping gWzq starts GameActivity with an android_asset URL and the title 五子棋; the asset
        // check shows the page is packaged with the app.
        GameListActivity games = (GameListActivity) Start.open(intent(GameListActivity.class));
        assertTrue(text(games).contains("[家庭游戏]"));
        games.findViewById(R.id.gWzq).performClick();
        Intent game = shadowOf(games).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("file:///android_asset/game/wzq/index.html", game.getStringExtra("url"));
        assertEquals("五子棋", game.getStringExtra("title"));
        assertNotNull("the app holds the page", games.getAssets().open("game/wzq/index.html"));

        // Opened with "type" 3, for which the page is expected to show "老黄历".
        Activity development = Start.open(intent(DevelopmentActivity.class).putExtra("type", 3));
        assertTrue(text(development), text(development).contains("[老黄历]"));
    }
}
