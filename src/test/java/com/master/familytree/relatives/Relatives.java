package com.master.familytree.relatives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.master.familytree.R;
import com.master.familytree.Start;
import com.master.familytree.server.BackendServer;
import com.master.familytree.server.RelativesApi;
import com.master.familytree.server.Store;
import com.master.familytree.trunk.relatives.tree.FamilyCreatActivity;

import org.robolectric.RuntimeEnvironment;

/** Helpers of the relatives tests: users, families made through the screens, a relative's own calls. */
final class Relatives {

    /**
     * Set by setUp before every test, so each test gets a fresh backend and its relatives API.
     */
    static BackendServer server;
    static RelativesApi api;

    private Relatives() {
    }

    /** The tests on a new user 张三 and the family 张氏家族 he created, where he is self. */
    abstract static class WithFamily {
        Store.User me;
        int familyId;
        RelativesApi.Member self;

        @org.junit.Before
        public void setUpFamily() {
            // The order matters: self can be looked up only after me has created the family, so
            // the backend must be up first.
            Relatives.setUp();
            me = newUser("张三");
            familyId = createFamily("张氏家族");
            self = self(me, familyId);
        }
    }

    static void setUp() {
        server = Start.backend();
        api = server.api(RelativesApi.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Logs a new user in through the log-in screen; he is named on the backend and in the app. */
    static Store.User newUser(String name) {
        Store.User user = Start.logIn(name);
        // Drops the screens the log-in started, so a later getNextStartedActivity returns only
        // what the test itself opened.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // From here the app acts as this user. Tests that make a second user call actAs again to
        // switch back.
        Start.actAs(user);
        return user;
    }

    /** Creates a family through the create screen (as the family messages screen opens it); returns its id. */
    static int createFamily(String name) {
        FamilyCreatActivity creat = (FamilyCreatActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(),
                FamilyCreatActivity.class).putExtra("pageType", 0));
        ((EditText) creat.findViewById(R.id.nameEdit)).setText(name);
        creat.findViewById(R.id.base_title_right).performClick();
        Start.waitUntil(creat::isFinishing);
        // Stays 0 if no family has the name. With two of the same name, the last one met in the
        // map wins.
        int id = 0;
        for (RelativesApi.Family family : api.families.values()) {
            id = family.name.equals(name) ? family.family_id : id;
        }
        return id;
    }

    /** The user's own member in a family. */
    static RelativesApi.Member self(Store.User user, int familyId) {
        // Throws if the user has no member in that family.
        for (RelativesApi.Member m : api.members.values()) {
            if (m.family_id == familyId && m.user_id.equals(user.user_id)) {
                return m;
            }
        }
        throw new AssertionError("not a member");
    }

    /**
     * A member by name anywhere in the backend. The last match wins, and the result is null if
     * none matches.
     */
    static RelativesApi.Member member(String name) {
        RelativesApi.Member found = null;
        for (RelativesApi.Member m : api.members.values()) {
            found = m.name.equals(name) ? m : found;
        }
        return found;
    }

    /** A call to the backend by a user's app (another relative's phone); returns the answer's envelope. */
    static JsonObject call(Store.User as, String path, String... params) {
        return Start.call(as, "POST", path, params);
    }

    /** Adds a relative to a member as the add screen sends it: type 1 parent, 2 spouse, 3 sibling, 4 child. */
    static RelativesApi.Member add(Store.User as, RelativesApi.Member to, int type, String name, String sex, String... more) {
        // Name/value pairs in order. The extra params are appended, so they must be pairs as well.
        String[] params = {"family_id", "" + to.family_id, "genealogy_id", "" + to.genealogy_id, "type", "" + type,
                "name", name, "sex", sex};
        String[] all = new String[params.length + more.length];
        System.arraycopy(params, 0, all, 0, params.length);
        System.arraycopy(more, 0, all, params.length, more.length);
        JsonObject answer = call(as, "/addGenealogyMember", all);
        // The whole envelope is the failure message, so a refused add shows the backend's answer.
        assertEquals(answer.toString(), 200, answer.get("code").getAsInt());
        // data.genealogy_id is the new member's id, read back as the backend's own record.
        return api.members.get(answer.getAsJsonObject("data").get("genealogy_id").getAsInt());
    }

    static void waitForFinish(Activity activity) {
        Start.waitUntil(activity::isFinishing);
        // A wait that ends without the screen finishing fails here.
        assertTrue(activity.isFinishing());
    }
}
