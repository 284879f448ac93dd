package com.master.familytree.funeral;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.master.familytree.Start;
import com.master.familytree.server.BackendServer;
import com.master.familytree.server.FuneralApi;
import com.master.familytree.server.RelativesApi;
import com.master.familytree.server.Store;

import java.io.IOException;
import java.util.Random;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.RuntimeEnvironment;

/** Helpers of the memorial and funeral tests: users, families with their departed, services, list rows. */
final class FuneralSupport {

    private FuneralSupport() {
    }

    /** A character that makes a test's names its own (the backend lives as long as the JVM). */
    static String tag() {
        // nextInt(500) gives 0..499, so the tag is one of the 500 characters from '甲' on.
        return "" + (char) ('甲' + new Random().nextInt(500));
    }

    /** Logs a new user in through the log-in screen; he is named on the backend. */
    static Store.User logIn(String name) {
        Store.User user = Start.logIn(name);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return user;
    }

    /** A relative using the app on another phone: logged in by his own calls. */
    static Store.User relative(String name) {
        BackendServer server = Start.backend();
        // "138" plus eight zero-padded digits makes an 11-digit number, e.g. 42 gives
        // "13800000042".
        String phone = "138" + String.format("%08d", new Random().nextInt(100000000));
        call(null, "/family-service/sendMsg", "country", "86", "phone", phone);
        // The backend keeps the sent code under the country code, a space and the phone.
        call(null, "/family-service/login", "country", "86", "phone", phone, "code", server.store.smsCodes.get("86 " + phone));
        Store.User user = server.store.usersByPhone.get(phone);
        user.name = name;
        return user;
    }

    /** A form POST by a user's app; returns the answer, which must be a success. */
    static JsonObject call(Store.User as, String path, String... params) {
        FormBody.Builder form = new FormBody.Builder();
        // Params are name and value pairs, so their count must be even.
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        return post(as, path, form.build());
    }

    /** A POST by a user's app; returns the answer, which must be a success. */
    static JsonObject post(Store.User as, String path, RequestBody body) {
        Request.Builder request = new Request.Builder().url(Start.backend().url() + path).post(body);
        if (as != null) {
            // Calls made before log-in, such as sendMsg and login, go without a token.
            request.header("access-token", as.access_token);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            // The whole answer is the failure message, so a rejected call shows why.
            assertEquals(answer.toString(), 200, answer.get("code").getAsInt());
            return answer;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A family created by this user; returns his own member in it. */
    static RelativesApi.Member family(Store.User creator, String name) {
        RelativesApi relatives = Start.backend().api(RelativesApi.class);
        call(creator, "/createFamily", "name", name);
        // Finds the creator's own member among the members of the family with this name.
        for (RelativesApi.Member m : relatives.members.values()) {
            if (m.user_id.equals(creator.user_id) && relatives.families.get(m.family_id).name.equals(name)) {
                return m;
            }
        }
        throw new AssertionError("no family");
    }

    /** Adds a relative, dead "1" or living "0": type 1 parent, 2 spouse, 4 child. */
    static RelativesApi.Member add(Store.User as, RelativesApi.Member to, int type, String name, String dead) {
        JsonObject answer = call(as, "/addGenealogyMember", "family_id", "" + to.family_id, "genealogy_id", "" + to.genealogy_id,
                "type", "" + type, "name", name, "sex", type == 2 ? "2" : "1", "is_dead", dead);
        // The new member is looked up by the genealogy_id in the answer's data.
        return Start.backend().api(RelativesApi.class).members.get(answer.getAsJsonObject("data").get("genealogy_id").getAsInt());
    }

    static FuneralApi.FuneralItem publish(String name, int type, String area, String address) {
        FuneralApi.FuneralItem item = Start.backend().api(FuneralApi.class).publish(name, type, area, address);
        // The phone ends in the item's id, e.g. id 7 gives "028-88887"; the comma-separated tags
        // show as separate labels.
        item.phone = "028-8888" + item.id;
        item.tags = "24小时服务,价格透明";
        item.introduce = name + "提供一站式服务";
        return item;
    }

    /** The list's row that shows this text. */
    static View row(View list, String text) {
        View view = Start.viewWithText(list, text);
        // Climbs to the list's direct child; the text must be in the list.
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The texts of all the list's rows (also those scrolled out of the small screen). */
    @SuppressWarnings("unchecked")
    static String rows(RecyclerView list) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is bound for each position, so rows outside the screen are read too,
            // and nothing is added to the list.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            sb.append(Start.screenText(holder.itemView));
        }
        return sb.toString();
    }
}
