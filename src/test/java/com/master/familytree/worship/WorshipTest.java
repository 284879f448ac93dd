/*
 * Runs the online memorial screen under Robolectric in a landscape 800x400dp configuration against
 * the in-process backend's worship API. setUp logs a user in, gives every media source a fixed
 * duration and routes the music service binding to a real MusicServer binder. Each test first puts
 * a member straight into the backend's member map and opens WorshipActivity with a fixed
 * tombstone. It then waits until the backend holds a scene for that member, drives one function
 * panel, and checks the views against the records, resources, musics, playList or placed
 * collections the API keeps. Where one control is clicked twice, the test sleeps a little over a
 * second in between.
 */
package com.master.familytree.worship;

import static com.master.familytree.Start.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.Start;
import com.master.familytree.dynamic.bean.EditTombstoneBackgroundBean;
import com.master.familytree.server.BackendServer;
import com.master.familytree.server.RelativesApi;
import com.master.familytree.server.Store;
import com.master.familytree.server.WorshipApi;
import com.master.familytree.worship.server.MusicServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The online memorial: a departed member's scene, choosing scenes, offerings, the music. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class WorshipTest {

    private BackendServer server;
    private WorshipApi api;
    private Store.User user;

    @Before
    public void setUp() {
        server = Start.backend();
        api = server.api(WorshipApi.class);
        user = logIn();
        // any sound plays for a second (Robolectric's media player needs to be told)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // the system binds the music service: hand the activity the real service's binder
        android.app.Application app = RuntimeEnvironment.getApplication();
        // setupService creates the service and runs its onCreate. Its onBind result is registered
        // so that a bindService to MusicServer's component gets that binder.
        MusicServer service = Robolectric.setupService(MusicServer.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicServer.class),
                service.onBind(new Intent(app, MusicServer.class)));
    }

    /** Logs a new user in through the log-in screen (as LoginTest does). */
    private Store.User logIn() {
        Store.User u = Start.logIn("孝子");
        Start.actAs(u);
        return u;
    }

    /** A member of the families (the member screens are the tree chain's), departed or not. */
    private int member(String name, boolean dead) {
        RelativesApi.Member member = new RelativesApi.Member();
        // The id is the store's next id plus 100000, so newId must return digits or parseInt
        // throws. The member is put into the map under the store's lock, as recorded reads it.
        member.genealogy_id = Integer.parseInt(server.store.newId()) + 100000;
        member.name = name;
        member.is_dead = dead ? "1" : "0";
        synchronized (server.store) {
            server.api(RelativesApi.class).members.put(member.genealogy_id, member);
        }
        return member.genealogy_id;
    }

    /** Opens the memorial with the intent FamilyUserInfoActivity builds, once the scene has arrived. */
    private WorshipActivity open(int gid) {
        // A personal tombstone of type 1 facing direction 0. The memorial shows it through the
        // first style's view, as the first test waits for.
        EditTombstoneBackgroundBean tombstone = new EditTombstoneBackgroundBean();
        tombstone.setDirectionType(0);
        tombstone.setTombType(1);
        tombstone.setTombName("先父张公讳大山");
        tombstone.setBorn("1930-01-01");
        tombstone.setDie("2010-01-01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorshipActivity.class)
                .putExtra("graveyardPhoto", "").putExtra("gid", "" + gid).putExtra("familyId", "1")
                .putExtra("isAdmin", "1").putExtra("tombstoneInfo", tombstone).putExtra("name", "张大山");
        return (WorshipActivity) Start.open(intent);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Start.idle();
    }

    private static View item(ViewGroup list, int position) {
        // Waits until the list has created more children than position, since items arrive after
        // the data loads.
        Start.waitUntil(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    /** Whether the stand-in holds such a record, read under the lock that it adds records under. */
    private boolean recorded(Predicate<WorshipApi.Record> match) {
        // records is read under the store lock, because the backend adds to it on its own threads.
        synchronized (server.store) {
            return api.records.stream().anyMatch(match);
        }
    }

    @Test
    public void theMemorialShowsTheSceneTheTombstoneAndTheInscription() {
        int gid = member("张大山", true);
        WorshipActivity worship = open(gid);
        // The scene is loaded once the first tombstone style is visible. The backend then holds a
        // scene keyed by the member's id.
        Start.waitUntil(() -> worship.findViewById(R.id.tombstone_one_ll).getVisibility() == View.VISIBLE);
        assertTrue(api.scenes.containsKey(gid));
        assertEquals(View.VISIBLE, worship.findViewById(R.id.tombstone).getVisibility());
        assertEquals(View.VISIBLE, worship.findViewById(R.id.inscriptionTv).getVisibility());
        // The inscription shows the tomb name with a suffix appended.
        assertTrue(Start.screenText(worship.findViewById(R.id.inscriptionTv)).contains("先父张公讳大山之墓"));
    }

    @Test
    public void aMemberWhoIsNotDepartedHasNoMemorial() {
        open(member("李四", false));
        // A member who is not marked dead gets a toast instead of a scene.
        waitForToast("祭拜对象不存在");
    }

    @Test
    public void aBackgroundIsChosenByItsType() throws Exception {
        int gid = member("王五", true);
        WorshipActivity worship = open(gid);
        Start.waitUntil(() -> api.scenes.containsKey(gid));
        click(worship, R.id.functionBackground);
        RecyclerView types = worship.findViewById(R.id.sceneryType);
        GridView scenes = worship.findViewById(R.id.scenarList);
        // Three entries show for the first type: one scene plus one more, per the note.
        Start.waitUntil(() -> scenes.getChildCount() == 3 && Start.screenText(scenes).contains("松林")); // 山水, then 自定义
        item(types, 1).performClick(); // 园林: only the garden
        Start.waitUntil(() -> scenes.getChildCount() == 2 && Start.screenText(scenes.getChildAt(0)).contains("庭院"));
        click(worship, R.id.chooseTypeOk);
        // Confirming with no scene chosen gives a toast and keeps the chooser open.
        waitForToast("你还没有选项呢！");
        scenes.getChildAt(0).performClick();
        Thread.sleep(1100);
        click(worship, R.id.chooseTypeOk);
        WorshipApi.Resource garden = api.resources.stream().filter(r -> "庭院".equals(r.name)).findFirst().get();
        Start.waitUntil(() -> worship.findViewById(R.id.chooseScenarView).getVisibility() == View.GONE);
        // Confirming closes the chooser, and the member's scene then takes the garden resource's
        // image as bgImage.
        Start.waitUntil(() -> api.scenes.get(gid).bgImage == garden.image);
    }

    @Test
    public void offeredFlowersArePlacedInTheScene() throws Exception {
        int gid = member("赵六", true);
        WorshipActivity worship = open(gid);
        Start.waitUntil(() -> api.scenes.containsKey(gid));
        ViewGroup tribute = worship.findViewById(R.id.tributeView);
        click(worship, R.id.functionOffering);
        RecyclerView types = worship.findViewById(R.id.goods);
        GridView goods = worship.findViewById(R.id.goodsList);
        Start.waitUntil(() -> Start.screenText(goods).contains("檀香")); // the first kind's goods come first
        // Kind 5 lists two goods, the first being chrysanthemums.
        item(types, 5).performClick(); // 鲜花
        Start.waitUntil(() -> goods.getChildCount() == 2 && Start.screenText(goods.getChildAt(0)).contains("菊花"));
        goods.getChildAt(0).performClick();
        Start.idle();
        click(worship, R.id.goodsOk);
        // Both conditions are needed: the backend record and the flower drawn in the tribute view.
        Start.waitUntil(() -> recorded(r -> r.personId == gid) && tribute.getChildCount() == 1);
        WorshipApi.Record record = api.records.stream().filter(r -> r.personId == gid).findFirst().get();
        assertEquals("菊花", record.oblations.get(0).oblationName);
        // The record carries the good's name and type 3, and the logged-in user's name.
        assertEquals(3, record.oblations.get(0).type);
        assertEquals(user.name, record.userName);
    }

    @Test
    public void theShopTakesOneIncenseAtMostAndNothingChosenIsRefused() throws Exception {
        int gid = member("孙七", true);
        WorshipActivity worship = open(gid);
        Start.waitUntil(() -> api.scenes.containsKey(gid));
        click(worship, R.id.functionOffering);
        GridView goods = worship.findViewById(R.id.goodsList);
        Start.waitUntil(() -> goods.getChildCount() == 1 && Start.screenText(goods).contains("檀香")); // 香 first
        View add = goods.getChildAt(0).findViewById(R.id.addGoods);
        // The first add puts one incense in the basket. The second, after the pause, is refused
        // because incense is capped at one.
        add.performClick();
        Start.idle();
        assertEquals("1", ((TextView) worship.findViewById(R.id.goodsCount)).getText().toString());
        Thread.sleep(1100);
        add.performClick();
        waitForToast("该物品已经添加上限！");
        // Closing and reopening the shop leaves nothing chosen, so confirming is refused with a
        // toast and no record is written.
        click(worship, R.id.closeGoods);
        click(worship, R.id.functionOffering);
        click(worship, R.id.goodsOk);
        waitForToast("请选择祭品");
        assertFalse(recorded(r -> r.personId == gid));
    }

    @Test
    public void musicIsUploadedSetAsBackgroundTakenOffAndDeleted() throws Exception {
        int gid = member("周八", true);
        WorshipActivity worship = open(gid);
        Start.waitUntil(() -> api.scenes.containsKey(gid));
        click(worship, R.id.functionMusic);
        RecyclerView list = worship.findViewById(R.id.musicListView);
        // Three rows before any upload, including the listed track.
        Start.waitUntil(() -> list.getChildCount() == 3 && Start.screenText(list).contains("思念.mp3"));
        // one's own: picked from the phone, uploaded
        File mp3 = new File(RuntimeEnvironment.getApplication().getCacheDir(), "mine.mp3");
        try (FileOutputStream out = new FileOutputStream(mp3)) {
            out.write(new byte[]{1, 2, 3});
        }
        click(worship, R.id.userMusicView);
        assertEquals(View.VISIBLE, worship.findViewById(R.id.noMusicUp).getVisibility());
        // The user has no music of their own yet, so the upload prompt shows. Its click launches a
        // GET_CONTENT picker, answered with the file's URI.
        click(worship, R.id.noMusicUp);
        Intent pick = shadowOf(worship).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(worship).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(mp3)));
        // The upload is stored under the logged-in user's id and listed as row 1 after the header.
        Start.waitUntil(() -> api.musics.stream().anyMatch(m -> "mine.mp3".equals(m.fileName) && user.user_id.equals(m.userIdOf())));
        Start.waitUntil(() -> list.getChildCount() == 2 && Start.screenText(list).contains("mine.mp3"));
        // to the play list and off it again
        item(list, 1).findViewById(R.id.setDeftMusic).performClick();
        // Setting it adds exactly one play-list entry for the user and flips the row's button
        // text. The second click removes the entry and flips the text back.
        Start.waitUntil(() -> api.playList.stream().filter(i -> i.userId.equals(user.user_id)).count() == 1 && Start.screenText(list).contains("取消背景音乐"));
        Thread.sleep(1100);
        item(list, 1).findViewById(R.id.setDeftMusic).performClick();
        Start.waitUntil(() -> api.playList.stream().noneMatch(i -> i.userId.equals(user.user_id)) && Start.screenText(list).contains("设为背景音乐"));
        // play, then delete
        item(list, 1).findViewById(R.id.musicState).performClick();
        // Playing switches the row's state text to stop.
        Start.waitUntil(() -> Start.screenText(list).contains("停止"));
        item(list, 1).findViewById(R.id.delete).performClick();
        // Deleting asks first. After confirming, the file leaves the backend and the adapter is
        // back to its header alone.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.waitUntil(() -> api.musics.stream().noneMatch(m -> "mine.mp3".equals(m.fileName)));
        Start.waitUntil(() -> list.getAdapter().getItemCount() == 1); // the list header only
    }

    @Test
    public void aBowIsRecordedAndOfferedFirecrackersAreUnrolledAndLit() throws Exception {
        int gid = member("吴九", true);
        WorshipActivity worship = open(gid);
        Start.waitUntil(() -> api.scenes.containsKey(gid));
        click(worship, R.id.functionBow);
        // A bow writes a record whose first oblation has type 99.
        Start.waitUntil(() -> recorded(r -> r.personId == gid && r.oblations.get(0).type == 99));
        click(worship, R.id.functionOffering);
        RecyclerView types = worship.findViewById(R.id.goods);
        GridView goods = worship.findViewById(R.id.goodsList);
        Start.waitUntil(() -> Start.screenText(goods).contains("檀香")); // the first kind's goods come first
        // Kind 2 lists one good. Offering it shows the firecracker button and puts one good of
        // type 14 in the scene.
        item(types, 2).performClick(); // 鞭炮
        Start.waitUntil(() -> goods.getChildCount() == 1 && Start.screenText(goods).contains("挂鞭"));
        goods.getChildAt(0).performClick();
        Start.idle();
        click(worship, R.id.goodsOk);
        TextView firecrackers = worship.findViewById(R.id.functionFirecrackers);
        Start.waitUntil(() -> firecrackers.getVisibility() == View.VISIBLE && worship.getGoodsForType(14).size() == 1);
        // Finds the backend's placed oblation by the id of the good on screen, so its expended
        // flag can be watched.
        WorshipApi.Oblation placed = api.placed.stream().filter(o -> o.id == worship.getGoodsForType(14).get(0).getId()).findFirst().get();
        firecrackers.performClick();
        // Advances the main looper five seconds so the unrolling frames play out and the button's
        // text changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the unrolling frames
        assertEquals("点燃鞭炮", firecrackers.getText().toString());
        Thread.sleep(1100);
        firecrackers.performClick();
        // The second click lights them: the backend marks the oblation expended and the scene
        // holds no type-14 goods.
        Start.waitUntil(() -> placed.expended);
        assertTrue(worship.getGoodsForType(14).isEmpty());
    }
}
