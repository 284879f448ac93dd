/*
 * Tests the electronic pedigree book screens: creating a book for a family, adding, titling,
 * editing, deleting and reordering its pages, previewing and turning them, editing the book's
 * details, sharing and deleting it, and the manager, editor and reader rights. Each test logs a
 * user in through the log-in screen and then arranges families, other users and books directly on
 * the BackendServer, through PedigreeApi and through api(), an OkHttp call to its family-service
 * paths with a user's token. Assertions read the results back through api() as JSON arrays of
 * books, pages and editors and compare them with what the screens show. Privilege 2 marks the
 * manager and 1 an editor, as the transfer test shows.
 */
package com.master.familytree.pedigree;

import static com.master.familytree.Start.confirm;
import static com.master.familytree.Start.newPhone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.master.familytree.R;
import com.master.familytree.Start;
import com.master.familytree.base.FamilyApplication;
import com.master.familytree.login.activity.CodeLoginActivity;
import com.master.familytree.server.BackendServer;
import com.master.familytree.server.PedigreeApi;
import com.master.familytree.server.RelativesApi;
import com.master.familytree.server.Store;
import com.master.familytree.trunk.relatives.tree.data.InlawsData;
import com.master.familytree.trunk.relatives.tree.FamilyCreatActivity;
import com.master.familytree.trunk.relatives.tree.FamilyListActivity;
import com.master.familytree.utils.CommonParametersUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Electronic pedigree books, from the home tab's entry (HomeFragment opens ElectronicPedigreeActivity
 * with a plain intent once the user is in a family; HomeFragment is not in this build yet, so the
 * tests open the list with that intent).
 */
@RunWith(RobolectricTestRunner.class)
public class PedigreeTest {

    /**
     * Assigned in setUp before each test; the helpers reach its store and api objects.
     */
    private BackendServer server;
    private Context app;

    @Before
    public void setUp() {
        server = Start.backend();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aFamilyBookIsCreatedAndGetsItsPictures() throws Exception {
        Store.User me = logIn("张三");
        family("张氏家族", me);
        // The list is built through a controller rather than Start.open so the test can pause and
        // resume it later, after which the list shows the new book.
        ActivityController<ElectronicPedigreeActivity> controller = Robolectric.buildActivity(ElectronicPedigreeActivity.class,
                new Intent(app, ElectronicPedigreeActivity.class)).setup();
        ElectronicPedigreeActivity list = controller.get();
        RecyclerView books = list.findViewById(R.id.e_pdgreeRecyclerView);
        // With no book the adapter holds one item and the create prompt is visible; after one book
        // it holds two.
        Start.waitUntil(() -> books.getAdapter().getItemCount() == 1);
        assertEquals("no book yet", View.VISIBLE, list.findViewById(R.id.ceratPedgree).getVisibility());

        list.findViewById(R.id.add).performClick();
        CreatEPedgreeActivity create = (CreatEPedgreeActivity) Start.next(list);
        ((EditText) create.findViewById(R.id.personal_name_ed)).setText("张氏族谱");
        // Clicking the family field and then confirm() leave the field showing the user's only
        // family.
        create.findViewById(R.id.familyName).performClick();
        confirm();
        assertEquals("张氏家族", ((TextView) create.findViewById(R.id.familyName)).getText().toString());
        create.findViewById(R.id.familyPost).performClick();
        Start.waitUntil(create::isFinishing);
        JsonObject book = books(me).get(0).getAsJsonObject();
        assertEquals("张氏族谱", book.get("name").getAsString());
        assertEquals("张氏家族", book.get("familyName").getAsString());
        assertEquals("the creator manages it", 2, book.get("privilege").getAsInt());

        // After pause and resume the list holds the book, and the create prompt is hidden.
        controller.pause().resume();
        Start.waitUntil(() -> books.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, list.findViewById(R.id.ceratPedgree).getVisibility());
        Activity details = openItem(list, 0);
        assertTrue(details instanceof ElePedigreeDetailsActivity);
        details.findViewById(R.id.addPhoto).performClick();
        Intent pick = startedForResult(details, Intent.ACTION_GET_CONTENT);
        assertEquals("image/*", pick.getType());
        ClipData pictures = ClipData.newRawUri("", Uri.fromFile(png("a")));
        pictures.addItem(new ClipData.Item(Uri.fromFile(png("b"))));
        Intent picked = new Intent();
        picked.setClipData(pictures);
        shadowOf(details).receiveResult(pick, Activity.RESULT_OK, picked);
        RecyclerView pages = details.findViewById(R.id.recyclerView);
        Start.waitUntil(() -> pages.getAdapter().getItemCount() == 2);
        assertEquals(2, pages(me, book.get("id").getAsInt()).size());

        controller.pause().resume();
        // "共2页  张三创建" is the list's line for two pages in all, created by 张三, read after another
        // pause and resume.
        Start.waitUntil(() -> Start.screenText(books).contains("[共2页  张三创建]"));
    }

    @Test
    public void aBookIsPreviewedAndReadPageByPage() throws Exception {
        Store.User me = logIn("张三");
        // A three-page book; tapping grid item 1 opens the preview at that page, and the manager
        // sees the page functions.
        newBook(me, family("张氏家族", me), "张氏族谱", 3);
        Activity details = openBook();
        Activity preview = openItem(details.findViewById(R.id.recyclerView), details, 1);
        ViewPager pager = preview.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("the page tapped", 1, pager.getCurrentItem());
        assertEquals("the manager edits pages", View.VISIBLE, preview.findViewById(R.id.functionVies).getVisibility());

        // The more icon's pop-up has a books item that opens the page-turning reader, which starts
        // at "1/3".
        popup(details, R.id.moreIcon).findViewById(R.id.books).performClick();
        Activity book = Start.next(details);
        TextView number = book.findViewById(R.id.number);
        assertEquals("1/3", number.getText().toString());
        turn(book, true);
        assertEquals("2/3", number.getText().toString());
        // Two more forward turns from page 2 stay at 3/3, so turning stops at the last page.
        turn(book, true);
        turn(book, true);
        assertEquals("no page after the last", "3/3", number.getText().toString());
        turn(book, false);
        assertEquals("2/3", number.getText().toString());
    }

    @Test
    public void pagesAreTitledEditedAndDeletedInThePreview() throws Exception {
        Store.User me = logIn("张三");
        int id = newBook(me, family("张氏家族", me), "张氏族谱", 3);
        Activity details = openBook();
        Activity preview = openItem(details.findViewById(R.id.recyclerView), details, 0);

        // Adding a description shows it as the page's title and saves it on page 0; the button
        // then reads "edit description".
        preview.findViewById(R.id.addInfo).performClick();
        ((EditText) preview.findViewById(R.id.infoEdit)).setText("始祖像");
        preview.findViewById(R.id.tv_done).performClick();
        Start.waitUntil(() -> "始祖像".equals(((TextView) preview.findViewById(R.id.imageTitle)).getText().toString()));
        assertEquals("始祖像", title(pages(me, id).get(0)));
        assertEquals("修改说明", ((TextView) preview.findViewById(R.id.addInfo)).getText().toString());

        // The edit screen is opened from the intent the preview started for a result, rotated and
        // finished; its result code and intent are handed back by hand.
        int first = pages(me, id).get(0).getAsJsonObject().get("id").getAsInt();
        preview.findViewById(R.id.editImage).performClick();
        Intent editIntent = startedForResult(preview, ImageEditActivity.class.getName());
        Activity edit = Start.open(editIntent);
        Start.viewWithText(edit.getWindow().getDecorView(), "旋转").performClick();
        Start.viewWithText(edit.getWindow().getDecorView(), "完成").performClick();
        assertTrue(edit.isFinishing());
        shadowOf(preview).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        Start.waitUntil(() -> ShadowToast.showedToast("编辑成功"));
        // The page gets a new id while the count stays 3, so the edited picture takes the old
        // page's place instead of being added.
        assertTrue(pages(me, id).get(0).getAsJsonObject().get("id").getAsInt() != first);
        assertEquals("the edited picture takes the page's place", 3, pages(me, id).size());

        // Deleting the current page after confirm() brings the pager, the backend and the details
        // grid each down to 2.
        preview.findViewById(R.id.delete).performClick();
        confirm();
        ViewPager pager = preview.findViewById(R.id.viewPager);
        Start.waitUntil(() -> pager.getAdapter().getCount() == 2);
        assertEquals(2, pages(me, id).size());
        RecyclerView grid = details.findViewById(R.id.recyclerView);
        Start.waitUntil(() -> grid.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aBooksDetailsAreEditedItsPagesReorderedAndTheBookDeleted() throws Exception {
        Store.User me = logIn("张三");
        int id = newBook(me, family("张氏家族", me), "张氏族谱", 3);
        Activity details = openBook();

        // The edit pop-up's info item opens a dialog with name and remark fields, and confirm()
        // saves both.
        popup(details, R.id.editIcon).findViewById(R.id.edit_info).performClick();
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pedigreeName)).setText("张氏宗谱");
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pedigreeRemark)).setText("清代续修");
        confirm();
        // screenText puts each text in brackets followed by a space, hence "[张氏宗谱] " for the
        // title.
        Start.waitUntil(() -> Start.screenText(details.findViewById(R.id.base_title_middle)).equals("[张氏宗谱] "));
        assertEquals("张氏宗谱", books(me).get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("清代续修", books(me).get(0).getAsJsonObject().get("remark").getAsString());

        // Dragging page 0 onto page 2 moves it to the end: ids [a, b, c] become [b, c, a] on the
        // backend.
        List<Integer> before = pageIds(pages(me, id));
        drag(details.findViewById(R.id.recyclerView), 0, 2);
        Start.waitUntil(() -> pageIds(pages(me, id)).equals(Arrays.asList(before.get(1), before.get(2), before.get(0))));

        // The info dialog gives the page count and the remark, "页数：3" and "说明：清代续修".
        popup(details, R.id.moreIcon).findViewById(R.id.info).performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("页数：3\n说明：清代续修"));
        Thread.sleep(1100); // the app takes one click a second
        popup(details, R.id.moreIcon).findViewById(R.id.share).performClick();
        // Share starts a chooser; the wrapped intent in EXTRA_INTENT holds text beginning with the
        // book's name in 《》.
        Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("电子族谱《张氏宗谱》"));

        Thread.sleep(1100);
        // Deleting the book after confirm() finishes the screen and leaves the user with no books.
        popup(details, R.id.moreIcon).findViewById(R.id.delete).performClick();
        confirm();
        Start.waitUntil(details::isFinishing);
        assertEquals(0, books(me).size());
    }

    @Test
    public void theManagerPicksWhoMayEditAndHandsTheBookOver() throws Exception {
        // Three users in one family that the logged-in 张三 creates; the book has no pages.
        Store.User me = logIn("张三");
        Store.User li = member("李四");
        Store.User wang = member("王五");
        int id = newBook(me, family("张氏家族", me, li, wang), "张氏族谱", 0);
        Activity details = openBook();

        // The permissions screen lists the family's users other than the manager.
        popup(details, R.id.editIcon).findViewById(R.id.permissions).performClick();
        Activity permissions = Start.next(details);
        RecyclerView users = permissions.findViewById(R.id.recyclerView);
        Start.waitUntil(() -> users.getAdapter().getItemCount() == 2);
        assertEquals("the family's other users", "[李四] [王五] ", Start.screenText(users));
        // Clicking 李四 grants him editing: the backend's editor list gets his id and the editor
        // grid shows him.
        users.findViewHolderForAdapterPosition(0).itemView.performClick();
        Start.waitUntil(() -> editors(me, id).size() == 1);
        assertEquals(Integer.parseInt(li.user_id), editors(me, id).get(0).getAsJsonObject().get("userId").getAsInt());
        Start.waitUntil(() -> Start.screenText(permissions.findViewById(R.id.editUserGrid)).equals("[李四] "));

        // The title's right button starts the transfer screen for a result; confirming with nobody
        // chosen is refused with "please choose who takes over the pedigree".
        permissions.findViewById(R.id.base_title_right).performClick();
        Intent transferIntent = startedForResult(permissions, TransferPermissionsActivity.class.getName());
        Activity transfer = Start.open(transferIntent);
        RecyclerView candidates = transfer.findViewById(R.id.recyclerView);
        Start.waitUntil(() -> candidates.getAdapter().getItemCount() == 2);
        transfer.findViewById(R.id.base_title_right).performClick();
        assertEquals("请选择接手族谱的人", ShadowToast.getTextOfLatestToast());
        // Item 1 is 王五; after idling and the one-second pause, confirming hands the book over to
        // him.
        candidates.findViewHolderForAdapterPosition(1).itemView.performClick();
        Start.idle();
        Thread.sleep(1100); // the app takes one click a second
        transfer.findViewById(R.id.base_title_right).performClick();
        confirm();
        Start.waitUntil(transfer::isFinishing);
        assertEquals(2, books(wang).get(0).getAsJsonObject().get("privilege").getAsInt());
        assertEquals("the old manager keeps editing", 1, books(me).get(0).getAsJsonObject().get("privilege").getAsInt());

        // Handing the transfer result back finishes the permissions screen; on the book screen 张三,
        // now an editor, has no edit icon but can still add pictures.
        shadowOf(permissions).receiveResult(transferIntent, shadowOf(transfer).getResultCode(), null);
        assertTrue(permissions.isFinishing());
        assertEquals(View.GONE, details.findViewById(R.id.editIcon).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.addPhoto).getVisibility());
    }

    @Test
    public void readersOnlyReadEditorsEditPagesAndOtherFamiliesBooksAreNotShown() throws Exception {
        // 张三 owns a one-page book in a family with the logged-in 李四; a second family's book
        // belongs to 赵六 alone.
        Store.User owner = member("张三");
        Store.User me = logIn("李四");
        int id = newBook(owner, family("张氏家族", owner, me), "张氏族谱", 1);
        Store.User zhao = member("赵六");
        newBook(zhao, family("赵氏家族", zhao), "赵氏族谱", 0);

        Activity details = openBook();
        // Only the book of the user's own family is listed.
        assertEquals(1, books(me).size());
        // As a plain reader 李四 gets no add, edit or delete control and no page functions in the
        // preview.
        assertEquals(View.GONE, details.findViewById(R.id.addPhoto).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.editIcon).getVisibility());
        assertEquals(View.GONE, popup(details, R.id.moreIcon).findViewById(R.id.delete).getVisibility());
        Activity preview = openItem(details.findViewById(R.id.recyclerView), details, 0);
        assertEquals(View.GONE, preview.findViewById(R.id.functionVies).getVisibility());

        // The owner grants 李四 editing through the API, and the book is opened afresh to show the
        // new right.
        api(owner, "POST", "pedigree/" + id + "/privilege", new FormBody.Builder().add("userId", me.user_id).build());
        details = openBook();
        // An editor may add pages and use the preview's functions, but has neither the details
        // edit icon nor the delete item.
        assertEquals(View.VISIBLE, details.findViewById(R.id.addPhoto).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.editIcon).getVisibility());
        assertEquals(View.GONE, popup(details, R.id.moreIcon).findViewById(R.id.delete).getVisibility());
        preview = openItem(details.findViewById(R.id.recyclerView), details, 0);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.functionVies).getVisibility());

        // The right is revoked while the preview stays open, so the screen still offers editing;
        // the backend refuses the title with "you have no right to edit this pedigree" and page 0
        // keeps a null title.
        api(owner, "DELETE", "pedigree/" + id + "/privilege?userId=" + me.user_id, null);
        preview.findViewById(R.id.addInfo).performClick();
        ((EditText) preview.findViewById(R.id.infoEdit)).setText("始祖像");
        preview.findViewById(R.id.tv_done).performClick();
        Start.waitUntil(() -> ShadowToast.showedToast("你没有编辑这本族谱的权限"));
        assertNull(title(pages(me, id).get(0)));
    }

    @Test
    public void aBookNeedsANameAndAFamilyAndAUserOutsideFamiliesIsAskedToJoinOne() throws Exception {
        logIn("张三");
        // With no family the add button shows a toast asking to create or join a family first and
        // starts the family list.
        Activity list = Start.open(new Intent(app, ElectronicPedigreeActivity.class));
        list.findViewById(R.id.add).performClick();
        assertEquals("您还没有加入家族，请先创建或加入一个家族", ShadowToast.getTextOfLatestToast());
        assertEquals(FamilyListActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // The family is made for the user found by the stored token, the one just logged in.
        family("张氏家族", server.store.userByToken(CommonParametersUtils.getUser(app).getAccess_token()));
        Thread.sleep(1100);
        list.findViewById(R.id.add).performClick();
        Activity create = Start.next(list);
        // Posting with no name is refused first ("enter the pedigree's name"), then with no family
        // ("enter the pedigree's family tree"); the create screen stays open.
        create.findViewById(R.id.familyPost).performClick();
        assertEquals("请输族谱名字", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.personal_name_ed)).setText("张氏族谱");
        Thread.sleep(1100);
        create.findViewById(R.id.familyPost).performClick();
        assertEquals("请输族谱对应的家族树", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
    }

    @Test
    public void aFamilyCreatedOnTheRelativesScreensGetsABook() {
        Store.User me = logIn("张三");
        // pageType 0 opens the family creation screen; after it finishes, the family list is
        // opened and the test waits until one family is stored on the device.
        FamilyCreatActivity creat = (FamilyCreatActivity) Start.open(new Intent(app, FamilyCreatActivity.class).putExtra("pageType", 0));
        ((EditText) creat.findViewById(R.id.nameEdit)).setText("张氏家族");
        creat.findViewById(R.id.base_title_right).performClick();
        Start.waitUntil(creat::isFinishing);
        Start.open(new Intent(app, FamilyListActivity.class));
        Start.waitUntil(() -> CommonParametersUtils.getFamilys(app).size() == 1);

        ActivityController<ElectronicPedigreeActivity> controller = Robolectric.buildActivity(ElectronicPedigreeActivity.class,
                new Intent(app, ElectronicPedigreeActivity.class)).setup();
        controller.get().findViewById(R.id.add).performClick();
        Activity create = Start.next(controller.get());
        ((EditText) create.findViewById(R.id.personal_name_ed)).setText("张氏族谱");
        create.findViewById(R.id.familyName).performClick();
        confirm();
        create.findViewById(R.id.familyPost).performClick();
        Start.waitUntil(create::isFinishing);
        JsonObject book = books(me).get(0).getAsJsonObject();
        // The book's familyId points to the family the relatives screens created, kept in
        // RelativesApi.families.
        assertEquals("张氏家族", server.api(RelativesApi.class).families.get(book.get("familyId").getAsInt()).name);
        controller.pause().resume();
        RecyclerView books = controller.get().findViewById(R.id.e_pdgreeRecyclerView);
        Start.waitUntil(() -> Start.screenText(books).contains("张氏族谱"));
    }

    // ---- helpers ----

    /** Logs a new user in through the log-in screen (logging the last one out); the stand-in keeps the name. */
    private Store.User logIn(String name) {
        // A user still stored is logged out first, so the launch shows the log-in screen.
        if (CommonParametersUtils.getUser(app) != null) {
            FamilyApplication.outLoging();
        }
        CodeLoginActivity login = (CodeLoginActivity) Start.launch();
        String phone = newPhone();
        ((EditText) login.findViewById(R.id.login_phonenumber_ed)).setText(phone);
        login.findViewById(R.id.getSms).performClick();
        // The code is typed once the store holds it under the 86 key; the stored user appearing on
        // the device marks the log-in as done.
        Start.waitUntil(() -> server.store.smsCodes.containsKey("86 " + phone));
        ((EditText) login.findViewById(R.id.login_password_ed)).setText(server.store.smsCodes.get("86 " + phone));
        login.findViewById(R.id.loginpassword_login_bt).performClick();
        Start.waitUntil(() -> CommonParametersUtils.getUser(login) != null);
        Store.User user = server.store.usersByPhone.get(phone);
        // The name is set only on the backend record, not on the device's stored user.
        user.name = name;
        // Clears the activities the application started so far, so later checks see only what the
        // test's own steps start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return user;
    }

    /** Another user of the app, as the stand-in keeps one after its log-in. */
    private Store.User member(String name) {
        // Makes a user straight in the store, with an id, phone and token, without the log-in
        // screen; the store's lock is held while it is added.
        synchronized (server.store) {
            Store.User user = new Store.User();
            user.user_id = server.store.newId();
            user.phone = newPhone();
            user.name = name;
            user.access_token = Store.newToken();
            server.store.usersByPhone.put(user.phone, user);
            return user;
        }
    }

    /** A family of these users (the first its creator), as the family screens leave it: kept by the stand-in and, for the logged-in user, by the app. */
    private int family(String name, Store.User... users) {
        // id starts at 0 for the first user, and each call's returned id goes into the next, so
        // every later user joins the family the first call gave; with no users the result is 0.
        int id = 0;
        for (Store.User user : users) {
            id = server.api(PedigreeApi.class).joinFamily(id, name, user);
            // Needs a user stored on the device; only that user's family list there gets the
            // family, written back as a copy with the new entry appended.
            if (user.access_token.equals(CommonParametersUtils.getUser(app).getAccess_token())) {
                InlawsData family = new InlawsData();
                family.setFamily_id(id);
                family.setFamily_name(name);
                List<InlawsData> familys = new ArrayList<>(CommonParametersUtils.getFamilys(app));
                familys.add(family);
                CommonParametersUtils.setFamilys(app, familys);
            }
        }
        return id;
    }

    /** Calls the stand-in as the app does, for arranging and reading what it keeps; returns the answer's data. */
    private JsonElement api(Store.User user, String method, String path, RequestBody body) throws IOException {
        // The URL is the backend URL, then /family-service/, then the path; the user's token goes
        // in the access-token header, and body is null for GET and DELETE.
        Request request = new Request.Builder().url(server.url() + "/family-service/" + path)
                .header("access-token", user.access_token).method(method, body).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            // An answer whose code is not 200 fails the test with the whole answer as message;
            // otherwise its data member is returned. The response is closed after reading.
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            assertEquals(answer.toString(), 200, answer.get("code").getAsInt());
            return answer.get("data");
        }
    }

    private int newBook(Store.User owner, int familyId, String name, int pages) throws IOException {
        // Creates the book as owner, then uploads every page in one multipart request, each a part
        // named file holding a fresh PNG: 3 pages give 0.png, 1.png and 2.png. With 0 pages no
        // upload is made; the book id is returned either way.
        int id = api(owner, "POST", "pedigree", new FormBody.Builder().add("name", name).add("familyId", "" + familyId).build()).getAsInt();
        if (pages > 0) {
            MultipartBody.Builder files = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (int i = 0; i < pages; i++) {
                files.addFormDataPart("file", i + ".png", RequestBody.create(MediaType.parse("image/png"), Files.readAllBytes(png("page" + i).toPath())));
            }
            api(owner, "POST", "pedigree/" + id + "/photo", files.build());
        }
        return id;
    }

    /**
     * The books the user can see, read by the tests for name, familyName, familyId, privilege,
     * remark and photoCount.
     */
    private JsonArray books(Store.User user) {
        return get(user, "pedigree/families");
    }

    private JsonArray pages(Store.User user, int id) {
        return get(user, "pedigree/" + id + "/photo");
    }

    private JsonArray editors(Store.User user, int id) {
        return get(user, "pedigree/" + id + "/privilege");
    }

    /**
     * Turns the IOException into an AssertionError, so callers, waitUntil lambdas among them, need
     * no throws clause.
     */
    private JsonArray get(Store.User user, String path) {
        try {
            return api(user, "GET", path, null).getAsJsonArray();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String title(JsonElement page) {
        // A JSON null title becomes Java null, which the reader test expects of a page never
        // titled.
        JsonElement title = page.getAsJsonObject().get("title");
        return title.isJsonNull() ? null : title.getAsString();
    }

    /**
     * The page ids in the backend's order, for comparing orders after a drag.
     */
    private static List<Integer> pageIds(JsonArray pages) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement page : pages) {
            ids.add(page.getAsJsonObject().get("id").getAsInt());
        }
        return ids;
    }

    /**
     * A blank 60 by 80 PNG in the cache directory; the same name overwrites the same file.
     */
    private File png(String name) throws IOException {
        File file = new File(app.getCacheDir(), name + ".png");
        ImageIO.write(new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Opens the list as the home tab does and the first book in it. */
    private Activity openBook() {
        // Waits for more than one list item, which means at least one book, and opens item 0, the
        // book the test arranged.
        Activity list = Start.open(new Intent(app, ElectronicPedigreeActivity.class));
        Start.waitUntil(() -> ((RecyclerView) list.findViewById(R.id.e_pdgreeRecyclerView)).getAdapter().getItemCount() > 1);
        Activity details = openItem(list, 0);
        RecyclerView pages = details.findViewById(R.id.recyclerView);
        // Then waits until the page grid holds as many items as that book's photoCount, read as
        // the logged-in user.
        Start.waitUntil(() -> pages.getAdapter().getItemCount() == books(server.store.userByToken(
                CommonParametersUtils.getUser(app).getAccess_token())).get(0).getAsJsonObject().get("photoCount").getAsInt());
        return details;
    }

    private static Activity openItem(Activity list, int position) {
        return openItem(list.findViewById(R.id.e_pdgreeRecyclerView), list, position);
    }

    private static Activity openItem(RecyclerView recyclerView, Activity activity, int position) {
        // Waits until the position has a view holder, that is until it is laid out, before
        // clicking it.
        Start.waitUntil(() -> recyclerView.findViewHolderForAdapterPosition(position) != null);
        recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        return Start.next(activity);
    }

    /** The intent that the activity started for a result, by its action or class (waiting for it; earlier ones are passed over). */
    private static Intent startedForResult(Activity activity, String actionOrClass) {
        // A one-element array holds the match because the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        Start.waitUntil(() -> {
            // Each poll consumes intents started for a result until one's action or component
            // class name equals actionOrClass; those before it are dropped.
            for (ShadowActivity.IntentForResult next; found[0] == null && (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
                Intent intent = next.intent;
                if (actionOrClass.equals(intent.getAction()) || intent.getComponent() != null && actionOrClass.equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps a title icon of the book screen and returns its pop-up menu. */
    private View popup(Activity details, int icon) {
        details.findViewById(icon).performClick();
        // The application's latest pop-up window is taken as the one the icon opened, and it must
        // be showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** Turns a page of the book with a finger: from right to left forward, else back. */
    private static void turn(Activity book, boolean forward) {
        View view = book.findViewById(R.id.pageFlipView);
        // The swipe runs at half the height: forward from 90% via 60% to 10% of the width, back
        // from 10% via 40% to 90%; a 1000-pixel width gives 900, 600 and 100 going forward.
        float y = view.getHeight() / 2f;
        float[] xs = forward ? new float[]{view.getWidth() * 0.9f, view.getWidth() * 0.6f, view.getWidth() * 0.1f}
                : new float[]{view.getWidth() * 0.1f, view.getWidth() * 0.4f, view.getWidth() * 0.9f};
        // All four events share the down time and come 50 ms apart; the up is at the last x, and
        // idling lets the page change settle.
        long down = SystemClock.uptimeMillis();
        book.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, xs[0], y, 0));
        book.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, xs[1], y, 0));
        book.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, xs[2], y, 0));
        book.dispatchTouchEvent(MotionEvent.obtain(down, down + 150, MotionEvent.ACTION_UP, xs[2], y, 0));
        Start.idle();
    }

    /** Long-presses a page of the grid and drags it onto another one, as a finger does. */
    private static void drag(RecyclerView grid, int from, int to) {
        View start = grid.findViewHolderForAdapterPosition(from).itemView;
        View target = grid.findViewHolderForAdapterPosition(to).itemView;
        // Starts at the centre of the dragged item, and the target x lies 5 pixels left of the
        // target's right edge: an item at left 0 with width 100 gives x 50, and a target right
        // edge of 300 gives toX 295.
        float x = start.getLeft() + start.getWidth() / 2f;
        float y = start.getTop() + start.getHeight() / 2f;
        float toX = target.getRight() - 5; // past the target's middle
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The long click right after DOWN begins the drag, as a held finger would.
        start.performLongClick();
        // Ten moves of a tenth of the distance each, 20 ms apart, with idling between so the grid
        // can react; with the numbers above step 1 goes to 74.5.
        for (int step = 1; step <= 10; step++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE, x + (toX - x) * step / 10, y, 0));
            Start.idle();
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, toX, y, 0));
        // Advances the main looper by one second so work the drop posted with a delay runs before
        // the test reads the order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
