package com.master.familytree.album;

import static com.master.familytree.Start.laidOut;
import static com.master.familytree.Start.call;
import static com.master.familytree.Start.png;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.master.familytree.R;
import com.master.familytree.Start;
import com.master.familytree.server.AlbumApi;
import com.master.familytree.server.BackendServer;
import com.master.familytree.server.RelativesApi;
import com.master.familytree.server.Store;
import com.master.familytree.utils.CommonParametersUtils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.RuntimeEnvironment;

/** Helpers of the album tests: users, a family they share, albums and files made by a relative's own calls. */
final class Albums {

    /**
     * Set anew by each test's setUp.
     */
    static BackendServer server;
    static AlbumApi api;

    private Albums() {
    }

    /** the screens a test opened: closed after it, so that they take no more events of the app's bus */
    private static final java.util.List<Activity> opened = new java.util.ArrayList<>();

    static void setUp() {
        opened.clear();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, android.os.Bundle state) {
                opened.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, android.os.Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                opened.remove(activity);
            }
        });
        // A fresh backend per test; api is its album part, which holds the records the tests
        // assert on.
        server = Start.backend();
        api = server.api(AlbumApi.class);
        // Granted up front, so no screen stops at a permission request while saving, picking or
        // taking pictures.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    static void closeScreens() {
        // A copy is walked, because performDestroy calls onActivityDestroyed, which removes the
        // screen from opened during the loop.
        for (Activity activity : new java.util.ArrayList<>(opened)) {
            try {
                org.robolectric.util.ReflectionHelpers.callInstanceMethod(activity, "performDestroy");
            } catch (RuntimeException e) {
                // a screen that can't be closed cleanly is left as it is
            }
        }
        // A screen whose destroy threw would otherwise stay in the list.
        opened.clear();
    }

    /** Logs a new user in through the log-in screen; he is named on the backend and uses the app from now on. */
    static Store.User newUser(String name) {
        Store.User user = Start.logIn(name);
        // Drops the screens the log-in queued, so a test's next started activity is one it caused
        // itself.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        call(user, "POST", "/family-service/user/update", "name", name, "sex", "1");
        Start.actAs(user);
        return user;
    }

    /** A family the user creates; the relatives join it taking the invitation sent to their phones. */
    static int family(Store.User creator, String name, Store.User... relatives) {
        int familyId = data(call(creator, "POST", "/createFamily", "name", name)).get("family_id").getAsInt();
        RelativesApi.Member self = null;
        // Keeps the last member of that family belonging to the creator. The relatives are added
        // under its genealogy_id.
        for (RelativesApi.Member m : server.api(RelativesApi.class).members.values()) {
            self = m.family_id == familyId && m.user_id.equals(creator.user_id) ? m : self;
        }
        for (Store.User relative : relatives) {
            data(call(creator, "POST", "/addGenealogyMember", "family_id", "" + familyId, "genealogy_id",
                    "" + self.genealogy_id, "type", "4", "name", relative.name, "sex", "1", "phone", relative.phone));
            // Index 0 is taken, so each relative should be invited into only one family per test.
            JsonObject invite = call(relative, "POST", "/getInviteLogList").getAsJsonArray("data").get(0).getAsJsonObject();
            data(call(relative, "POST", "/processInviteLog", "id", invite.get("id").getAsString(), "type", "2"));
        }
        return familyId;
    }

    /** An album the user creates with its app's parameters; returns it as kept. */
    static AlbumApi.Album album(Store.User user, String name, int privilege, String allowFids) {
        // No persons are chosen here; allowFids is passed on as given.
        int id = data(call(user, "POST", "/family-service/album", "name", name, "remark", "", "privilege", "" + privilege,
                "allow_fids", allowFids, "allow_pids", "")).get("id").getAsInt();
        return api.albums.get(id);
    }

    /** The user's album of that name. */
    static AlbumApi.Album named(Store.User user, String name) {
        for (AlbumApi.Album album : api.albums.values()) {
            // createrId is a number while user_id is a string, so they are compared as text.
            if (album.name.equals(name) && user.user_id.equals("" + album.createrId)) {
                return album;
            }
        }
        throw new AssertionError("no album " + name);
    }

    /** Uploads a small picture into the user's album as the upload dialog sends it; returns the file kept. */
    static AlbumApi.AlbumFile upload(Store.User user, AlbumApi.Album album, String name) throws IOException {
        // Type 0 is the value pictures are kept with, as fileType 0.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("type", "0")
                .addFormDataPart("file", name, RequestBody.create(MediaType.parse("image/png"), png())).build();
        Request request = new Request.Builder().url(server.url() + "/family-service/album/" + album.id + "/file/upload")
                .header("access-token", user.access_token).post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            assertEquals(answer.toString(), 200, answer.get("code").getAsInt());
            // The answer lists the kept files; the one uploaded is the first.
            return api.files.get(answer.getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsInt());
        }
    }

    static JsonObject data(JsonObject answer) {
        assertEquals(answer.toString(), 200, answer.get("code").getAsInt());
        // When data is not an object, the whole answer is returned, so a caller can still read an
        // array under "data".
        return answer.get("data").isJsonObject() ? answer.getAsJsonObject("data") : answer;
    }

    /** The album as the app's screens pass it on. */
    static com.master.familytree.album.data.MyAlbum myAlbum(AlbumApi.Album album) {
        // The JSON round trip carries over the fields whose names both classes share; the others
        // are left at their defaults.
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(album), com.master.familytree.album.data.MyAlbum.class);
    }

    /** The user's families, as the app keeps them after listing them. */
    static void keepFamilies(Store.User user) {
        com.google.gson.JsonArray mine = data(call(user, "GET", "/family-service/family/genealogy/list")).getAsJsonArray("my_family");
        java.util.List<com.master.familytree.trunk.relatives.tree.data.InlawsData> list = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement family : mine) {
            list.add(new Gson().fromJson(family, com.master.familytree.trunk.relatives.tree.data.InlawsData.class));
        }
        CommonParametersUtils.setFamilys(RuntimeEnvironment.getApplication(), list);
    }

    /** The picture or video cell of a photo list, laid out. */
    static android.view.View cell(Activity activity, int position) {
        // A view holder exists only for a position that has been laid out, so the list is laid out
        // again after scrolling. Otherwise a far position would give null.
        android.support.v7.widget.RecyclerView list = laidOut(activity, R.id.swipe_target);
        list.scrollToPosition(position);
        laidOut(activity, R.id.swipe_target);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }
}
