package com.master.familytree.funeral;

import static com.master.familytree.funeral.FuneralTest.logIn;
import static com.master.familytree.funeral.FuneralTest.publish;
import static com.master.familytree.funeral.FuneralTest.row;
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
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.master.familytree.R;
import com.master.familytree.Start;
import com.master.familytree.server.BackendServer;
import com.master.familytree.server.FuneralApi;
import com.master.familytree.server.RelativesApi;
import com.master.familytree.server.Store;
import com.master.familytree.trunk.relatives.tree.FamilyUserInfoActivity;
import com.master.familytree.worship.MemorialActivity;
import com.master.familytree.worship.WorshipRecorListActivity;
import com.master.familytree.worship.WorshipRecordActivity;
import com.master.familytree.worship.WorshipRecordDetailsActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The memorial hall (opened from the home tab): the departed of the user's families, the funeral
 * services by city and type, and the worship records of the families with one record's details.
 */
@RunWith(RobolectricTestRunner.class)
public class MemorialTest {

    private BackendServer server;
    private RelativesApi relatives;
    private FuneralApi api;
    private final String tag = "" + (char) ('甲' + new Random().nextInt(500));

    @Before
    public void setUp() {
        server = Start.backend();
        relatives = server.api(RelativesApi.class);
        api = server.api(FuneralApi.class);
    }

    /** A relative using the app on another phone: logged in by his own calls. */
    private Store.User relative(String name) {
        String phone = "138" + String.format("%08d", new Random().nextInt(100000000));
        call(null, "/family-service/sendMsg", "country", "86", "phone", phone);
        call(null, "/family-service/login", "country", "86", "phone", phone, "code", server.store.smsCodes.get("86 " + phone));
        Store.User user = server.store.usersByPhone.get(phone);
        user.name = name;
        return user;
    }

    private JsonObject call(Store.User as, String path, String... params) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(server.url() + path).post(form.build());
        if (as != null) {
            request.header("access-token", as.access_token);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            assertEquals(answer.toString(), 200, answer.get("code").getAsInt());
            return answer;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A family created by this user; returns his own member in it. */
    private RelativesApi.Member family(Store.User creator, String name) {
        call(creator, "/createFamily", "name", name);
        for (RelativesApi.Member m : relatives.members.values()) {
            if (m.user_id.equals(creator.user_id) && relatives.families.get(m.family_id).name.equals(name)) {
                return m;
            }
        }
        throw new AssertionError("no family");
    }

    /** Adds a relative: type 1 parent, 2 spouse, 4 child. */
    private RelativesApi.Member add(Store.User as, RelativesApi.Member to, int type, String name, String dead) {
        JsonObject answer = call(as, "/addGenealogyMember", "family_id", "" + to.family_id, "genealogy_id", "" + to.genealogy_id,
                "type", "" + type, "name", name, "sex", type == 2 ? "2" : "1", "is_dead", dead);
        return relatives.members.get(answer.getAsJsonObject("data").get("genealogy_id").getAsInt());
    }

    private static Map<String, Object> oblation(String name, int type) {
        Map<String, Object> oblation = new LinkedHashMap<>();
        oblation.put("oblationName", name);
        oblation.put("type", type);
        return oblation;
    }

    private static List<Map<String, Object>> oblations(Map<String, Object>... items) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> item : items) {
            list.add(item);
        }
        return list;
    }

    private static void pause() {
        try {
            Thread.sleep(1100); // RxUtil.click lets one click a second through
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(View view) {
        return Start.screenText(view);
    }

    /** The texts of all the list's rows (also those scrolled out of the small screen). */
    @SuppressWarnings("unchecked")
    private static String rows(RecyclerView list) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            sb.append(text(holder.itemView));
        }
        return sb.toString();
    }

    private MemorialActivity memorial() {
        return (MemorialActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), MemorialActivity.class));
    }

    @Test
    public void theMemorialHallListsTheFamilysDepartedFiltersThemByNameOrPinyinAndOpensAMemorial() {
        Store.User wang = relative("王五");
        add(wang, family(wang, tag + "王家"), 1, "王大山", "1");
        Store.User me = logIn(server, "张三");
        RelativesApi.Member self = family(me, tag + "张氏家族");
        RelativesApi.Member father = add(me, self, 1, "张德厚", "1");
        add(me, self, 2, "李秀英", "1");
        add(me, self, 4, "张小明", "0");

        MemorialActivity memorial = memorial();
        RecyclerView list = memorial.findViewById(R.id.swipe_target);
        Start.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        String shown = text(list);
        assertTrue(shown, shown.contains("[张德厚] [---" + tag + "张氏家族]") && shown.contains("[李秀英]")
                && !shown.contains("王大山") && !shown.contains("张小明"));

        EditText search = ((View) list.getParent()).findViewById(R.id.search);
        search.setText("li");
        Start.idle();
        assertEquals("[李秀英] [---" + tag + "张氏家族] ", text(list));
        search.setText("德");
        Start.idle();
        assertTrue(text(list), text(list).startsWith("[张德厚]") && list.getAdapter().getItemCount() == 1);
        memorial.findViewById(R.id.cancel).performClick();
        Start.idle();
        assertEquals(2, list.getAdapter().getItemCount());

        row(list, "张德厚").performClick();
        Intent opened = shadowOf(memorial).getNextStartedActivity();
        assertEquals(FamilyUserInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("" + father.family_id, opened.getStringExtra("familyId"));
        assertEquals("" + father.genealogy_id, opened.getStringExtra("genealogy_id"));
    }

    @Test
    public void funeralServicesAreListedByTheChosenCityAndTypeShownOnTheMapAndSearchedInTheCity() {
        publish(api, tag + "锦江殡仪馆", 1, "510104", "锦江区东大街1号").longitude = 104.08;
        publish(api, tag + "锦江墓园", 2, "510104", "锦江区三圣乡2号");
        publish(api, tag + "涪城墓园", 2, "510703", "涪城区园艺街8号");
        logIn(server, "张三");
        MemorialActivity memorial = memorial();
        ((ViewPager) memorial.findViewById(R.id.funeral_main_view_pager)).setCurrentItem(1);
        Start.idle();
        memorial.findViewById(R.id.listTv).performClick();
        Start.idle();
        assertEquals(View.VISIBLE, memorial.findViewById(R.id.search).getVisibility());
        RecyclerView list = memorial.findViewById(R.id.funeral_list);
        Start.waitUntil(() -> rows(list).contains(tag + "锦江殡仪馆") && rows(list).contains(tag + "涪城墓园"));

        memorial.findViewById(R.id.funeral_city).performClick();
        PopupWindow cities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView county = cities.getContentView().findViewById(R.id.county);
        Start.waitUntil(() -> county.getAdapter() != null && county.getAdapter().getCount() == 6);
        assertEquals("暂无定位信息", ((TextView) cities.getContentView().findViewById(R.id.lactionTv)).getText().toString());
        county.performItemClick(null, 1, 1);
        Start.waitUntil(() -> !rows(list).contains(tag + "涪城墓园"));
        assertTrue(rows(list), rows(list).contains(tag + "锦江殡仪馆") && rows(list).contains(tag + "锦江墓园"));
        assertEquals("锦江区", ((TextView) memorial.findViewById(R.id.funeral_city)).getText().toString());

        memorial.findViewById(R.id.funeral_model).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.onlyCemetery).performClick();
        Start.waitUntil(() -> !rows(list).contains(tag + "锦江殡仪馆"));
        assertTrue(rows(list), rows(list).contains(tag + "锦江墓园"));

        memorial.findViewById(R.id.search).performClick();
        Activity search = Start.next(memorial);
        ((EditText) search.findViewById(R.id.search)).setText(tag);
        search.findViewById(R.id.search_btn).performClick();
        RecyclerView found = search.findViewById(R.id.funeral_list);
        Start.waitUntil(() -> found.getAdapter().getItemCount() == 2);
        assertTrue(rows(found), !rows(found).contains("涪城"));

        memorial.findViewById(R.id.mapTv).performClick();
        Start.idle();
        RecyclerView map = memorial.findViewById(R.id.funeral_places);
        Start.waitUntil(() -> rows(map).contains(tag + "锦江墓园"));
        assertTrue(rows(map), rows(map).contains("[" + tag + "锦江殡仪馆] [锦江区东大街1号（104.0800, 0.0000）]") && !rows(map).contains("涪城"));
        assertEquals("锦江区", ((TextView) memorial.findViewById(R.id.funeral_map_city)).getText().toString());
        assertEquals(View.GONE, memorial.findViewById(R.id.search).getVisibility());
    }

    @Test
    public void theFamilysWorshipRecordsOpenARecordsDetailsWhoseWorshipperEditsHisWords() {
        Store.User wang = relative("王五");
        RelativesApi.Member wangsFather = add(wang, family(wang, tag + "王家"), 1, "王大山", "1");
        api.addRecord(wang, wangsFather.genealogy_id, oblations(oblation("菊花", 3)));
        Store.User me = logIn(server, "张三");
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
        Store.User me = logIn(server, "张三");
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
        logIn(server, "张三");

        Activity details = Start.open(new Intent(RuntimeEnvironment.getApplication(), WorshipRecordDetailsActivity.class)
                .putExtra("recordId", his.id).putExtra("pageType", 1).putExtra("family_id", "" + wangsFather.family_id)
                .putExtra("person_id", "" + wangsFather.genealogy_id));
        Start.waitUntil(() -> "只能查看本家族的祭拜记录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((TextView) details.findViewById(R.id.introduce)).getText().toString());
    }
}
