package com.master.familytree.funeral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.master.familytree.R;
import com.master.familytree.Start;
import com.master.familytree.login.activity.CodeLoginActivity;
import com.master.familytree.server.BackendServer;
import com.master.familytree.server.FuneralApi;
import com.master.familytree.server.Store;
import com.master.familytree.utils.CommonParametersUtils;

import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Funeral services: searching them by name (as the memorial hall's search button opens it) and one's details. */
@RunWith(RobolectricTestRunner.class)
public class FuneralTest {

    private BackendServer server;
    private FuneralApi api;
    /** makes this test's names its own (the backend lives as long as the JVM) */
    private final String tag = "" + (char) ('甲' + new Random().nextInt(500));

    @Before
    public void setUp() {
        server = Start.backend();
        api = server.api(FuneralApi.class);
        logIn(server, "张三");
    }

    /** Logs a new user in through the log-in screen; he is named on the backend. */
    static Store.User logIn(BackendServer server, String name) {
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
        return user;
    }

    static FuneralApi.FuneralItem publish(FuneralApi api, String name, int type, String area, String address) {
        FuneralApi.FuneralItem item = api.publish(name, type, area, address);
        item.phone = "028-8888" + item.id;
        item.tags = "24小时服务,价格透明";
        item.introduce = name + "提供一站式服务";
        return item;
    }

    /** The list's row that shows this text. */
    static View row(View list, String text) {
        View view = Start.viewWithText(list, text);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    private Activity search(String word) {
        Activity search = Start.open(new Intent(RuntimeEnvironment.getApplication(), FuneralSearchAcitvity.class));
        ((EditText) search.findViewById(R.id.search)).setText(word);
        search.findViewById(R.id.search_btn).performClick();
        return search;
    }

    @Test
    public void searchFindsServicesByNameAndOpensOnesDetails() {
        publish(api, tag + "安息殡仪服务", 1, "510104", "锦江区静安路1号").auth = 1;
        publish(api, tag + "安息园", 2, "510703", "涪城区园艺街8号");
        publish(api, tag + "长青墓园", 2, "510105", "青羊区光华大道9号");

        Activity search = search(tag + "安息");
        RecyclerView list = search.findViewById(R.id.funeral_list);
        Start.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        String text = Start.screenText(list);
        assertTrue(text, text.contains(tag + "安息殡仪服务") && text.contains(tag + "安息园") && !text.contains("长青"));

        row(list, tag + "安息殡仪服务").performClick();
        Activity details = Start.next(search);
        String shown = Start.screenText(details.getWindow().getDecorView());
        assertTrue(shown, shown.contains("[" + tag + "安息殡仪服务] [已认证] [殡仪服务]") && shown.contains("[锦江区静安路1号]")
                && shown.contains("[24小时服务] [价格透明]") && shown.contains(tag + "安息殡仪服务提供一站式服务"));
    }

    @Test
    public void anEmptySearchAsksForAWordAndNoMatchSaysSo() {
        Activity search = search(" ");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.search)).setText(tag + "不存在的殡仪馆");
        try {
            Thread.sleep(1100); // one click a second
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        search.findViewById(R.id.search_btn).performClick();
        Start.waitUntil(() -> search.findViewById(R.id.funeral_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.funeral_list)).getAdapter().getItemCount());
        assertFalse(search.isFinishing());
    }
}
