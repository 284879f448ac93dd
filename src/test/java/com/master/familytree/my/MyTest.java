/*
 * Robolectric tests of the "my" tab, driving its screens and checking what reaches the backend's
 * API objects. Each test first calls myTab, which logs a user in and opens the tab; the tests then
 * click by text or view id and read the results back. Results come back from screen text, toasts,
 * dialogs and the MyApi and ChatApi collections. The helpers open, toast, type, pick and popupItem
 * wrap the Start utilities. The helpers rely on started activities having been cleared beforehand,
 * so that the next started activity is the one the last click opened. Several steps pause over a
 * second before clicking the same button again.
 */
package com.master.familytree.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.master.familytree.MainActivity;
import com.master.familytree.R;
import com.master.familytree.Start;
import com.master.familytree.login.activity.CodeLoginActivity;
import com.master.familytree.login.bean.LoginUserInfo;
import com.master.familytree.my.activity.AboutUsActivity;
import com.master.familytree.my.activity.AddRecordingActivity;
import com.master.familytree.my.activity.AdviceActivity;
import com.master.familytree.my.activity.ChangePasswordActivity;
import com.master.familytree.my.activity.DownloadQrActivity;
import com.master.familytree.my.activity.FeedBackActivity;
import com.master.familytree.my.activity.MyInvitationActivity;
import com.master.familytree.my.activity.MySettingActivity;
import com.master.familytree.my.activity.MyUserInfoActivity;
import com.master.familytree.my.activity.PermissionSettingActivity;
import com.master.familytree.my.activity.PersonalRecordingDetailsActivity;
import com.master.familytree.my.activity.UserInfoActivity;
import com.master.familytree.my.bean.RecordBen;
import com.master.familytree.server.BackendServer;
import com.master.familytree.server.ChatApi;
import com.master.familytree.server.MyApi;
import com.master.familytree.server.Store;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.familytree.utils.ToolsUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1500dp")
public class MyTest {

    private BackendServer server;
    /**
     * API object from the backend whose fields (version, passwords, details, records,
     * invitationCodes) the tests both seed and assert on.
     */
    private MyApi my;
    private Application app;
    /**
     * Set by myTab; the assertions read the user's name, sex, photo and is_public through it after
     * each screen saves.
     */
    private Store.User me;

    @Before
    public void setUp() {
        server = Start.backend();
        my = server.api(MyApi.class);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Clears any version published during the test, so a later start screen is not offered an
        // update left over from it.
        my.version = null;
    }

    /** Logs a new user named 张三 in from the start and opens the my tab; returns the main screen. */
    private MainActivity myTab() {
        // Storing the name in the saved user is what lets the tab header show "[张三]" and lets the
        // advice form prefill it.
        me = Start.logIn("张三");
        LoginUserInfo user = CommonParametersUtils.getUser(app);
        user.setName("张三");
        CommonParametersUtils.setUser(app, user);
        MainActivity main = (MainActivity) Start.next(Start.login);
        // Forgets the activities started so far, so the first open() after this returns what its
        // own click started.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.main_my).performClick();
        RecyclerView list = main.findViewById(R.id.my_list);
        // The tab list loads its items asynchronously; the test continues once all nine are there.
        Start.waitUntil(() -> list.getAdapter().getItemCount() == 9);
        Start.idle();
        return main;
    }

    /** Clicks the view showing the text (or its clickable parent) and opens what that started. */
    private static Activity open(Activity from, String text) {
        Start.click(from.getWindow().getDecorView(), text);
        // The returned activity is the next one the source started, so this only works if nothing
        // else was started since the last open.
        return Start.next(from);
    }

    /** Waits for the toast, then forgets the toasts shown. */
    private static void toast(String text) {
        Start.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Resetting lets a later toast with the same text be told apart from this one.
        ShadowToast.reset();
    }

    private static String dialogText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Yields an empty string when no dialog has been shown, so waits on dialogText simply keep
        // polling.
        return dialog == null ? "" : Start.screenText(dialog.getWindow().getDecorView());
    }

    private static String text(Activity activity) {
        return Start.screenText(activity.getWindow().getDecorView());
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private File png(String name) throws IOException {
        File file = new File(app.getCacheDir(), name + ".png");
        // A blank 60 by 80 image; the height of 80 is what the record test later reads back from
        // the server.
        ImageIO.write(new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Gives the picture as the answer to the picker the activity started. */
    private void pick(Activity activity, File picture) {
        // Takes the intent the activity started for a result (the picker) and answers it with
        // RESULT_OK and the file's URI as data.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Start.idle();
    }

    private static void popupItem(int id) {
        Start.popupItem(id).performClick();
        Start.idle();
    }

    @Test
    public void theMyTabListsItsEntriesAndEachOpensItsScreen() {
        MainActivity main = myTab();
        String shown = text(main);
        assertTrue(shown, shown.contains("[张三]"));
        assertTrue(shown, shown.contains("[+ 添加记录] [个人资料] [我的收藏] [设置] [投诉与建议] [意见反馈] [我的邀请码] [下载二维码] [权限设置] [关于我们]"));
        // Parallel to titles: the entry at index i must open the screen at index i.
        Class<?>[] screens = {MyUserInfoActivity.class, MySettingActivity.class, AdviceActivity.class, FeedBackActivity.class,
                MyInvitationActivity.class, DownloadQrActivity.class, PermissionSettingActivity.class, AboutUsActivity.class};
        String[] titles = {"个人资料", "设置", "投诉与建议", "意见反馈", "我的邀请码", "下载二维码", "权限设置", "关于我们"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(screens[i], open(main, titles[i]).getClass());
        }
        // The user's name in the header opens the wider profile screen rather than the plain one.
        assertTrue(open(main, "张三") instanceof UserInfoActivity);
    }

    @Test
    public void myInformationChangesThePhotoTheNameAndTheOtherFields() throws Exception {
        MainActivity main = myTab();
        Activity info = open(main, "个人资料");
        assertEquals("张三", ((EditText) info.findViewById(R.id.userName)).getText().toString());
        // Without these grants the photo chooser would not go on to the album.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        info.findViewById(R.id.userPhoto).performClick();
        popupItem(R.id.album);
        Start.pickCropped(info, png("me"));
        toast("更新头像成功");
        // The uploaded photo is kept as a URL under the server's own address, and the same URL
        // must be saved in the local user.
        assertTrue(me.photo.startsWith(server.url()));
        assertEquals(me.photo, CommonParametersUtils.getUser(app).getPhoto());

        ((TextView) info.findViewById(R.id.userbirthday)).setText("1990-01-01");
        type(info, R.id.userName, "张小三");
        info.findViewById(R.id.female).performClick();
        info.findViewById(R.id.upInfo).performClick();
        toast("修改成功");
        assertEquals("张小三", me.name);
        // Clicking the female option stores sex as 2.
        assertEquals(2, me.sex);
        assertEquals("张小三", CommonParametersUtils.getUser(app).getName());

        Activity more = Start.open(new Intent(app, UserInfoActivity.class));
        assertTrue(text(more).contains("[张小三]"));
        // The age is the current year minus the birth year, so a 1990 birthday shows as that
        // difference followed by 岁.
        int age = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 1990;
        assertEquals(age + "岁", ((TextView) more.findViewById(R.id.userAge)).getText().toString());
        type(more, R.id.userhometown, "湖南长沙");
        type(more, R.id.usereducation, "本科");
        ((android.widget.Switch) more.findViewById(R.id.userpermissions)).setChecked(false);
        more.findViewById(R.id.base_title_right).performClick();
        toast("修改成功");
        // Hometown and education go to a separate details map keyed by user id, not to the user
        // record.
        assertEquals("湖南长沙", my.details.get(me.user_id).get("hometown"));
        assertEquals("本科", my.details.get(me.user_id).get("education"));
        assertEquals(0, me.is_public);
        assertEquals(0, CommonParametersUtils.getUser(app).getIs_public());
    }

    @Test
    public void thePasswordChangesOnlyWithTheOldOneAndTheNewOneTwice() throws Exception {
        MainActivity main = myTab();
        // Seeds the server-side old password the form must match.
        my.passwords.put(me.user_id, "old123");
        Activity settings = open(main, "设置");
        settings.findViewById(R.id.clearCache).performClick();
        toast("清除成功");
        Activity change = open(settings, "修改密码");
        assertTrue(change instanceof ChangePasswordActivity);
        View commit = change.findViewById(R.id.forget_commit_bt);
        commit.performClick();
        // An empty form is refused before any request is sent.
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        // Waits over a second before the next click on the same button, as each later retry below
        // does too.
        Thread.sleep(1100);
        type(change, R.id.update_password_old, "old123");
        type(change, R.id.update_password_new, "new456");
        type(change, R.id.update_again_password_ed, "new457");
        commit.performClick();
        toast("两次密码输入不一致");

        Thread.sleep(1100);
        type(change, R.id.update_password_old, "wrong1");
        // The new password field keeps "new456" from the earlier step, so only the old one is
        // wrong this time.
        type(change, R.id.update_again_password_ed, "new456");
        commit.performClick();
        toast("原密码错误");
        // A refused change leaves the stored password as it was.
        assertEquals("old123", my.passwords.get(me.user_id));

        Thread.sleep(1100);
        type(change, R.id.update_password_old, "old123");
        commit.performClick();
        toast("修改成功");
        assertEquals("new456", my.passwords.get(me.user_id));
        // A successful change logs the user out: the saved user is gone and the next launch opens
        // the code login screen.
        assertNull("logged out", CommonParametersUtils.getUser(app));
        assertTrue(Start.launch() instanceof CodeLoginActivity);
    }

    /** Sends the screen's form empty (refused), then with the content; returns what the stand-in kept. */
    private ChatApi.Complaint sent(Activity screen, int content, int submit, String text) throws Exception {
        // The empty submit must be refused with the toast below before anything is stored.
        screen.findViewById(submit).performClick();
        assertEquals("反馈问题不能为空！", ShadowToast.getTextOfLatestToast());
        Thread.sleep(1100);
        type(screen, content, text);
        screen.findViewById(submit).performClick();
        toast("提交成功");
        assertTrue(screen.isFinishing());
        // The complaint just sent is the last one in the ChatApi list.
        return server.api(ChatApi.class).complaints.get(server.api(ChatApi.class).complaints.size() - 1);
    }

    @Test
    public void adviceIsSentWithItsContactAndNeedsAContent() throws Exception {
        MainActivity main = myTab();
        Activity advice = open(main, "投诉与建议");
        // The contact name is prefilled from the saved user.
        assertEquals("张三", ((EditText) advice.findViewById(R.id.name)).getText().toString());
        ChatApi.Complaint sent = sent(advice, R.id.content, R.id.postBton, "家族树希望能导出");
        assertEquals("家族树希望能导出", sent.content);
        assertEquals("张三", sent.creatorName);
        // The contact is the user's phone.
        assertEquals(me.phone, sent.contact);
    }

    @Test
    public void feedbackIsSentWithThePhoneAndNeedsAContent() throws Exception {
        MainActivity main = myTab();
        Activity feedback = open(main, "意见反馈");
        ChatApi.Complaint sent = sent(feedback, R.id.feedback_content, R.id.feedback_submit, "希望能导出家谱");
        assertEquals("希望能导出家谱", sent.content);
        assertEquals(me.phone, sent.contact);
    }

    @Test
    public void myInvitationCodeIsMadeOnceAndCopied() {
        MainActivity main = myTab();
        Activity invitation = open(main, "我的邀请码");
        TextView code = invitation.findViewById(R.id.invitation_code_number);
        // Before a code exists the number field reads as a prompt, and the copy button first asks
        // the server to make one.
        assertEquals("生成邀请码", code.getText().toString());
        invitation.findViewById(R.id.invitation_code_copy).performClick();
        Start.waitUntil(() -> my.invitationCodes.containsKey(me.user_id));
        // The shown code must equal the one the server stored for this user.
        Start.waitUntil(() -> my.invitationCodes.get(me.user_id).equals(code.getText().toString()));
        // Once the code exists, the same button turns into a copy button.
        assertEquals("复制", ((TextView) invitation.findViewById(R.id.invitation_code_copy)).getText().toString());
        invitation.findViewById(R.id.invitation_code_copy).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Activity again = Start.open(new Intent(app, MyInvitationActivity.class));
        // A second opening shows the code already made rather than prompting again.
        assertEquals("the code is kept", code.getText().toString(),
                ((TextView) again.findViewById(R.id.invitation_code_number)).getText().toString());
    }

    @Test
    public void theAppsQrCodeIsSaved() {
        MainActivity main = myTab();
        Activity qr = open(main, "下载二维码");
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        qr.findViewById(R.id.saveQr).performClick();
        toast("保存失败"); // no camera folder: the file can't be written
        camera.mkdirs(); // the phone's camera folder
        Start.sleepForClick();
        qr.findViewById(R.id.saveQr).performClick();
        toast("图片保存成功");
        File[] saved = camera.listFiles();
        // Exactly one non-empty .jpg is written into the camera folder.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
        // The picture is only written as a file; nothing is inserted into the media store.
        assertTrue("no second copy in the media store", shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void aPersonalRecordIsAddedWithPicturesListedAndShown() throws Exception {
        MainActivity main = myTab();
        Activity add = open(main, "+ 添加记录");
        assertTrue(add instanceof AddRecordingActivity);
        View ok = add.findViewById(R.id.base_title_right);
        // Each empty field is refused in order: title, then time, then content.
        ok.performClick();
        assertEquals("请输入标题！", ShadowToast.getTextOfLatestToast());
        type(add, R.id.add_recording_title_ed, "第一次回老家");
        ok.performClick();
        assertEquals("请选择时间！", ShadowToast.getTextOfLatestToast());
        type(add, R.id.add_recording_time_ed, "2020-10-01");
        ok.performClick();
        assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());
        type(add, R.id.add_recording_content, "和爷爷一起去祠堂");

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GridView grid = add.findViewById(R.id.myGridView);
        // The first grid cell is the add tile; clicking it opens the album or camera popup.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.image).performClick();
        popupItem(R.id.album);
        pick(add, png("home"));
        // The grid keeps the add tile after the picked picture, so one picture gives a count of 2.
        assertEquals("the picture and the add tile", 2, grid.getAdapter().getCount());
        ok.performClick();
        Start.waitUntil(add::isFinishing);
        MyApi.Record record = my.records.get(my.records.size() - 1);
        assertEquals("第一次回老家", record.title);
        assertEquals("2020-10-01", record.time);
        assertEquals(1, record.img_list.size());
        // The server kept the picture's own height, 80 from png.
        assertEquals(80, record.img_list.get(0).height);

        Thread.sleep(1100);
        // Reselecting the tab reloads its list so the new record appears.
        main.findViewById(R.id.main_my).performClick(); // the tab again shows the new record
        Start.waitUntil(() -> text(main).contains("[第一次回老家]"));
        Activity details = open(main, "第一次回老家");
        assertTrue(details instanceof PersonalRecordingDetailsActivity);
        RecyclerView list = details.findViewById(R.id.recording_details_list);
        // Two items are expected in the details list; the text check below covers title, time and
        // content.
        Start.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        Start.idle();
        assertTrue(text(details), text(details).contains("[第一次回老家] [2020-10-01] [和爷爷一起去祠堂]"));
    }

    @Test
    public void aRecordIsShownOnlyToItsOwner() {
        myTab();
        // A record owned by the user logged in first; myTab below logs in a new user, so it
        // belongs to someone else.
        MyApi.Record others = new MyApi.Record();
        others.id = "9000001";
        others.userId = me.user_id;
        others.title = "别人的记录";
        my.records.add(others);
        // Clearing the saved user makes the second myTab start again from login.
        CommonParametersUtils.setUser(app, null);
        MainActivity main = myTab();
        // No record sits between the add entry and the profile entry, so the other user's record
        // is not listed.
        assertTrue(text(main).contains("[+ 添加记录] [个人资料]"));
        RecordBen record = new RecordBen();
        record.setId(others.id);
        Activity details = Start.open(new Intent(app, PersonalRecordingDetailsActivity.class).putExtra("record", record));
        toast("记录不存在");
        // Asked for directly by id, the record is refused with a toast and the list stays empty.
        assertEquals(0, ((RecyclerView) details.findViewById(R.id.recording_details_list)).getAdapter().getItemCount());
    }

    @Test
    public void aboutUsOffersANewerVersionAndSaysTheSameOneIsTheNewest() throws Exception {
        MainActivity main = myTab();
        int current = ToolsUtils.getAppVersionCode(app);
        // The installed version code is 1, shown as version name 1.0.
        assertEquals(1, current);
        // Publishing the same version code as installed gives no offer.
        my.publishVersion(current, "修复问题", server.url() + "/files/app.apk");
        Activity about = open(main, "关于我们");
        assertEquals("当前版本 1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        about.findViewById(R.id.about_check_version).performClick();
        toast("已经是最新版本");

        my.publishVersion(current + 1, "新增个人记录", server.url() + "/files/app.apk");
        Thread.sleep(1100);
        about.findViewById(R.id.about_check_version).performClick();
        // The dialog title names the new version code, here 2, followed by its notes.
        String offer = "[发现新版本（" + (current + 1) + "）] [新增个人记录]";
        Start.waitUntil(() -> dialogText().contains(offer));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.idle();
        DownloadManager downloads = (DownloadManager) about.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // Accepting queues exactly one download of the published APK URL.
        assertEquals(server.url() + "/files/app.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        ShadowAlertDialog.reset();
        MainActivity again = (MainActivity) Start.launch();
        Start.waitUntil(() -> dialogText().contains(offer));
        // With the newer version still published, launching the app shows the same offer on the
        // main screen.
        assertTrue("the start offers it too", again.IS_SHOW_UP_DIALOG);
    }
}
