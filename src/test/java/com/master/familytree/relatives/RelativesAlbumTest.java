/*
 * Robolectric tests of the family album screens: listing albums, creating and editing one,
 * uploading and browsing photos, and the server's rules on who may see or change them. setUp makes
 * a user and a family and saves that family locally for the album's family picker. Some steps go
 * through the UI, while others call the server directly with Relatives.call or a raw OkHttp upload
 * acting as another user. Assertions read both the screens and the RelativesAlbumApi album map.
 * Photo lists are counted as one header item plus two items for each upload of one picture.
 */
package com.master.familytree.relatives;

import static com.master.familytree.Start.confirm;
import static com.master.familytree.Start.sleepForClick;
import static com.master.familytree.relatives.Relatives.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.master.familytree.R;
import com.master.familytree.Start;
import com.master.familytree.server.RelativesAlbumApi;
import com.master.familytree.server.Store;
import com.master.familytree.trunk.relatives.album.AbumListActivity;
import com.master.familytree.trunk.relatives.album.AlbumPhotoListActivity;
import com.master.familytree.trunk.relatives.album.AlbumPhotoListActivity2;
import com.master.familytree.trunk.relatives.album.EditAlbumActivity;
import com.master.familytree.trunk.relatives.album.ShowPhotoActivity;
import com.master.familytree.trunk.relatives.tree.data.InlawsData;
import com.master.familytree.utils.CommonParametersUtils;
import com.zhihu.matisse.ui.MatisseActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The relatives' albums: the family's album list, creating and editing one, its photos by uploader, full size. */
@Config(qualifiers = "w360dp-h760dp")
@RunWith(RobolectricTestRunner.class)
public class RelativesAlbumTest {

    private Store.User me;
    private int familyId;
    /**
     * Holds the server's albums by id; the map's objects are the ones the screens change, so
     * assertions read them after each step.
     */
    private RelativesAlbumApi albums;

    @Before
    public void setUp() {
        Relatives.setUp();
        albums = Relatives.server.api(RelativesAlbumApi.class);
        me = Relatives.newUser("赵一");
        familyId = Relatives.createFamily("赵氏家族");
        // the family list keeps the user's families for the album's family picker
        InlawsData family = new InlawsData();
        family.setFamily_id(familyId);
        family.setFamily_name("赵氏家族");
        CommonParametersUtils.setFamilys(RuntimeEnvironment.getApplication(), Collections.singletonList(family));
    }

    private static String text(Activity activity) {
        return Start.screenText(activity.getWindow().getDecorView());
    }

    private static AbumListActivity openList() {
        AbumListActivity list = (AbumListActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), AbumListActivity.class));
        // Returns only once the list's pull-to-refresh layout has stopped refreshing, so the first
        // load is complete.
        Start.waitUntil(() -> !((com.aspsine.swipetoloadlayout.SwipeToLoadLayout) list.findViewById(R.id.swipeToLoadLayout)).isRefreshing());
        return list;
    }

    /** Clicks an album's cell in the album list; returns the intent it opens the album's photos with. */
    private static Intent clickAlbum(AbumListActivity list, String name) {
        // Cells exist only after the list shows the name; each visible cell containing it is
        // clicked.
        Start.waitUntil(() -> text(list).contains("[" + name + "]"));
        GridView grid = list.findViewById(R.id.swipe_target);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (Start.viewWithText(grid.getChildAt(i), name) != null) {
                grid.getChildAt(i).performClick();
            }
        }
        // The album list opens photos with a plain start, so the intent is read from the next
        // started activity.
        return shadowOf(list).getNextStartedActivity();
    }

    private static AlbumPhotoListActivity2 openAlbum(AbumListActivity list, String name) {
        return (AlbumPhotoListActivity2) Start.open(clickAlbum(list, name));
    }

    private int createAlbum(Store.User as, String name) {
        JsonObject answer = call(as, "/createAlbum", "family_id", "" + familyId, "name", name, "album_des", "简介");
        // Fails with the whole answer as message unless the code is 200; the data field is the new
        // album's id.
        assertEquals(answer.toString(), 200, answer.get("code").getAsInt());
        return answer.get("data").getAsInt();
    }

    /** Pictures picked in the media picker the photo list opened. */
    private static void pick(Activity screen, File... files) {
        // Answers the media picker with the files' absolute paths in the extra the picker returns
        // them under.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>();
        for (File file : files) {
            paths.add(file.getAbsolutePath());
        }
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, paths));
    }

    /** A relative's phone uploads a picture to an album. */
    private static void upload(Store.User as, int albumId) throws IOException {
        // The upload carries one two-byte PNG part; the request is authenticated by the user's
        // access-token header.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("album_id", "" + albumId)
                .addFormDataPart("album_img[]", "p.png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2}))
                .build();
        Request request = new Request.Builder().url(Relatives.server.url() + "/releaseAlbumPhoto")
                .header("access-token", as.access_token).post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Succeeds only if the JSON answer contains code 200.
            assertTrue(response.body().string().contains("\"code\":200"));
        }
    }

    /** A relative joins the family through the invitation the user's member sent. */
    private Store.User joins(String name) {
        Store.User relative = Relatives.newUser(name);
        // Adds a member with the relative's phone to the family next to the user's own member,
        // which sends the relative an invitation.
        Relatives.add(me, Relatives.self(me, familyId), 4, name, "1", "phone", relative.phone);
        JsonObject invite = call(relative, "/getInviteLogList").getAsJsonArray("data").get(0).getAsJsonObject();
        // The relative accepts the first invitation in his list, which makes him a family member.
        call(relative, "/processInviteLog", "id", invite.get("id").getAsString(), "type", "2");
        return relative;
    }

    @Test
    public void theFamilysAlbumsAreListedCreatedAndEdited() throws Exception {
        AbumListActivity list = openList();
        // An empty family shows only the create-album cell.
        assertEquals("only the 新建相册 cell", 1, ((GridView) list.findViewById(R.id.swipe_target)).getAdapter().getCount());
        list.findViewById(R.id.base_title_right).performClick();
        Activity creat = Start.open(shadowOf(list).getNextStartedActivityForResult().intent);
        creat.findViewById(R.id.postCreat).performClick();
        assertEquals("请输入相册名！", ShadowToast.getTextOfLatestToast());
        ((EditText) creat.findViewById(R.id.albumName)).setText("全家福");
        sleepForClick();
        creat.findViewById(R.id.postCreat).performClick();
        // With a name but no family the form is refused next.
        assertEquals("请输选择家族！", ShadowToast.getTextOfLatestToast());
        creat.findViewById(R.id.treeName).performClick();
        // Confirming the picker takes the only family saved in setUp.
        confirm();
        assertEquals("赵氏家族", ((TextView) creat.findViewById(R.id.treeName)).getText().toString());
        ((EditText) creat.findViewById(R.id.describe)).setText("过年的合影");
        sleepForClick();
        creat.findViewById(R.id.postCreat).performClick();
        Relatives.waitForFinish(creat);
        RelativesAlbumApi.Album stored = albums.albums.values().stream().filter(a -> a.family_id == familyId).findFirst().get();
        assertEquals("过年的合影", stored.album_des);
        // The creator id is stored as a number and compared as text.
        assertEquals(me.user_id, "" + stored.create_id);

        // the list refreshes on the new album; its cell opens the album's photos
        AlbumPhotoListActivity2 photos = openAlbum(list, "全家福");
        // The album's cell shows its family with a leading dash.
        assertTrue(text(list), text(list).contains("[-赵氏家族]"));
        Start.waitUntil(() -> text(photos).contains("[《全家福》]"));
        assertTrue(text(photos), text(photos).contains("[0张·赵氏家族共享相册]") && text(photos).contains("[过年的合影]"));
        photos.findViewById(R.id.albumEdit).performClick();
        EditAlbumActivity edit = (EditAlbumActivity) Start.open(shadowOf(photos).getNextStartedActivityForResult().intent);
        assertEquals("全家福", ((EditText) edit.findViewById(R.id.albumName)).getText().toString());
        ((EditText) edit.findViewById(R.id.albumName)).setText("全家福二〇二〇");
        edit.findViewById(R.id.postCreat).performClick();
        Relatives.waitForFinish(edit);
        // The edit changed the same album object the map holds.
        assertEquals("全家福二〇二〇", stored.name);
        Start.waitUntil(() -> text(photos).contains("[《全家福二〇二〇》]"));
        // Both the photo screen and the album list show the new name.
        Start.waitUntil(() -> text(list).contains("[全家福二〇二〇]"));
    }

    @Test
    public void photosAreUploadedShownByUploaderAndViewedFullSize() throws Exception {
        int albumId = createAlbum(me, "老照片");
        AlbumPhotoListActivity2 photos = openAlbum(openList(), "老照片");
        Start.waitUntil(() -> text(photos).contains("[《老照片》]"));
        photos.findViewById(R.id.againPost).performClick();
        pick(photos, Start.picture("a.png"), Start.picture("b.png"));
        RecyclerView recycler = photos.findViewById(R.id.swipe_target);
        // Two pictures in one upload give the header, the uploader row and the two photos.
        Start.waitUntil(() -> recycler.getAdapter().getItemCount() == 4);
        assertTrue(text(photos), text(photos).contains("[赵一]") && text(photos).contains(" 上传]"));
        RelativesAlbumApi.Album album = albums.albums.get(albumId);
        // The album's first uploaded picture becomes its cover.
        assertEquals("the first picture is the cover", album.uploads.get(0).photos.get(0).img_url, album.cover_img);

        // Position 3 is the second picture, so the viewer opens on page 1 of 2.
        recycler.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.image).performClick();
        ShowPhotoActivity show = (ShowPhotoActivity) Start.next(photos);
        ViewPager pager = show.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, show.findViewById(R.id.cover).getVisibility());
        show.findViewById(R.id.cover).performClick();
        confirm();
        String second = album.uploads.get(0).photos.get(1).img_url;
        Start.waitUntil(() -> second.equals(album.cover_img));
        Start.saveToCameraOnce(show);
        show.findViewById(R.id.deleteImage).performClick();
        confirm();
        Start.waitUntil(() -> pager.getAdapter().getCount() == 1);
        assertEquals(1, album.uploads.get(0).photos.size());
        // Deleting the picture that is the cover leaves the cover empty rather than moving it to
        // another picture.
        assertEquals("the deleted cover is no more", "", album.cover_img);
        // One picture is left, so the list drops to three items.
        Start.waitUntil(() -> recycler.getAdapter().getItemCount() == 3);
    }

    @Test
    public void morePhotosArePulledInAndOnlyTheCreatorAndUploaderManageThem() throws Exception {
        Store.User relative = joins("赵二");
        // The album belongs to the relative, so the user is neither its creator nor, except for
        // one picture, its uploader.
        int albumId = createAlbum(relative, "族谱照");
        for (int i = 0; i < 11; i++) {
            upload(relative, albumId);
        }
        upload(me, albumId);
        Start.actAs(me);
        AbumListActivity list = openList();
        Start.waitUntil(() -> text(list).contains("[族谱照]"));
        GridView grid = list.findViewById(R.id.swipe_target);
        // Uploads by others since the user last looked mark the album's cell.
        assertEquals("others uploaded since I looked", View.VISIBLE, grid.getChildAt(0).findViewById(R.id.haveNow).getVisibility());
        AlbumPhotoListActivity2 photos = openAlbum(list, "族谱照");
        RecyclerView recycler = photos.findViewById(R.id.swipe_target);
        // The first page holds ten of the twelve uploads: one header plus two items each, 21.
        Start.waitUntil(() -> recycler.getAdapter().getItemCount() == 1 + 10 * 2);
        // The edit button is hidden because the album is someone else's.
        assertEquals("the album is someone else's", View.GONE, photos.findViewById(R.id.albumEdit).getVisibility());
        assertTrue(text(photos), text(photos).contains("[赵一]") && text(photos).contains("[赵二]"));

        // pulling up at the end loads the next page, then there is no more
        recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
        Start.idle();
        pullUp(photos);
        // The second page adds the last two uploads, making 25 items.
        Start.waitUntil(() -> recycler.getAdapter().getItemCount() == 1 + 12 * 2);
        recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
        Start.idle();
        pullUp(photos);
        // A pull past the last page only shows the no-more toast.
        Start.waitUntil(() -> "没有更多了！".equals(ShadowToast.getTextOfLatestToast()));

        // my own picture can be deleted, the relative's in his album can't
        recycler.scrollToPosition(2);
        Start.idle();
        // The user's upload is the last one made and is shown first, so position 2 is its photo.
        recycler.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.image).performClick();
        ShowPhotoActivity show = (ShowPhotoActivity) Start.next(photos);
        ViewPager pager = show.findViewById(R.id.viewPager);
        assertEquals(View.VISIBLE, show.findViewById(R.id.deleteImage).getVisibility());
        pager.setCurrentItem(1);
        // Page 1 is the relative's picture, which the user may not delete.
        assertEquals(View.GONE, show.findViewById(R.id.deleteImage).getVisibility());
        int others = albums.albums.get(albumId).uploads.get(0).photos.get(0).id;
        // The server refuses with code 400 too, both deleting the relative's photo and renaming
        // his album.
        assertEquals(400, call(me, "/destroyAlbumPhoto", "album_id", "" + albumId, "id", "" + others).get("code").getAsInt());
        assertEquals(400, call(me, "/updateAlbumInfo", "album_id", "" + albumId, "name", "改名").get("code").getAsInt());
        assertEquals("族谱照", albums.albums.get(albumId).name);

        JsonObject listed = call(me, "/getFamilyAlbumList", "page", "1").getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        // Opening the album cleared its new mark for this user.
        assertEquals("looked at now", 0, listed.get("has_new").getAsInt());
        assertEquals(12, listed.get("img_count").getAsInt());

        // someone not of the family neither sees the album nor uploads to it
        Store.User stranger = Relatives.newUser("钱三");
        // A non-member gets an empty album list and is refused the album's photos with a message.
        assertEquals(0, call(stranger, "/getFamilyAlbumList", "page", "1").getAsJsonObject("data").getAsJsonArray("list").size());
        JsonObject refused = call(stranger, "/getAlbumImgList", "album_id", "" + albumId, "page", "1");
        assertEquals("你还不是该家族的成员", refused.get("msg").getAsString());
    }

    /** Drags the photo list up past its end, as a finger does. */
    private static void pullUp(Activity screen) {
        View swipe = screen.findViewById(R.id.swipeToLoadLayout);
        long t = SystemClock.uptimeMillis();
        // A down at y 600, moves up to y 200 and a release, spread over 150 ms of event time.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 200, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 200, 0));
        Start.idle();
    }

    @Test
    public void theOlderPhotoListRefreshesWhenItsHeaderIsPulledDown() throws Exception {
        int albumId = createAlbum(me, "旧相册");
        AbumListActivity list = openList();
        Start.waitUntil(() -> text(list).contains("[旧相册]"));
        // opened with the intent the album list builds for its photos
        Intent intent = clickAlbum(list, "旧相册").setClass(RuntimeEnvironment.getApplication(), AlbumPhotoListActivity.class);
        AlbumPhotoListActivity photos = (AlbumPhotoListActivity) Start.open(intent);
        RecyclerView recycler = photos.findViewById(R.id.swipe_target);
        Start.waitUntil(() -> text(photos).contains("[《旧相册》]"));
        upload(me, albumId);
        // An upload made after opening does not show until the list is refreshed.
        assertEquals(1, recycler.getAdapter().getItemCount());
        long t = SystemClock.uptimeMillis();
        // Dragging down from y 100 to y 700 at the top of the list stretches the header.
        recycler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        recycler.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        recycler.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 700, 0));
        assertTrue("the header is zoomed", recycler.getChildAt(0).getScaleX() > 1);
        recycler.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 700, 0));
        // Releasing returns the header to its normal scale and reloads, bringing in the header,
        // the uploader row and the new photo.
        assertEquals(1f, recycler.getChildAt(0).getScaleX(), 0.001);
        Start.waitUntil(() -> recycler.getAdapter().getItemCount() == 3);
    }
}
