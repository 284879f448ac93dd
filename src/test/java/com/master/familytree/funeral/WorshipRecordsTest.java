/*
 * Checks the worship record screens against the backend from Start.backend(). The private worship
 * helper posts records to the backend the way the worship screen would. It then returns the
 * backend's own record object, so a test can watch that object change. Each test seeds users,
 * families and records this way before opening a screen. The tests cover the family-wide list
 * leading to a record's details and editable words, one departed's records filtered by worshipper
 * with editing limited to the worshipper, and the refusal to show another family's departed.
 */
package com.master.familytree.funeral;

import static com.master.familytree.funeral.FuneralSupport.add;
import static com.master.familytree.funeral.FuneralSupport.family;
import static com.master.familytree.funeral.FuneralSupport.logIn;
import static com.master.familytree.funeral.FuneralSupport.post;
import static com.master.familytree.funeral.FuneralSupport.relative;
import static com.master.familytree.funeral.FuneralSupport.rows;
import static com.master.familytree.funeral.FuneralSupport.tag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.Start;
import com.master.familytree.server.WorshipApi;
import com.master.familytree.server.RelativesApi;
import com.master.familytree.server.Store;
import com.master.familytree.worship.WorshipRecorListActivity;
import com.master.familytree.worship.WorshipRecordActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The worship records: those of the user's families (WorshipRecorListActivity, opened by the home
 * tab's record message), one departed's records by worshipper, and a record's details and words.
 */
@RunWith(RobolectricTestRunner.class)
public class WorshipRecordsTest {

    /**
     * The backend's worship side, read directly for its goods catalogue and stored records.
     */
    private final WorshipApi worshipApi = Start.backend().api(WorshipApi.class);
    /**
     * Prefixed to the family names the tests create.
     */
    private final String tag = tag();

    private static String text(View view) {
        return Start.screenText(view);
    }

    /**
     * Worships a departed as the worship screen sends it: the offerings of the shop by name, "鞠躬" a
     * bow; returns the record.
     */
    private WorshipApi.Record worship(Store.User as, RelativesApi.Member departed, String... offerings) {
        // One JSON object per offering name, in the given order, so a repeated name becomes a
        // repeated entry.
        JsonArray oblations = new JsonArray();
        for (String name : offerings) {
            JsonObject oblation = new JsonObject();
            // The id comes from the goods whose name matches; a name with no matching goods gets
            // no oblationId.
            for (WorshipApi.Goods goods : worshipApi.goods) {
                if (goods.name.equals(name)) {
                    oblation.addProperty("oblationId", goods.id);
                }
            }
            // "鞠躬" is also marked with type 99, whether or not it matched goods.
            if (name.equals("鞠躬")) {
                oblation.addProperty("type", 99);
            }
            oblations.add(oblation);
        }
        JsonObject json = new JsonObject();
        json.addProperty("personId", departed.genealogy_id);
        json.add("oblations", oblations);
        // Posted as the given user; the response's data.id names the new record.
        int id = post(as, "/family-service/sacrifice/record", RequestBody.create(MediaType.parse("application/json"), json.toString()))
                .getAsJsonObject("data").get("id").getAsInt();
        // Returns the object held in the backend's records list, so edits made through the app
        // show up on it; an id not found there fails the test.
        for (WorshipApi.Record record : worshipApi.records) {
            if (record.id == id) {
                return record;
            }
        }
        throw new AssertionError("no record");
    }

    @Test
    public void theFamilysWorshipRecordsOpenARecordsDetailsWhoseWorshipperEditsHisWords() {
        // 王五's worship belongs to another family and must stay out of the list.
        Store.User wang = relative("王五");
        RelativesApi.Member wangsFather = add(wang, family(wang, tag + "王家"), 1, "王大山", "1");
        worship(wang, wangsFather, "菊花");
        Store.User me = logIn("张三");
        RelativesApi.Member father = add(me, family(me, tag + "张氏家族"), 1, "张德厚", "1");
        // Four entries: 菊花 twice, 苹果 once and the bow.
        WorshipApi.Record mine = worship(me, father, "菊花", "苹果", "菊花", "鞠躬");

        Activity records = Start.open(new Intent(RuntimeEnvironment.getApplication(), WorshipRecorListActivity.class));
        RecyclerView list = records.findViewById(R.id.recordList);
        Start.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        // Two records exist but only the one in the user's own family is listed.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(text(list), text(list).startsWith("[张德厚] [《" + tag + "张氏家族》] [张三] [与"));

        list.getChildAt(0).performClick();
        Activity details = Start.next(records);
        TextView introduce = details.findViewById(R.id.introduce);
        Start.waitUntil(() -> introduce.getText().length() > 0);
        String said = introduce.getText().toString();
        // Trace: two 菊花 and one 苹果 make 3 counted offerings; the bow entry is neither counted nor
        // named.
        assertTrue(said, said.startsWith("张三于") && said.contains("向张德厚祭献如下祭品(共计3件)")
                && said.contains("菊花:2件") && said.contains("苹果:1件") && !said.contains("鞠躬"));
        // Shown for the user's own record here; the next test expects it to be absent for another
        // worshipper's record.
        assertTrue(text(details.getWindow().getDecorView()).contains("[去祭拜]"));

        // Edit, type and confirm; the tips line then shows the words after the worshipper's name
        // and a colon.
        details.findViewById(R.id.worship_record_details_edit).performClick();
        ((EditText) details.findViewById(R.id.worship_record_details_content)).setText("愿您安息");
        details.findViewById(R.id.worship_record_details_content_done).performClick();
        TextView tips = details.findViewById(R.id.worship_record_details_tips);
        Start.waitUntil(() -> "张三:愿您安息".equals(tips.getText().toString()));
        // The record returned by worship has changed in place in the backend.
        assertEquals("愿您安息", mine.sacDiscourse);
    }

    @Test
    public void aDepartedsRecordsAreFilteredByWorshipperAndOnlyTheWorshipperMayEditHisWords() {
        // 李四 gets a user account and, below, a member in 张三's family linked to that account
        // through user_id.
        Store.User li = relative("李四");
        Store.User me = logIn("张三");
        RelativesApi.Member self = family(me, tag + "张氏家族");
        RelativesApi.Member father = add(me, self, 1, "张德厚", "1");
        add(me, self, 4, "李四", "0").user_id = li.user_id;
        // One record by each user for the same departed.
        worship(me, father, "檀香");
        worship(li, father, "红烛");

        // This screen takes the departed's genealogy id as a string extra.
        Activity records = Start.open(new Intent(RuntimeEnvironment.getApplication(), WorshipRecordActivity.class)
                .putExtra("departedId", "" + father.genealogy_id));
        RecyclerView list = records.findViewById(R.id.recordList);
        Spinner spinner = records.findViewById(R.id.spinner);
        Start.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // Three spinner entries for two worshippers, with 李四 expected at position 1; selecting him
        // leaves his one record.
        assertEquals(3, spinner.getCount());
        assertEquals("李四", spinner.getItemAtPosition(1));
        spinner.setSelection(1);
        Start.idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(text(list), text(list).startsWith("[李四] [于 "));

        // The opened record is 李四's, not the logged-in user's, so there is no edit button and no
        // "去祭拜".
        list.getChildAt(0).performClick();
        Activity details = Start.next(records);
        Start.waitUntil(() -> ((TextView) details.findViewById(R.id.introduce)).getText().toString().startsWith("李四于"));
        assertEquals(View.GONE, details.findViewById(R.id.worship_record_details_edit).getVisibility());
        assertTrue(!text(details.getWindow().getDecorView()).contains("去祭拜"));
    }

    @Test
    public void anotherFamilysDepartedsRecordsAreNotShown() {
        Store.User wang = relative("王五");
        RelativesApi.Member wangsFather = add(wang, family(wang, tag + "王家"), 1, "王大山", "1");
        worship(wang, wangsFather, "菊花");
        logIn("张三");

        // Asking for another family's departed directly brings up a toast and leaves the list
        // empty.
        Activity records = Start.open(new Intent(RuntimeEnvironment.getApplication(), WorshipRecordActivity.class)
                .putExtra("departedId", "" + wangsFather.genealogy_id));
        Start.waitUntil(() -> "只能查看本家族逝者的祭拜记录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) records.findViewById(R.id.recordList)).getAdapter().getItemCount());
    }
}
