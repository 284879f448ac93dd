/*
 * Drives the family-event screens end to end under Robolectric, against the backend from
 * Start.backend(), whose HomeApi records the events that the assertions then read back. Each test
 * logs a fresh user in through newUser, opens the events list and moves through the add, details,
 * full-size and editor screens by clicking views. A fake MediaStore provider, DeviceMedia, serves
 * the files that the media picker lists. setUp must run first, because it clears the shared file
 * list, registers the provider and grants permissions. Calls to picture and deviceFile therefore
 * come after setUp and before pickMedia. Results are checked both in the HomeApi records and in
 * the text the screens render.
 */
package com.master.familytree.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;

import com.master.familytree.MainActivity;
import com.master.familytree.R;
import com.master.familytree.Start;
import com.master.familytree.home.activity.AddEventActivity;
import com.master.familytree.home.activity.EditorEventActivity;
import com.master.familytree.home.activity.EventActivity;
import com.master.familytree.home.activity.EventDetailsActivity;
import com.master.familytree.home.activity.ShowEventActivity;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.media.ui.MediaSelectActivity;
import com.master.familytree.media.ui.VideoPlayActivity;
import com.master.familytree.server.BackendServer;
import com.master.familytree.server.HomeApi;
import com.master.familytree.trunk.relatives.tree.data.InlawsData;
import com.master.familytree.utils.CommonParametersUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The family events ("那些事儿"): listing, adding with pictures and videos picked from the device,
 * editing, the full-size pictures. Until the home tab joins, EventActivity is opened with the
 * intent HomeFragment builds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventTest {

    private BackendServer server;
    /**
     * The home API of this test's backend; its events map is read directly to see what the screens
     * submitted.
     */
    private HomeApi home;

    /** The device's media store: the files a test puts on the device, as MediaStore lists them. */
    public static class DeviceMedia extends ContentProvider {
        /**
         * Static, so it outlives a test and is cleared in setUp; its order is the order the picker
         * shows, and pickMedia turns a file's index here into an adapter position.
         */
        static final List<File> FILES = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Each row below holds four values: path, name, MIME type and a duration. The
            // projection must therefore name four columns in that order, or addRow rejects the
            // row.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File file : FILES) {
                // Only the file name decides the kind: a name ending in .mp4 is reported as a
                // video with duration 3000, and anything else as an image/png with duration 0.
                boolean video = file.getName().endsWith(".mp4");
                cursor.addRow(new Object[]{file.getAbsolutePath(), file.getName(), video ? "video/mp4" : "image/png", video ? 3000L : 0L});
            }
            // Selection, arguments and sort order are ignored, so every query returns all files in
            // the order they were added.
            return cursor;
        }

        /**
         * Only query returns data; getType, insert, delete and update return null or 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        server = Start.backend();
        home = server.api(HomeApi.class);
        // Cleared here because the list is static and would otherwise still hold files from an
        // earlier test.
        DeviceMedia.FILES.clear();
        // Registering under MediaStore.AUTHORITY sends content-resolver queries for media URIs to
        // DeviceMedia.query.
        Robolectric.buildContentProvider(DeviceMedia.class).create(MediaStore.AUTHORITY);
        // Granted before any screen opens, so permission checks pass without a prompt; openEvents
        // still waits until no request is pending.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    // ---- helpers ----

    /** Logs a new user in through the log-in screen and makes him a member of the family. */
    private Activity newUser(String familyId, String familyName) {
        // Start.logIn(null) followed by Start.next(Start.login) must land on MainActivity, and the
        // uid is read from there.
        Start.logIn(null);
        Activity main = Start.next(Start.login);
        assertTrue(main instanceof MainActivity);
        String uid = CommonParametersUtils.getUid(main);
        // The backend learns of the membership through addMember; setFamilys below stores the same
        // single family on the device.
        home.addMember(familyId, familyName, uid);
        InlawsData family = new InlawsData();
        // The id is parsed as an int, so family ids such as "71" must be numeric; any other string
        // throws NumberFormatException.
        family.setFamily_id(Integer.parseInt(familyId));
        family.setFamily_name(familyName);
        // The list holds one family, so the family dialog in addEvent has one entry, and
        // pickInDialog(0) selects it.
        CommonParametersUtils.setFamilys(main, Arrays.asList(family));
        return main;
    }

    /** The events list, opened as the home tab's "那些事儿" entry opens it. */
    private EventActivity openEvents(Activity from) {
        EventActivity events = (EventActivity) Start.open(new Intent(from, EventActivity.class));
        // The list is ready once the swipe layout stops refreshing and no permission request is
        // outstanding.
        Start.waitUntil(() -> !((com.aspsine.swipetoloadlayout.SwipeToLoadLayout) events.findViewById(R.id.swipeToLoadLayout)).isRefreshing()
                && shadowOf(events).getLastRequestedPermission() == null);
        return events;
    }

    private static RecyclerView list(EventActivity events) {
        return events.findViewById(R.id.swipe_target);
    }

    private static void waitForList(EventActivity events, int count) {
        Start.waitUntil(() -> {
            RecyclerView list = list(events);
            // Each poll measures the list and lays it out at 1080 by 1920 so its rows are bound
            // for later text reads; the condition itself checks only the adapter's item count.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list.getAdapter().getItemCount() == count;
        });
    }

    private static File deviceFile(String name, byte[] bytes) throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        // The result of mkdirs is ignored, so an existing DCIM directory from an earlier call is
        // fine.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        // Files are listed in call order. Adding the same name twice leaves two entries, and
        // pickMedia's indexOf finds the first.
        DeviceMedia.FILES.add(file);
        return file;
    }

    /** A small real PNG picture. */
    private static File picture(String name) throws IOException {
        return deviceFile(name, Start.png());
    }

    /** Taps the grid's add cell, ticks the named files in the picker and hands its result back. */
    private void pickMedia(Activity screen, String... names) {
        GridView grid = screen.findViewById(R.id.add_event_grid);
        // The last adapter cell is the add cell; getView with a null convert view builds a fresh
        // copy of it, and clicking that copy starts the picker.
        View add = grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid);
        add.findViewById(R.id.image).performClick();
        // Robolectric only records the started intent, so the picker is opened by hand from it,
        // and its result is later delivered back with receiveResult.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        MediaSelectActivity picker = (MediaSelectActivity) Start.open(request);
        RecyclerView media = picker.findViewById(R.id.media_recycler);
        // The picker shows one leading item before the files, so the wait is for the number of
        // files plus one.
        Start.waitUntil(() -> media.getAdapter().getItemCount() == DeviceMedia.FILES.size() + 1);
        media.measure(0, 0);
        // A 4000-pixel height lays out every row, so findViewHolderForAdapterPosition below does
        // not return null.
        media.layout(0, 0, 1080, 4000);
        for (String name : names) {
            // For FILES [a.png, clip.mp4, b.png], the name "clip.mp4" has index 1 and therefore
            // position 2. Names must be files in the list, since all are resolved against the
            // first file's directory. The order of the names is the tick order, which the tests
            // expect to become the order of the event's files.
            int position = 1 + DeviceMedia.FILES.indexOf(new File(DeviceMedia.FILES.get(0).getParent(), name));
            media.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        picker.findViewById(R.id.base_title_right).performClick();
        assertTrue(picker.isFinishing());
        // The picker's own result intent is passed back as RESULT_OK to the screen that asked for
        // it.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    private static void clickDialogButton(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
    }

    private static void pickInDialog(int... values) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        List<NumberPicker> pickers = new ArrayList<>();
        // Pickers are gathered depth-first in view order, so values[i] goes to the i-th picker.
        // For example, (2019, 10, 1) fills three pickers, and the saved date is then expected as
        // "2019-10-01".
        collect(dialog.getWindow().getDecorView(), pickers);
        for (int i = 0; i < values.length; i++) {
            pickers.get(i).setValue(values[i]);
        }
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void collect(View view, List<NumberPicker> pickers) {
        // A NumberPicker is collected without visiting its children; other groups are searched
        // recursively, and plain views end the branch.
        if (view instanceof NumberPicker) {
            pickers.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), pickers);
            }
        }
    }

    /** Adds an event through the add screen: its family, name, text, date and picked files. */
    private void addEvent(EventActivity events, String title, String content, String... files) {
        events.findViewById(R.id.base_title_right).performClick();
        AddEventActivity add = (AddEventActivity) Start.next(events);
        // The family picker comes first, because submitting without a family only raises a toast.
        add.findViewById(R.id.treeName).performClick();
        pickInDialog(0);
        ((EditText) add.findViewById(R.id.personal_name_ed)).setText(title);
        ((EditText) add.findViewById(R.id.add_event_details)).setText(content);
        add.findViewById(R.id.toChooseTime).performClick();
        pickInDialog(2019, 10, 1);
        // With no file names, the media picker is not opened at all.
        if (files.length > 0) {
            pickMedia(add, files);
        }
        // The count is taken before submitting, so the wait below detects exactly one new event.
        int before = home.events.size();
        add.findViewById(R.id.base_title_right).performClick();
        // Waiting for both the stored event and the screen closing makes sure the list screen is
        // back before the next step.
        Start.waitUntil(() -> home.events.size() == before + 1 && add.isFinishing());
    }

    private static HomeApi.Event last(HomeApi home) {
        HomeApi.Event last = null;
        // Returns the last value the map's iteration yields, or null when it is empty; the tests
        // treat it as the event just added.
        for (HomeApi.Event event : home.events.values()) {
            last = event;
        }
        return last;
    }

    // ---- the jobs ----

    @Test
    public void anEventIsAddedWithItsTextDateAndPicturesAndVideosPickedFromTheDevice() throws IOException {
        EventActivity events = openEvents(newUser("71", "张氏家族"));
        // A new family starts with no events, so the empty view shows before anything is added.
        Start.waitUntil(() -> events.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        // The files are put on the device after the list opens; the picker reads them when
        // pickMedia opens it. b.png is listed but never ticked.
        picture("a.png");
        deviceFile("clip.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        picture("b.png");

        addEvent(events, "老宅翻修", "全家一起动手", "a.png", "clip.mp4");

        HomeApi.Event event = last(home);
        assertEquals("老宅翻修", event.title);
        assertEquals("全家一起动手", event.content);
        assertEquals("2019-10-01", event.time);
        assertEquals("71", event.familyId);
        assertEquals("张氏家族", event.familyName);
        assertEquals(2, event.eventImgList.size());
        // The picture is stored as image/jpeg, although the provider lists it as image/png.
        assertEquals("image/jpeg", event.eventImgList.get(0).fileType);
        assertEquals("video/mp4", event.eventImgList.get(1).fileType);
        waitForList(events, 1);
        // The row shows the title, the date with the family, the text, and "[2张]" for the two
        // attached files.
        assertTrue(Start.screenText(list(events)).contains("[老宅翻修] [2019-10-01 | 张氏家族] [全家一起动手] [2张]"));
        assertEquals(View.GONE, events.findViewById(R.id.empty).getVisibility());
    }

    private static void click(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Opens the first event of the list: its details screen. */
    private static EventDetailsActivity openFirst(EventActivity events) {
        click(list(events), 0);
        return (EventDetailsActivity) Start.next(events);
    }

    @Test
    public void theFamilysEventsAreListedNewestFirstSearchedAndOneOpens() throws IOException {
        picture("a.png");
        // One picture serves every event. Two users belong to family 72 and one to family 73.
        EventActivity mine = openEvents(newUser("72", "李氏家族"));
        addEvent(mine, "春节团聚", "三代同堂", "a.png");
        addEvent(mine, "祖屋落成", "", "a.png");
        addEvent(openEvents(newUser("73", "王氏家族")), "王家喜事", "", "a.png");

        // A third user of family 72, who wrote none of the events, opens the list here.
        EventActivity events = openEvents(newUser("72", "李氏家族"));
        waitForList(events, 2);
        String shown = Start.screenText(list(events));
        // The event added second must appear before the one added first.
        assertTrue(shown, shown.indexOf("[祖屋落成]") >= 0 && shown.indexOf("[祖屋落成]") < shown.indexOf("[春节团聚]"));
        assertFalse("another family's events are not listed", shown.contains("王家喜事"));

        ((EditText) events.findViewById(R.id.search)).setText("团聚");
        waitForList(events, 1);
        EventDetailsActivity details = openFirst(events);
        String text = Start.screenText(details.getWindow().getDecorView());
        assertTrue(text, text.contains("[记事详情] [春节团聚] [2019-10-01 | 李氏家族] [三代同堂]"));
        // This viewer did not write the event, so there is neither an edit entry nor a delete
        // button.
        assertFalse("only the author edits", text.contains("[编辑]"));
        assertEquals(View.GONE, details.findViewById(R.id.event_details_delete).getVisibility());
        assertEquals(1, ((RecyclerView) details.findViewById(R.id.event_details_images)).getAdapter().getItemCount());
    }

    @Test
    public void aPictureIsSeenFullSizeAVideoPlaysAndThePictureBecomesTheCover() throws IOException {
        picture("a.png");
        deviceFile("clip.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        EventActivity events = openEvents(newUser("74", "赵氏家族"));
        // The video is ticked first, so the event's files are [video, picture], and position 1
        // below is the picture.
        addEvent(events, "毕业典礼", "", "clip.mp4", "a.png");
        HomeApi.Event event = last(home);
        waitForList(events, 1);
        EventDetailsActivity details = openFirst(events);
        click(details.findViewById(R.id.event_details_images), 1);
        ShowEventActivity show = (ShowEventActivity) Start.next(details);
        ViewPager pager = show.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        // The full-size pager opens at the tapped item rather than at the first.
        assertEquals("the tapped picture is shown", 1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, show.findViewById(R.id.cover).getVisibility());

        show.findViewById(R.id.cover).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // After the confirmation, the backend's coverImg must equal the picture's id.
        Start.waitUntil(() -> event.eventImgList.get(1).id.equals(event.coverImg));
        Start.saveToCameraOnce(show);

        // Switching the pager to the video hides the cover action and shows the play button.
        pager.setCurrentItem(0);
        assertEquals("a video is not a cover", View.GONE, show.findViewById(R.id.cover).getVisibility());
        assertEquals(View.VISIBLE, show.findViewById(R.id.video_play_button).getVisibility());
        pager.getChildAt(0).performClick();
        Intent play = shadowOf(show).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The play address is HttpPathJava.PLAY_EVENT_BASEHOST followed by the stored file's id.
        assertEquals(HttpPathJava.PLAY_EVENT_BASEHOST + event.eventImgList.get(0).id, play.getStringExtra("url"));
        // The backend must serve the same 12 bytes that were written for clip.mp4.
        assertEquals("the video is served at its play address", 12, download(play.getStringExtra("url")).length);
    }

    private static byte[] download(String url) throws IOException {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The loop reads 4096-byte chunks until read stops returning a positive count; read
            // returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Drops the dragged picture at position from onto the grid cell at position to. */
    private static void drag(GridView grid, int from, int to) {
        // The width is exact and the height unspecified, so every cell is measured and laid out.
        // getChildAt(to) then matches adapter position to, because the grid starts at its first
        // item.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        View cell = grid.getChildAt(to).findViewById(R.id.image);
        // The drop event is built through ReflectionHelpers: obtain is called, and its action and
        // local-state fields are set directly. The local state carries the source position as an
        // Integer.
        DragEvent drop = ReflectionHelpers.callStaticMethod(DragEvent.class, "obtain");
        ReflectionHelpers.setField(drop, "mAction", DragEvent.ACTION_DROP);
        ReflectionHelpers.setField(drop, "mLocalState", from);
        // The event goes to the target cell's image view, whose drag handling is expected to move
        // the dragged picture there.
        cell.dispatchDragEvent(drop);
    }

    @Test
    public void theAuthorEditsTheTextRemovesAddsAndReordersThePictures() throws IOException {
        picture("a.png");
        picture("b.png");
        picture("c.png");
        EventActivity events = openEvents(newUser("75", "钱氏家族"));
        addEvent(events, "家谱修订", "初稿", "a.png", "b.png", "c.png");
        HomeApi.Event event = last(home);
        // The ids are kept because the edit deletes the first picture and reorders the other two.
        String second = event.eventImgList.get(1).id;
        String third = event.eventImgList.get(2).id;
        waitForList(events, 1);
        EventDetailsActivity details = openFirst(events);
        assertTrue(Start.screenText(details.findViewById(R.id.base_title_right)).contains("[编辑]"));
        details.findViewById(R.id.base_title_right).performClick();
        EditorEventActivity editor = (EditorEventActivity) Start.next(details);
        assertEquals("家谱修订", ((EditText) editor.findViewById(R.id.personal_name_ed)).getText().toString());
        assertEquals("2019-10-01", ((EditText) editor.findViewById(R.id.add_event_time)).getText().toString());

        ((EditText) editor.findViewById(R.id.personal_name_ed)).setText("家谱修订完成");
        ((EditText) editor.findViewById(R.id.add_event_details)).setText("定稿");
        GridView grid = editor.findViewById(R.id.add_event_grid);
        // The delete control of cell 0 removes a.png's upload, leaving two pictures plus the add
        // cell.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.deleteImage).performClick();
        assertEquals("two pictures and the add cell", 3, grid.getAdapter().getCount());
        // Dragging cell 1, the third picture, onto cell 0 gives the order [third, second].
        drag(grid, 1, 0);
        // a.png is picked again and uploaded as a new file, making three pictures plus the add
        // cell.
        pickMedia(editor, "a.png");
        assertEquals(4, grid.getAdapter().getCount());

        editor.findViewById(R.id.base_title_right).performClick();
        Start.waitUntil(() -> editor.isFinishing());
        assertEquals("家谱修订完成", event.title);
        assertEquals("定稿", event.content);
        assertEquals(3, event.eventImgList.size());
        assertEquals(third, event.eventImgList.get(0).id);
        assertEquals(second, event.eventImgList.get(1).id);
        // The third stored file must be a new upload, not one of the earlier ids.
        assertFalse(Arrays.asList(second, third).contains(event.eventImgList.get(2).id));
        // The details screen, still open beneath the editor, must refresh to show the new title.
        Start.waitUntil(() -> Start.screenText(details.getWindow().getDecorView()).contains("[家谱修订完成]"));
        assertEquals(3, ((RecyclerView) details.findViewById(R.id.event_details_images)).getAdapter().getItemCount());
    }

    @Test
    public void anEventNeedsANameAndAFamilyAndOnlyItsAuthorDeletesItsPicturesAndIt() throws IOException {
        picture("a.png");
        picture("b.png");
        EventActivity events = openEvents(newUser("76", "孙氏家族"));
        int before = home.events.size();
        events.findViewById(R.id.base_title_right).performClick();
        AddEventActivity add = (AddEventActivity) Start.next(events);
        // Submitting with nothing filled in stops at the name check; with a name but no family, it
        // stops at the family check.
        add.findViewById(R.id.base_title_right).performClick();
        assertEquals("请输入事件名称！", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.personal_name_ed)).setText("无家族");
        add.findViewById(R.id.base_title_right).performClick();
        assertEquals("请输选择家族！", ShadowToast.getTextOfLatestToast());
        // Neither failed submit may have created an event.
        assertEquals(before, home.events.size());

        addEvent(events, "留给族人", "", "a.png");
        addEvent(events, "清明祭祖", "", "a.png", "b.png");
        HomeApi.Event event = last(home);
        waitForList(events, 2);
        // The newest event, with two pictures, is first in the list.
        EventDetailsActivity details = openFirst(events);
        click(details.findViewById(R.id.event_details_images), 0);
        ShowEventActivity show = (ShowEventActivity) Start.next(details);
        show.findViewById(R.id.deleteImage).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Deleting a picture must shrink the backend's list to one, then the pager, then the
        // details grid.
        Start.waitUntil(() -> event.eventImgList.size() == 1);
        Start.waitUntil(() -> ((ViewPager) show.findViewById(R.id.viewPager)).getAdapter().getCount() == 1);
        Start.waitUntil(() -> ((RecyclerView) details.findViewById(R.id.event_details_images)).getAdapter().getItemCount() == 1);

        details.findViewById(R.id.event_details_delete).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Deleting the event removes it from the backend and closes the details, leaving one event
        // in the list.
        Start.waitUntil(() -> !home.events.containsKey(event.id) && details.isFinishing());
        waitForList(events, 1);

        // Another member of the same family sees the remaining event without edit, picture-delete
        // or picture-edit controls.
        EventActivity other = openEvents(newUser("76", "孙氏家族"));
        waitForList(other, 1);
        EventDetailsActivity seen = openFirst(other);
        assertFalse(Start.screenText(seen.getWindow().getDecorView()).contains("[编辑]"));
        click(seen.findViewById(R.id.event_details_images), 0);
        ShowEventActivity notMine = (ShowEventActivity) Start.next(seen);
        assertEquals(View.GONE, notMine.findViewById(R.id.deleteImage).getVisibility());
        assertEquals(View.GONE, notMine.findViewById(R.id.edit).getVisibility());
    }
}
