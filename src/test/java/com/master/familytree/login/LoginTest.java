/*
 * Drives the SMS-code log-in flow under Robolectric against the BackendServer from
 * Start.backend(), whose store holds the codes sent and the users by phone and by token. The
 * helpers sendCode and logIn fill the phone or code field, click, and wait for the app's
 * asynchronous reaction; newUser goes through Start.logIn instead and returns the main screen. The
 * tests cover the normal log-in and a later start, the refused inputs, the profile completion with
 * its ID keyboard, the country picker, the agreement page, one-key log-in, log-out and a refused
 * token.
 */
package com.master.familytree.login;

import static com.master.familytree.Start.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.master.familytree.GameActivity;
import com.master.familytree.MainActivity;
import com.master.familytree.R;
import com.master.familytree.Start;
import com.master.familytree.base.FamilyApplication;
import com.master.familytree.http.HttpPath;
import com.master.familytree.login.activity.CodeLoginActivity;
import com.master.familytree.login.activity.CompletionUserInfoActivity;
import com.master.familytree.login.activity.CountrieListActivity;
import com.master.familytree.login.bean.LoginUserInfo;
import com.master.familytree.server.BackendServer;
import com.master.familytree.utils.CommonParametersUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Assigned in setUp before each test; the tests read its store to get the codes sent and the
     * users created.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = Start.backend();
    }

    /**
     * Waits for the SMS button to turn disabled before reading the store. The key is the country
     * code 86, a space and the number, so the value returned only fits numbers sent under the
     * default +86 area; it is null when no code was kept under that key.
     */
    private String sendCode(CodeLoginActivity login, String phone) {
        ((EditText) login.findViewById(R.id.login_phonenumber_ed)).setText(phone);
        login.findViewById(R.id.getSms).performClick();
        Start.waitUntil(() -> !login.findViewById(R.id.getSms).isEnabled());
        return server.store.smsCodes.get("86 " + phone);
    }

    /**
     * Types the code, submits, waits until the log-in screen has started some activity, and
     * returns that next screen through Start.next; after a valid code it is MainActivity.
     */
    private Activity logIn(CodeLoginActivity login, String code) {
        ((EditText) login.findViewById(R.id.login_password_ed)).setText(code);
        login.findViewById(R.id.loginpassword_login_bt).performClick();
        Start.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return Start.next(login);
    }

    /** Logs a new user in from the program's start; returns the main screen. */
    private MainActivity newUser() {
        // A null name gives a user without a name, so the main screen returned here goes on to
        // start the profile-completion screen that the profile tests expect.
        Start.logIn(null);
        return (MainActivity) Start.next(Start.login);
    }

    @Test
    public void smsCodeLogInReachesTheMainScreenAndAStartAfterItSkipsTheLogIn() {
        Activity first = Start.launch();
        assertTrue("not logged in: the log-in screen", first instanceof CodeLoginActivity);
        CodeLoginActivity login = (CodeLoginActivity) first;
        String phone = Start.newPhone();

        String code = sendCode(login, phone);
        assertNotNull("the stand-in keeps the code it sent", code);
        // After the request the button shows the countdown text, "get again after 60 seconds".
        assertEquals("60秒后重新获取", ((TextView) login.findViewById(R.id.getSms)).getText().toString());

        Activity main = logIn(login, code);
        assertTrue(main instanceof MainActivity);
        LoginUserInfo user = CommonParametersUtils.getUser(main);
        // The token stored on the device must be the one the backend issued for this phone.
        assertEquals(server.store.usersByPhone.get(phone).access_token, user.getAccess_token());
        assertTrue(Start.screenText(main.getWindow().getDecorView()).contains("[首页] [家族树] [动态] [聊天] [我的]"));

        // A second launch with a user stored goes straight to the main screen.
        assertTrue("logged in: the start skips the log-in", Start.launch() instanceof MainActivity);
    }

    @Test
    public void anEmptyOrMalformedNumberAndAWrongCodeAreRefused() throws Exception {
        CodeLoginActivity login = (CodeLoginActivity) Start.launch();
        // With the phone field empty the click gives the "please enter a phone number" toast at
        // once, before any request.
        login.findViewById(R.id.getSms).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());

        // 1100 ms clears the one-second click window with 100 ms to spare; the toast asserts below
        // read the latest toast right after each click.
        Thread.sleep(1100); // the app takes one click a second
        ((EditText) login.findViewById(R.id.login_phonenumber_ed)).setText("12345");
        login.findViewById(R.id.getSms).performClick();
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        // The five-digit number must not have produced a code: either nothing is stored or there
        // is no key for it.
        assertTrue(server.store.smsCodes.isEmpty() || !server.store.smsCodes.containsKey("86 12345"));

        Thread.sleep(1100);
        String phone = Start.newPhone();
        String code = sendCode(login, phone);
        ((EditText) login.findViewById(R.id.login_password_ed)).setText("123");
        // Three digits fail the local check for a four-digit code, so the toast is there without
        // waiting.
        login.findViewById(R.id.loginpassword_login_bt).performClick();
        assertEquals("请输入4位验证码", ShadowToast.getTextOfLatestToast());

        Thread.sleep(1100);
        ((EditText) login.findViewById(R.id.login_password_ed)).setText(code.equals("1000") ? "1001" : "1000");
        // Picks a four-digit code that differs from the real one: 1001 when the sent code is 1000,
        // otherwise 1000.
        login.findViewById(R.id.loginpassword_login_bt).performClick();
        // The wrong code is only refused after the server answers, hence the wait; afterwards
        // nothing has been started and no user is stored.
        waitForToast("验证码错误");
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertNull(CommonParametersUtils.getUser(login));
    }

    @Test
    public void aNewUserCompletesTheProfileTypingTheIdNumberOnItsKeyboard() {
        MainActivity main = newUser();
        // The main screen of a user without a name starts the profile-completion screen.
        Activity activity = Start.next(main);
        assertTrue("a user without a name is asked for the profile", activity instanceof CompletionUserInfoActivity);

        ((EditText) activity.findViewById(R.id.userName)).setText("张三");
        activity.findViewById(R.id.userId).performClick();
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        // Clicking the ID field shows the app's own keyboard, taken as the last child of the
        // content frame; each character, the final X included, is clicked on it by its text.
        android.view.View keyboard = content.getChildAt(content.getChildCount() - 1);
        for (char key : "11010519491231002X".toCharArray()) {
            Start.viewWithText(keyboard, String.valueOf(key)).performClick();
        }
        assertEquals("11010519491231002X", ((EditText) activity.findViewById(R.id.userId)).getText().toString());
        assertEquals("the birthday comes from the ID number", "1949-12-31",
                ((EditText) activity.findViewById(R.id.userbirthday)).getText().toString());
        // The screen fills the birthday and selects female from the typed ID; clicking female
        // keeps it, and the saved sex must then be 2.
        assertTrue("the sex comes from the ID number", ((android.widget.RadioButton) activity.findViewById(R.id.female)).isChecked());
        activity.findViewById(R.id.female).performClick();

        activity.findViewById(R.id.upInfo).performClick();
        // Waits until the save has led to MainActivity being started, then checks the device's
        // user and the backend record by its token.
        Start.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        LoginUserInfo user = CommonParametersUtils.getUser(activity);
        assertEquals("张三", user.getName());
        assertEquals(2, user.getSex());
        assertEquals("1949-12-31", user.getBirthday());
        assertEquals("张三", server.store.userByToken(user.getAccess_token()).name);
        assertEquals("11010519491231002X", server.store.userByToken(user.getAccess_token()).id_card);
    }

    @Test
    public void theProfileCanBeSkippedAndAnInvalidIdNumberIsRefused() {
        Activity activity = Start.next(newUser());
        EditText userId = activity.findViewById(R.id.userId);
        // Setting the text alone triggers the check: an invalid number gives the "ID number
        // invalid" toast and leaves the birthday empty.
        userId.setText("110105194912310021");
        assertEquals("身份证号不合法", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) activity.findViewById(R.id.userbirthday)).getText().toString());

        // The title bar's right button reads "skip"; clicking it starts the main screen and
        // finishes the profile screen.
        assertTrue(Start.screenText(activity.findViewById(R.id.base_title_right)).contains("[跳过]"));
        activity.findViewById(R.id.base_title_right).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theCountryCodeIsPickedFromTheList() {
        CodeLoginActivity login = (CodeLoginActivity) Start.launch();
        login.findViewById(R.id.areaNum).performClick();
        // The area field starts the country list for a result and passes the current code "+86" as
        // the area extra.
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals("+86", intent.getStringExtra("area"));

        CountrieListActivity countries = (CountrieListActivity) Start.open(intent);
        ListView list = countries.findViewById(R.id.countrieList);
        Start.waitUntil(() -> list.getCount() > 0);
        // Row 0 is China with +86; clicking row 1 sets the result and finishes the list, and
        // handing that result back makes the field show +852.
        assertEquals("中国  +86", list.getItemAtPosition(0));
        list.performItemClick(null, 1, 1);
        Intent result = shadowOf(countries).getResultIntent();
        assertTrue(countries.isFinishing());

        shadowOf(login).receiveResult(intent, Activity.RESULT_OK, result);
        assertEquals("+852", ((TextView) login.findViewById(R.id.areaNum)).getText().toString());
        String phone = "91234567";
        // sendCode's own return uses the 86 key and is null here, so the code is looked up under
        // the 852 key; the eight-digit number is accepted under +852.
        sendCode(login, phone);
        assertNotNull("a Hong Kong number is not held to the mainland rule", server.store.smsCodes.get("852 " + phone));
    }

    @Test
    public void theServiceAgreementOpensInTheWebScreen() {
        CodeLoginActivity login = (CodeLoginActivity) Start.launch();
        login.findViewById(R.id.toAgreement).performClick();
        Activity web = Start.next(login);
        // The agreement opens in GameActivity, whose WebView loads service_agreement.html from
        // HttpPath.BASEHOST; the last assert ties that host to this backend's URL.
        assertTrue(web instanceof GameActivity);
        assertTrue(Start.screenText(web.getWindow().getDecorView()).contains("《用户注册及使用APP隐私协议》"));
        android.webkit.WebView webView = Start.viewOf(web.findViewById(R.id.mLinearLayout), android.webkit.WebView.class);
        assertEquals(HttpPath.BASEHOST + "service_agreement.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(HttpPath.BASEHOST.startsWith(server.url()));
    }

    @Test
    public void oneKeyLogInSaysItIsUnavailable() {
        CodeLoginActivity login = (CodeLoginActivity) Start.launch();
        // One-key log-in shows the "the current network does not support password-free log-in"
        // toast and starts nothing.
        login.findViewById(R.id.fromLogin).performClick();
        assertEquals("当前网络环节不支持免密码登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).peekNextStartedActivity());
        // The button is hidden later, asynchronously, hence the wait.
        Start.waitUntil(() -> login.findViewById(R.id.fromLogin).getVisibility() == View.GONE);
    }

    @Test
    public void logOutAndAStaleTokenReturnToTheLogIn() throws Exception {
        MainActivity main = newUser();
        // outLoging clears the stored user and starts an activity from the application; opening
        // that intent gives the log-in screen.
        FamilyApplication.outLoging();
        assertNull(CommonParametersUtils.getUser(main));
        // A second new user is then logged in, whose started profile screen is used for the token
        // case.
        Activity start = Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(start instanceof CodeLoginActivity);

        Activity profile = Start.next(newUser());
        LoginUserInfo user = CommonParametersUtils.getUser(profile);
        // The saved token is replaced by "stale" before the profile save, so the request carries a
        // token the backend did not issue.
        user.setAccess_token("stale");
        CommonParametersUtils.setUser(profile, user);
        ((EditText) profile.findViewById(R.id.userName)).setText("李四");
        profile.findViewById(R.id.upInfo).performClick();
        // The test expects the app to answer by clearing the stored user and starting MainActivity
        // with flags set.
        Start.waitUntil(() -> CommonParametersUtils.getUser(profile) == null);
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertFalse(restart.getFlags() == 0);
    }
}
