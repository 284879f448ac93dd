/*
 * Robolectric tests that drive the family screens (create, edit, in-law family, invite list,
 * change review, tree permissions and hand-over) and check both what each screen shows and the
 * family and member records kept by Relatives.api. Each test starts from the family that
 * Relatives.WithFamily sets up, in which me created familyId and self is its first member.
 * Requests made as other users go through call, and joins gives relatives real accounts through
 * the invitation flow. Screens are opened with explicit intents that carry familyId as a string.
 * Server work runs in the background, so tests wait on Start.waitUntil or Relatives.waitForFinish
 * rather than asserting right after a click.
 */
package com.master.familytree.relatives;

import static com.master.familytree.Start.popupItem;
import static com.master.familytree.relatives.Relatives.add;
import static com.master.familytree.relatives.Relatives.api;
import static com.master.familytree.relatives.Relatives.call;
import static com.master.familytree.relatives.Relatives.member;
import static com.master.familytree.relatives.Relatives.newUser;
import static com.master.familytree.relatives.Relatives.self;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.master.familytree.R;
import com.master.familytree.Start;
import com.master.familytree.media.MediaHelp;
import com.master.familytree.media.entity.MediaFile;
import com.master.familytree.server.RelativesApi;
import com.master.familytree.server.Store;
import com.master.familytree.trunk.relatives.tree.EditFamilyInfoActivity;
import com.master.familytree.trunk.relatives.tree.EditorTxtActivity;
import com.master.familytree.trunk.relatives.tree.FamillyAuditActivity;
import com.master.familytree.trunk.relatives.tree.FamilyAuditDetailsActivity;
import com.master.familytree.trunk.relatives.tree.FamilyCreatActivity;
import com.master.familytree.trunk.relatives.tree.FamilyUserListActivity;
import com.master.familytree.trunk.relatives.tree.PermissionsToUserActivity;
import com.master.familytree.trunk.relatives.tree.TreePermissionsActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Families, review, permissions and invitations. The screens are opened with the intents that
 * the family tree screen (or the family list) builds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FamiliesTest extends Relatives.WithFamily {

    /**
     * Builds an explicit intent against the application context; callers add the same extras the
     * family tree screen or the family list would add.
     */
    private static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** A relative is added with his phone and joins the family taking the invitation it got. */
    private Store.User joins(String name, String sex) {
        // The new account's phone is what links the added member to it, so the user must exist
        // before the member is added.
        Store.User relative = newUser(name);
        // Adds the relative under self with relation code 4 and the phone field set, which makes
        // the server record an invitation for that phone's account.
        RelativesApi.Member member = add(me, self, 4, name, sex, "phone", relative.phone);
        // Takes the first entry of the new user's invite log; a fresh account has only the
        // invitation created just above.
        JsonObject invites = call(relative, "/getInviteLogList").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("“张三”邀请", "张三", invites.get("invite_name").getAsString());
        // Answers the invitation with type "2"; the next assertion shows that this ties the member
        // record to the relative's account.
        assertEquals(200, call(relative, "/processInviteLog", "id", invites.get("id").getAsString(), "type", "2").get("code").getAsInt());
        assertEquals(relative.user_id, member.user_id);
        // Makes the creator the acting user again, so screens opened after this helper run for me.
        Start.actAs(me);
        return relative;
    }

    @Test
    public void aFamilyIsCreatedWithItsFirstMemberAndEditedWithItsHistoryCoverAndTemple() throws Exception {
        RelativesApi.Family family = api.families.get(familyId);
        assertEquals(me.user_id, "" + family.create_id);
        assertEquals("the creator is its first member", "张三", self.name);
        // With the name field left empty, saving must show a toast and keep the screen open.
        FamilyCreatActivity creat = (FamilyCreatActivity) Start.open(intent(FamilyCreatActivity.class));
        creat.findViewById(R.id.base_title_right).performClick();
        assertEquals("请输入家族名称", ShadowToast.getTextOfLatestToast());
        assertFalse(creat.isFinishing());

        EditFamilyInfoActivity edit = (EditFamilyInfoActivity) Start.open(intent(EditFamilyInfoActivity.class)
                .putExtra("familyId", "" + familyId));
        EditText name = edit.findViewById(R.id.nameEdit);
        // The name field is filled asynchronously from the family's stored info, so the test waits
        // for it before editing.
        Start.waitUntil(() -> "张氏家族".equals(name.getText().toString()));
        edit.findViewById(R.id.historyView).performClick();
        Intent request = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The history editor is requested with type 1001, and the same intent is then opened as
        // that editor.
        assertEquals(1001, request.getIntExtra("type", 0));
        EditorTxtActivity txt = (EditorTxtActivity) Start.open(request);
        assertTrue(Start.screenText(txt.getWindow().getDecorView()).contains("编辑家族历史"));
        // Starting from the root view, looks up the title bar's right button and then a
        // title_middle inside it, which must be hidden on this editor.
        assertEquals(View.GONE, txt.findViewById(R.id.title_middle).getRootView().findViewById(R.id.base_title_right)
                .findViewById(R.id.title_middle).getVisibility());
        ((EditText) txt.findViewById(R.id.inPutView)).setText("明初自山西洪洞迁来");
        // Saving in the editor finishes it and leaves its result on the finished activity.
        txt.findViewById(R.id.base_title_right).performClick();
        assertTrue(txt.isFinishing());
        // Robolectric does not pass results between activities, so the editor's result code and
        // intent are handed back to the edit screen by hand.
        shadowOf(edit).receiveResult(request, shadowOf(txt).getResultCode(), shadowOf(txt).getResultIntent());
        assertEquals("明初自山西洪洞迁来", ((TextView) edit.findViewById(R.id.historyTv)).getText().toString());
        name.setText("张氏宗族");
        ((EditText) edit.findViewById(R.id.oledLoca)).setText("山西洪洞");

        // the cover: a picture from the media picker
        edit.findViewById(R.id.cover).performClick();
        // The cover popup offers a picture change; the picker's result is built with
        // MediaHelp.result from one MediaFile pointing at a test picture.
        popupItem(R.id.changeCover).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        ArrayList<MediaFile> picked = new ArrayList<>();
        MediaFile cover = new MediaFile();
        cover.setOriginalPath(Start.picture("cover.png").getAbsolutePath());
        picked.add(cover);
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, MediaHelp.result(picked));
        // The test holds the same Family object that the store updates, so the upload shows up in
        // cover_img without another request.
        Start.waitUntil(() -> !family.cover_img.isEmpty());

        // the temple: a picture from the gallery, cropped
        Thread.sleep(1100);
        // The temple picture goes through the album and the crop step before it is uploaded into
        // temple_img.
        edit.findViewById(R.id.loactionImage).performClick();
        popupItem(R.id.album).performClick();
        Start.pickCropped(edit, Start.picture("temple.png"));
        Start.waitUntil(() -> !family.temple_img.isEmpty());

        // Saving sends the edited name, origin and history together; all three are checked on the
        // stored family once the screen has finished.
        edit.findViewById(R.id.base_title_right).performClick();
        Relatives.waitForFinish(edit);
        assertEquals("张氏宗族", family.name);
        assertEquals("山西洪洞", family.original_origin);
        assertEquals("明初自山西洪洞迁来", family.family_des);

        // back to the default cover
        EditFamilyInfoActivity again = (EditFamilyInfoActivity) Start.open(intent(EditFamilyInfoActivity.class)
                .putExtra("familyId", "" + familyId));
        // A second edit screen, opened fresh, resets the cover to the default after a confirm
        // dialog, which leaves cover_img empty.
        again.findViewById(R.id.cover).performClick();
        popupItem(R.id.changeDeft).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.waitUntil(() -> family.cover_img.isEmpty());
    }

    @Test
    public void onlyTheCreatorEditsTheFamily() {
        // The son has an account and is a member, but he is not the creator, so editing is refused
        // and the name stays unchanged.
        Store.User son = joins("张子", "1");
        JsonObject answer = call(son, "/updateFamily", "family_id", "" + familyId, "name", "李氏家族");
        assertEquals("只有家族创建者可以操作", answer.get("msg").getAsString());
        assertEquals("张氏家族", api.families.get(familyId).name);
        // An empty name is rejected even for the creator.
        assertEquals("请输入家族名称", call(me, "/updateFamily", "family_id", "" + familyId, "name", "").get("msg").getAsString());
        // Called with no family_id at all, the request still succeeds because it falls back to the
        // caller's own family.
        assertEquals("the family tree tab's call without a family goes to its own family", 200,
                call(me, "/getFamilyInfo").get("code").getAsInt());
    }

    @Test
    public void aSpouseGetsAnInLawFamilyOfHerOwn() {
        // Relation code 2 with sex "2" adds a wife, whose genealogy_id becomes the target of the
        // in-law family.
        RelativesApi.Member wife = add(me, self, 2, "李四", "2");
        // pageType 1 with familyId and genealogyId opens the create screen in in-law mode, which
        // shows the tips view.
        FamilyCreatActivity creat = (FamilyCreatActivity) Start.open(intent(FamilyCreatActivity.class).putExtra("pageType", 1)
                .putExtra("familyId", "" + familyId).putExtra("genealogyId", "" + wife.genealogy_id));
        assertEquals(View.VISIBLE, creat.findViewById(R.id.tips).getVisibility());
        ((EditText) creat.findViewById(R.id.nameEdit)).setText("李氏家族");
        creat.findViewById(R.id.base_title_right).performClick();
        Relatives.waitForFinish(creat);
        // The first in-law entry for the wife is the family just created; its genealogy_id names
        // her record inside that family, not the one in this family.
        JsonObject inLaws = call(me, "/getGenealogyInlawsList", "family_id", "" + familyId, "genealogy_id", "" + wife.genealogy_id)
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("李氏家族", inLaws.get("family_name").getAsString());
        RelativesApi.Member own = api.members.get(inLaws.get("genealogy_id").getAsInt());
        assertEquals("李四", own.name);
        assertEquals("in her own family she is family, not a spouse", "0", own.is_spouse);
        // self is not a spouse, so the server refuses to create an in-law family for him.
        assertEquals("只能为配偶创建姻亲家族", call(me, "/addGenealogyInlawsList", "family_id", "" + familyId,
                "genealogy_id", "" + self.genealogy_id, "name", "张家").get("msg").getAsString());
    }

    @Test
    public void livingMembersWithoutAnAccountAreInvitedWithALinkSharedBySms() {
        // The son has no account, and the father is marked dead straight on the stored record
        // after he has been added.
        add(me, self, 4, "张子", "1");
        add(me, self, 1, "张父", "1").is_dead = "1";
        FamilyUserListActivity invite = (FamilyUserListActivity) Start.open(intent(FamilyUserListActivity.class)
                .putExtra("familyId", "" + familyId).putExtra("familyName", "张氏家族").putExtra("familyCoverImg", ""));
        RecyclerView list = invite.findViewById(R.id.swipe_target);
        Start.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        // Only living members without an account are listed, so exactly one row is expected.
        assertEquals("the son only: the father has died, 张三 has an account", 1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, invite.findViewById(R.id.empty).getVisibility());
        // A RecyclerView makes no view holders until it is measured and laid out, so the test does
        // this before clicking a row.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Start.waitUntil(() -> invite.getFragmentManager().findFragmentByTag("ShareDialog") != null);
        // Invitation links end with the family and the member's genealogy ids; the short link
        // whose target ends this way belongs to the son.
        String link = "family_id=" + familyId + "&genealogy_id=" + member("张子").genealogy_id;
        String code = api.shortLinks.keySet().stream().filter(c -> api.shortLinks.get(c).endsWith(link)).findFirst().get();
        DialogFragment share = (DialogFragment) invite.getFragmentManager().findFragmentByTag("ShareDialog");
        // WeChat sharing is not available under Robolectric, so it shows the failure toast and the
        // dialog closes.
        share.getView().findViewById(R.id.shareWechat).performClick();
        assertEquals("the share service is not here", "分享失败", ShadowToast.getTextOfLatestToast());

        // Reopening the dialog needs the old fragment gone first; otherwise the next lookup could
        // return the closed one.
        Start.waitUntil(() -> invite.getFragmentManager().findFragmentByTag("ShareDialog") == null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Start.waitUntil(() -> invite.getFragmentManager().findFragmentByTag("ShareDialog") != null);
        ((DialogFragment) invite.getFragmentManager().findFragmentByTag("ShareDialog")).getView().findViewById(R.id.shareSms).performClick();
        // SMS sharing starts an ACTION_SENDTO intent whose body holds the invitation text.
        Intent sms = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The body ends with a short code that differs from the first one but points at the same
        // target, so each opening of the dialog creates a new short link.
        assertTrue(sms.getStringExtra("sms_body").contains("“张三”邀请“张子”完善个人信息") && sms.getStringExtra("sms_body").endsWith("/s/"
                + api.shortLinks.keySet().stream().filter(c -> !c.equals(code) && api.shortLinks.get(c).endsWith(link)).findFirst().get()));
    }

    @Test
    public void aRelativesEditsWaitForReviewAndAreConfirmedOrUndone() {
        // Only the son's own record may be changed by him; his change to self's record is answered
        // with code 400.
        Store.User son = joins("张子", "1");
        RelativesApi.Member sonMember = member("张子");
        assertEquals("他只能改自己", 400, call(son, "/family-service/family/genealogy/update", "family_id", "" + familyId,
                "genealogy_id", "" + self.genealogy_id, "job", "教师").get("code").getAsInt());
        // One request changes two fields, which gives two separate records waiting for review.
        call(son, "/family-service/family/genealogy/update", "family_id", "" + familyId, "genealogy_id", "" + sonMember.genealogy_id,
                "job", "工程师", "now_origin", "北京");
        // The change is applied right away; review only confirms it or rolls it back.
        assertEquals("工程师", sonMember.job);

        FamillyAuditActivity audit = (FamillyAuditActivity) Start.open(intent(FamillyAuditActivity.class)
                .putExtra("familyName", "张氏家族").putExtra("familyId", "" + familyId));
        ViewPager pager = audit.findViewById(R.id.funeral_main_view_pager);
        assertTrue(Start.screenText(audit.findViewById(R.id.tl_3)).contains("[待处理消息] [已处理消息]"));
        RecyclerView pending = pager.getChildAt(0).findViewById(R.id.recyclerView);
        // The two pending records can come in either order, so job records whether the first one
        // is the job change and the later checks follow from it.
        Start.waitUntil(() -> pending.getAdapter().getItemCount() == 2);
        pending.measure(0, 0);
        pending.layout(0, 0, 1080, 1920);
        View first = pending.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(Start.screenText(first).contains("张子于"));
        first.performClick();
        FamilyAuditDetailsActivity details = (FamilyAuditDetailsActivity) Start.next(audit);
        String shown = Start.screenText(details.getWindow().getDecorView());
        boolean job = shown.contains("的工作");
        assertTrue(shown, shown.contains("修改前：（空）") && shown.contains("修改后：" + (job ? "工程师" : "北京")));
        // Undo puts the field back to its value before the change, which is empty here.
        details.findViewById(R.id.undo).performClick();
        Relatives.waitForFinish(details);
        assertEquals("undone", "", job ? sonMember.job : sonMember.now_origin);

        // The review list reloads in onResume, which the test calls itself after the details
        // screen has finished.
        audit.onResume();
        Start.waitUntil(() -> pending.getAdapter().getItemCount() == 1);
        pending.measure(0, 0);
        pending.layout(0, 0, 1080, 1920);
        pending.findViewHolderForAdapterPosition(0).itemView.performClick();
        FamilyAuditDetailsActivity second = (FamilyAuditDetailsActivity) Start.next(audit);
        // Confirming the second record keeps its new value and moves it to the handled tab.
        second.findViewById(R.id.sure).performClick();
        Relatives.waitForFinish(second);
        assertEquals("confirmed stays", job ? "北京" : "工程师", job ? sonMember.now_origin : sonMember.job);
        audit.onResume();
        Start.waitUntil(() -> pending.getAdapter().getItemCount() == 0);
        pager.setCurrentItem(1);
        RecyclerView done = pager.getChildAt(1).findViewById(R.id.recyclerView);
        // Both the undone and the confirmed records show up as handled.
        Start.waitUntil(() -> done.getAdapter().getItemCount() == 2);
        // Undoing a record that has already been handled is refused with a message.
        assertEquals("这条消息已经处理过了", call(me, "/family-service/family/genealogy/modify/record/undo", "id",
                "" + api.modifies.values().stream().filter(m -> m.familyId == familyId).findFirst().get().id).get("msg").getAsString());
    }

    @Test
    public void treePermissionsCloseTheFamilySetAdminsHideDetailsAndHandItOver() {
        Store.User son = joins("张子", "1");
        RelativesApi.Member sonMember = member("张子");
        Store.User daughter = joins("张女", "2");
        sonMember.born_time = "1990-05-01";

        TreePermissionsActivity permissions = (TreePermissionsActivity) Start.open(intent(TreePermissionsActivity.class)
                .putExtra("familyId", "" + familyId).putExtra("createId", me.user_id));
        CheckBox open = permissions.findViewById(R.id.privacyCheck);
        RecyclerView users = permissions.findViewById(R.id.recyclerView);
        // The list holds the creator, the son and the daughter; the family starts open, so the
        // privacy box is checked.
        Start.waitUntil(() -> open.isChecked() && users.getAdapter().getItemCount() == 3);
        // Unchecking the box closes the family (family_privacy 0), and an outsider then gets code
        // 115.
        open.performClick();
        Start.waitUntil(() -> api.families.get(familyId).family_privacy == 0);
        assertEquals("a closed family is closed to others", 115, call(newUser("王五"), "/getFiveGenerationUsers",
                "family_id", "" + familyId, "genealogy_id", "0").get("code").getAsInt());
        // newUser and call left the outsider as the acting user, so the creator is restored before
        // using the screen.
        Start.actAs(me);

        users.measure(0, 0);
        users.layout(0, 0, 1080, 1920);
        // The creator's row comes first, and its admin box is checked and disabled.
        View creator = users.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(((CheckBox) creator.findViewById(R.id.adminCheck)).isChecked());
        assertFalse("the creator is always admin", creator.findViewById(R.id.adminCheck).isEnabled());
        View sonRow = users.findViewHolderForAdapterPosition(1).itemView;
        // Checking privacy on the son's row hides details such as born_time from other members but
        // not from the creator.
        sonRow.findViewById(R.id.privacyCheck).performClick();
        Start.waitUntil(() -> sonMember.privacy == 1);
        String[] sonInfo = {"family_id", "" + familyId, "genealogy_id", "" + sonMember.genealogy_id};
        assertEquals("hidden from a member", "", call(daughter, "/getGenealogyMemberInfo", sonInfo)
                .getAsJsonObject("data").get("born_time").getAsString());
        assertEquals("shown to the creator", "1990-05-01", call(me, "/getGenealogyMemberInfo", sonInfo)
                .getAsJsonObject("data").get("born_time").getAsString());
        // Once the son is made admin, the daughter's info that he fetches reports is_admin as "1".
        sonRow.findViewById(R.id.adminCheck).performClick();
        Start.waitUntil(() -> sonMember.is_admin == 1);
        assertEquals("an admin may edit the others", "1", call(son, "/getGenealogyMemberInfo", "family_id", "" + familyId,
                "genealogy_id", "" + member("张女").genealogy_id).getAsJsonObject("data").get("is_admin").getAsString());

        permissions.findViewById(R.id.toTransfer).performClick();
        PermissionsToUserActivity transfer = (PermissionsToUserActivity) Start.next(permissions);
        RecyclerView candidates = transfer.findViewById(R.id.recyclerView);
        // The hand-over list has every member except the current creator, so there are two
        // candidates and the son comes first.
        Start.waitUntil(() -> candidates.getAdapter().getItemCount() == 2);
        candidates.measure(0, 0);
        candidates.layout(0, 0, 1080, 1920);
        assertTrue(Start.screenText(candidates.findViewHolderForAdapterPosition(0).itemView).contains("张子"));
        // Choosing a candidate hands the family over: create_id becomes the son, and me loses
        // creator-only actions such as changing admins.
        candidates.findViewHolderForAdapterPosition(0).itemView.performClick();
        Relatives.waitForFinish(transfer);
        assertEquals(son.user_id, "" + api.families.get(familyId).create_id);
        assertEquals("只有家族创建者可以操作", call(me, "/updGenealogyIsAdmin", "family_id", "" + familyId,
                "genealogy_id", "" + sonMember.genealogy_id, "is_admin", "0").get("msg").getAsString());
    }
}
