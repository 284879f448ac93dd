/*
 * Drives the family-tree screens under Robolectric against the server model in Relatives.api. Each
 * test seeds members with Relatives.add or raw call requests, then opens the family list or a tree
 * through Start helpers. It taps nodes, popup items and buttons, and checks what the screens draw
 * along with the model's members, deeds, families, invites and hidden lists. Start.next opens the
 * activity the previous screen started. Results of activities started for a result are handed back
 * with receiveResult. The inherited me, self and familyId are the acting creator, his own member
 * and the family seeded for each test.
 */
package com.master.familytree.relatives;

import static com.master.familytree.Start.popupItem;
import static com.master.familytree.Start.laidOut;
import static com.master.familytree.relatives.Relatives.add;
import static com.master.familytree.relatives.Relatives.api;
import static com.master.familytree.relatives.Relatives.call;
import static com.master.familytree.relatives.Relatives.createFamily;
import static com.master.familytree.relatives.Relatives.member;
import static com.master.familytree.relatives.Relatives.newUser;
import static com.master.familytree.relatives.Relatives.self;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.master.familytree.R;
import com.master.familytree.Start;
import com.master.familytree.server.RelativesApi;
import com.master.familytree.server.Store;
import com.master.familytree.trunk.relatives.tree.AddUserActivity;
import com.master.familytree.trunk.relatives.tree.EditUserInfoActivity;
import com.master.familytree.trunk.relatives.tree.FamilyCreatActivity;
import com.master.familytree.trunk.relatives.tree.FamilyListActivity;
import com.master.familytree.trunk.relatives.tree.FamilyMessageActivity;
import com.master.familytree.trunk.relatives.tree.FamilyTreeActivity;
import com.master.familytree.trunk.relatives.tree.FamilyUserListActivity;
import com.master.familytree.trunk.relatives.tree.FamilyUserInfoActivity;
import com.master.familytree.trunk.relatives.tree.UserFamilyListActivity;
import com.master.familytree.trunk.relatives.tree.widget.FamilyAllTreeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The family list, the family tree, the member details and the family messages, opened as the
 * home tab opens the family list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TreeScreensTest extends Relatives.WithFamily {

    /**
     * Finds a node by its name label and returns the label's parent, so clicks and positions are
     * those of the whole node. Start.viewWithText can return null, and then this throws a
     * NullPointerException.
     */
    private static View node(FamilyAllTreeView tree, String name) {
        return (View) Start.viewWithText(tree, name).getParent();
    }

    /** The family list as the home tab opens it; its first family's tree. */
    private FamilyTreeActivity openTree() {
        // The list loads asynchronously, so its adapter count is polled until it reaches two
        // items. The text check below shows these as a heading and then the seeded family's row,
        // so position 1 is the family, and clicking it starts the tree.
        FamilyListActivity families = (FamilyListActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), FamilyListActivity.class));
        Start.waitUntil(() -> ((RecyclerView) families.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2);
        RecyclerView list = laidOut(families, R.id.recyclerView);
        String shown = Start.screenText(list);
        // The whole screen text is the assertion message, so a failure shows what was drawn. Only
        // the prefix of the generation line is pinned, not its number.
        assertTrue(shown, shown.startsWith("[我的家族] [张氏家族] [创建者：张三]") && shown.contains("[您所在世代：第"));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        FamilyTreeActivity tree = (FamilyTreeActivity) Start.next(families);
        // The tree view gains children only after its data arrives. Callers rely on this wait so
        // that node() finds the labels.
        Start.waitUntil(() -> ((FamilyAllTreeView) tree.findViewById(R.id.ftv_tree)).getChildCount() > 0);
        return tree;
    }

    @Test
    public void aFamilysTreeOpensAMembersDetailsAndDeedsAndARelativeIsAddedFromIt() {
        // Seeds a wife (type 2), a son with a birth date (type 4) and a deed on the son before any
        // screen opens, so the tree and the details load them on their first request.
        add(me, self, 2, "李四", "2");
        RelativesApi.Member son = add(me, self, 4, "张子", "1", "born_time", "1990-05-01");
        call(me, "/addGenealogyRecord", "family_id", "" + familyId, "genealogy_id", "" + son.genealogy_id,
                "title", "考上大学", "content", "考上北京大学", "time", "2008-09-01");
        FamilyTreeActivity tree = openTree();
        FamilyAllTreeView view = tree.findViewById(R.id.ftv_tree);
        assertEquals("张氏家族", ((android.widget.TextView) tree.findViewById(R.id.fl_title_middle)).getText().toString());

        // Tapping a node opens its popup menu, whose entries popupItem finds by id.
        node(view, "张子").performClick();
        popupItem(R.id.userDetails).performClick();
        FamilyUserInfoActivity info = (FamilyUserInfoActivity) Start.next(tree);
        // Two items: the son's details row and his one deed, as the text assertion below shows.
        Start.waitUntil(() -> ((RecyclerView) info.findViewById(R.id.recycleView)).getAdapter().getItemCount() == 2);
        String shown = Start.screenText(laidOut(info, R.id.recycleView));
        // The intro line is built from the seeded fields: name, sex, the father's name, ranking 1
        // and the birth date.
        assertTrue(shown, shown.contains("简介：张子，男,张三之子，排行1，1990-05-01出生，") && shown.contains("[考上大学] [考上北京大学]"));
        RecyclerView rows = laidOut(info, R.id.recycleView);
        // Position 1 is the deed row. Its delete button asks for confirmation, and only the
        // positive button leads to the deletion that the wait looks for in the deed map.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.waitUntil(() -> api.deeds.values().stream().noneMatch(d -> "考上大学".equals(d.title)));

        // add a grandson from the son's "add kin" menu
        node(view, "张子").performClick();
        // The add-kin entry swaps in relation entries, and the son entry is checked as visible
        // before it is clicked.
        popupItem(R.id.userAddKinsfolk).performClick();
        assertEquals(View.VISIBLE, popupItem(R.id.sonView).getVisibility());
        popupItem(R.id.sonView).performClick();
        // The tree starts AddUserActivity for a result. The request is kept so that the add
        // screen's result can be returned to the tree after saving.
        Intent request = shadowOf(tree).getNextStartedActivityForResult().intent;
        AddUserActivity add = (AddUserActivity) Start.open(request);
        ((EditText) add.findViewById(R.id.userNameEdit)).setText("张孙");
        add.findViewById(R.id.base_title_right).performClick();
        Relatives.waitForFinish(add);
        // Returning the result is what leads the tree to draw the new member, which the next wait
        // expects.
        shadowOf(tree).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        Start.waitUntil(() -> Start.viewWithText(view, "张孙") != null);
        // A larger top means a lower row, so the grandson sits a generation below his father.
        assertTrue(node(view, "张孙").getTop() > node(view, "张子").getTop());
        // The id is read now because the member is removed from the map further down.
        int grandsonId = member("张孙").genealogy_id;

        // the grandson, a leaf, is deleted from his details
        node(view, "张孙").performClick();
        popupItem(R.id.userDetails).performClick();
        FamilyUserInfoActivity grandson = (FamilyUserInfoActivity) Start.next(tree);
        // The title's right button is polled until the details screen, after loading, shows the
        // delete label on it.
        Start.waitUntil(() -> Start.screenText(grandson.findViewById(R.id.base_title_right)).contains("删除"));
        grandson.findViewById(R.id.base_title_right).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Relatives.waitForFinish(grandson);
        assertNull(api.members.get(grandsonId));
        // The tree is expected to reload when resumed, and this direct call triggers that without
        // navigating back.
        tree.onResume();
        Start.waitUntil(() -> Start.viewWithText(view, "张孙") == null);
    }

    @Test
    public void aMembersInformationAndPhotoAreEditedFromTheirDetails() throws Exception {
        RelativesApi.Member son = add(me, self, 4, "张子", "1");
        FamilyTreeActivity tree = openTree();
        node(tree.findViewById(R.id.ftv_tree), "张子").performClick();
        popupItem(R.id.userDetails).performClick();
        FamilyUserInfoActivity info = (FamilyUserInfoActivity) Start.next(tree);
        Start.waitUntil(() -> ((RecyclerView) info.findViewById(R.id.recycleView)).getAdapter().getItemCount() > 0);
        // Position 0 is the member's details row, which carries the edit button.
        laidOut(info, R.id.recycleView).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.editUserInfo).performClick();
        EditUserInfoActivity edit = (EditUserInfoActivity) Start.next(info);
        assertEquals("张子", ((EditText) edit.findViewById(R.id.userNameEdit)).getText().toString());

        // Both permissions are granted before the photo tap, so the picker opens without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA);
        edit.findViewById(R.id.userPhoto).performClick();
        popupItem(R.id.album).performClick();
        // Hands a picture from the test resources to the edit screen as the album pick and its
        // crop.
        Start.pickCropped(edit, Start.picture("son.png"));
        Start.waitUntil(() -> ShadowToast.showedToast("更新头像成功")); // (screens left open by others may toast after it)
        // The uploaded photo shows up as a non-empty photo field on the son in the server model.
        assertFalse(son.photo.isEmpty());

        ((EditText) edit.findViewById(R.id.userNameEdit)).setText("张小子");
        ((EditText) edit.findViewById(R.id.workEdit)).setText("教师");
        // Saving sends the edited fields, and after the screen finishes the son's name and job in
        // the model hold the new values.
        edit.findViewById(R.id.base_title_right).performClick();
        Relatives.waitForFinish(edit);
        assertEquals("张小子", son.name);
        assertEquals("教师", son.job);
    }

    @Test
    public void theCreatorsTreeShowsTheReviewCountInvitesAndDeletesTheFamily() {
        RelativesApi.Member son = add(me, self, 4, "张子", "1");
        // The relative's phone goes on the new daughter member, which gives her an invite. She
        // fetches it and processes it with type "2", then updates her member's job. The creator's
        // tree then shows an audit count of 1.
        Store.User relative = newUser("张女");
        // Makes the creator the acting user again before his next add.
        Start.actAs(me);
        add(me, self, 4, "张女", "2", "phone", relative.phone);
        JsonObject invite = call(relative, "/getInviteLogList").getAsJsonArray("data").get(0).getAsJsonObject();
        call(relative, "/processInviteLog", "id", invite.get("id").getAsString(), "type", "2");
        call(relative, "/family-service/family/genealogy/update", "family_id", "" + familyId,
                "genealogy_id", "" + member("张女").genealogy_id, "job", "医生");
        FamilyTreeActivity tree = openTree();
        // The audit badge appears once its count has loaded, so its visibility is polled before
        // the count is read.
        Start.waitUntil(() -> tree.findViewById(R.id.auditMessage).getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) tree.findViewById(R.id.auditMessageCount)).getText().toString());

        FamilyAllTreeView view = tree.findViewById(R.id.ftv_tree);
        node(view, "张子").performClick();
        // For the son, the invite entry shares a link. The share dialog opens, and the model gains
        // a short link ending in this family's id and the son's genealogy id.
        assertEquals(View.VISIBLE, popupItem(R.id.userInvite).getVisibility());
        popupItem(R.id.userInvite).performClick();
        Start.waitUntil(() -> tree.getFragmentManager().findFragmentByTag("ShareDialog") != null);
        assertTrue(api.shortLinks.values().stream().anyMatch(l -> l.endsWith("family_id=" + familyId + "&genealogy_id=" + son.genealogy_id)));
        // On the creator's own node the same entry has its own label and starts the family user
        // list instead.
        node(view, "张三").performClick();
        assertEquals("邀请家人", ((TextView) popupItem(R.id.userInviteTv)).getText().toString());
        popupItem(R.id.userInvite).performClick();
        assertEquals(FamilyUserListActivity.class.getName(), shadowOf(tree).getNextStartedActivity().getComponent().getClassName());

        // The title's right button reveals the delete-family entry. Confirming it finishes the
        // tree and removes the family from the model.
        tree.findViewById(R.id.fl_title_right).performClick();
        assertEquals(View.VISIBLE, tree.findViewById(R.id.deleteFamily).getVisibility());
        tree.findViewById(R.id.deleteFamily).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.waitUntil(tree::isFinishing);
        assertFalse(api.families.containsKey(familyId));
    }

    @Test
    public void brothersAreReorderedByDraggingOneAlongTheRow() {
        // Adds a father so that the brothers share a parent. The last assertion checks that the
        // drag leaves self's pid pointing at him.
        RelativesApi.Member father = add(me, self, 1, "张父", "1");
        RelativesApi.Member brother = add(me, self, 3, "张弟", "1");
        FamilyTreeActivity tree = openTree();
        FamilyAllTreeView view = tree.findViewById(R.id.ftv_tree);
        View me = node(view, "张三");
        View other = node(view, "张弟");
        assertTrue(me.getLeft() < other.getLeft());
        // The long click puts the node into drag mode, so it must come before the touch events
        // that move it.
        assertTrue(me.performLongClick());
        long time = SystemClock.uptimeMillis();
        // All three events share one y inside the dragged node, so only x changes: down lands 10
        // px into self's node, and move and up land 20 px past the brother's right edge.
        float y = me.getTop() + 10;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, me.getLeft() + 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, other.getRight() + 20, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, other.getRight() + 20, y, 0));
        // Dropping past the brother swaps the rankings, making the brother 1 and self 2. After the
        // redraw, the brother's node lies left of self's.
        Start.waitUntil(() -> brother.ranking == 1);
        assertEquals(2, self.ranking);
        Start.waitUntil(() -> node(view, "张弟").getLeft() < node(view, "张三").getLeft());
        assertEquals(father.genealogy_id + "", self.pid);
    }

    @Test
    public void aSpousesInLawFamilyIsCreatedAndOpenedFromTheTree() {
        RelativesApi.Member wife = add(me, self, 2, "李四", "2");
        FamilyTreeActivity tree = openTree();
        FamilyAllTreeView view = tree.findViewById(R.id.ftv_tree);
        node(view, "李四").performClick();
        // The spouse's popup offers the in-law entry. With no in-law family yet it starts the
        // create screen. Once one exists, the same entry opens that family's tree with the spouse
        // selected.
        assertEquals("查看姻亲", ((android.widget.TextView) popupItem(R.id.userRelationTv)).getText().toString());
        popupItem(R.id.userRelation).performClick();
        // The next activity starts after a server reply, so it is polled before Start.next takes
        // it.
        Start.waitUntil(() -> shadowOf(tree).peekNextStartedActivity() != null);
        FamilyCreatActivity creat = (FamilyCreatActivity) Start.next(tree);
        ((EditText) creat.findViewById(R.id.nameEdit)).setText("李氏家族");
        creat.findViewById(R.id.base_title_right).performClick();
        Relatives.waitForFinish(creat);

        node(view, "李四").performClick();
        popupItem(R.id.userRelation).performClick();
        Start.waitUntil(() -> shadowOf(tree).peekNextStartedActivity() != null);
        FamilyTreeActivity theirs = (FamilyTreeActivity) Start.next(tree);
        Start.waitUntil(() -> ((FamilyAllTreeView) theirs.findViewById(R.id.ftv_tree)).getChildCount() > 0);
        assertEquals("李氏家族", ((android.widget.TextView) theirs.findViewById(R.id.fl_title_middle)).getText().toString());
        assertEquals("李四", ((FamilyAllTreeView) theirs.findViewById(R.id.ftv_tree)).getSelectUserInfo().getName());

        // a second in-law family: the spouse's families are listed to choose one
        Store.User li = newUser("李四");
        RelativesApi.Member herSelf = self(li, createFamily("李家"));
        wife.user_id = li.user_id;
        herSelf.is_spouse = "0";
        // The creator acts again before tapping, since the new user was made and used above.
        Start.actAs(me);
        node(view, "李四").performClick();
        popupItem(R.id.userRelation).performClick();
        Start.waitUntil(() -> shadowOf(tree).peekNextStartedActivity() != null);
        UserFamilyListActivity list = (UserFamilyListActivity) Start.next(tree);
        assertTrue(Start.screenText(laidOut(list, R.id.familyList)).contains("[李氏家族]"));
        assertTrue(Start.screenText(laidOut(list, R.id.familyList)).contains("[李家]"));
    }

    @Test
    public void familiesAreHiddenAndShownAndAnInvitationIsTakenFromTheMessages() throws Exception {
        FamilyListActivity families = (FamilyListActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), FamilyListActivity.class));
        Start.waitUntil(() -> ((RecyclerView) families.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2);
        // Row 1's hide button puts the family in the user's hidden list in the model. The
        // hidden-list screen shows it with a show button, and tapping that empties the list and
        // removes the button.
        laidOut(families, R.id.recyclerView).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.toHide).performClick();
        Start.waitUntil(() -> api.hidden.containsKey(me.user_id) && api.hidden.get(me.user_id).contains(familyId));
        families.findViewById(R.id.hideList).performClick();
        View screen = families.getWindow().getDecorView();
        Start.waitUntil(() -> Start.viewWithText(screen, "显示") != null);
        Start.viewWithText(screen, "显示").performClick();
        Start.waitUntil(() -> api.hidden.get(me.user_id).isEmpty() && Start.viewWithText(screen, "显示") == null);

        // A new user whose phone goes on a member receives an invite. His family list then starts
        // the messages screen, which holds that one invitation.
        Store.User son = newUser("张子");
        Start.actAs(me);
        add(me, self, 4, "张子", "1", "phone", son.phone);
        Start.actAs(son);
        FamilyListActivity none = (FamilyListActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), FamilyListActivity.class));
        Start.waitUntil(() -> shadowOf(none).peekNextStartedActivity() != null);
        FamilyMessageActivity messages = (FamilyMessageActivity) Start.next(none);
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        Start.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(Start.screenText(laidOut(messages, R.id.recyclerView)).contains("“张三”邀请你加入[张氏家族]"));
        // Joining sets the member's user_id to the son's, toasts success, starts the family list
        // and finishes the messages screen.
        laidOut(messages, R.id.recyclerView).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.joinView).performClick();
        Start.waitUntil(() -> "加入成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(son.user_id, member("张子").user_id);
        assertEquals(FamilyListActivity.class.getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
        assertTrue(messages.isFinishing());
    }
}
