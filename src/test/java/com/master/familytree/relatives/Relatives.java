package com.master.familytree.relatives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.master.familytree.R;
import com.master.familytree.Start;
import com.master.familytree.login.activity.CodeLoginActivity;
import com.master.familytree.login.bean.LoginUserInfo;
import com.master.familytree.server.BackendServer;
import com.master.familytree.server.RelativesApi;
import com.master.familytree.server.Store;
import com.master.familytree.trunk.relatives.tree.FamilyCreatActivity;
import com.master.familytree.utils.CommonParametersUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.RuntimeEnvironment;

/** Helpers of the relatives tests: users, families made through the screens, a relative's own calls. */
final class Relatives {

    static BackendServer server;
    static RelativesApi api;

    private Relatives() {
    }

    static void setUp() {
        server = Start.backend();
        api = server.api(RelativesApi.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Logs a new user in through the log-in screen; he is named on the backend and in the app. */
    static Store.User newUser(String name) {
        CommonParametersUtils.setUser(RuntimeEnvironment.getApplication(), null);
        CodeLoginActivity login = (CodeLoginActivity) Start.launch();
        String phone = "139" + String.format("%08d", new Random().nextInt(100000000));
        ((EditText) login.findViewById(R.id.login_phonenumber_ed)).setText(phone);
        login.findViewById(R.id.getSms).performClick();
        Start.waitUntil(() -> server.store.smsCodes.containsKey("86 " + phone));
        ((EditText) login.findViewById(R.id.login_password_ed)).setText(server.store.smsCodes.get("86 " + phone));
        login.findViewById(R.id.loginpassword_login_bt).performClick();
        Start.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Store.User user = server.store.usersByPhone.get(phone);
        user.name = name;
        actAs(user);
        return user;
    }

    /** The app is used by this user from now on. */
    static void actAs(Store.User user) {
        Gson gson = new Gson();
        CommonParametersUtils.setUser(RuntimeEnvironment.getApplication(), gson.fromJson(gson.toJson(user), LoginUserInfo.class));
    }

    /** Creates a family through the create screen (as the family messages screen opens it); returns its id. */
    static int createFamily(String name) {
        FamilyCreatActivity creat = (FamilyCreatActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(),
                FamilyCreatActivity.class).putExtra("pageType", 0));
        ((EditText) creat.findViewById(R.id.nameEdit)).setText(name);
        creat.findViewById(R.id.base_title_right).performClick();
        Start.waitUntil(creat::isFinishing);
        int id = 0;
        for (RelativesApi.Family family : api.families.values()) {
            id = family.name.equals(name) ? family.family_id : id;
        }
        return id;
    }

    /** The user's own member in a family. */
    static RelativesApi.Member self(Store.User user, int familyId) {
        for (RelativesApi.Member m : api.members.values()) {
            if (m.family_id == familyId && m.user_id.equals(user.user_id)) {
                return m;
            }
        }
        throw new AssertionError("not a member");
    }

    static RelativesApi.Member member(String name) {
        RelativesApi.Member found = null;
        for (RelativesApi.Member m : api.members.values()) {
            found = m.name.equals(name) ? m : found;
        }
        return found;
    }

    /** A call to the backend by a user's app (another relative's phone); returns the answer's envelope. */
    static JsonObject call(Store.User as, String path, String... params) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        Request request = new Request.Builder().url(server.url() + path).header("access-token", as.access_token)
                .post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Adds a relative to a member as the add screen sends it: type 1 parent, 2 spouse, 3 sibling, 4 child. */
    static RelativesApi.Member add(Store.User as, RelativesApi.Member to, int type, String name, String sex, String... more) {
        String[] params = {"family_id", "" + to.family_id, "genealogy_id", "" + to.genealogy_id, "type", "" + type,
                "name", name, "sex", sex};
        String[] all = new String[params.length + more.length];
        System.arraycopy(params, 0, all, 0, params.length);
        System.arraycopy(more, 0, all, params.length, more.length);
        JsonObject answer = call(as, "/addGenealogyMember", all);
        assertEquals(answer.toString(), 200, answer.get("code").getAsInt());
        return api.members.get(answer.getAsJsonObject("data").get("genealogy_id").getAsInt());
    }

    /** A small real PNG picture on the device. */
    static File picture(String name) throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        dir.mkdirs();
        File file = new File(dir, name);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
        try (FileOutputStream stream = new FileOutputStream(file)) {
            stream.write(out.toByteArray());
        }
        return file;
    }

    static void waitForFinish(Activity activity) {
        Start.waitUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }
}
