/*
 * Robolectric tests that drive the family-tree screens end to end and check both what is drawn and
 * what the backend stores. Each test starts a backend in setUp and logs a user in. It then either
 * seeds relatives straight into that user's genealogy on the server or adds them through the
 * member menus, and only then opens the tree tab so the tree loads them. The checks compare the
 * positions of member cards on the tree view, the local cache and the server's member map, and
 * they use the helpers to click, type, save and wait for the next screen.
 */
package com.master.familytree.family;

import static com.master.familytree.Start.popupItem;
import static com.master.familytree.Start.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.master.familytree.MainActivity;
import com.master.familytree.R;
import com.master.familytree.Start;
import com.master.familytree.family.activity.FamilyAddParentsActivity;
import com.master.familytree.family.activity.FamilyAddUserActivity;
import com.master.familytree.family.activity.FamilyEditUserActivity;
import com.master.familytree.family.activity.FamilyPersonalActivity;
import com.master.familytree.family.activity.FamilyTreeActivity;
import com.master.familytree.family.activity.MemberManageActivity;
import com.master.familytree.family.activity.TreeInformationActivity;
import com.master.familytree.family.db.FamilyGenealogLiteOrm;
import com.master.familytree.family.model.GenealogyMember;
import com.master.familytree.server.BackendServer;
import com.master.familytree.server.FamilyTreeApi;
import com.master.familytree.server.Store;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FamilyTreeTest {

    /**
     * A fresh backend is created before each test, so every test begins from its own empty store.
     */
    private BackendServer server;
    /**
     * Set by logIn; genealogy() and the data checks read this user's genealogy, so logIn must run
     * before any seeding.
     */
    private Store.User user;

    @Before
    public void setUp() {
        server = Start.backend();
    }

    /** Logs a new user in through the log-in screen and names them on the stand-in. */
    private MainActivity logIn(String name) {
        // The log-in screen is then advanced to the main screen that the helper returns.
        user = Start.logIn(name);
        MainActivity main = (MainActivity) Start.next(Start.login);
        // Takes the profile screen's start request off the queue, so the tests go on from the main
        // screen.
        shadowOf(main).getNextStartedActivity(); // the profile screen, not filled in here
        return main;
    }

    /** Opens the family-tree tab and waits for the member's card. */
    private static void openTree(MainActivity main, String name) {
        main.findViewById(R.id.main_tree).performClick();
        waitForCard(main, name);
    }

    private static void waitForCard(Activity activity, String name) {
        // Polls until the member's card is drawn on the tree, then runs one more frame so layout
        // positions are final before a test reads them.
        Start.waitUntil(() -> card(activity, name) != null);
        frame();
    }

    /** Runs a frame: views lay out. */
    private static void frame() {
        // Idles the main looper for 100 ms, which runs posted tasks and the pending measure and
        // layout passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The list item that shows the text, once the list has laid out. */
    private static View listItem(View list, String text) {
        // A frame runs on every poll because the list adds its rows only as it lays out, so the
        // text may not exist yet.
        Start.waitUntil(() -> {
            frame();
            return Start.viewWithText(list, text) != null;
        });
        // The row is the parent of the matching text view.
        return (View) Start.viewWithText(list, text).getParent();
    }

    /**
     * Returns null when the member is not drawn, so tests use it both to find a card's position
     * and to check that a member is gone.
     */
    private static View card(Activity activity, String name) {
        View text = Start.viewWithText(activity.findViewById(R.id.ftv_tree), name);
        return text == null ? null : (View) text.getParent();
    }

    /** Long-presses a member on the tree and opens the screen of an item of its menu. */
    private static Activity memberMenu(MainActivity main, String name, int item) {
        // The long press opens the member's popup menu, and the chosen item starts the screen that
        // Start.next returns.
        card(main, name).performLongClick();
        popupItem(item).performClick();
        return Start.next(main);
    }

    /** Opens the screen of an item of the tree's menu (top right). */
    private static Activity treeMenu(MainActivity main, int item) {
        // This view opens the tree's menu.
        main.findViewById(R.id.fragment_basic_takephoto).performClick();
        popupItem(item).performClick();
        return Start.next(main);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void save(Activity activity) {
        // The title bar's right-hand button is the save action on each edit screen used here.
        activity.findViewById(R.id.base_title_right).performClick();
    }

    private static int[] location(View view) {
        int[] location = new int[2];
        // Window coordinates include the tree's pan and zoom, unlike getTop, which is relative to
        // the parent.
        view.getLocationInWindow(location);
        return location;
    }

    private FamilyTreeApi.Genealogy genealogy() {
        return server.api(FamilyTreeApi.class).genealogy(user);
    }

    private FamilyTreeApi.Member member(String name) {
        // Linear scan by name that returns the first match, or null when no member has that name.
        for (FamilyTreeApi.Member member : genealogy().members.values()) {
            if (member.name.equals(name)) {
                return member;
            }
        }
        return null;
    }

    /**
     * Writes a member straight into the server's map under a new id; a missing father or mother is
     * stored as "0".
     */
    private FamilyTreeApi.Member seed(String name, String sex, FamilyTreeApi.Member father, FamilyTreeApi.Member mother, int ranking) {
        FamilyTreeApi.Member member = new FamilyTreeApi.Member();
        member.genealogy_id = server.store.newId();
        member.family_id = genealogy().family_id;
        member.name = name;
        member.sex = sex;
        member.pid = father == null ? "0" : father.genealogy_id;
        member.mother_id = mother == null ? "0" : mother.genealogy_id;
        member.ranking = ranking;
        genealogy().members.put(member.genealogy_id, member);
        return member;
    }

    private FamilyTreeApi.Member marry(FamilyTreeApi.Member member, String name, String sex) {
        // A spouse has no parents and ranking 0, and is flagged with is_spouse "1".
        FamilyTreeApi.Member spouse = seed(name, sex, null, null, 0);
        spouse.is_spouse = "1";
        // The link is set in both directions so either partner's spouse_id finds the other.
        spouse.spouse_id = member.genealogy_id;
        member.spouse_id = spouse.genealogy_id;
        return spouse;
    }

    /** The user 张三 and wife 李梅, son 张小明 (wife 王芳, son 张乐) and daughter 张小红. */
    private MainActivity seededTree() {
        MainActivity main = logIn("张三");
        FamilyTreeApi.Member self = member("张三");
        FamilyTreeApi.Member wife = marry(self, "李梅", "2");
        FamilyTreeApi.Member son = seed("张小明", "1", self, wife, 1);
        seed("张小红", "2", self, wife, 2);
        // The grandson's mother is the son's wife, who is created by the nested marry call before
        // seed reads her id.
        seed("张乐", "1", son, marry(son, "王芳", "2"), 1);
        // Seeding happens before the tab opens so the first load already has all six members, and
        // the wait on the youngest card shows the deepest generation has been drawn.
        openTree(main, "张乐");
        return main;
    }

    @Test
    public void theTreeTabDrawsTheMembersByGenerationAndATapSelectsAMember() {
        MainActivity main = seededTree();
        // Generations go downward: grandfather above son above grandson, with each spouse on the
        // same row to the right and siblings on one row.
        assertTrue(card(main, "张三").getTop() < card(main, "张小明").getTop());
        assertTrue(card(main, "张小明").getTop() < card(main, "张乐").getTop());
        assertEquals("the spouse beside", card(main, "张三").getTop(), card(main, "李梅").getTop());
        assertTrue(card(main, "李梅").getLeft() > card(main, "张三").getLeft());
        assertEquals(card(main, "张小明").getTop(), card(main, "张小红").getTop());
        assertEquals(View.GONE, main.findViewById(R.id.empty).getVisibility());

        // Selecting the grandson re-roots the tree on him, keeping his parents and his father's
        // wife but dropping the grandfather and the aunt.
        card(main, "张乐").performClick();
        frame();
        assertNull("the grandfather is off the grandson's tree", card(main, "张三"));
        assertNull(card(main, "张小红"));
        assertTrue(card(main, "张小明").getTop() < card(main, "张乐").getTop());
        assertNotNull(card(main, "王芳"));

        View tree = main.findViewById(R.id.ftv_tree);
        int[] before = location(card(main, "张乐"));
        long now = SystemClock.uptimeMillis();
        // The drag goes from (100,100) to (160,140), so the card must move by 160-100 = 60 across
        // and 140-100 = 40 down.
        tree.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        tree.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 130, 110, 0));
        tree.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 160, 140, 0));
        tree.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, 160, 140, 0));
        int[] after = location(card(main, "张乐"));
        assertEquals("dragged along", before[0] + 60, after[0]);
        assertEquals(before[1] + 40, after[1]);
    }

    @Test
    public void theMembersTheTreeLoadsGoThroughTheLocalCache() {
        seededTree();
        // Reads the cached tree by the root's id: the root is marked selected, and the children
        // come in ranking order (ranking 1, then 2), each with their spouse attached.
        GenealogyMember root = new FamilyGenealogLiteOrm(RuntimeEnvironment.getApplication())
                .getFamilyTreeById(member("张三").genealogy_id);
        assertTrue(root.isSelect());
        assertEquals("李梅", root.getSpouse().getName());
        assertEquals("张小明", root.getChildren().get(0).getName());
        assertEquals("张小红", root.getChildren().get(1).getName());
        assertEquals("王芳", root.getChildren().get(0).getSpouse().getName());
        assertEquals("张乐", root.getChildren().get(0).getChildren().get(0).getName());

        // From the grandson's id the cache gives his father and the father's wife, and no brothers
        // because he is an only child.
        GenealogyMember grandson = new FamilyGenealogLiteOrm(RuntimeEnvironment.getApplication())
                .getFamilyTreeById(member("张乐").genealogy_id);
        assertEquals("张小明", grandson.getFather().getName());
        assertEquals("王芳", grandson.getFather().getSpouse().getName());
        assertTrue(grandson.getBrothers().isEmpty());
    }

    @Test
    public void aSpouseAChildAndParentsAreAddedFromAMembersMenu() {
        MainActivity main = logIn("张三");
        openTree(main, "张三");

        // The add-spouse item opens the edit screen, and saving there returns to the tree with the
        // new spouse drawn and the edit screen finishing.
        Activity edit = memberMenu(main, "张三", R.id.addSpouse);
        assertTrue(edit instanceof FamilyEditUserActivity);
        type(edit, R.id.member_spouse_ed, "李梅");
        save(edit);
        waitForCard(main, "李梅");
        assertTrue(edit.isFinishing());

        Activity add = memberMenu(main, "张三", R.id.addChild);
        assertTrue(add instanceof FamilyAddUserActivity);
        // Adding a child from the husband's menu pre-fills him as the parent, and his current wife
        // becomes the child's mother on the server.
        assertEquals("张三", ((TextView) add.findViewById(R.id.member_parent_tv)).getText().toString());
        type(add, R.id.member_name_ed, "张小红");
        add.findViewById(R.id.member_female).performClick();
        save(add);
        waitForCard(main, "张小红");
        assertEquals(member("张三").genealogy_id, member("张小红").pid);
        assertEquals(member("李梅").genealogy_id, member("张小红").mother_id);
        // Sex "2" is stored when the female button is chosen.
        assertEquals("2", member("张小红").sex);
        assertTrue(card(main, "张三").getTop() < card(main, "张小红").getTop());

        Activity parents = memberMenu(main, "张三", R.id.addParents);
        assertTrue(parents instanceof FamilyAddParentsActivity);
        type(parents, R.id.add_parents_father_ed, "张父");
        type(parents, R.id.add_parents_mother_ed, "张母");
        save(parents);
        waitForCard(main, "张父");
        assertTrue(card(main, "张父").getTop() < card(main, "张三").getTop());
        assertEquals(card(main, "张父").getTop(), card(main, "张母").getTop());
        // After the parents are added, the father's id becomes the user's pid and both parents are
        // drawn on one row above him.
        assertEquals(member("张父").genealogy_id, member("张三").pid);
    }

    @Test
    public void aMemberIsEditedAndRemovedWithTheDescendants() {
        MainActivity main = seededTree();
        Activity edit = memberMenu(main, "张小明", R.id.addSpouse);
        EditText spouse = edit.findViewById(R.id.member_spouse_ed);
        // The edit screen fills its fields asynchronously, so the test waits until the spouse name
        // shows before changing anything.
        Start.waitUntil(() -> "王芳".equals(spouse.getText().toString()));
        assertEquals("张小明", ((EditText) edit.findViewById(R.id.member_name_ed)).getText().toString());
        // The link to complete personal data is hidden here because the edited member is not the
        // logged-in user, unlike the next test.
        assertEquals(View.GONE, edit.findViewById(R.id.member_perfect_tv).getVisibility());
        type(edit, R.id.member_name_ed, "张明");
        edit.findViewById(R.id.member_dead_switch).performClick();
        save(edit);
        waitForCard(main, "张明");
        // Flipping the switch on save stores is_dead as "1".
        assertEquals("1", member("张明").is_dead);

        card(main, "张明").performLongClick();
        popupItem(R.id.delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Deleting after confirming removes the member together with his wife and his son, leaving
        // 6 - 3 = 3 members (the user, his wife and his daughter).
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.waitUntil(() -> card(main, "张明") == null);
        assertNull(card(main, "王芳"));
        assertNull(card(main, "张乐"));
        assertNotNull(card(main, "张小红"));
        assertEquals(3, genealogy().members.size());

        card(main, "张三").performLongClick();
        popupItem(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.waitUntil(() -> main.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertTrue(genealogy().members.isEmpty());
    }

    @Test
    public void onesPersonalDataIsCompletedAndTheGenealogyOpensOnOneself() {
        MainActivity main = seededTree();
        Activity edit = memberMenu(main, "张三", R.id.addSpouse);
        edit.findViewById(R.id.member_perfect_tv).performClick();
        Activity personal = Start.next(edit);
        assertTrue(personal instanceof FamilyPersonalActivity);

        type(personal, R.id.personal_name_ed, "张三丰");
        // A 13-character number is rejected with a toast and the screen stays open; the
        // 18-character one is accepted, and its lowercase x is stored as X.
        type(personal, R.id.personal_IDcard_ed, "1101051949123");
        save(personal);
        waitForToast("身份证号格式不正确");
        type(personal, R.id.personal_IDcard_ed, "11010519491231002x");
        save(personal);
        Start.waitUntil(() -> shadowOf(personal).peekNextStartedActivity() != null);
        // Saving renames both the user record and the linked tree member.
        assertEquals("张三丰", user.name);
        assertEquals("11010519491231002X", user.id_card);
        assertEquals("张三丰", member("张三丰").name);

        // The storage-read permission is granted before the genealogy screen is started from the
        // personal screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity genealogy = Start.next(personal);
        assertTrue(genealogy instanceof FamilyTreeActivity);
        waitForCard(genealogy, "张三丰");
        assertNotNull(card(genealogy, "李梅"));
        assertNotNull(card(genealogy, "张乐"));

        int[] father = location(card(genealogy, "张三丰"));
        int[] son = location(card(genealogy, "张小明"));
        genealogy.findViewById(R.id.btn_enlarge).performClick();
        int[] fatherZoomed = location(card(genealogy, "张三丰"));
        int[] sonZoomed = location(card(genealogy, "张小明"));
        // The enlarge button scales the gap between generations by 1.25, checked to within one
        // pixel.
        assertEquals("zoomed in", 1.25f * (son[1] - father[1]), sonZoomed[1] - fatherZoomed[1], 1f);

        card(genealogy, "张小明").performClick();
        frame();
        assertTrue("the son's tree: his parents above him", card(genealogy, "张三丰").getTop() < card(genealogy, "张小明").getTop());
        card(genealogy, "张小明").performClick();
        // A tap on the member who is already selected shows his name in a toast and does not
        // re-root the tree.
        assertEquals("the selected member tapped again", "张小明", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFamilysMembersAreManagedFromTheMemberList() {
        MainActivity main = seededTree();
        Activity manage = treeMenu(main, R.id.popleView);
        assertTrue(manage instanceof MemberManageActivity);
        View item = listItem(manage.findViewById(R.id.basic_recyclerview), "张乐");
        String names = Start.screenText(manage.findViewById(R.id.basic_recyclerview));
        // The list orders members by generation, with spouses after the blood members of their own
        // generation.
        assertEquals("by generation", "[张三] [李梅] [张小明] [张小红] [王芳] [张乐] ", names);

        item.performClick();
        Activity edit = Start.next(manage);
        assertTrue(edit instanceof FamilyEditUserActivity);
        assertEquals("张乐", ((EditText) edit.findViewById(R.id.member_name_ed)).getText().toString());
        // A tapped row opens that member's edit screen with his name and male sex filled in.
        assertTrue(((RadioButton) edit.findViewById(R.id.member_male)).isChecked());
    }

    @Test
    public void theTreeInformationPageShowsAndSavesTheGenealogysData() {
        MainActivity main = seededTree();
        Activity info = treeMenu(main, R.id.infoView);
        assertTrue(info instanceof TreeInformationActivity);
        TextView count = info.findViewById(R.id.familytree_num_ed);
        // The member count shows "6人" for the six seeded members; the screen loads it
        // asynchronously, hence the wait.
        Start.waitUntil(() -> "6人".equals(count.getText().toString()));
        assertEquals(genealogy().created_at, ((TextView) info.findViewById(R.id.familytree_date_ed)).getText().toString());

        // An empty name is refused with a toast and the page stays open.
        type(info, R.id.familytree_name_ed, "");
        save(info);
        waitForToast("请输入族谱名称");
        assertFalse(info.isFinishing());

        type(info, R.id.familytree_name_ed, "张氏族谱");
        type(info, R.id.familytree_introduce_ed, "始于清代");
        save(info);
        Start.waitUntil(info::isFinishing);
        assertEquals("张氏族谱", genealogy().name);
        assertEquals("始于清代", genealogy().genealogy_des);
        // A saved name becomes the title on the main screen, and it is still the title after a new
        // log-in with the same phone number.
        Start.waitUntil(() -> "张氏族谱".equals(((TextView) main.findViewById(R.id.fragment_basic_title)).getText().toString()));

        Start.logIn("张三", user.phone);
        MainActivity again = (MainActivity) Start.next(Start.login);
        openTree(again, "张三");
        assertEquals("张氏族谱", ((TextView) again.findViewById(R.id.fragment_basic_title)).getText().toString());
    }

    @Test
    public void aNewMemberNeedsAParentAndOnlyTheFirstGenerationGetsParents() {
        MainActivity main = seededTree();
        Activity add = treeMenu(main, R.id.addView);
        assertTrue(add instanceof FamilyAddUserActivity);
        // With nothing typed, the first check asks for a name; with a name but no parent chosen,
        // it asks for a parent, and nothing is stored.
        save(add);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(add, R.id.member_name_ed, "张小强");
        save(add);
        waitForToast("请选择父亲或母亲");
        assertNull(member("张小强"));

        // Choosing the mother from the list also sets her husband as the father.
        listItem(add.findViewById(R.id.member_parents_list), "李梅").performClick();
        assertEquals("李梅", ((TextView) add.findViewById(R.id.member_parent_tv)).getText().toString());
        save(add);
        waitForCard(main, "张小强");
        assertEquals("the mother's husband is the father", member("张三").genealogy_id, member("张小强").pid);
        assertEquals(member("李梅").genealogy_id, member("张小强").mother_id);
        // Ranking follows the existing children (rankings 1 and 2), so the new child gets 3.
        assertEquals("the third child", 3, member("张小强").ranking);

        card(main, "张小明").performLongClick();
        // A member who already has parents gets the add-parents item hidden.
        assertEquals("a member with parents gets none", View.GONE, popupItem(R.id.addParents).getVisibility());
        // The popup's root view is clicked before the wife's menu is opened.
        popupItem(R.id.addParents).getRootView().performClick();

        Activity parents = memberMenu(main, "李梅", R.id.addParents);
        type(parents, R.id.add_parents_father_ed, "李父");
        save(parents);
        // A spouse may not get parents, so the save is refused with a toast and no father is
        // stored.
        waitForToast("配偶不能添加父母");
        assertNull(member("李父"));
    }
}
