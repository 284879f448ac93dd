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
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.Start;
import com.master.familytree.album.fragment.MyAlbumFragment;
import com.master.familytree.media.MediaHelp;
import com.master.familytree.media.entity.MediaFile;
import com.master.familytree.server.AlbumApi;
import com.master.familytree.server.RelativesApi;
import com.master.familytree.server.Store;
import com.master.toolslibrary.widgit.numberprogressbar.NumberProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Albums: my and the family's albums, creating, editing, deleting, uploading, viewing and who sees them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumTest {

    @Before
    public void setUp() {
        // Runs before every test; the users and albums each test needs are made inside the test
        // itself.
        Albums.setUp();
    }

    @After
    public void tearDown() {
        Albums.closeScreens();
    }

    /**
     * screenText wraps every non-empty visible text as "[text] " in screen order, so the
     * assertions match neighbouring texts, e.g. "[《春游》] [2]" is an album name followed by its
     * count.
     */
    private static String text(Activity activity) {
        return Start.screenText(activity.getWindow().getDecorView());
    }

    private static PhotoListActivity photos(AlbumApi.Album album) {
        PhotoListActivity photos = (PhotoListActivity) Start.open(intent(PhotoListActivity.class).putExtra("album", myAlbum(album)));
        // The list holds one item more than the album has files: item 0 is the head cell with the
        // album's controls (againPost, coverImg, albumEdit). An album of 2 files is ready at 3
        // items.
        Start.waitUntil(() -> laidCount(photos) == album.files.size() + 1);
        return photos;
    }

    private static int laidCount(Activity activity) {
        // Counts adapter items, not laid-out rows, so it works before the list is ever measured.
        return ((RecyclerView) activity.findViewById(R.id.swipe_target)).getAdapter().getItemCount();
    }

    @Test
    public void myAlbumsAndTheFamilysAlbumsAreListedWithTheirCount() throws Exception {
        Store.User li = newUser("李四");
        Store.User me = newUser("张三");
        family(me, "张氏家族", li);
        // Privilege 0 keeps an album to its creator, 1 shows it to all relatives and 2 to chosen
        // persons, as the assertions here and below show.
        AlbumApi.Album spring = album(me, "春游", 0, "");
        upload(me, spring, "a.png");
        upload(me, spring, "b.png");
        AlbumApi.Album together = album(li, "全家福", 1, "");
        upload(li, together, "c.png");
        // A privilege-0 album of another user, which must not appear on the family tab.
        album(li, "秘密", 0, "");
        Start.actAs(me);

        AlbumActivity albums = (AlbumActivity) Start.open(intent(AlbumActivity.class)); // as the home tab opens it
        Start.waitUntil(() -> text(albums).contains("[《春游》] [2]"));
        assertTrue(text(albums).contains("[创建新相册]"));
        assertEquals("the cover is the first picture", spring.files.get(0).intValue(), spring.coverId);

        ((ViewPager) albums.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Page 1 of the pager is the family tab; its cells show the count before the name, then
        // the creator.
        Start.waitUntil(() -> text(albums).contains("[1] [《全家福》] [创建者：李四]"));
        assertFalse("a private album of another is not shown", text(albums).contains("秘密"));
    }

    @Test
    public void anAlbumIsCreatedModifiedAndDeleted() throws Exception {
        Store.User me = newUser("张三");
        AlbumActivity albums = (AlbumActivity) Start.open(intent(AlbumActivity.class));
        GridView grid = albums.findViewById(R.id.swipe_target);
        // With no albums yet the grid holds only the 创建新相册 cell; clicking it starts
        // CreatAlbumActivity for a result.
        Start.waitUntil(() -> grid.getAdapter().getCount() == 1);
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent create = shadowOf(albums).getNextStartedActivityForResult().intent;
        CreatAlbumActivity creat = (CreatAlbumActivity) Start.open(create);

        creat.findViewById(R.id.postCreat).performClick();
        // Read at once, without waiting: the empty-name check runs before any network call.
        assertEquals("相册名不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) creat.findViewById(R.id.albumName)).setText("春游");
        ((EditText) creat.findViewById(R.id.describe)).setText("去年春天");
        creat.findViewById(R.id.permissions).performClick();
        Intent ask = shadowOf(creat).getNextStartedActivityForResult().intent;
        PermissionsActivity permissions = (PermissionsActivity) Start.open(ask);
        permissions.findViewById(R.id.all).performClick();
        permissions.findViewById(R.id.base_title_right).performClick();
        // Result code 1000 is handed over by hand; the create screen reads the permission from the
        // returned intent.
        shadowOf(creat).receiveResult(ask, 1000, shadowOf(permissions).getResultIntent());
        assertEquals("公开(所有亲人可见)", ((TextView) creat.findViewById(R.id.permissions)).getText().toString());
        // postCreat was clicked a moment ago; clicks on the same view less than a second apart are
        // dropped, so the test waits first.
        Thread.sleep(1100);
        creat.findViewById(R.id.postCreat).performClick();
        Start.waitUntil(creat::isFinishing);
        AlbumApi.Album album = Albums.named(me, "春游");
        assertEquals("去年春天", album.remark);
        assertEquals(1, album.privilege);
        // createrId is a number and user_id a string, so the number is turned into a string to
        // compare them.
        assertEquals(me.user_id, "" + album.createrId);

        // Given this result, the albums screen opens the new album and reloads its grid, which
        // then holds the create cell and one album.
        shadowOf(albums).receiveResult(create, MyAlbumFragment.CREAT_REQUEST_CODE, shadowOf(creat).getResultIntent());
        PhotoListActivity photos = (PhotoListActivity) Start.next(albums);
        assertEquals("the new album opens", "春游", ((TextView) photos.findViewById(R.id.title)).getText().toString());
        Start.waitUntil(() -> grid.getAdapter().getCount() == 2);

        cell(photos, 0).findViewById(R.id.albumEdit).performClick();
        ModifyAlbumActivity modify = (ModifyAlbumActivity) Start.next(photos);
        EditText name = modify.findViewById(R.id.albumName);
        assertEquals("春游", name.getText().toString());
        // The permission text on the edit screen comes from a network answer, so the test waits
        // for it.
        Start.waitUntil(() -> "公开(所有亲人可见)".equals(((TextView) modify.findViewById(R.id.permissions)).getText().toString()));
        name.setText("");
        modify.findViewById(R.id.postCreat).performClick();
        assertEquals("相册名不能为空!", ShadowToast.getTextOfLatestToast());
        name.setText("春游2019");
        Thread.sleep(1100);
        modify.findViewById(R.id.postCreat).performClick();
        Start.waitUntil(modify::isFinishing);
        assertEquals("春游2019", album.name);
        Start.waitUntil(() -> "春游2019".equals(((TextView) photos.findViewById(R.id.title)).getText().toString()));

        photos.findViewById(R.id.shareWechat).performClick();
        // The button opens a pop-up; deleting from it asks again in a dialog, which confirm
        // accepts.
        popupItem(R.id.deleteAlbum).performClick();
        confirm();
        Start.waitUntil(photos::isFinishing);
        assertFalse(Albums.api.albums.containsKey(album.id));
    }

    @Test
    public void picturesAndVideosAreUploadedWithProgress() throws Exception {
        Store.User me = newUser("张三");
        AlbumApi.Album album = album(me, "春游", 0, "");
        PhotoListActivity photos = photos(album);
        cell(photos, 0).findViewById(R.id.againPost).performClick();
        Intent pick = shadowOf(photos).getNextStartedActivityForResult().intent;
        assertEquals(com.master.familytree.media.ui.MediaSelectActivity.class.getName(), pick.getComponent().getClassName());
        // Written next to the pictures: 2048 zero bytes under a .mp4 name with a video MIME type,
        // enough for the upload and save path.
        File video = new File(Start.picture("x.png").getParentFile(), "v.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[2048]);
        }
        returnPicked(photos, pick, media(Start.picture("a.png").getAbsolutePath(), "image/png"),
                media(video.getAbsolutePath(), "video/mp4"));

        // Captured right after the pick, while the upload dialog is the last one shown, so its
        // progress bar can be read after it closes.
        android.app.Dialog upDialog = ShadowDialog.getLatestDialog();
        Start.waitUntil(() -> album.files.size() == 2);
        Start.waitUntil(() -> !upDialog.isShowing());
        assertEquals(100, ((NumberProgressBar) upDialog.findViewById(R.id.numberbar1)).getProgress());
        AlbumApi.AlbumFile picture = Albums.api.files.get(album.files.get(0));
        AlbumApi.AlbumFile film = Albums.api.files.get(album.files.get(1));
        assertEquals(0, picture.fileType);
        assertEquals(1, film.fileType);
        assertEquals("video/mp4", film.mimeType);
        assertEquals(2048, film.bytes.length);
        // Head cell plus the two new files gives 3 items; item 2 is the video.
        Start.waitUntil(() -> laidCount(photos) == 3);
        assertEquals(View.VISIBLE, cell(photos, 2).findViewById(R.id.video_play_button).getVisibility());

        cell(photos, 2).findViewById(R.id.image).performClick();
        ShowAlbumActivity show = (ShowAlbumActivity) Start.next(photos);
        show.findViewById(R.id.saveImage).performClick();
        Start.waitUntil(() -> "视频保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The saved video keeps its name v.mp4 in the phone's camera folder.
        File saved = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera/v.mp4");
        assertEquals("the video is downloaded with its progress dialog", 2048, saved.length());
    }

    @Test
    public void aPictureThatCantBeReadIsOfferedAgainAndACancelStopsTheFilesLeft() throws Exception {
        Store.User me = newUser("张三");
        AlbumApi.Album album = album(me, "春游", 0, "");
        PhotoListActivity photos = photos(album);
        cell(photos, 0).findViewById(R.id.againPost).performClick();
        Intent pick = shadowOf(photos).getNextStartedActivityForResult().intent;
        // gone.png is never written, so that pick cannot be read; a.png uploads. The dialog then
        // offers to send the one failure again.
        returnPicked(photos, pick, media(new File(Start.picture("x.png").getParentFile(), "gone.png").getAbsolutePath(), "image/png"),
                media(Start.picture("a.png").getAbsolutePath(), "image/png"));
        android.app.Dialog upDialog = ShadowDialog.getLatestDialog();
        TextView message = upDialog.findViewById(R.id.message);
        Start.waitUntil(() -> "有1个文件未上传成功！是否再次上传？".equals(message.getText().toString()));
        assertEquals(1, album.files.size());
        upDialog.findViewById(R.id.cancel).performClick();

        returnPicked(photos, pick, media(Start.picture("b.png").getAbsolutePath(), "image/png"),
                media(Start.picture("c.png").getAbsolutePath(), "image/png"));
        android.app.Dialog second = ShadowDialog.getLatestDialog();
        okhttp3.Dispatcher network = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
        // Waits until a call is under way, or a file has already landed, so that the cancel comes
        // mid-upload.
        Start.waitUntil(() -> network.runningCallsCount() > 0 || album.files.size() > 1);
        second.findViewById(R.id.cancel).performClick();
        // About two seconds of idling let any late answer land before the count is checked.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(200);
            Start.idle();
        }
        // The album had 1 file; at most the file in flight at the cancel may land, giving 2. A
        // third means the next file was still sent.
        assertTrue("no file is sent after the cancel", album.files.size() <= 2);
    }

    @Test
    public void aCoverPickedFromThePhoneIsUploadedAndSet() throws Exception {
        Store.User me = newUser("张三");
        AlbumApi.Album album = album(me, "春游", 0, "");
        upload(me, album, "a.png");
        PhotoListActivity photos = photos(album);
        cell(photos, 0).findViewById(R.id.coverImg).performClick();
        // The cover pop-up's album item picks the new cover from the phone rather than from the
        // album.
        popupItem(R.id.album).performClick();
        Intent pick = shadowOf(photos).getNextStartedActivityForResult().intent;
        returnPicked(photos, pick, media(Start.picture("b.png").getAbsolutePath(), "image/png"));
        // The picked picture is uploaded as a second file and becomes the cover.
        Start.waitUntil(() -> album.files.size() == 2 && album.coverId == album.files.get(1));
        Start.waitUntil(() -> laidCount(photos) == 3);
    }

    /** The phone's picker returns these files to the screen that asked. */
    private static void returnPicked(Activity screen, Intent pick, MediaFile... files) {
        // MediaHelp.result packs the picked files into the result intent the picker would return.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, MediaHelp.result(new ArrayList<>(java.util.Arrays.asList(files))));
    }

    private static MediaFile media(String path, String mimeType) {
        // Only the path and MIME type are set; the screen reads nothing else from the pick.
        MediaFile media = new MediaFile();
        media.setOriginalPath(path);
        media.setMimeType(mimeType);
        return media;
    }

    @Test
    public void photosAreViewedFullSizeSetAsCoverDownloadedDeletedAndReordered() throws Exception {
        Store.User me = newUser("张三");
        AlbumApi.Album album = album(me, "春游", 0, "");
        int a = upload(me, album, "a.png").id;
        int b = upload(me, album, "b.png").id;
        int c = upload(me, album, "c.png").id;
        PhotoListActivity photos = photos(album);

        // Item 0 is the head, so item 2 is the second file b; the full-size pager shows it at
        // index 1.
        cell(photos, 2).findViewById(R.id.image).performClick();
        ShowAlbumActivity show = (ShowAlbumActivity) Start.next(photos);
        ViewPager pager = show.findViewById(R.id.viewPager);
        assertEquals("the picture clicked is shown full size", 1, pager.getCurrentItem());
        show.findViewById(R.id.cover).performClick();
        Start.waitUntil(() -> "封面设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(b, album.coverId);

        show.findViewById(R.id.saveImage).performClick();
        Start.waitUntil(() -> "图片已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        File camera = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
        // The saved copy is the one IMG_-named file in the camera folder, and holds exactly the
        // bytes stored for b.
        assertArrayEquals(Albums.api.files.get(b).bytes, java.nio.file.Files.readAllBytes(camera.listFiles((dir, name) -> name.startsWith("IMG_"))[0].toPath()));

        show.findViewById(R.id.moreImage).performClick();
        popupItem(R.id.deletePhoto).performClick();
        confirm();
        Start.waitUntil(() -> album.files.size() == 2);
        assertFalse(album.files.contains(b));
        // Deleting the cover picture moves the cover to the first picture left.
        assertEquals("the cover goes to the first picture left", a, album.coverId);
        Start.waitUntil(() -> laidCount(photos) == 3);

        // Rows exist only after a layout, so the list is laid out phone-sized before view holders
        // are looked up.
        RecyclerView list = Start.laidOut(photos, R.id.swipe_target);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(1);
        // The long click on item 1 (picture a) starts the drag the callback then carries out.
        first.itemView.findViewById(R.id.image).performLongClick();
        ItemTouchHelper.Callback drag = dragOf(list);
        // Moving a onto item 2 (picture c), then ending the drag with clearView, sends the new
        // order, expected as c, a.
        drag.onMove(list, first, list.findViewHolderForAdapterPosition(2));
        drag.clearView(list, first);
        Start.waitUntil(() -> album.files.get(0) == c);
        assertEquals(a, album.files.get(1).intValue());
    }

    @Test
    public void anEditedPictureReplacesItsPictureAndKeepsItsOriginal() throws Exception {
        Store.User me = newUser("张三");
        AlbumApi.Album album = album(me, "春游", 0, "");
        int original = upload(me, album, "a.png").id;
        ShowAlbumActivity show = (ShowAlbumActivity) Start.open(intent(ShowAlbumActivity.class).putExtra("album", myAlbum(album))
                .putParcelableArrayListExtra("files", new ArrayList<>(java.util.Arrays.asList(new com.google.gson.Gson().fromJson(
                        new com.google.gson.Gson().toJson(Albums.api.files.get(original)), com.master.familytree.album.data.AlbumFile.class)))));
        show.findViewById(R.id.moreImage).performClick();
        popupItem(R.id.editPhoto).performClick();
        // The editor is started only after a wait, so the test waits until a start shows up.
        Start.waitUntil(() -> shadowOf(show).peekNextStartedActivityForResult() != null);
        Intent edit = shadowOf(show).getNextStartedActivityForResult().intent;
        Activity editor = Start.open(edit);
        Start.viewWithText(editor.getWindow().getDecorView(), "完成").performClick();
        shadowOf(show).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        Start.waitUntil(() -> album.files.get(0) != original);
        assertEquals(1, album.files.size());
        AlbumApi.AlbumFile edited = Albums.api.files.get(album.files.get(0));
        // The edited picture is stored as a new file whose parentId points to the original and
        // takes its place in the album.
        assertEquals(original, edited.parentId);
        assertEquals("the cover follows the edit", edited.id, album.coverId);
    }

    private static ItemTouchHelper.Callback dragOf(RecyclerView list) throws Exception {
        // An ItemTouchHelper attaches itself to the list as an item decoration, so it is found
        // among them.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                // The helper keeps its callback in the private field mCallback and has no getter
                // for it, so it is read by reflection.
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                return (ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i));
            }
        }
        throw new AssertionError("no drag helper");
    }

    @Test
    public void anAlbumSeenByChosenPersonsIsSeenByThemOnly() throws Exception {
        Store.User li = newUser("李四");
        Store.User wang = newUser("王五");
        Store.User me = newUser("张三");
        family(me, "张氏家族", li, wang);
        Albums.keepFamilies(me);
        CreatAlbumActivity creat = (CreatAlbumActivity) Start.open(intent(CreatAlbumActivity.class));
        ((EditText) creat.findViewById(R.id.albumName)).setText("家宴");
        creat.findViewById(R.id.permissions).performClick();
        Intent ask = shadowOf(creat).getNextStartedActivityForResult().intent;
        PermissionsActivity permissions = (PermissionsActivity) Start.open(ask);
        permissions.findViewById(R.id.partLook).performClick();
        permissions.findViewById(R.id.base_title_right).performClick();
        // Choosing partLook with nobody picked is refused with a toast, and the screen stays open.
        assertEquals("至少选择一个可见对象！", ShadowToast.getTextOfLatestToast());
        assertFalse(permissions.isFinishing());

        permissions.findViewById(R.id.partLookUserView).performClick();
        Intent choose = shadowOf(permissions).getNextStartedActivityForResult().intent;
        AllPersionaActivity persons = (AllPersionaActivity) Start.open(choose);
        // One group means the relatives of the one family have loaded.
        Start.waitUntil(() -> ((android.widget.ExpandableListView) persons.findViewById(R.id.listView)).getExpandableListAdapter().getGroupCount() == 1);
        ((EditText) persons.findViewById(R.id.search)).setText("李");
        android.widget.ListView found = persons.findViewById(R.id.searchList);
        // Searching 李 among 李四 and 王五 finds 1 row, and the user himself is not offered.
        assertEquals("the search finds the living relatives but me", 1, found.getAdapter().getCount());
        found.getAdapter().getView(0, null, found).performClick();
        persons.findViewById(R.id.base_title_right).performClick();
        shadowOf(permissions).receiveResult(choose, 1000, shadowOf(persons).getResultIntent());
        assertEquals("李四", ((TextView) permissions.findViewById(R.id.partLookUserTv)).getText().toString());
        Thread.sleep(1100);
        // Second click on the same title button, hence the one-second wait before it.
        permissions.findViewById(R.id.base_title_right).performClick();
        shadowOf(creat).receiveResult(ask, 1000, shadowOf(permissions).getResultIntent());
        assertEquals("李四", ((TextView) creat.findViewById(R.id.permissions)).getText().toString());
        Thread.sleep(1100);
        creat.findViewById(R.id.postCreat).performClick();
        Start.waitUntil(creat::isFinishing);

        AlbumApi.Album album = Albums.named(me, "家宴");
        assertEquals(2, album.privilege);
        RelativesApi.Member liMember = Albums.server.api(RelativesApi.class).members.values().stream()
                .filter(m -> m.user_id.equals(li.user_id)).findFirst().get();
        // Access is stored by the member's genealogy_id in the family, not by the user's id.
        assertTrue(album.allowPids.contains(liMember.genealogy_id));
        // Checked as the other phones would see it: 李四 finds the album among those shared with
        // him, 王五 does not and is refused its files.
        assertEquals(1, Albums.data(Start.call(li, "GET", "/family-service/album/shared")).getAsJsonArray("data").size());
        assertEquals(0, Albums.data(Start.call(wang, "GET", "/family-service/album/shared")).getAsJsonArray("data").size());
        assertEquals("没有查看该相册的权限",
                Start.call(wang, "GET", "/family-service/album/" + album.id + "/file").get("msg").getAsString());
    }
}
