package com.master.familytree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.master.familytree.base.FamilyApplication;
import com.master.toolslibrary.rxtools.RxTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void programStartsRunsItsStartupTasksAndOpensTheMainScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FamilyApplication);
        assertSame(RuntimeEnvironment.getApplication(), FamilyApplication.getContext());

        long end = System.currentTimeMillis() + 10000;
        while ((RxTool.getContext() == null || OkGo.getInstance().getRetryCount() != 3) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertNotNull("RxTool task ran", RxTool.getContext());
        assertEquals("OkHttpClient task ran", 3, OkGo.getInstance().getRetryCount());
        assertSame(RuntimeEnvironment.getApplication(), OkGo.getInstance().getContext());
        assertTrue(OkGo.getInstance().getOkHttpClient().cookieJar() instanceof CookieJarImpl);

        Activity activity = Start.launch();
        assertTrue(activity instanceof MainActivity);
        String screen = Start.screenText(activity.getWindow().getDecorView());
        assertTrue(screen, screen.contains("[首页] [家族树] [动态] [聊天] [我的]"));

        ((MainActivity) activity).setBtoomVisibility(View.GONE);
        assertEquals("", Start.screenText(activity.findViewById(R.id.main_bottom)));
    }
}
