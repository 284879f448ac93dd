/*
 * Tests the funeral-service search screen and a service's details page under Robolectric, with a
 * user logged in before each test. Each test publishes services straight into the backend, with
 * names prefixed by its own random tag character. It opens the search screen with an Intent and
 * types into it. Searching with the tag keeps services published by other tests out of the
 * results.
 */
package com.master.familytree.funeral;

import static com.master.familytree.funeral.FuneralSupport.logIn;
import static com.master.familytree.funeral.FuneralSupport.publish;
import static com.master.familytree.funeral.FuneralSupport.row;
import static com.master.familytree.funeral.FuneralSupport.tag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.master.familytree.R;
import com.master.familytree.Start;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Funeral services: searching them by name (as the memorial hall's search button opens it) and one's details. */
@RunWith(RobolectricTestRunner.class)
public class FuneralTest {

    /**
     * JUnit builds a new instance per test, so each test draws its own random character; two tests
     * rarely share one.
     */
    private final String tag = tag();

    @Before
    public void setUp() {
        logIn("张三");
    }

    private Activity search(String word) {
        // Opened directly, not through the memorial hall's search button.
        Activity search = Start.open(new Intent(RuntimeEnvironment.getApplication(), FuneralSearchAcitvity.class));
        ((EditText) search.findViewById(R.id.search)).setText(word);
        search.findViewById(R.id.search_btn).performClick();
        return search;
    }

    @Test
    public void searchFindsServicesByNameAndOpensOnesDetails() {
        // auth = 1 marks this service as certified, which the details page shows as the badge
        // asserted below.
        publish(tag + "安息殡仪服务", 1, "510104", "锦江区静安路1号").auth = 1;
        publish(tag + "安息园", 2, "510703", "涪城区园艺街8号");
        publish(tag + "长青墓园", 2, "510105", "青羊区光华大道9号");

        Activity search = search(tag + "安息");
        RecyclerView list = search.findViewById(R.id.funeral_list);
        // Two of the three names contain the tag plus 安息, so two rows are expected and the third
        // service is left out.
        Start.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        String text = Start.screenText(list);
        assertTrue(text, text.contains(tag + "安息殡仪服务") && text.contains(tag + "安息园") && !text.contains("长青"));

        row(list, tag + "安息殡仪服务").performClick();
        Activity details = Start.next(search);
        String shown = Start.screenText(details.getWindow().getDecorView());
        // The screen text puts brackets around each view's text, so name, badge and service type
        // must appear side by side.
        assertTrue(shown, shown.contains("[" + tag + "安息殡仪服务] [已认证] [殡仪服务]") && shown.contains("[锦江区静安路1号]")
                && shown.contains("[24小时服务] [价格透明]") && shown.contains(tag + "安息殡仪服务提供一站式服务"));
    }

    @Test
    public void anEmptySearchAsksForAWordAndNoMatchSaysSo() {
        Activity search = search(" ");
        // A whitespace-only query shows the toast at once without searching.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.search)).setText(tag + "不存在的殡仪馆");
        try {
            // 1100 ms is just over the one-second limit, so the second click is not dropped as a
            // repeat.
            Thread.sleep(1100); // one click a second
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        search.findViewById(R.id.search_btn).performClick();
        // With no match, the empty view shows, the list stays at zero rows and the screen remains
        // open.
        Start.waitUntil(() -> search.findViewById(R.id.funeral_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.funeral_list)).getAdapter().getItemCount());
        assertFalse(search.isFinishing());
    }
}
