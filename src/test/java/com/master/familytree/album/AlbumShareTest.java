/*
 * Robolectric tests of album sharing and file picking, run against the test backend with
 * Robolectric's native graphics. Each test builds users, albums and uploads through the Albums and
 * Start helpers, then opens a screen with an intent and drives it with clicks and popup items. It
 * checks both what the screens show and the backend's records, such as an album's files, privilege
 * or cover. Results of screens started for a result are handed back with receiveResult. Several
 * tests also call the API with a user's own token to show that the backend refuses an action
 * without permission.
 */
package com.master.familytree.album;

import static com.master.familytree.Start.confirm;
import static com.master.familytree.Start.popupItem;
import static com.master.familytree.album.Albums.album;
import static com.master.familytree.album.Albums.cell;
import static com.master.familytree.album.Albums.family;
import static com.master.familytree.album.Albums.intent;
import static com.master.familytree.album.Albums.myAlbum;
import static com.master.familytree.album.Albums.newUser;
import static com.master.familytree.album.Albums.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.master.familytree.R;
import com.master.familytree.Start;
import com.master.familytree.album.choice.ChoiceAlbumActivity;
import com.master.familytree.album.data.MyAlbum;
import com.master.familytree.album.fragment.FamilyAlbumFragment2;
import com.master.familytree.album.choice.SelectAlbumActivity;
import com.master.familytree.album.choice.SelectFileActivity;
import com.master.familytree.album.choice.SelectPreviewActivity;
import com.master.familytree.server.AlbumApi;
import com.master.familytree.server.Store;
import com.master.familytree.trunk.relatives.tree.data.InlawsData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Album sharing and choosing files. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumShareTest {

    /**
     * The user named 李四; in the sharing tests, the shared albums and photos come from him.
     */
    private Store.User li;
    /**
     * The user named 张三, who creates the family, and whom Start.actAs makes the app's user in the
     * tests that call it.
     */
    private Store.User me;
    /**
     * Id of the 张氏家族 family; an album with privilege 2 lists it among its allowed family ids.
     */
    private int familyId;

    @Before
    public void setUp() {
        // Runs before every test, so each test starts with two new users and its own family.
        Albums.setUp();
        li = newUser("李四");
        me = newUser("张三");
        familyId = family(me, "张氏家族", li);
    }

    @After
    public void tearDown() {
        Albums.closeScreens();
    }

    private static String text(Activity activity) {
        return Start.screenText(activity.getWindow().getDecorView());
    }

    /**
     * Counts the adapter's items rather than laid-out rows, so it can be polled before any layout
     * while waitUntil waits for the list's network answer.
     */
    private static int count(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.swipe_target)).getAdapter().getItemCount();
    }

    @Test
    public void albumsSharedWithMeAreListedByPersonSearchedAndViewed() throws Exception {
        AlbumApi.Album together = album(li, "全家福", 1, "");
        upload(li, together, "a.png");
        upload(li, together, "b.png");
        album(li, "旅行", 2, "" + familyId);
        album(li, "秘密", 0, "");
        Start.actAs(me);
        InlawsData family = new InlawsData();
        family.setFamily_id(familyId);
        family.setFamily_name("张氏家族");

        ShareAlbumUserListActiviy sharers = (ShareAlbumUserListActiviy) Start.open(intent(ShareAlbumUserListActiviy.class)
                .putExtra("familyInfo", family)); // as the family album list opens it
        Start.waitUntil(() -> count(sharers) == 1);
        // Laying the list out creates its view holders, so findViewHolderForAdapterPosition can
        // return row 0.
        RecyclerView list = Start.laidOut(sharers, R.id.swipe_target);
        // 李四's row shows [2]: 全家福 (privilege 1) and 旅行 (privilege 2 for this family) reach 张三,
        // while 秘密 with privilege 0 is not counted.
        assertEquals("[李四] [2] ", Start.screenText(list.findViewHolderForAdapterPosition(0).itemView));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        ShareAlbumListActivity albums = (ShareAlbumListActivity) Start.next(sharers);
        GridView grid = albums.findViewById(R.id.swipe_target);
        Start.waitUntil(() -> grid.getAdapter().getCount() == 2);
        ((EditText) albums.findViewById(R.id.search)).setText("旅");
        // Filtering follows the text: 旅 leaves only 旅行 of the two albums, and clearing the field
        // brings both back.
        assertEquals(1, grid.getAdapter().getCount());
        ((EditText) albums.findViewById(R.id.search)).setText("");
        // getView builds the cell for position 0 without a layout pass; it shows the album name in
        // 《》 and its photo count, 2.
        assertTrue(Start.screenText(grid.getAdapter().getView(0, null, grid)).contains("[《全家福》] [2]"));
        grid.getAdapter().getView(0, null, grid).performClick();

        SharePhotoListActivity photos = (SharePhotoListActivity) Start.next(albums);
        // There are three items for two photos, so positions run one ahead of the viewer's pages,
        // and cell 2 opens page 1, the second photo.
        Start.waitUntil(() -> count(photos) == 3);
        cell(photos, 2).findViewById(R.id.image).performClick();
        ShareShowAlbumActivity show = (ShareShowAlbumActivity) Start.next(photos);
        assertEquals(1, ((ViewPager) show.findViewById(R.id.viewPager)).getCurrentItem());
        // 秘密 has privilege 0, so asking for its shared files as 张三 is refused with this message.
        assertEquals("没有查看该相册的权限", Start.call(me, "GET", "/family-service/album/" + Albums.named(li, "秘密").id
                + "/file/share").get("msg").getAsString());
    }

    @Test
    public void theFamilyTabListsTheAlbumsSharedWithMeSearchedByTheirCreator() throws Exception {
        AlbumApi.Album together = album(li, "全家福", 1, "");
        upload(li, together, "a.png");
        album(li, "旅行", 2, "" + familyId);
        album(li, "秘密", 0, "");
        Start.actAs(me);
        AlbumActivity home = (AlbumActivity) Start.open(intent(AlbumActivity.class)); // as the home tab opens it
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(1);
        // The loop keeps the last FamilyAlbumFragment2 among the activity's fragments; page 1 of
        // the pager holds it.
        FamilyAlbumFragment2 shared = null;
        for (android.support.v4.app.Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            shared = fragment instanceof FamilyAlbumFragment2 ? (FamilyAlbumFragment2) fragment : shared;
        }
        RecyclerView list = shared.getView().findViewById(R.id.swipe_target);
        Start.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        EditText search = shared.getView().findViewById(R.id.search);
        search.setText("李四");
        // 李四 appears in no album name, so the two albums left match on their creator's name.
        assertEquals("the creator's albums", 2, list.getAdapter().getItemCount());
        search.setText("旅");
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        // A 1080 by 1920 layout creates the row holders, just as Start.laidOut does.
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        SharePhotoListActivity photos = (SharePhotoListActivity) Start.next(home);
        // 旅行 was the only match, so the opened photo list receives it as the shareAlbum extra.
        assertEquals("旅行", photos.getIntent().<MyAlbum>getParcelableExtra("shareAlbum").getName());
    }

    @Test
    public void photosAreCopiedFromASharedAlbumAndMovedBetweenMyAlbums() throws Exception {
        AlbumApi.Album together = album(li, "全家福", 1, "");
        // The id of a.png, the first upload, which the copy must name as its parent.
        int shared = upload(li, together, "a.png").id;
        upload(li, together, "b.png");
        Start.actAs(me);
        AlbumApi.Album spring = album(me, "春游", 0, "");
        AlbumApi.Album summer = album(me, "夏天", 0, "");

        SharePhotoListActivity photos = (SharePhotoListActivity) Start.open(intent(SharePhotoListActivity.class)
                .putExtra("shareAlbum", myAlbum(together)));
        Start.waitUntil(() -> count(photos) == 3);
        photos.findViewById(R.id.shareWechat).performClick();
        popupItem(R.id.copy).performClick();
        // After the popup's copy item is chosen, cell 1 is checked; it holds a.png, as the
        // parentId check below confirms.
        cell(photos, 1).findViewById(R.id.check_view).performClick();
        photos.findViewById(R.id.button_apply).performClick();
        ChoiceAlbumActivity choice = (ChoiceAlbumActivity) Start.next(photos);
        GridView grid = choice.findViewById(R.id.swipe_target);
        Start.waitUntil(() -> grid.getAdapter().getCount() >= 2);
        // The test does not fix the order of the two albums in the grid, so the position showing
        // 春游 is found among 0 and 1.
        int springAt = Start.screenText(grid.getAdapter().getView(0, null, grid)).contains("春游") ? 0 : 1;
        grid.performItemClick(null, springAt, springAt);
        confirm();
        // The chooser starting its next screen marks the copy as finished.
        Start.waitUntil(() -> shadowOf(choice).peekNextStartedActivity() != null);
        assertEquals(1, spring.files.size());
        AlbumApi.AlbumFile copy = Albums.api.files.get(spring.files.get(0));
        assertEquals("the copy keeps its original", shared, copy.parentId);
        // Copying leaves the shared album with both its photos.
        assertEquals(2, together.files.size());
        PhotoListActivity mine = (PhotoListActivity) Start.next(choice);
        Start.waitUntil(() -> count(mine) == 2);

        mine.findViewById(R.id.button_apply).performClick();
        mine.findViewById(R.id.shareWechat).performClick();
        popupItem(R.id.move).performClick();
        mine.findViewById(R.id.button_apply).performClick();
        // With no photo checked, apply only shows this toast.
        assertEquals("请选择相片！", ShadowToast.getTextOfLatestToast());
        cell(mine, 1).findViewById(R.id.check_view).performClick();
        // Waits out the one-second click throttle, as Start.sleepForClick does, so the second
        // apply click is not dropped.
        Thread.sleep(1100);
        mine.findViewById(R.id.button_apply).performClick();
        ChoiceAlbumActivity move = (ChoiceAlbumActivity) Start.next(mine);
        GridView targets = move.findViewById(R.id.swipe_target);
        Start.waitUntil(() -> targets.getAdapter().getCount() > 0);
        // The move chooser leaves out 春游, the album the photo is in, so position 0 is the other
        // album, 夏天.
        assertFalse("the album the photos are in is not offered", Start.screenText(targets).contains("春游"));
        targets.performItemClick(null, 0, 0);
        confirm();
        Start.waitUntil(() -> summer.files.size() == 1);
        // Unlike the copy, this is a move: 夏天 gains the photo and 春游 is left empty.
        assertTrue(spring.files.isEmpty());
        // 李四 may not view 夏天, so copying its photo into his own 全家福 is refused.
        assertEquals("没有查看该相册的权限", Start.call(li, "POST", "/family-service/album/file/copy", "file_ids",
                "" + summer.files.get(0), "album_id", "" + together.id).get("msg").getAsString());
    }

    @Test
    public void anAlbumIsSharedToAFamily() throws Exception {
        AlbumApi.Album spring = album(me, "春游", 0, "");
        // Before the share, 李四 sees no shared albums.
        assertEquals(0, Albums.data(Start.call(li, "GET", "/family-service/album/shared")).getAsJsonArray("data").size());
        PhotoListActivity photos = (PhotoListActivity) Start.open(intent(PhotoListActivity.class).putExtra("album", myAlbum(spring)));
        photos.findViewById(R.id.shareWechat).performClick();
        popupItem(R.id.shareAlbum).performClick();
        popupItem(R.id.toFamliy).performClick();
        ShareToFamilyAlbumActivity families = (ShareToFamilyAlbumActivity) Start.next(photos);
        Start.waitUntil(() -> count(families) == 1);
        RecyclerView list = Start.laidOut(families, R.id.swipe_target);
        assertTrue(Start.screenText(list.findViewHolderForAdapterPosition(0).itemView).contains("[张氏家族] [创建者：张三]"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Start.waitUntil(families::isFinishing);
        assertEquals("分享相册成功！", ShadowToast.getTextOfLatestToast());
        // Sharing to a family sets privilege 2 with the family in allowFids, the same form that 旅行
        // was created with in the first test.
        assertEquals(2, spring.privilege);
        assertTrue(spring.allowFids.contains(familyId));
        assertEquals("春游", Albums.data(Start.call(li, "GET", "/family-service/album/shared")).getAsJsonArray("data")
                .get(0).getAsJsonObject().get("name").getAsString());
    }

    /** The intent as it reaches another screen on a device: its extras copied through a parcel. */
    private static Intent parceled(Intent intent) {
        // Writes the intent and its extras into a Parcel and reads a new Intent back, so a
        // Parcelable extra that does not survive the round trip fails here, as it would between
        // screens on a device.
        android.os.Parcel parcel = android.os.Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Reading must start at position 0, because the write left the position at the end.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void aCoverIsPickedFromMyAlbumsFolderThenFileWithAFullSizePreview() throws Exception {
        AlbumApi.Album spring = album(me, "春游", 0, "");
        upload(me, spring, "a.png");
        AlbumApi.AlbumFile second = upload(me, spring, "b.png");
        AlbumApi.Album summer = album(me, "夏天", 0, "");
        PhotoListActivity photos = (PhotoListActivity) Start.open(intent(PhotoListActivity.class).putExtra("album", myAlbum(summer)));
        // Cell 0 of this list is the cover cell; its popup's takePicture item starts the folder
        // picker for a result.
        cell(photos, 0).findViewById(R.id.coverImg).performClick();
        popupItem(R.id.takePicture).performClick();
        Intent pickAlbum = shadowOf(photos).getNextStartedActivityForResult().intent;
        SelectAlbumActivity folders = (SelectAlbumActivity) Start.open(pickAlbum);
        GridView grid = folders.findViewById(R.id.swipe_target);
        Start.waitUntil(() -> grid.getAdapter().getCount() >= 2);
        int springAt = Start.screenText(grid.getAdapter().getView(0, null, grid)).contains("春游") ? 0 : 1;
        grid.performItemClick(null, springAt, springAt);

        Intent pickFile = shadowOf(folders).getNextStartedActivityForResult().intent;
        SelectFileActivity files = (SelectFileActivity) Start.open(pickFile);
        Start.waitUntil(() -> count(files) == 2);
        // Cell 1 is b.png, the second upload, so the preview opens on page 1.
        cell(files, 1).findViewById(R.id.image).performClick();
        Intent previewIntent = shadowOf(files).getNextStartedActivityForResult().intent;
        SelectPreviewActivity preview = (SelectPreviewActivity) Start.open(parceled(previewIntent));
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.pager)).getCurrentItem());
        CheckBox check = preview.findViewById(R.id.check_view);
        check.performClick();
        assertTrue(check.isChecked());
        ((ViewPager) preview.findViewById(R.id.pager)).setCurrentItem(0);
        check.performClick();
        // Only one picture may be chosen, so checking page 0 while page 1 is already checked is
        // refused with this toast.
        assertEquals("最多只能选择1张图片", ShadowToast.getTextOfLatestToast());
        preview.findViewById(R.id.button_apply).performClick();

        // Results go back innermost first, from preview to file list, file list to folders, and
        // folders to the photo list, each screen's result intent feeding the screen that started
        // it.
        shadowOf(files).receiveResult(previewIntent, 1002, parceled(shadowOf(preview).getResultIntent()));
        shadowOf(folders).receiveResult(pickFile, 1000, shadowOf(files).getResultIntent());
        shadowOf(photos).receiveResult(pickAlbum, 1000, shadowOf(folders).getResultIntent());
        // The checked picture, b.png, becomes 夏天's cover.
        Start.waitUntil(() -> summer.coverId == second.id);
        int others = upload(li, album(li, "全家福", 1, ""), "c.png").id;
        // A file from 李四's album is refused as the cover of an album that belongs to 张三.
        assertEquals("封面必须是自己相册里的相片", Start.call(me, "PUT", "/family-service/album/" + summer.id + "/cover",
                "file_id", "" + others).get("msg").getAsString());
    }

    @Test
    public void albumFilesArePickedFolderThenFilesUpToTheMaximum() throws Exception {
        AlbumApi.Album spring = album(me, "春游", 0, "");
        upload(me, spring, "a.png");
        upload(me, spring, "b.png");
        upload(me, spring, "c.png");
        PhotoListActivity host = (PhotoListActivity) Start.open(intent(PhotoListActivity.class).putExtra("album", myAlbum(spring)));
        // The helper is set for at most 2 files and request code 7, and it starts the folder
        // screen from host.
        com.master.familytree.album.select.AlbumSelectHelpr.init(host).maxSelectable(2).requestCode(7).loadingAlbumSelect();
        com.master.familytree.album.select.AlbumSelectFolderActivity folders =
                (com.master.familytree.album.select.AlbumSelectFolderActivity) Start.next(host);
        GridView grid = folders.findViewById(R.id.swipe_target);
        Start.waitUntil(() -> grid.getAdapter().getCount() > 0);
        // The view of the last folder is clicked directly; the picked ids at the end show that it
        // is 春游's folder.
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).performClick();
        Intent pickFiles = shadowOf(folders).getNextStartedActivityForResult().intent;
        Activity files = Start.open(pickFiles);
        Start.waitUntil(() -> count(files) == 3);
        for (int i = 0; i < 3; i++) {
            cell(files, i).findViewById(R.id.check_view).performClick();
        }
        // Three checks against a maximum of 2: the third is refused with this toast, and the
        // button counts 2.
        assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("确认(2)", ((android.widget.TextView) files.findViewById(R.id.button_apply)).getText().toString());
        files.findViewById(R.id.button_apply).performClick();
        shadowOf(folders).receiveResult(pickFiles, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
        // The folder screen returns the request code 7 given to the helper as its own result code.
        assertEquals(7, shadowOf(folders).getResultCode());
        java.util.List<com.master.familytree.album.data.AlbumFile> picked =
                com.master.familytree.album.select.AlbumSelectHelpr.obtainPathResult(shadowOf(folders).getResultIntent());
        // The two picked ids are the first two uploads, a.png and b.png, in the order they were
        // checked.
        assertEquals(spring.files.subList(0, 2), java.util.Arrays.asList(picked.get(0).getId(), picked.get(1).getId()));
    }
}
