/*
 * Robolectric tests of the family dynamics feature: releasing posts with pictures, feed paging and
 * filtering, praise and comments, collecting and deleting, and opening a post from a shared link.
 * Helpers log users in, create families over the backend's HTTP API, write tree members straight
 * into the RelativesApi maps, and call endpoints directly to check refusals the screens never
 * send. logIn sets the me and main fields, so each test's last logIn decides whose screens are
 * driven, and openFeed needs main. The static member counter lives on across every test in the
 * JVM.
 */
package com.master.familytree.dynamic;

import static com.master.familytree.Start.confirm;
import static com.master.familytree.Start.call;
import static com.master.familytree.Start.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.master.familytree.MainActivity;
import com.master.familytree.R;
import com.master.familytree.Start;
import com.master.familytree.dynamic.activity.DynamicSchemeActivity;
import com.master.familytree.dynamic.activity.ReleaseDynamicActivity;
import com.master.familytree.dynamic.viewholder.DynamicViewHolder;
import com.master.familytree.login.bean.LoginUserInfo;
import com.master.familytree.media.MediaHelp;
import com.master.familytree.media.entity.MediaFile;
import com.master.familytree.my.activity.MyCollcetActivity;
import com.master.familytree.server.BackendServer;
import com.master.familytree.server.DynamicApi;
import com.master.familytree.server.RelativesApi;
import com.master.familytree.server.Store;
import com.master.familytree.trunk.relatives.tree.FamilyListActivity;
import com.master.familytree.trunk.relatives.tree.data.InlawsData;
import com.master.familytree.utils.CommonParametersUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DynamicTest {

    /**
     * Static, so genealogy ids keep rising across test instances and never repeat within one run.
     */
    private static int nextMember = 900000;
    private BackendServer server;
    private DynamicApi api;
    private Store.User me;
    private MainActivity main;

    @Before
    public void setUp() {
        server = Start.backend();
        api = server.api(DynamicApi.class);
        // Grants both storage permissions to the app before any screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // ---- helpers ----

    /** Logs a new named user in through the log-in screen; he is the app's user and main the main screen. */
    private Store.User logIn(String name) {
        // Each call replaces me and main, so after two calls the first user is only a backend
        // account that the test acts as through the API.
        me = Start.logIn(name);
        LoginUserInfo info = CommonParametersUtils.getUser(Start.login);
        info.setName(name);
        // Saves the name in the app's stored user so the screens show it.
        CommonParametersUtils.setUser(Start.login, info);
        main = (MainActivity) Start.next(Start.login);
        return me;
    }

    /** The user creates a family; the app keeps it as his (as the family list screen does). */
    private int createFamily(Store.User user) {
        // A random name lets the loop below find this family among all families on the server.
        String name = "家族" + new Random().nextInt(1000000);
        assertEquals(200, call(user, "POST", "/createFamily", "name", name).get("code").getAsInt());
        int id = 0;
        for (RelativesApi.Family family : server.api(RelativesApi.class).families.values()) {
            // Keeps the last family with the matching name; id stays 0 if none matches.
            id = family.name.equals(name) ? family.family_id : id;
        }
        InlawsData family = new InlawsData();
        family.setFamily_id(id);
        family.setFamily_name(name);
        // Replaces the app's stored family list with just this one, which the feed and release
        // screens read.
        CommonParametersUtils.setFamilys(RuntimeEnvironment.getApplication(), Arrays.asList(family));
        return id;
    }

    /** Makes a user a member of a family's tree (as joining by invitation does). */
    private void join(Store.User user, int familyId) {
        RelativesApi.Member member = new RelativesApi.Member();
        // Takes the next counter value as the member's key, then advances it.
        member.genealogy_id = nextMember++;
        member.family_id = familyId;
        member.user_id = user.user_id;
        member.name = user.name;
        // Written straight into the members map, keyed by genealogy id, with no request to the
        // server.
        server.api(RelativesApi.class).members.put(member.genealogy_id, member);
    }

    private JsonObject get(Store.User as, String pathAndQuery) {
        // Sends the user's token in the access-token header.
        Request request = new Request.Builder().url(server.url() + pathAndQuery).header("access-token", as.access_token).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            // A network failure becomes an AssertionError so the test fails instead of needing a
            // throws clause.
            throw new AssertionError(e);
        }
    }

    private String release(Store.User as, String content) {
        JsonObject answer = call(as, "POST", "/family-service/dynamic", "content", content);
        // On failure the message holds the whole answer, which shows the server's reason.
        assertEquals(answer.toString(), 200, answer.get("code").getAsInt());
        // The data field is the new dynamic's id, the same key api.dynamics uses.
        return answer.get("data").getAsString();
    }

    /** Opens the dynamics tab of the main screen and waits for its first page. */
    private DynamicFragment openFeed() {
        main.findViewById(R.id.main_dynamic).performClick();
        // The main screen tags each tab fragment with the string form of its tab's view id.
        DynamicFragment feed = (DynamicFragment) main.getSupportFragmentManager()
                .findFragmentByTag(String.valueOf(R.id.main_dynamic));
        waitLoaded(feed);
        return feed;
    }

    private static SwipeToLoadLayout swipe(DynamicFragment feed) {
        return feed.getView().findViewById(R.id.swipeToLoadLayout);
    }

    private static void waitLoaded(DynamicFragment feed) {
        Start.idle();
        // A page has loaded once neither the refresh nor the load-more indicator is active.
        Start.waitUntil(() -> !swipe(feed).isRefreshing() && !swipe(feed).isLoadingMore());
    }

    private static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        list.measure(0, 0);
        // Measures unspecified and lays the list out 1080 by 100000 pixels, so the RecyclerView
        // binds a holder for every position and findViewHolderForAdapterPosition does not return
        // null for rows further down.
        list.layout(0, 0, 1080, 100000);
        return list;
    }

    private static DynamicViewHolder item(View root, int id, int position) {
        return (DynamicViewHolder) list(root, id).findViewHolderForAdapterPosition(position);
    }

    private static DynamicViewHolder item(DynamicFragment feed, int position) {
        return item(feed.getView(), R.id.swipe_target, position);
    }

    private static String text(DynamicViewHolder holder) {
        return Start.screenText(holder.itemView);
    }

    /** Taps the add cell of the release screen's grid and hands back the picker's choice of files. */
    private static void pick(ReleaseDynamicActivity release, File... files) {
        GridView grid = release.findViewById(R.id.releaseGrid);
        // The add cell is the grid's last item; it is built fresh with getView and its image is
        // clicked to start the picker.
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.image).performClick();
        // The intent the release screen started for result, which the reply must match.
        Intent request = shadowOf(release).getNextStartedActivityForResult().intent;
        ArrayList<MediaFile> chosen = new ArrayList<>();
        for (File file : files) {
            MediaFile media = new MediaFile();
            media.setOriginalPath(file.getPath());
            media.setMimeType("image/png");
            chosen.add(media);
        }
        // Returns the chosen files as if the picker had finished with RESULT_OK, each marked as a
        // PNG.
        shadowOf(release).receiveResult(request, Activity.RESULT_OK, MediaHelp.result(chosen));
    }

    // ---- jobs ----

    @Test
    public void releaseADynamicWithTextAndPicturesAndSeeItNewestFirstInTheFamilyFeed() throws Exception {
        Store.User uncle = logIn("张伯");
        Store.User self = logIn("张三");
        int family = createFamily(self);
        join(uncle, family);
        // The uncle's post is made through the API before the feed opens, so it is the only item
        // at first.
        release(uncle, "清明回乡祭祖");
        DynamicFragment feed = openFeed();
        assertTrue(text(item(feed, 0)).contains("[张伯] [清明回乡祭祖]"));

        feed.getView().findViewById(R.id.fragment_basic_takephoto).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        // Opens the release screen from the intent the feed's camera button started.
        ReleaseDynamicActivity release = (ReleaseDynamicActivity) Start.open(intent);
        ((EditText) release.findViewById(R.id.releaseContent)).setText("全家福");
        pick(release, picture("a.png"), picture("b.png"));
        assertEquals("two pictures and the add cell", 3, ((GridView) release.findViewById(R.id.releaseGrid)).getAdapter().getCount());
        release.findViewById(R.id.base_title_right).performClick();
        Start.waitUntil(release::isFinishing);
        // The release screen finishes with result code 600.
        assertEquals(600, shadowOf(release).getResultCode());
        // Hands that result back to the main screen with the original intent, which makes the feed
        // reload.
        shadowOf(main).receiveResult(intent, 600, null);
        waitLoaded(feed);

        assertEquals(2, list(feed.getView(), R.id.swipe_target).getAdapter().getItemCount());
        DynamicViewHolder newest = item(feed, 0);
        assertTrue(text(newest).contains("[张三] [全家福]"));
        // The newest post's grid shows both pictures with no add cell.
        assertEquals(2, newest.dynamicGridViewAdapter.getCount());
        DynamicApi.Dynamic kept = api.dynamics.values().stream().filter(d -> d.content.equals("全家福")).findFirst().get();
        assertEquals("全家福", kept.content);
        assertEquals(2, kept.img_list.size());
        Request download = new Request.Builder().url(kept.img_list.get(0).img_url).build();
        try (Response response = new OkHttpClient().newCall(download).execute()) {
            // The stored picture URL is fetched over HTTP to show the uploaded file is served.
            assertEquals("the picture is served", 200, response.code());
        }
        // Older posts follow, newest first.
        assertTrue(text(item(feed, 1)).contains("[张伯] [清明回乡祭祖]"));
    }

    @Test
    public void theFeedPagesByTenAndShowsOnlyTheFamilysOrOnesOwnDynamics() throws Exception {
        Store.User stranger = logIn("路人");
        createFamily(stranger);
        release(stranger, "外人的动态");
        Store.User self = logIn("李四");
        int family = createFamily(self);
        for (int i = 1; i <= 12; i++) {
            release(self, "第" + i + "条");
        }
        DynamicFragment feed = openFeed();
        RecyclerView list = list(feed.getView(), R.id.swipe_target);
        // The first page holds 10 of the 12 posts, newest first.
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(text(item(feed, 0)).contains("[第12条]"));

        // Starting load-more as if the user had swiped up fetches the next page.
        swipe(feed).setLoadingMore(true);
        waitLoaded(feed);
        // Only the two remaining own posts are added, so the stranger's post from another family
        // is not in the feed.
        assertEquals("the stranger's is not among them", 12, list.getAdapter().getItemCount());
        assertTrue(text(item(feed, 11)).contains("[第1条]"));
        swipe(feed).setLoadingMore(true);
        waitLoaded(feed);
        // A further load finds nothing and says so with a toast.
        assertEquals("没有更多了！", ShadowToast.getTextOfLatestToast());

        // Once the stranger is in the user's family, his new post reaches the feed after a
        // refresh.
        join(stranger, family);
        release(stranger, "外人的新动态");
        swipe(feed).setRefreshing(true);
        waitLoaded(feed);
        assertTrue("a relative's now", text(item(feed, 0)).contains("[外人的新动态]"));
        feed.getView().findViewById(R.id.fragment_basic_title).performClick();
        // The title opens a popup; its entry for one's own dynamics limits the feed to posts by
        // the user.
        Start.viewWithText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "我的动态")
                .performClick();
        Start.waitUntil(() -> item(feed, 0) != null && text(item(feed, 0)).contains("[第12条]"));
        // That view pages by 10 as well.
        assertEquals(10, list(feed.getView(), R.id.swipe_target).getAdapter().getItemCount());

        // The server refuses a post with no text and no pictures.
        JsonObject refused = call(stranger, "POST", "/family-service/dynamic", "content", "");
        assertEquals("请写点什么或添加图片！", refused.get("msg").getAsString());
    }

    @Test
    public void praiseAndTakeItBackCommentAndDeleteOnesOwnComment() throws Exception {
        Store.User uncle = logIn("王伯");
        Store.User self = logIn("王五");
        join(uncle, createFamily(self));
        String id = release(uncle, "新房落成");
        call(uncle, "POST", "/family-service/dynamic/" + id + "/comment", "content", "欢迎来玩");
        DynamicFragment feed = openFeed();

        item(feed, 0).itemView.findViewById(R.id.toLike).performClick();
        Start.waitUntil(() -> text(item(feed, 0)).contains("[已点赞]"));
        assertTrue(api.dynamics.get(id).praisers.contains(self.user_id));
        assertTrue(text(item(feed, 0)).contains("[王五]"));
        // Waits past the app's limit of one click a second before the second tap.
        Thread.sleep(1100);
        item(feed, 0).itemView.findViewById(R.id.toLike).performClick();
        Start.waitUntil(() -> text(item(feed, 0)).contains("[点赞]"));
        assertTrue(api.dynamics.get(id).praisers.isEmpty());
        // With no praisers left, the row of praising users is hidden.
        assertEquals(View.GONE, item(feed, 0).itemView.findViewById(R.id.goodsUser).getVisibility());

        // Opens the comment input under the feed.
        item(feed, 0).itemView.findViewById(R.id.toComment).performClick();
        View send = feed.getView().findViewById(R.id.sendView);
        send.performClick();
        // An empty comment is refused on the client with a toast.
        assertEquals("评论内容不能为空！", ShadowToast.getTextOfLatestToast());
        Thread.sleep(1100);
        ((EditText) feed.getView().findViewById(R.id.editTv)).setText("一定去");
        send.performClick();
        Start.waitUntil(() -> text(item(feed, 0)).contains("王五：一定去")
                && ((com.master.familytree.dynamic.bean.Comment) item(feed, 0).dynamicCommentAdapter.getItem(1)).getUser_id() != null);
        assertTrue(text(item(feed, 0)).contains("王伯：欢迎来玩"));

        ListView replies = item(feed, 0).replyList;
        replies.performItemClick(null, 0, 0);
        // Position 0 holds the uncle's comment; tapping it opens no delete dialog.
        assertNull("no deleting another's comment", main.getFragmentManager().findFragmentByTag("DeleteReplyDialog"));
        replies.performItemClick(null, 1, 1);
        // Runs pending fragment transactions so the dialog can be found by its tag.
        main.getFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("DeleteReplyDialog");
        dialog.getView().findViewById(R.id.deleteReply).performClick();
        // Deletion is checked on the server, where only the uncle's comment remains, and on the
        // screen.
        Start.waitUntil(() -> api.dynamics.get(id).comment_list.size() == 1 && !text(item(feed, 0)).contains("一定去"));

        String uncles = api.dynamics.get(id).comment_list.get(0).id;
        JsonObject refused = call(self, "POST", "/family-service/dynamic/" + uncles + "/comment/del");
        // Deleting another's comment through the API is refused with a message.
        assertEquals("只能删除自己的评论", refused.get("msg").getAsString());
    }

    @Test
    public void collectOneAndDeleteOnesOwnDynamic() throws Exception {
        Store.User uncle = logIn("赵伯");
        Store.User self = logIn("赵六");
        join(uncle, createFamily(self));
        String uncles = release(uncle, "秋收");
        String mine = release(self, "发错了");
        DynamicFragment feed = openFeed();
        // The user's own post is newest, so the uncle's is at position 1 and shows no delete
        // button.
        assertEquals("only one's own can be deleted", View.GONE, item(feed, 1).itemView.findViewById(R.id.toDelete).getVisibility());

        item(feed, 1).itemView.findViewById(R.id.toCollection).performClick();
        Start.waitUntil(() -> text(item(feed, 1)).contains("[已收藏]"));
        assertTrue(api.dynamics.get(uncles).collectors.contains(self.user_id));
        main.findViewById(R.id.main_my).performClick();
        RecyclerView entries = main.findViewById(R.id.my_list);
        // The entries of the my tab load asynchronously; the test waits for them before clicking.
        Start.waitUntil(() -> entries.getAdapter().getItemCount() > 0);
        Start.click(main.getWindow().getDecorView(), "我的收藏");
        MyCollcetActivity collected = (MyCollcetActivity) Start.next(main);
        Start.waitUntil(() -> list(collected.getWindow().getDecorView(), R.id.swipe_target).getAdapter().getItemCount() == 1);
        assertTrue(text(item(collected.getWindow().getDecorView(), R.id.swipe_target, 0)).contains("[秋收]"));
        // Returns to the dynamics tab; the same feed fragment is used afterwards.
        openFeed();

        item(feed, 0).itemView.findViewById(R.id.toDelete).performClick();
        // Confirms the delete dialog.
        confirm();
        Start.waitUntil(() -> list(feed.getView(), R.id.swipe_target).getAdapter().getItemCount() == 1);
        assertFalse(api.dynamics.containsKey(mine));
        assertTrue(text(item(feed, 0)).contains("[秋收]"));

        JsonObject refused = call(self, "DELETE", "/family-service/dynamic/" + uncles);
        // The server refuses deleting another user's dynamic.
        assertEquals("只能删除自己的动态", refused.get("msg").getAsString());
    }

    @Test
    public void aSharedLinkOpensTheDynamicsDetailsAndItsPicturesFullSize() throws Exception {
        Store.User self = logIn("孙七");
        DynamicFragment feed = openFeed();
        // With no family the feed shows its empty view.
        assertEquals(View.VISIBLE, feed.getView().findViewById(R.id.empty).getVisibility());
        // Clears earlier starts so the next check sees only the activity started by the camera
        // button.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        feed.getView().findViewById(R.id.fragment_basic_takephoto).performClick();
        assertEquals("您还没有加入家族，请先创建或加入一个家族", ShadowToast.getTextOfLatestToast());
        // Without a family, the camera button sends the user to the family list instead of the
        // release screen.
        assertEquals(FamilyListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("您还没有加入家族，请先创建或加入一个家族",
                call(self, "POST", "/family-service/dynamic", "content", "你好").get("msg").getAsString());
        createFamily(self);
        ReleaseDynamicActivity release = (ReleaseDynamicActivity) Start.open(new Intent(main, ReleaseDynamicActivity.class));
        // Releasing with neither text nor pictures is refused on the client.
        release.findViewById(R.id.base_title_right).performClick();
        assertEquals("请写点什么或添加图片！", ShadowToast.getTextOfLatestToast());
        pick(release, picture("c.png"), picture("d.png"), picture("e.png"));
        GridView grid = release.findViewById(R.id.releaseGrid);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.image).performClick();
        ViewPager preview = release.findViewById(R.id.releasePreview);
        assertEquals(View.VISIBLE, preview.getVisibility());
        // Tapping the first picture opens a preview pager with all three pictures.
        assertEquals(3, preview.getAdapter().getCount());
        release.onBackPressed();
        // Back closes only the preview while it is open.
        assertEquals("back closes the preview only", View.GONE, preview.getVisibility());
        assertFalse(release.isFinishing());
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.deleteImage).performClick();
        // Deleting the third picture leaves two pictures plus the add cell.
        assertEquals(3, grid.getAdapter().getCount());
        release.findViewById(R.id.base_title_right).performClick();
        Start.waitUntil(release::isFinishing);
        // Takes the last key the dynamics map iterates as the post just released.
        String id = api.dynamics.keySet().stream().reduce((a, b) -> b).get();

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("familytree://dynamic?dynamicId=" + id));
        // Clears the component so the package manager resolves the link by intent filter, as a
        // link from outside the app would.
        link.setComponent(null);
        android.content.pm.ResolveInfo resolved = main.getPackageManager().resolveActivity(link, 0);
        assertEquals(DynamicSchemeActivity.class.getName(), resolved.activityInfo.name);
        // Sets the class name the link resolved to, then opens the details screen with the link's
        // data.
        DynamicSchemeActivity details = (DynamicSchemeActivity) Start.open(link.setClassName(main, resolved.activityInfo.name));
        Start.waitUntil(() -> list(details.getWindow().getDecorView(), R.id.dynamic_scheme_recycler_view).getAdapter().getItemCount() == 1);
        DynamicViewHolder holder = item(details.getWindow().getDecorView(), R.id.dynamic_scheme_recycler_view, 0);
        assertTrue(text(holder).contains("[孙七]"));

        GridView pictures = holder.itemView.findViewById(R.id.pictures);
        // Tapping the second picture opens the full-size viewer on it.
        pictures.performItemClick(null, 1, 1);
        ShowImageActivity show = (ShowImageActivity) Start.next(details);
        ViewPager pager = show.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        // The viewer has both remaining pictures and starts on the one tapped.
        assertEquals(1, pager.getCurrentItem());
        Start.idle();
        assertNotNull("the picture full size", show.findViewById(R.id.image_view));
        // The delete button is shown here, where the viewer is the post's author.
        assertEquals(View.VISIBLE, show.findViewById(R.id.deleteImage).getVisibility());
        show.findViewById(R.id.deleteImage).performClick();
        confirm();
        Start.waitUntil(() -> pager.getAdapter().getCount() == 1);
        // Deleting in the viewer removes the picture from the stored post too.
        assertEquals(1, api.dynamics.get(id).img_list.size());
    }
}
