/*
 * Robolectric tests that drive the family-tree screens against the in-process backend reached
 * through `api` and `Relatives.call`. Each test first builds relatives with `add(...)` on the
 * inherited user `me`, the user's own member `self` and `familyId`. It then opens a screen with
 * `Start.open`, using the extras that the screen's opener would put in the intent. Asynchronous
 * loads are polled with `Start.waitUntil`. The assertions cover node positions in the drawn tree,
 * toasts, activity results, and the member and deed records the backend stores.
 */
package com.master.familytree.relatives;

import static com.master.familytree.relatives.Relatives.add;
import static com.master.familytree.relatives.Relatives.api;
import static com.master.familytree.relatives.Relatives.member;
import static com.master.familytree.relatives.Relatives.newUser;
import static com.master.familytree.relatives.Relatives.self;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.master.familytree.family.model.FamilyTreeUser;
import com.master.familytree.media.MediaHelp;
import com.master.familytree.media.entity.MediaFile;
import com.master.familytree.trunk.relatives.tree.AddUserActivity;
import com.master.familytree.trunk.relatives.tree.EditDeedActivity;
import com.master.familytree.trunk.relatives.tree.ModifyDeedActivity;
import com.master.familytree.trunk.relatives.tree.ShowDeedImageActivity;
import com.master.familytree.trunk.relatives.tree.ShowEditDeedImageActivity;
import com.master.familytree.trunk.relatives.tree.data.Record;
import com.master.familytree.trunk.relatives.tree.data.TreeUserInfo;

import java.io.File;
import java.util.ArrayList;

import com.master.familytree.R;
import com.master.familytree.Start;
import com.master.familytree.server.RelativesApi;
import com.master.familytree.server.Store;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.master.familytree.trunk.relatives.tree.FamilyAllTreeActivity;
import com.master.familytree.trunk.relatives.tree.FamliyTableActivty;
import com.master.familytree.trunk.relatives.tree.FamilyDetailsActivity;
import com.master.familytree.trunk.relatives.tree.widget.FamilyAllTreeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The whole tree, members and deeds. The screens here are opened with the intents that their
 * openers (the family tree and the member details) build.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TreeTest extends Relatives.WithFamily {

    /**
     * Finds a member's name label anywhere in the drawn tree and returns its parent, the node
     * view. Rows are compared by that parent's `getTop()`, so the label's offset inside the node
     * does not matter; a missing name fails with the member's name in the message.
     */
    private static View node(FamilyAllTreeView tree, String name) {
        View text = Start.viewWithText(tree, name);
        assertNotNull(name + " is drawn", text);
        return (View) text.getParent();
    }

    @Test
    public void theWholeTreeDrawsEveryGenerationAndATapCentresAMember() {
        // In `add`, type 1 is a parent (father or mother by the sex "1"/"2"), 2 a spouse, 3 a
        // sibling and 4 a child. These meanings follow from the assertions in
        // `addingRelativesFollowsTheRulesOfTheTree`.
        RelativesApi.Member father = add(me, self, 1, "张父", "1");
        add(me, father, 1, "张祖", "1");
        add(me, self, 2, "李四", "2");
        RelativesApi.Member son = add(me, self, 4, "张子", "1");
        add(me, self, 3, "张弟", "1");
        add(me, son, 4, "张孙", "1");

        // Opens the member details the way the tree opens it, with the family id as a string and
        // the creator's user id.
        FamilyDetailsActivity details = (FamilyDetailsActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(),
                FamilyDetailsActivity.class).putExtra("familyId", "" + familyId).putExtra("createFamilyId", me.user_id));
        // The six relatives added above plus the user's own member give "成员：7人" ("members: 7").
        // Waiting for that text means the details have loaded before the whole-tree button is
        // tapped.
        Start.waitUntil(() -> Start.screenText(details.getWindow().getDecorView()).contains("成员：7人"));
        details.findViewById(R.id.allTree).performClick();
        // The activity that the whole-tree button started is taken from the details screen and
        // launched, so it gets exactly the intent the details built.
        FamilyAllTreeActivity all = (FamilyAllTreeActivity) Start.next(details);
        FamilyAllTreeView tree = all.findViewById(R.id.ftv_tree);
        Start.waitUntil(() -> tree.getChildCount() > 0);
        assertEquals("张氏家族", ((android.widget.TextView) all.findViewById(R.id.fl_title_middle)).getText().toString());

        // five generations, from the grandfather down to the grandson, each a row below the last
        String[] line = {"张祖", "张父", "张三", "张子", "张孙"};
        // Compares each generation with the one above, from grandfather to grandson: four
        // comparisons for five names, each requiring a strictly lower row.
        for (int i = 1; i < line.length; i++) {
            assertTrue(line[i] + " below " + line[i - 1], node(tree, line[i]).getTop() > node(tree, line[i - 1]).getTop());
        }
        // A spouse and a sibling share the member's generation, so they must sit on the same row
        // rather than merely below the parent.
        assertEquals("the wife beside", node(tree, "张三").getTop(), node(tree, "李四").getTop());
        assertEquals("the brother in the same row", node(tree, "张三").getTop(), node(tree, "张弟").getTop());
        // When the tree first opens, the selected node is the user's own member.
        assertEquals("张三", tree.getSelectUserInfo().getName());

        node(tree, "张子").performClick();
        assertEquals("张子", tree.getSelectUserInfo().getName());
        all.findViewById(R.id.backMe).performClick();
        // The return to the user's own member is polled, not asserted at once, because it need not
        // finish within the click.
        Start.waitUntil(() -> "张三".equals(tree.getSelectUserInfo().getName()));

        // The title's right button shows the popup menu. Its table entry starts the family table,
        // and the intent must carry the family id as a string.
        all.findViewById(R.id.fl_title_right).performClick();
        assertEquals(View.VISIBLE, all.findViewById(R.id.infnPopu).getVisibility());
        all.findViewById(R.id.tableView).performClick();
        Intent table = shadowOf(all).getNextStartedActivity();
        assertEquals("" + familyId, table.getStringExtra("familyId"));
    }

    @Test
    public void aPrivateFamilysTreeIsClosedToOutsiders() {
        add(me, self, 4, "张子", "1");
        // Marks the family private directly in the backend's record, then creates a second user,
        // before the tree is opened.
        api.families.get(familyId).family_privacy = 0;
        newUser("王五");
        Activity details = Start.open(new Intent(RuntimeEnvironment.getApplication(), FamilyAllTreeActivity.class)
                .putExtra("familyDes", des()));
        Start.waitUntil(() -> "对方家族关闭了访问权限".equals(ShadowToast.getTextOfLatestToast()));
        // Besides the closed-access toast ("对方家族关闭了访问权限"), nothing may be drawn: zero node views.
        assertEquals(0, ((FamilyAllTreeView) details.findViewById(R.id.ftv_tree)).getChildCount());
    }

    @Test
    public void aMemberWithOnlyAMotherIsDrawnUnderHer() {
        // Only a mother is added, so the user's own member has a mother but no father. The tree
        // must still place the user in the row beneath her, with the later-added brother on the
        // same row.
        add(me, self, 1, "张母", "2");
        add(me, self, 3, "张弟", "1");
        Activity all = Start.open(new Intent(RuntimeEnvironment.getApplication(), FamilyAllTreeActivity.class)
                .putExtra("familyDes", des()));
        FamilyAllTreeView tree = all.findViewById(R.id.ftv_tree);
        Start.waitUntil(() -> tree.getChildCount() > 0);
        assertTrue(node(tree, "张三").getTop() > node(tree, "张母").getTop());
        assertEquals(node(tree, "张三").getTop(), node(tree, "张弟").getTop());
    }

    /**
     * Builds the `FamilyDes` that `FamilyAllTreeActivity` reads from its "familyDes" extra: the
     * family id and the title shown in the header.
     */
    private com.master.familytree.trunk.relatives.tree.data.FamilyDes des() {
        com.master.familytree.trunk.relatives.tree.data.FamilyDes des = new com.master.familytree.trunk.relatives.tree.data.FamilyDes();
        des.setFamily_id(familyId);
        des.setName("张氏家族");
        return des;
    }

    /** The add screen, opened as the tree's "add kin" menu opens it for the member. */
    private AddUserActivity openAdd(int type, RelativesApi.Member to) {
        // Passes the member's genealogy id as a string and the member's sex, as the tree's menu
        // does. The `type` value picks what is being added; these screen types differ from
        // `add`'s, since 5 titles the screen for a son.
        FamilyTreeUser treeUser = new FamilyTreeUser();
        treeUser.setGenealogy_id("" + to.genealogy_id);
        treeUser.setSex(to.sex);
        return (AddUserActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), AddUserActivity.class)
                .putExtra("type", type).putExtra("familyId", "" + familyId).putExtra("treeUser", treeUser));
    }

    @Test
    public void aRelativeIsAddedWithNameSexDatesAndPhone() {
        AddUserActivity add = openAdd(5, self);
        View save = add.findViewById(R.id.base_title_right);
        assertTrue(Start.screenText(add.findViewById(R.id.base_title_middle)).contains("设置儿子信息"));
        // The save button's label stays hidden until a name is typed. A tap anyway must still be
        // refused with the name toast ("请输入姓名").
        assertEquals("saving waits for a name", View.GONE, save.findViewById(R.id.title_middle).getVisibility());
        save.performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.userNameEdit)).setText("张子");
        assertEquals(View.VISIBLE, save.findViewById(R.id.title_middle).getVisibility());
        ((EditText) add.findViewById(R.id.userbirthday)).setText("1990-05-01");
        ((EditText) add.findViewById(R.id.mobileEditView)).setText("139 0000 0001");
        add.findViewById(R.id.dead).performClick();
        save.performClick();
        Relatives.waitForFinish(add);
        RelativesApi.Member son = member("张子");
        // The screen finishes with result code 1000 and the new member's genealogy id as "data",
        // which is what its opener reads back.
        assertEquals(1000, shadowOf(add).getResultCode());
        assertEquals("" + son.genealogy_id, shadowOf(add).getResultIntent().getStringExtra("data"));
        assertEquals("1", son.sex);
        assertEquals("" + self.genealogy_id, son.pid);
        assertEquals("1990-05-01", son.born_time);
        assertEquals("1", son.is_dead);
        assertEquals("13900000001", son.phone);
        // Entering a phone number must also create an invitation tied to the new member's
        // genealogy id.
        assertTrue("the phone gets an invitation", api.invites.values().stream().anyMatch(i -> i.genealogy_id == son.genealogy_id));

        // Screen type 4 on the son adds a sibling of his. Unlike a son, a sibling's sex must be
        // chosen, so the relationship selector is shown.
        AddUserActivity sister = openAdd(4, son);
        assertEquals("a sibling's sex is chosen", View.VISIBLE, sister.findViewById(R.id.relationshipView).getVisibility());
        ((EditText) sister.findViewById(R.id.userNameEdit)).setText("张女");
        sister.findViewById(R.id.female).performClick();
        sister.findViewById(R.id.base_title_right).performClick();
        Relatives.waitForFinish(sister);
        assertEquals("2", member("张女").sex);
        assertEquals(son.pid, member("张女").pid);
        // The sister gets the son's father and is ranked 2, as the second child after him.
        assertEquals(2, member("张女").ranking);
    }

    /** Picks pictures in the media picker the deed screen opens for its grid's add cell. */
    private static void pickPictures(Activity screen, File... files) {
        GridView grid = screen.findViewById(R.id.imageGrid);
        // The grid's last cell is the add cell, for example index 0 when the grid is empty or 2
        // with two pictures. Its image starts the media picker for a result.
        View add = grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid);
        add.findViewById(R.id.image).performClick();
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<MediaFile> picked = new ArrayList<>();
        for (File file : files) {
            MediaFile media = new MediaFile();
            media.setOriginalPath(file.getAbsolutePath());
            picked.add(media);
        }
        // Robolectric does not run the picker, so its result is fed back by hand: RESULT_OK with
        // the picked files packed by `MediaHelp.result`, each file carrying only its absolute
        // path.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, MediaHelp.result(picked));
    }

    @Test
    public void aDeedIsAddedWithPicturesEditedAndItsPicturesShown() throws Exception {
        EditDeedActivity deed = (EditDeedActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), EditDeedActivity.class)
                .putExtra("familyId", "" + familyId).putExtra("genealogy_id", "" + self.genealogy_id)
                .putExtra("treeUserInfo", new TreeUserInfo()));
        // Saving with neither a title nor details must stop at the title check first ("请输入事迹标题！");
        // the details check ("请输入事迹详情！") comes only after a title is typed.
        deed.findViewById(R.id.base_title_right).performClick();
        assertEquals("请输入事迹标题！", ShadowToast.getTextOfLatestToast());
        ((EditText) deed.findViewById(R.id.title)).setText("参军");
        // Keeps the consecutive save taps more than a second apart.
        Thread.sleep(1100);
        deed.findViewById(R.id.base_title_right).performClick();
        assertEquals("请输入事迹详情！", ShadowToast.getTextOfLatestToast());
        ((EditText) deed.findViewById(R.id.details)).setText("十八岁参军入伍");
        ((EditText) deed.findViewById(R.id.loction)).setText("北京");
        pickPictures(deed, Start.picture("a.png"), Start.picture("b.png"));
        GridView grid = deed.findViewById(R.id.imageGrid);
        // Two picked pictures plus the trailing add cell give 3 cells.
        assertEquals("two pictures and the add cell", 3, grid.getAdapter().getCount());
        Thread.sleep(1100);
        deed.findViewById(R.id.base_title_right).performClick();
        Relatives.waitForFinish(deed);
        assertEquals(1000, shadowOf(deed).getResultCode());
        RelativesApi.Deed saved = api.deeds.values().stream().filter(d -> "参军".equals(d.title)).findFirst().get();
        assertEquals("参军", saved.title);
        // No time was entered, so the stored deed's time is the placeholder "未知时间" ("unknown
        // time").
        assertEquals("未知时间", saved.time);
        assertEquals("北京", saved.location);
        assertEquals(2, saved.img_list.size());

        // the member's details hand the deed to the edit screen as a Record
        JsonObject info = Relatives.call(me, "/getGenealogyMemberInfo", "family_id", "" + familyId,
                "genealogy_id", "" + self.genealogy_id).getAsJsonObject("data");
        // Takes the first deed from the member info, parsed into the `Record` that the details
        // screen hands to the deed screens.
        Record record = new Gson().fromJson(info.getAsJsonArray("record_list").get(0), Record.class);
        ShowDeedImageActivity show = (ShowDeedImageActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(),
                ShowDeedImageActivity.class).putParcelableArrayListExtra("images", new ArrayList<>(record.getImg_list())).putExtra("item", 1));
        ViewPager pager = show.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        // The pager opens on the picture at index 1, given by the "item" extra, not on the first.
        assertEquals(1, pager.getCurrentItem());

        ModifyDeedActivity modify = (ModifyDeedActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), ModifyDeedActivity.class)
                .putExtra("familyId", "" + familyId).putExtra("genealogy_id", "" + self.genealogy_id).putExtra("record", record));
        assertEquals("参军", ((EditText) modify.findViewById(R.id.title)).getText().toString());
        ((EditText) modify.findViewById(R.id.title)).setText("参军入伍");
        ((EditText) modify.findViewById(R.id.time)).setText("1968-03-01");
        GridView modifyGrid = modify.findViewById(R.id.imageGrid);
        // Tapping the first picture (a.png) starts the editable picture viewer for a result. The
        // request is only peeked, so it stays queued for `Start.next` to launch, and its intent is
        // kept to deliver the viewer's result later.
        modifyGrid.getAdapter().getView(0, null, modifyGrid).findViewById(R.id.image).performClick();
        Intent showPictures = shadowOf(modify).peekNextStartedActivityForResult().intent;
        ShowEditDeedImageActivity pictures = (ShowEditDeedImageActivity) Start.next(modify);
        pictures.findViewById(R.id.deleteImage).performClick();
        assertEquals("one picture left to show", 1, ((ViewPager) pictures.findViewById(R.id.viewPager)).getAdapter().getCount());
        // Pressing back after the deletion finishes the viewer. Its result code and intent are
        // then handed to the modify screen by hand, since Robolectric does not deliver results
        // between activities itself.
        pictures.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(pictures.isFinishing());
        shadowOf(modify).receiveResult(showPictures, shadowOf(pictures).getResultCode(), shadowOf(pictures).getResultIntent());
        pickPictures(modify, Start.picture("c.png"));
        // The deletion removed a.png, leaving b.png; picking c.png adds a second picture; with the
        // add cell that makes 3.
        assertEquals("b.png kept, c.png added, and the add cell", 3, modifyGrid.getAdapter().getCount());
        modify.findViewById(R.id.base_title_right).performClick();
        Relatives.waitForFinish(modify);
        assertEquals("参军入伍", saved.title);
        assertEquals("1968-03-01", saved.time);
        assertEquals(2, saved.img_list.size());
        // The first saved picture must have the id of the record's second picture (b.png). This
        // proves the deleted a.png is gone and the kept picture is sent by its existing id.
        assertEquals(record.getImg_list().get(1).getId(), ((Number) saved.img_list.get(0).get("id")).intValue());
    }

    @Test
    public void theFamilyTableListsTheMembersOneGenerationAPage() {
        RelativesApi.Member father = add(me, self, 1, "张父", "1");
        // Type 2 on the father gives him a wife, so the table's first generation holds both
        // parents, each labelled with the other as spouse ("配").
        add(me, father, 2, "王母", "2");
        add(me, self, 4, "张子", "1", "born_time", "1990-05-01");
        FamliyTableActivty table = (FamliyTableActivty) Start.open(new Intent(RuntimeEnvironment.getApplication(), FamliyTableActivty.class)
                .putExtra("familyName", "张氏家族").putExtra("familyId", "" + familyId));
        View cells = table.findViewById(R.id.swipe_target);
        Start.waitUntil(() -> Start.screenText(cells).contains("[张父]"));
        String first = Start.screenText(cells);
        // The first page starts with the family name, then the generation label "第一世" ("first
        // generation") with one character per line, then the father and his wife. Bracketed parts
        // are the screen's texts in order.
        assertTrue(first, first.startsWith("[张氏家族] [第\n一\n世\n] [张父] [配王母] [王母\n(配偶)] [配张父]"));
        SwipeToLoadLayout swipe = table.findViewById(R.id.swipeToLoadLayout);
        // Each load-more request brings one more generation: the second holds the user's own
        // member. The third holds the son, captioned as the user's son with his birth date.
        swipe.setLoadingMore(true);
        Start.waitUntil(() -> Start.screenText(cells).contains("[张三]"));
        swipe.setLoadingMore(true);
        Start.waitUntil(() -> Start.screenText(cells).contains("[张子] [张三之子，生于1990-05-01]"));
        assertTrue(Start.screenText(cells).contains("[第\n三\n世\n]"));
        swipe.setLoadingMore(true);
        // A fourth load finds no further generation: it shows the "没有更多了！" ("no more") toast and
        // hides the `upInfo` view.
        Start.waitUntil(() -> "没有更多了！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, table.findViewById(R.id.upInfo).getVisibility());
    }

    @Test
    public void addingRelativesFollowsTheRulesOfTheTree() {
        // A sibling cannot be added yet, because the user's own member has no parents so far. Once
        // the parents exist, the same request succeeds further down.
        assertEquals(400, Relatives.call(me, "/addGenealogyMember", "family_id", "" + familyId, "genealogy_id",
                "" + self.genealogy_id, "type", "3", "name", "张弟", "sex", "1").get("code").getAsInt());
        RelativesApi.Member wife = add(me, self, 2, "李四", "2");
        assertEquals("1", wife.is_spouse);
        assertEquals("" + wife.genealogy_id, self.spouse_id);
        // A second spouse is refused with "已有配偶" ("already has a spouse").
        assertEquals("已有配偶", Relatives.call(me, "/addGenealogyMember", "family_id", "" + familyId, "genealogy_id",
                "" + self.genealogy_id, "type", "2", "name", "王五", "sex", "2").get("msg").getAsString());
        // A child cannot be added under the wife, who married in, with "不能添加族谱外成员！" (members
        // outside the genealogy cannot be added).
        assertEquals("不能添加族谱外成员！", Relatives.call(me, "/addGenealogyMember", "family_id", "" + familyId,
                "genealogy_id", "" + wife.genealogy_id, "type", "4", "name", "张子", "sex", "1").get("msg").getAsString());
        RelativesApi.Member mother = add(me, self, 1, "张母", "2");
        RelativesApi.Member father = add(me, self, 1, "张父", "1");
        // Adding the father after the mother marries them: his `spouse_id` points to her and she
        // is flagged as the married-in spouse.
        assertEquals("the parents are married", "" + mother.genealogy_id, father.spouse_id);
        assertEquals("1", mother.is_spouse);
        RelativesApi.Member brother = add(me, self, 3, "张弟", "1");
        assertEquals(self.pid, brother.pid);
        assertEquals(self.mother_id, brother.mother_id);
        // The brother shares both parents with the user's own member and is ranked 2, after the
        // user at 1.
        assertEquals(2, brother.ranking);
        RelativesApi.Member daughter = add(me, self, 4, "张女", "2");
        // A child of a married member gets the spouse as its mother without the mother being named
        // in the request.
        assertEquals("the child's mother is the wife", "" + wife.genealogy_id, daughter.mother_id);
        Store.User stranger = newUser("赵六");
        assertEquals(400, Relatives.call(stranger, "/addGenealogyMember", "family_id", "" + familyId, "genealogy_id",
                "" + self.genealogy_id, "type", "4", "name", "张子", "sex", "1").get("code").getAsInt());
        // The check is by name across the family. It therefore also confirms that the earlier
        // refused attempt under the wife left no member behind, not only the outsider's.
        assertTrue(api.members.values().stream().noneMatch(m -> m.family_id == familyId && m.name.equals("张子")));
    }
}
