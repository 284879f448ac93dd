package com.master.familytree.album;

import static com.master.familytree.album.Albums.album;
import static com.master.familytree.album.Albums.family;
import static com.master.familytree.album.Albums.intent;
import static com.master.familytree.album.Albums.newUser;
import static com.master.familytree.album.Albums.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.master.familytree.R;
import com.master.familytree.Start;
import com.master.familytree.server.AlbumApi;
import com.master.familytree.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumTest {

    @Before
    public void setUp() {
        Albums.setUp();
    }

    @Test
    public void myAlbumsAndTheFamilysAlbumsAreListedWithTheirCount() throws Exception {
        Store.User li = newUser("李四");
        Store.User me = newUser("张三");
        int familyId = family(me, "张氏家族", li);
        AlbumApi.Album spring = album(me, "春游", 0, "");
        upload(me, spring, "a.png");
        upload(me, spring, "b.png");
        AlbumApi.Album together = album(li, "全家福", 1, "");
        upload(li, together, "c.png");
        album(li, "秘密", 0, "");
        Albums.actAs(me);

        AlbumActivity albums = (AlbumActivity) Start.open(intent(AlbumActivity.class));
        View root = albums.getWindow().getDecorView();
        Start.waitUntil(() -> Start.screenText(root).contains("[《春游》] [2]"));
        assertTrue(Start.screenText(root).contains("[创建新相册]"));

        ((ViewPager) albums.findViewById(R.id.viewPager)).setCurrentItem(1);
        Start.waitUntil(() -> Start.screenText(root).contains("[《全家福》] [创建者：李四]"));
        assertFalse("a private album of another is not shown", Start.screenText(root).contains("秘密"));
        System.out.println(Start.screenText(root));
    }
}
