/*
 * Robolectric tests of the main screen's home tab, whose fragment is looked up by the tag built
 * from its tab id. The first test publishes an article and checks that it is listed. It then
 * checks that the family entries redirect with a toast until a family exists, that each entry then
 * starts its screen, and that an article opens in a web view. The second test opens the banner
 * full size, then replaces it by granting a permission and returning a picked picture, and checks
 * that the backend's new banner URL is used. opened() clears the application's queue of started
 * activities before each tap, and pause() waits out the one-click-per-second limit of each view.
 */
package com.master.familytree.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.master.familytree.GameActivity;
import com.master.familytree.MainActivity;
import com.master.familytree.R;
import com.master.familytree.ShowBannerImageActivity;
import com.master.familytree.Start;
import com.master.familytree.album.AlbumActivity;
import com.master.familytree.base.DefaultWebview;
import com.master.familytree.home.activity.EventActivity;
import com.master.familytree.home.activity.GameListActivity;
import com.master.familytree.home.activity.WebAppActivity;
import com.master.familytree.home.remind.RemindMainActivity;
import com.master.familytree.http.HttpPath;
import com.master.familytree.media.MediaHelp;
import com.master.familytree.media.entity.MediaFile;
import com.master.familytree.news.NewsActivity;
import com.master.familytree.pedigree.ElectronicPedigreeActivity;
import com.master.familytree.server.HomeApi;
import com.master.familytree.server.NewsApi;
import com.master.familytree.server.Store;
import com.master.familytree.trunk.relatives.tree.FamilyListActivity;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.familytree.worship.MemorialActivity;
import com.master.familytree.worship.WorshipRecorListActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen's home tab: the recommended information, the entries (the family ones first
 * lead to my families, where a family is created), the banner full size and changed from the
 * device's pictures, and the web pages it links.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * MainActivity adds the home fragment under the string form of R.id.main_home, and the tab's
     * views are read from that fragment's view.
     */
    private static View home(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_home)).getView();
    }

    /** Taps the entry and gives the name of the screen it started. */
    private static String opened(View root, int entry) {
        // Clearing first means the activity read afterwards was started by this tap. If a tap
        // starts nothing, the result is "nothing".
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        root.findViewById(entry).performClick();
        Start.idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return started == null ? "nothing" : started.getComponent().getClassName();
    }

    /** Lets a second pass while the answers arrive (a view takes one click a second). */
    private static void pause() {
        // 1100 ms is just past the one-second limit, so the next click on the same view is taken.
        long until = System.currentTimeMillis() + 1100;
        Start.waitUntil(() -> System.currentTimeMillis() > until);
    }

    @Test
    public void theHomeTabShowsTheInformationAndEachEntryOpensItsScreen() {
        // Published before login, so the home tab's first load already includes the article, whose
        // fullUrl is checked at the end.
        NewsApi.Article article = HomeSupport.server().api(NewsApi.class).publish(1, false, true, "清明祭祖", "家族祭祖安排");
        HomeSupport.logIn("钱一");
        MainActivity main = HomeSupport.main;
        View root = home(main);
        RecyclerView information = root.findViewById(R.id.home_information_recycler);
        Start.waitUntil(() -> information.getAdapter().getItemCount() > 0);
        // measure and layout give the recycler a 1080×2000 size, so it creates and binds rows.
        // Without this, screenText and findViewHolderForAdapterPosition would find no item views.
        information.measure(0, 0);
        information.layout(0, 0, 1080, 2000);
        assertTrue(Start.screenText(information), Start.screenText(information).contains("清明祭祖"));

        // not in a family yet: the family entries say so and lead to my families, where one is created
        assertEquals(FamilyListActivity.class.getName(), opened(root, R.id.album));
        assertEquals("您还没有加入家族，请先创建或加入一个家族", ShadowToast.getTextOfLatestToast());
        Activity families = Start.open(new Intent(main, FamilyListActivity.class));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        families.findViewById(R.id.base_title_right).performClick();
        // The family list's title button starts the create screen, which closes once the family is
        // created.
        Activity creat = Start.next(families);
        ((EditText) creat.findViewById(R.id.nameEdit)).setText("钱氏家族");
        creat.findViewById(R.id.base_title_right).performClick();
        Start.waitUntil(creat::isFinishing);
        // Just after creation the saved family list is still empty, so the tree entry still
        // redirects. Opening the family list fills it, as the wait on getFamilys shows.
        assertEquals(FamilyListActivity.class.getName(), opened(root, R.id.tree));
        Start.open(new Intent(main, FamilyListActivity.class));
        Start.waitUntil(() -> !CommonParametersUtils.getFamilys(main).isEmpty());
        pause();
        // The game and more entries are tapped in the loop below, so the test waits until both are
        // shown.
        Start.waitUntil(() -> root.findViewById(R.id.gameBox).isShown() && root.findViewById(R.id.mainMore).isShown());

        // entries and screens pair up by index. For example, index 10 (zodianc) and index 11
        // (mainMore) both expect WebAppActivity.
        int[] entries = {R.id.album, R.id.deedsView, R.id.activityView, R.id.findUser, R.id.worshipView, R.id.home_game,
                R.id.moreNews, R.id.messageView, R.id.bannerImage, R.id.funeralView, R.id.zodianc, R.id.mainMore};
        Class<?>[] screens = {AlbumActivity.class, EventActivity.class, RemindMainActivity.class,
                ElectronicPedigreeActivity.class, MemorialActivity.class, GameListActivity.class, NewsActivity.class,
                WorshipRecorListActivity.class, ShowBannerImageActivity.class, GameActivity.class, WebAppActivity.class,
                WebAppActivity.class};
        // Each entry is a different view, so the one-second click limit is not hit between
        // iterations, and no pause is needed.
        for (int i = 0; i < entries.length; i++) {
            assertEquals(screens[i].getName(), opened(root, entries[i]));
        }

        // Tapping the first information row opens the article in DefaultWebview.
        information.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity page = Start.next(main);
        assertTrue(page instanceof DefaultWebview);
        assertTrue(Start.screenText(page.findViewById(R.id.base_title_middle)).contains("[清明祭祖]"));
        // The page's WebView must have loaded exactly the article's fullUrl.
        assertEquals(article.fullUrl, shadowOf(Start.viewOf(page.findViewById(R.id.mLinearLayout), WebView.class)).getLastLoadedUrl());
    }

    @Test
    public void theBannerOpensFullSizeAndIsChangedFromTheDevicesPictures() throws Exception {
        Store.User user = HomeSupport.logIn("钱二");
        MainActivity main = HomeSupport.main;
        View root = home(main);
        pause();
        root.findViewById(R.id.bannerImage).performClick();
        Activity image = Start.next(main);
        // Before any change, the banner opens the default picture under HttpPath.BASEHOST.
        assertEquals(HttpPath.BASEHOST + "images/default/bananer_2_icon.jpeg", image.getIntent().getStringExtra("url"));
        image.findViewById(R.id.banner_image).performClick();
        assertTrue("a tap on the picture closes it", image.isFinishing());

        root.findViewById(R.id.switchImage).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // An all-zero grant array means every permission is granted, since
        // PackageManager.PERMISSION_GRANTED is 0. The grant makes the activity start the picture
        // picker.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "banner.png");
        // A real 360×183 PNG is written to the cache directory, so the chosen file exists and can
        // be read when the banner is changed.
        ImageIO.write(new BufferedImage(360, 183, BufferedImage.TYPE_INT_RGB), "png", picture);
        MediaFile chosen = new MediaFile();
        chosen.setOriginalPath(picture.getAbsolutePath());
        chosen.setMimeType("image/png");
        ArrayList<MediaFile> files = new ArrayList<>();
        files.add(chosen);
        // Returns the picked file under MediaHelp.EXTRA_RESULT, as the picker's result would.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(MediaHelp.EXTRA_RESULT, files));
        HomeApi api = HomeSupport.server().api(HomeApi.class);
        // The change is uploaded asynchronously, so the test waits until the backend holds a
        // banner for this user.
        Start.waitUntil(() -> api.banners.containsKey(user.user_id));

        pause();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        root.findViewById(R.id.bannerImage).performClick();
        // After the change, the full-size screen opens the URL the backend stored.
        assertEquals(api.banners.get(user.user_id), Start.next(main).getIntent().getStringExtra("url"));
    }
}
