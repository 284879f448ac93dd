package com.master.familytree.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.master.familytree.MainActivity;
import com.master.familytree.R;
import com.master.familytree.Start;
import com.master.familytree.login.activity.CodeLoginActivity;
import com.master.familytree.server.BackendServer;
import com.master.familytree.server.RelativesApi;
import com.master.familytree.server.RemindApi;
import com.master.familytree.server.Store;
import com.master.familytree.utils.CommonParametersUtils;


import org.robolectric.shadows.ShadowDialog;

/**
 * Helpers of the home-area tests: log a new user in through the real screens, give them a family
 * on the backend stand-in, open what an activity started, click dialog buttons.
 */
final class HomeSupport {

    /** the main screen the last log-in landed on */
    static MainActivity main;

    private HomeSupport() {
    }

    static BackendServer server() {
        return Start.backend();
    }

    /** Logs a new user with this name in from the program's start (logging out whoever was in); returns the backend's user. */
    static Store.User logIn(String name) {
        // A new phone each call, so each call makes a new user.
        return logIn(name, Start.newPhone());
    }

    /** Logs the user of this phone in (a new one when the phone is new). */
    static Store.User logIn(String name, String phone) {
        Store.User user = Start.logIn(name, phone);
        // The screen the log-in started must be the main screen.
        Activity next = Start.next(Start.login);
        if (!(next instanceof MainActivity)) {
            throw new AssertionError("not on the main screen");
        }
        // Kept for tests that read HomeSupport.main right after logIn.
        main = (MainActivity) next;
        return user;
    }

    /** A family on the stand-in with the user bound as its first member and other members. */
    static RelativesApi.Family family(Store.User user, String name, String... members) {
        RemindApi api = server().api(RemindApi.class);
        RelativesApi.Family family = api.addFamily(name, user);
        for (String member : members) {
            api.addMember(family, member, null);
        }
        return family;
    }

    /** Clicks the title bar's right part (新建、完成、添加…). */
    static void clickTitleRight(Activity activity) {
        activity.findViewById(R.id.base_title_right).performClick();
    }

    /** Clicks the view showing this text, or the nearest clickable view holding it (a list row). */
    static void click(View root, String text) {
        Start.click(root, text);
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the activity that this one started for a result; give its result back with returnResult. */
    static Activity openForResult(Activity activity) {
        // Peek leaves the started-for-result record in place, so returnResult can still take it.
        // Call openForResult before returnResult.
        Intent intent = shadowOf(activity).peekNextStartedActivityForResult().intent;
        return Start.open(intent);
    }

    static void returnResult(Activity from, Activity to) {
        // This consumes the record that openForResult peeked. receiveResult hands the result to
        // the request that intent was started with.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).receiveResult(started.intent, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    static String text(Activity activity) {
        // The text of the whole window, dialogs excluded.
        return Start.screenText(activity.getWindow().getDecorView());
    }
}
