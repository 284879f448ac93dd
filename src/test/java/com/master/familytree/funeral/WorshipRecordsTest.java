package com.master.familytree.funeral;

import static com.master.familytree.funeral.FuneralSupport.add;
import static com.master.familytree.funeral.FuneralSupport.family;
import static com.master.familytree.funeral.FuneralSupport.logIn;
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
import com.master.familytree.server.FuneralApi;
import com.master.familytree.server.RelativesApi;
import com.master.familytree.server.Store;
import com.master.familytree.worship.WorshipRecorListActivity;
import com.master.familytree.worship.WorshipRecordActivity;
import com.master.familytree.worship.WorshipRecordDetailsActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

    private final FuneralApi api = Start.backend().api(FuneralApi.class);
    private final String tag = tag();

    private static String text(View view) {
        return Start.screenText(view);
    }

    private static Map<String, Object> oblation(String name, int type) {
        Map<String, Object> oblation = new LinkedHashMap<>();
        oblation.put("oblationName", name);
        oblation.put("type", type);
        return oblation;
    }

    @SafeVarargs
    private static List<Map<String, Object>> oblations(Map<String, Object>... items) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> item : items) {
            list.add(item);
        }
        return list;
    }

    @Test
    public void theFamilysWorshipRecordsOpenARecordsDetailsWhoseWorshipperEditsHisWords() {
        Store.User wang = relative("王五");
        RelativesApi.Member wangsFather = add(wang, family(wang, tag + "王家"), 1, "王大山", "1");
        api.addRecord(wang, wangsFather.genealogy_id, oblations(oblation("菊花", 3)));
        Store.User me = logIn("张三");
        RelativesApi.Member father = add(me, family(me, tag + "张氏家族"), 1, "张德厚", "1");
        FuneralApi.Record mine = api.addRecord(me, father.genealogy_id,
                oblations(oblation("菊花", 3), oblation("苹果", 4), oblation("菊花", 3), oblation("鞭炮", 99)));

        Activity records = Start.open(new Intent(RuntimeEnvironment.getApplication(), WorshipRecorListActivity.class));
        RecyclerView list = records.findViewById(R.id.recordList);
        Start.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(text(list), text(list).startsWith("[张德厚] [《" + tag + "张氏家族》] [张三] [与"));

        list.getChildAt(0).performClick();
        Activity details = Start.next(records);
        TextView introduce = details.findViewById(R.id.introduce);
        Start.waitUntil(() -> introduce.getText().length() > 0);
        String said = introduce.getText().toString();
        assertTrue(said, said.startsWith("张三于") && said.contains("向张德厚祭献如下祭品(共计3件)")
                && said.contains("菊花:2件") && said.contains("苹果:1件") && !said.contains("鞭炮"));
        assertTrue(text(details.getWindow().getDecorView()).contains("[去祭拜]"));

        details.findViewById(R.id.worship_record_details_edit).performClick();
        ((EditText) details.findViewById(R.id.worship_record_details_content)).setText("愿您安息");
        details.findViewById(R.id.worship_record_details_content_done).performClick();
        TextView tips = details.findViewById(R.id.worship_record_details_tips);
        Start.waitUntil(() -> "张三:愿您安息".equals(tips.getText().toString()));
        assertEquals("愿您安息", mine.sacDiscourse);
    }

    @Test
    public void aDepartedsRecordsAreFilteredByWorshipperAndOnlyTheWorshipperMayEditHisWords() {
        Store.User li = relative("李四");
        Store.User me = logIn("张三");
        RelativesApi.Member self = family(me, tag + "张氏家族");
        RelativesApi.Member father = add(me, self, 1, "张德厚", "1");
        add(me, self, 4, "李四", "0").user_id = li.user_id;
        api.addRecord(me, father.genealogy_id, oblations(oblation("檀香", 1)));
        api.addRecord(li, father.genealogy_id, oblations(oblation("蜡烛", 2)));

        Activity records = Start.open(new Intent(RuntimeEnvironment.getApplication(), WorshipRecordActivity.class)
                .putExtra("departedId", "" + father.genealogy_id));
        RecyclerView list = records.findViewById(R.id.recordList);
        Spinner spinner = records.findViewById(R.id.spinner);
        Start.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(3, spinner.getCount());
        assertEquals("李四", spinner.getItemAtPosition(1));
        spinner.setSelection(1);
        Start.idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(text(list), text(list).startsWith("[李四] [于 "));

        list.getChildAt(0).performClick();
        Activity details = Start.next(records);
        Start.waitUntil(() -> ((TextView) details.findViewById(R.id.introduce)).getText().toString().startsWith("李四于"));
        assertEquals(View.GONE, details.findViewById(R.id.worship_record_details_edit).getVisibility());
        assertTrue(!text(details.getWindow().getDecorView()).contains("去祭拜"));
    }

    @Test
    public void anotherFamilysRecordIsNotShown() {
        Store.User wang = relative("王五");
        RelativesApi.Member wangsFather = add(wang, family(wang, tag + "王家"), 1, "王大山", "1");
        FuneralApi.Record his = api.addRecord(wang, wangsFather.genealogy_id, oblations(oblation("菊花", 3)));
        logIn("张三");

        Activity details = Start.open(new Intent(RuntimeEnvironment.getApplication(), WorshipRecordDetailsActivity.class)
                .putExtra("recordId", his.id).putExtra("pageType", 1).putExtra("family_id", "" + wangsFather.family_id)
                .putExtra("person_id", "" + wangsFather.genealogy_id));
        Start.waitUntil(() -> "只能查看本家族的祭拜记录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((TextView) details.findViewById(R.id.introduce)).getText().toString());
    }
}
