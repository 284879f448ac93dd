/*
 * Checks the program's start under Robolectric: the application object is FamilyApplication, its
 * startup work has set up RxTool and OkGo, and the manifest's launcher activity, MainActivity,
 * ends on the log-in screen when no user is logged in.
 */
package com.master.familytree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.master.familytree.base.FamilyApplication;
import com.master.familytree.login.activity.CodeLoginActivity;
import com.master.toolslibrary.rxtools.RxTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void programStartsRunsItsStartupTasksAndOpensTheFirstScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof FamilyApplication);
        assertSame(app, FamilyApplication.getContext());

        // Polled on the main looper for up to 10 s, so the test also passes when startup work
        // finishes after the application is created.
        Start.waitUntil(() -> RxTool.getContext() == app && OkGo.getInstance().getRetryCount() == 3);
        assertTrue(OkGo.getInstance().getOkHttpClient().cookieJar() instanceof CookieJarImpl);
        assertSame(app, OkGo.getInstance().getContext());

        assertEquals(MainActivity.class.getName(),
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
        // Start.launch follows MainActivity while it finishes and hands on, so first is the screen
        // reached at the end.
        Activity first = Start.launch();
        assertTrue("not logged in: the log-in screen", first instanceof CodeLoginActivity);
        assertNotNull(first.findViewById(R.id.login_phonenumber_ed));
    }
}
