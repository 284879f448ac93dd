package com.master.familytree.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.master.familytree.R;
import com.master.familytree.ShowBannerImageActivity;
import com.master.familytree.Start;
import com.master.familytree.base.DefaultWebview;
import com.master.familytree.home.activity.WebAppActivity;
import com.master.familytree.http.HttpPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The banner picture and the web pages the home tab links, opened with the intents HomeFragment
 * builds (until the home tab joins MainActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeLinksTest {

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theBannerOpensFullSizeAndTheLinkedPagesLoad() {
        Start.backend();
        Context context = RuntimeEnvironment.getApplication();
        String banner = HttpPath.BASEHOST + "images/default/bananer_2_icon.jpeg";
        Activity image = Start.open(new Intent(context, ShowBannerImageActivity.class).putExtra("url", banner));
        image.findViewById(R.id.banner_image).performClick();
        assertTrue("a tap on the picture closes it", image.isFinishing());

        Activity app = Start.open(new Intent(context, WebAppActivity.class).putExtra("url", HttpPath.BASEHOST + "/h5/#/layoutcs"));
        assertEquals(HttpPath.BASEHOST + "/h5/#/layoutcs", shadowOf(webView(app.getWindow().getDecorView())).getLastLoadedUrl());

        Bundle news = new Bundle();
        news.putString("url", HttpPath.BASEHOST + "news/1.html");
        news.putString("title", "家族新闻");
        Activity page = Start.open(new Intent(context, DefaultWebview.class).putExtras(news));
        assertTrue(Start.screenText(page.findViewById(R.id.base_title_middle)).contains("[家族新闻]"));
        assertEquals(HttpPath.BASEHOST + "news/1.html", shadowOf(webView(page.findViewById(R.id.mLinearLayout))).getLastLoadedUrl());
    }
}
