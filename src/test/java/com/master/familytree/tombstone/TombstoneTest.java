/*
 * Drives the tombstone screens under Robolectric against an in-process backend, checking both the
 * screens and the tombs the backend stores. setUp logs a user in, creates a family through the
 * create screen and adds two departed parents and living relatives over HTTP. Each test then opens
 * the style home or an editor with the extras the member screens use, fills and saves it, and
 * compares the editor's text with the saved tomb. The helpers read the fields setUp fills, so they
 * only work after it. tombOf maps a dead member to a tomb through the backend's byDead index.
 */
package com.master.familytree.tombstone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.master.familytree.R;
import com.master.familytree.Start;
import com.master.familytree.dynamic.activity.EditTombstoneActivity;
import com.master.familytree.dynamic.activity.EditTombstoneMergeActivity;
import com.master.familytree.dynamic.activity.TombstoneStyleHomeActivity;
import com.master.familytree.server.BackendServer;
import com.master.familytree.server.RelativesApi;
import com.master.familytree.server.Store;
import com.master.familytree.server.TombstoneApi;
import com.master.familytree.trunk.relatives.tree.FamilyCreatActivity;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Tombstones: a departed member's tombstone designed and saved, a couple's joint one, the style home. */
@RunWith(RobolectricTestRunner.class)
public class TombstoneTest {

    private BackendServer server;
    private RelativesApi relatives;
    private TombstoneApi tombstones;
    private Store.User user;
    /**
     * Set by the scan in setUp: the member whose user_id is the logged-in user's, so the user's
     * own node in the new family.
     */
    private RelativesApi.Member self;
    private RelativesApi.Member father;
    private RelativesApi.Member mother;
    private RelativesApi.Member brother;

    /** A new user's family: his departed parents, a brother, his wife and son. */
    @Before
    public void setUp() {
        server = Start.backend();
        relatives = server.api(RelativesApi.class);
        tombstones = server.api(TombstoneApi.class);
        user = Start.logIn("张三");
        String phone = user.phone;

        // The family name gets the user's phone appended. Clicking the title's right button
        // submits the form, and waiting for the screen to finish means the family and its first
        // member exist before the member map is scanned.
        FamilyCreatActivity creat = (FamilyCreatActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(),
                FamilyCreatActivity.class).putExtra("pageType", 0));
        ((EditText) creat.findViewById(R.id.nameEdit)).setText("张氏" + phone);
        creat.findViewById(R.id.base_title_right).performClick();
        Start.waitUntil(creat::isFinishing);
        // The scan keeps the last member that matches the user. If none matches, self stays null
        // and every add below fails on to.family_id.
        for (RelativesApi.Member m : relatives.members.values()) {
            self = m.user_id.equals(user.user_id) ? m : self;
        }
        // The death flag and birth date go through the form as extra pairs. The death date is set
        // afterwards on the returned object, which is the backend's own entry in
        // relatives.members, so later requests see it.
        father = add(self, 1, "张父", "1", "is_dead", "1", "born_time", "1940-03-12");
        father.dead_time = "2010-08-01";
        mother = add(self, 1, "李母", "2", "is_dead", "1", "born_time", "1942-11-25");
        mother.dead_time = "2015-10-20";
        brother = add(self, 3, "张四", "1");
        add(self, 2, "王妻", "2");
        add(self, 4, "张孙", "1");
    }

    /**
     * Posts one member to addGenealogyMember with the user's token and returns the backend's
     * stored member for the new id. more holds name/value pairs read two at a time, so an odd
     * count ends in an ArrayIndexOutOfBoundsException.
     */
    private RelativesApi.Member add(RelativesApi.Member to, int type, String name, String sex, String... more) {
        FormBody.Builder form = new FormBody.Builder().add("family_id", "" + to.family_id)
                .add("genealogy_id", "" + to.genealogy_id).add("type", "" + type).add("name", name).add("sex", sex);
        for (int i = 0; i < more.length; i += 2) {
            form.add(more[i], more[i + 1]);
        }
        Request request = new Request.Builder().url(server.url() + "/addGenealogyMember")
                .header("access-token", user.access_token).post(form.build()).build();
        // try-with-resources closes the response body once its string has been read.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            // The whole answer is the assertion message, so a refused request shows the backend's
            // reply.
            assertEquals(answer.toString(), 200, answer.get("code").getAsInt());
            return relatives.members.get(answer.getAsJsonObject("data").get("genealogy_id").getAsInt());
        } catch (java.io.IOException e) {
            // An IOException becomes an AssertionError so the helper can be used without a throws
            // clause and the test still fails.
            throw new AssertionError(e);
        }
    }

    /** The style home as the member details open it for a departed member without a tombstone. */
    private TombstoneStyleHomeActivity styleHome(RelativesApi.Member dead) {
        // gender is parsed from the member's sex string, so sex must hold a number ("1" or "2"
        // here). init is true because the member has no tombstone yet.
        return (TombstoneStyleHomeActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), TombstoneStyleHomeActivity.class)
                .putExtra("deathId", "" + dead.genealogy_id).putExtra("initBron", dead.born_time)
                .putExtra("initDeath", dead.dead_time).putExtra("initDeathName", dead.name).putExtra("init", true)
                .putExtra("gender", Integer.parseInt(dead.sex)).putExtra("fid", "" + dead.family_id));
    }

    /** Clicks a style on the given page of the style home; returns the editor it opens. */
    private Activity chooseStyle(TombstoneStyleHomeActivity home, int page, int styleId) {
        ViewPager pager = home.findViewById(R.id.funeral_main_view_pager);
        // Jumps without scrolling and then idles, so the page's style views are attached before
        // findViewById looks for styleId.
        pager.setCurrentItem(page, false);
        Start.idle();
        home.findViewById(styleId).performClick();
        // Returns the activity the click started from home, which is the editor for that style.
        return Start.next(home);
    }

    /** The editor the member editor opens for a saved tombstone. */
    private Activity reopen(Class<? extends Activity> editor, TombstoneApi.Tomb tomb, RelativesApi.Member dead) {
        // The saved tomb's id and tombType go in as tombstone and model, so the editor loads the
        // existing tomb in that style.
        return Start.open(new Intent(RuntimeEnvironment.getApplication(), editor).putExtra("tombstone", "" + tomb.id)
                .putExtra("model", tomb.tombType).putExtra("deathId", "" + dead.genealogy_id)
                .putExtra("fid", "" + dead.family_id).putExtra("gender", Integer.parseInt(dead.sex)));
    }

    /** The shown dialog fragment's view, laid out. */
    private static View dialog(AppCompatActivity activity, String tag) {
        Start.idle();
        View view = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView();
        // Width is exactly 1080 and height is unspecified (spec 0), then the view is laid out at
        // its measured height. Without a layout pass the RecyclerViews inside create no item
        // views.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        return view;
    }

    private static void clickItem(View dialog, int recyclerId, int position) {
        RecyclerView list = dialog.findViewById(recyclerId);
        // The list's data may arrive later, so it is measured and laid out again on each poll
        // until the view holder for position exists.
        Start.waitUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
            list.layout(0, 0, 1080, list.getMeasuredHeight());
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private TombstoneApi.Tomb tombOf(RelativesApi.Member dead) {
        Integer id = tombstones.byDead.get(dead.genealogy_id);
        // Null when no tomb has been saved for the member.
        return id == null ? null : tombstones.tombs.get(id);
    }

    @Test
    public void aDepartedMembersTombstoneIsDesignedSavedAndSeenAgain() {
        TombstoneStyleHomeActivity home = styleHome(father);
        EditTombstoneActivity edit = (EditTombstoneActivity) chooseStyle(home, 0, R.id.tombstone_two_ll);
        Start.waitUntil(() -> text(edit, R.id.edit_tombstone_input_son).equals("张三,张四"));
        assertEquals("王妻", text(edit, R.id.edit_tombstone_input_son_wife));
        assertEquals("张孙", text(edit, R.id.edit_tombstone_input_grandson));
        assertEquals("张父之墓", text(edit, R.id.tombstone_style_two_name));
        // Style two renders the stored dates in Chinese numerals, with the born and died prefixes.
        assertEquals("生于一九四零年三月十二日", text(edit, R.id.tombstone_style_two_born));
        assertEquals("故于二零一零年八月一日", text(edit, R.id.tombstone_style_two_death));
        edit.findViewById(R.id.edit_tombstone_input_create_iv).performClick();
        // Accepts the date picker's default. The next lines check that picking an erection date
        // leaves the born and death texts unchanged.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.idle();
        assertTrue("the erection date is picked", !text(edit, R.id.edit_tombstone_input_create).isEmpty());
        assertEquals("生于一九四零年三月十二日", text(edit, R.id.tombstone_style_two_born));
        assertEquals("故于二零一零年八月一日", text(edit, R.id.tombstone_style_two_death));

        edit.findViewById(R.id.edit_tombstone_bg_color_rl).performClick();
        View backgrounds = dialog(edit, "bgFragment");
        clickItem(backgrounds, R.id.fragment_tombstone_back_ground_recycler, 1);
        backgrounds.findViewById(R.id.fragment_tombstone_back_ground_done).performClick();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.tombstone_style_two_bg).getVisibility());
        edit.findViewById(R.id.edit_tombstone_text_color_rl).performClick();
        View colors = dialog(edit, "textColorFragment");
        // Text colour item 3 turns the name red, and the tomb stores it as "#FF0000".
        clickItem(colors, R.id.fragment_tombstone_text_color_recycler, 3);
        colors.findViewById(R.id.fragment_tombstone_text_color_done).performClick();
        assertEquals(Color.RED, ((TextView) edit.findViewById(R.id.tombstone_style_two_name)).getCurrentTextColor());
        ((EditText) edit.findViewById(R.id.edit_tombstone_input_title)).setText("先父");
        ((EditText) edit.findViewById(R.id.edit_tombstone_input_grandson)).setText("张孙，张小孙");
        ((EditText) edit.findViewById(R.id.edit_tombstone_input_create)).setText("二零一一年清明");
        edit.findViewById(R.id.edit_tombstone_save).performClick();
        Start.waitUntil(edit::isFinishing);
        assertEquals(9040, shadowOf(edit).getResultCode());

        TombstoneApi.Tomb tomb = tombOf(father);
        assertEquals(2, tomb.tombType);
        // The saved tombName is the title and the name joined by a comma. born is stored without
        // the prefix the face shows.
        assertEquals("先父,张父", tomb.tombName);
        assertEquals("一九四零年三月十二日", tomb.born);
        assertEquals("张三,张四", tomb.chilName);
        assertEquals("张孙，张小孙", tomb.grandchildren);
        assertEquals(2, tomb.tombstoneBgId);
        assertEquals("#FF0000", tomb.fontColor);
        assertEquals(user.name, tomb.createrName);

        EditTombstoneActivity again = (EditTombstoneActivity) reopen(EditTombstoneActivity.class, tomb, father);
        Start.waitUntil(() -> text(again, R.id.tombstone_style_two_title).equals("先父"));
        assertEquals("张父之墓", text(again, R.id.tombstone_style_two_name));
        assertEquals("故于二零一零年八月一日", text(again, R.id.tombstone_style_two_death));
        assertEquals("张孙，张小孙", text(again, R.id.edit_tombstone_input_grandson));
        // The reopened editor shows the typed erection text with a suffix appended, not the bare
        // stored text.
        assertEquals("二零一一年清明立", text(again, R.id.tombstone_style_two_create));
        assertEquals(Color.RED, ((TextView) again.findViewById(R.id.tombstone_style_two_name)).getCurrentTextColor());
        assertEquals(View.VISIBLE, again.findViewById(R.id.tombstone_style_two_bg).getVisibility());
    }

    @Test
    public void aCoupleGetsAJointTombstone() {
        TombstoneStyleHomeActivity home = styleHome(father);
        // Page 1 of the style home holds the joint styles. The merge editor finds the spouse on
        // its own and fills the female name and the shared sons.
        EditTombstoneMergeActivity merge = (EditTombstoneMergeActivity) chooseStyle(home, 1, R.id.tombstone_merge_two_rl);
        Start.waitUntil(() -> text(merge, R.id.edit_tombstone_input_female_name).equals("李母")
                && text(merge, R.id.edit_tombstone_input_son).equals("张三,张四"));
        assertEquals("一九四二年十一月廿十五日", text(merge, R.id.tombstone_merge_two_female_born));
        assertEquals("二零一五年十月廿十日", text(merge, R.id.tombstone_merge_two_female_death));
        assertEquals("二零一零年八月一日", text(merge, R.id.tombstone_merge_two_male_death));

        merge.findViewById(R.id.edit_tombstone_name_title_ll).performClick();
        View titles = dialog(merge, "nameTitle");
        clickItem(titles, R.id.fragment_merge_filament_line_view, 1);
        titles.findViewById(R.id.fragment_tombstone_back_ground_done).performClick();
        assertEquals("永远怀念", text(merge, R.id.tombstone_merge_two_title));
        assertEquals("显考 张父", text(merge, R.id.tombstone_merge_two_male));
        assertEquals("显妣 李母", text(merge, R.id.tombstone_merge_two_female));
        merge.findViewById(R.id.edit_tombstone_save).performClick();
        Start.waitUntil(merge::isFinishing);
        assertEquals(9040, shadowOf(merge).getResultCode());
        // Hands the editor's result back to the style home, which finishes itself on 9040.
        shadowOf(home).receiveResult(merge.getIntent(), shadowOf(merge).getResultCode(), null);
        assertTrue("a new joint tombstone closes the style home", home.isFinishing());

        TombstoneApi.Tomb tomb = tombOf(father);
        // Both spouses' byDead entries point at one tomb id, so tombOf returns the same object for
        // either.
        assertEquals("the same tombstone for both", tomb, tombOf(mother));
        assertEquals(7, tomb.tombType);
        assertEquals("2", tomb.called);
        assertEquals("李母", tomb.deadNameM);
        assertEquals("张三,张四", tomb.chilName);
        assertEquals("王妻", tomb.sonDauInLaw);

        // Opened from the mother's side, the editor still shows both names with their prefixes.
        EditTombstoneMergeActivity again = (EditTombstoneMergeActivity) reopen(EditTombstoneMergeActivity.class, tomb, mother);
        Start.waitUntil(() -> text(again, R.id.tombstone_merge_two_female).endsWith(" 李母"));
        assertTrue(text(again, R.id.tombstone_merge_two_male).endsWith(" 张父"));
        assertEquals("一九四二年十一月廿十五日", text(again, R.id.tombstone_merge_two_female_born));
    }

    @Test
    public void theStyleHomeOpensEachStyleAndClosesOnceOneIsSaved() {
        TombstoneStyleHomeActivity home = styleHome(mother);
        // The pager's two tab titles appear together in the screen text.
        assertTrue(Start.screenText(home.getWindow().getDecorView()).contains("[个人墓碑] [合葬墓碑]"));
        int[] person = {R.id.tombstone_one_ll, R.id.tombstone_two_ll, R.id.tombstone_thr_ll, R.id.tombstone_for_ll, R.id.tombstone_fiv_ll};
        int[] shown = {R.id.tombstone_one_ll, R.id.tombstone_two_ll, R.id.tombstone_thr_ll, R.id.tombstone_for_ll, R.id.tombstone_fiv_ll};
        // Each personal style i opens an EditTombstoneActivity with model i + 1 (1 to 5). The
        // editor lays out every style id and shows only the chosen one.
        for (int i = 0; i < person.length; i++) {
            Activity edit = chooseStyle(home, 0, person[i]);
            assertEquals(i + 1, edit.getIntent().getIntExtra("model", 0));
            for (int j = 0; j < shown.length; j++) {
                assertEquals(i == j, edit.findViewById(shown[j]).getVisibility() == View.VISIBLE);
            }
        }
        int[] joint = {R.id.tombstone_merge_one_rl, R.id.tombstone_merge_two_rl, R.id.tombstone_merge_thr_rl};
        // The three joint styles open the merge editor with models 6, 7 and 8, with the chosen
        // style visible.
        for (int i = 0; i < joint.length; i++) {
            Activity merge = chooseStyle(home, 1, joint[i]);
            assertTrue(merge instanceof EditTombstoneMergeActivity);
            assertEquals(i + 6, merge.getIntent().getIntExtra("model", 0));
            assertEquals(View.VISIBLE, merge.findViewById(joint[i]).getVisibility());
        }

        EditTombstoneActivity vertical = (EditTombstoneActivity) chooseStyle(home, 0, R.id.tombstone_thr_ll);
        assertEquals("vertical styles keep the dates in figures", "1942年11月25日", text(vertical, R.id.tombstone_style_thr_born));
        Start.waitUntil(() -> text(vertical, R.id.edit_tombstone_input_son).equals("张三,张四"));
        vertical.findViewById(R.id.edit_tombstone_save).performClick();
        Start.waitUntil(vertical::isFinishing);
        assertEquals(3, tombOf(mother).tombType);
        assertEquals("1942年11月25日", tombOf(mother).born);
        // Feeds the success code straight back, since this editor's own result is not read here.
        shadowOf(home).receiveResult(vertical.getIntent(), 9040, null);
        assertTrue("a saved tombstone closes the style home", home.isFinishing());
    }

    @Test
    public void theFirstStyleCarvesSonsOrDaughtersAndTheSaveChecksNameAndRows() throws Exception {
        EditTombstoneActivity edit = (EditTombstoneActivity) chooseStyle(styleHome(father), 0, R.id.tombstone_one_ll);
        Start.waitUntil(() -> text(edit, R.id.edit_tombstone_input_son).equals("张三,张四"));
        // The second son/daughter option changes the carved label for the list of names.
        edit.findViewById(R.id.edit_tombstone_input_son_type_2).performClick();
        assertEquals("孝女", text(edit, R.id.tombstone_style_one_recycler_tips));

        ((EditText) edit.findViewById(R.id.edit_tombstone_input_name)).setText("");
        // An empty tomb name is refused with a toast before anything is sent.
        edit.findViewById(R.id.edit_tombstone_save).performClick();
        assertEquals("碑名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.edit_tombstone_input_name)).setText("张父");
        ((EditText) edit.findViewById(R.id.edit_tombstone_input_son)).setText("一,二,三,四,五,六,七,八,九,十,甲,乙,丙,丁,戊,己,庚");
        edit.findViewById(R.id.edit_tombstone_save).performClick();
        assertEquals("碑文展示人数超过限制，最多展示4排", ShadowToast.getTextOfLatestToast());
        assertNull(tombOf(father));

        ((EditText) edit.findViewById(R.id.edit_tombstone_input_son)).setText("张三，张四");
        edit.findViewById(R.id.edit_tombstone_save).performClick();
        Start.waitUntil(edit::isFinishing);
        assertEquals(2, tombOf(father).sonOrDaughter);
        assertEquals("张三，张四", tombOf(father).sonDauName);
    }

    @Test
    public void aLivingMemberGetsNoTombstoneAndAJointOneNeedsASpouse() {
        EditTombstoneActivity edit = (EditTombstoneActivity) chooseStyle(styleHome(brother), 0, R.id.tombstone_one_ll);
        Start.waitUntil(() -> text(edit, R.id.edit_tombstone_input_name).equals("张四"));
        // The brother is living, so the save ends in a toast and the editor stays open with no
        // tomb saved.
        edit.findViewById(R.id.edit_tombstone_save).performClick();
        Start.waitUntil(() -> "该成员尚未去世，不能立碑".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        assertNull(tombOf(brother));

        // The brother has no spouse, so the joint editor shows an alert, and its positive button
        // closes the editor.
        Activity noSpouse = chooseStyle(styleHome(brother), 1, R.id.tombstone_merge_one_rl);
        Start.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().equals("未找到你的配偶信息，无法创建合墓"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.idle();
        assertTrue(noSpouse.isFinishing());

        // The user's wife is living, so the joint editor asks whether to go on. Declining closes
        // it.
        Activity livingSpouse = chooseStyle(styleHome(self), 1, R.id.tombstone_merge_one_rl);
        Start.waitUntil(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().equals("你的配偶还未去世是否继续创建?"));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Start.idle();
        assertTrue(livingSpouse.isFinishing());
    }
}
