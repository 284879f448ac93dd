/*
 * Robolectric tests that drive the chat screens against the in-process backend that
 * Start.backend() returns. Helpers put account holders straight into the server's store, log a new
 * user in through the SMS-code and profile screens, then open the chat tab, the friend list and
 * conversations by clicking views. Checks read screen text through Start.screenText, which shows
 * each visible text in brackets. setUp must run first, logIn must come before me(), and chatTab
 * must come before friendList.
 */
package com.master.familytree.chat;

import static com.master.familytree.Start.newPhone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.master.familytree.MainActivity;
import com.master.familytree.R;
import com.master.familytree.Start;
import com.master.familytree.base.FamilyApplication;
import com.master.familytree.login.activity.CodeLoginActivity;
import com.master.familytree.login.bean.LoginUserInfo;
import com.master.familytree.server.BackendServer;
import com.master.familytree.server.ChatApi;
import com.master.familytree.server.RelativesApi;
import com.master.familytree.server.Store;
import com.master.familytree.trunk.relatives.chat.ConversationActivity;
import com.master.familytree.trunk.relatives.chat.ReportActivity;
import com.master.familytree.trunk.relatives.tree.FamilyCreatActivity;
import com.master.familytree.utils.CommonParametersUtils;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class ChatTest {

    /**
     * Replaced in each setUp, so no test sees another test's server handle.
     */
    private BackendServer server;
    private ChatApi chat;

    @Before
    public void setUp() {
        server = Start.backend();
        // Backend-side chat API; tests use it to make families and to read stored complaints.
        chat = server.api(ChatApi.class);
    }

    /** A family member who has an account but is not on this device. */
    private Store.User member(String name) {
        // Locks the whole store so the new id and the phone entry are made under the same lock as
        // other code that synchronizes on it.
        synchronized (server.store) {
            Store.User user = new Store.User();
            user.user_id = server.store.newId();
            user.phone = newPhone();
            user.name = name;
            // The user is only indexed by phone and gets no token here, so he exists on the server
            // but is logged in nowhere on this device.
            server.store.usersByPhone.put(user.phone, user);
            return user;
        }
    }

    /** Logs a new user in through the screens, completes the name; returns the main screen. */
    private MainActivity logIn(String name) {
        CodeLoginActivity login = (CodeLoginActivity) Start.launch();
        String phone = newPhone();
        ((EditText) login.findViewById(R.id.login_phonenumber_ed)).setText(phone);
        login.findViewById(R.id.getSms).performClick();
        // The server keeps codes under the phone with the "86 " prefix, so the test waits for that
        // entry before typing the code into the password field.
        Start.waitUntil(() -> server.store.smsCodes.containsKey("86 " + phone));
        ((EditText) login.findViewById(R.id.login_password_ed)).setText(server.store.smsCodes.get("86 " + phone));
        login.findViewById(R.id.loginpassword_login_bt).performClick();
        Start.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The profile screen is the second activity started from the login screen, so next is
        // called twice.
        Activity profile = Start.next(Start.next(login));
        ((EditText) profile.findViewById(R.id.userName)).setText(name);
        profile.findViewById(R.id.upInfo).performClick();
        // The profile screen opens the main screen only after the server accepts the name, so the
        // test waits for a started activity.
        Start.waitUntil(() -> shadowOf(profile).peekNextStartedActivity() != null);
        return (MainActivity) Start.next(profile);
    }

    private Store.User me(Activity activity) {
        // Looks up the store's user by the access token the app saved for the logged-in user, so
        // it works only after logIn.
        return server.store.userByToken(CommonParametersUtils.getUser(activity).getAccess_token());
    }

    /** Opens the chat tab and waits for chat to connect; returns its root view. */
    private static View chatTab(MainActivity main) {
        main.findViewById(R.id.main_chat).performClick();
        View root = main.findViewById(R.id.main_content);
        // The two sub-tab labels appear together only once the tab shows its connected state,
        // which the tests treat as chat being connected.
        Start.waitUntil(() -> text(root).contains("[聊天] [通讯录]"));
        return root;
    }

    private static View friendList(View chatTab) {
        Start.viewWithText(chatTab, "通讯录").performClick();
        View list = chatTab.findViewById(R.id.recyclerView);
        // Rows load asynchronously; callers get the list only after at least one row is bound.
        Start.waitUntil(() -> ((ViewGroup) list).getChildCount() > 0);
        return list;
    }

    /** the friend list entry showing this name */
    private static View row(View friendList, String name) {
        // Clicks go to the row, so the parent of the text view that shows the name is returned.
        return (View) Start.viewWithText(friendList, name).getParent();
    }

    private static String text(View view) {
        return Start.screenText(view);
    }

    /** Opens the conversation of a friend list entry and sends a text there. */
    private static ConversationActivity sendTo(MainActivity main, View friendList, String name, String message) {
        row(friendList, name).performClick();
        // A tap on a row starts a conversation screen; Start.next opens whatever the main screen
        // started last.
        ConversationActivity conversation = (ConversationActivity) Start.next(main);
        View root = conversation.findViewById(R.id.base_content);
        EditText input = findEditText(root);
        input.setText(message);
        Start.viewWithText(root, "发送").performClick();
        // Lets queued work run so the send reaches the server before the caller checks anything.
        Start.idle();
        return conversation;
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null if the tree has
     * none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theChatTabListsTheFamilyGroupsAndTheMembersByInitialOnceEach() {
        Store.User li = member("李四");
        Store.User wang = member("王五");
        Store.User anna = member("安娜");
        MainActivity main = logIn("张伟");
        Store.User me = me(main);
        // The user appears in two families and 李四 in all three, yet each member must be listed
        // once.
        chat.addFamily("张氏家族", null, me, li, wang);
        chat.addFamily("李氏家族", null, anna, li, me);
        // A family without the user must not show up among his groups, so only two groups are
        // expected.
        chat.addFamily("陈氏家族", null, li);

        View tab = chatTab(main);
        Start.waitUntil(() -> text(tab).contains("[暂无会话]"));
        View friends = friendList(tab);
        // Groups come first, then members under their initial letter, including the user himself.
        assertEquals("[家族群] [张氏家族] [李氏家族] [家族成员] [A] [安娜] [L] [李四] [W] [王五] [Z] [张伟] ", text(friends));

        row(friends, "张伟").performClick();
        assertEquals("不能和自己聊天！", ShadowToast.getTextOfLatestToast());
        // Tapping one's own row only shows a toast and starts no conversation.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aFamilyCreatedOnTheRelativesScreensIsAGroupWithItsLivingMembersWhoHaveAnAccount() {
        Store.User li = member("李四");
        MainActivity main = logIn("张伟");
        Activity creat = Start.open(new Intent(main, FamilyCreatActivity.class).putExtra("pageType", 0));
        ((EditText) creat.findViewById(R.id.nameEdit)).setText("张氏家族");
        creat.findViewById(R.id.base_title_right).performClick();
        Start.waitUntil(creat::isFinishing);
        RelativesApi relatives = server.api(RelativesApi.class);
        // Takes the last family with that name in iteration order, in case earlier tests left
        // families with the same name.
        RelativesApi.Family family = relatives.families.values().stream().filter(f -> f.name.equals("张氏家族")).reduce((a, b) -> b).get();
        relatives.addMemberTo(family, "李四", "1", li.user_id);
        // A user id of "0" marks a member without an account, who must not appear in the list.
        relatives.addMemberTo(family, "张父", "1", "0");
        // A dead member with an account is left out as well, so only 李四 and the user remain.
        relatives.addMemberTo(family, "王五", "1", member("王五").user_id).is_dead = "1";

        assertEquals("[家族群] [张氏家族] [家族成员] [L] [李四] [Z] [张伟] ", text(friendList(chatTab(main))));
    }

    @Test
    public void aMessageToAMemberAndToTheFamilyGroupShowsInTheConversationsUnderTheirNames() {
        Store.User li = member("李四");
        MainActivity main = logIn("张伟");
        chat.addFamily("张氏家族", null, me(main), li);
        View tab = chatTab(main);
        View friends = friendList(tab);

        ConversationActivity conversation = sendTo(main, friends, "李四", "晚上回家吃饭");
        // The conversation's window shows the partner's name.
        assertTrue(text(conversation.getWindow().getDecorView()).contains("[李四]"));
        // Sent messages show as sender name, full-width colon and text.
        Start.waitUntil(() -> text(conversation.findViewById(R.id.base_content)).contains("[张伟：晚上回家吃饭]"));
        conversation.finish();

        ConversationActivity group = sendTo(main, friends, "张氏家族", "大家好");
        Start.waitUntil(() -> text(group.findViewById(R.id.base_content)).contains("[张伟：大家好]"));
        group.finish();

        Start.viewWithText(tab, "聊天").performClick();
        // The conversation list shows the latest message under each name; the group, messaged
        // last, comes first.
        Start.waitUntil(() -> text(tab).contains("[张氏家族\n大家好] [李四\n晚上回家吃饭]"));
    }

    @Test
    public void aMessageReachesTheRelativeItIsSentToAndTheFamilyGroupItsMembers() {
        Store.User li = member("李四");
        MainActivity main = logIn("张伟");
        chat.addFamily("张氏家族", null, me(main), li);
        View friends = friendList(chatTab(main));
        sendTo(main, friends, "李四", "晚上回家吃饭").finish();
        sendTo(main, friends, "张氏家族", "大家好").finish();

        // Logs the first user out so 李四 can log in on the same device.
        FamilyApplication.outLoging();
        Start.logIn("李四", li.phone);
        MainActivity his = (MainActivity) Start.next(Start.login);
        View tab = chatTab(his);
        // The receiver sees the conversation under the sender's name, with the group message as
        // well.
        Start.waitUntil(() -> text(tab).contains("[张氏家族\n大家好] [张伟\n晚上回家吃饭]"));
        View row = Start.viewWithText(tab, "张伟\n晚上回家吃饭");
        ListView conversations = (ListView) row.getParent();
        // Rows of the conversation list react to item clicks, not view clicks, so the ListView's
        // performItemClick is used with the row's position.
        conversations.performItemClick(row, conversations.getPositionForView(row), 0);
        ConversationActivity conversation = (ConversationActivity) Start.next(his);
        View messages = conversation.findViewById(R.id.base_content);
        findEditText(messages).setText("好的");
        Start.viewWithText(messages, "发送").performClick();
        // The reply appears after the earlier message, showing that the history was fetched for
        // the receiver.
        Start.waitUntil(() -> text(messages).contains("[张伟：晚上回家吃饭] [李四：好的]"));
    }

    @Test
    public void aChatIsReportedFromTheConversationMenuAndNotEmpty() throws Exception {
        Store.User li = member("李四");
        MainActivity main = logIn("张伟");
        chat.addFamily("张氏家族", null, me(main), li);
        ConversationActivity conversation = sendTo(main, friendList(chatTab(main)), "李四", "你好");

        conversation.findViewById(R.id.base_title_right).performClick();
        // The title's right button shows a popup menu.
        assertEquals(View.VISIBLE, conversation.findViewById(R.id.popuView).getVisibility());
        conversation.findViewById(R.id.editView).performClick();
        // Choosing the report entry hides the popup and starts the report screen.
        assertEquals(View.GONE, conversation.findViewById(R.id.popuView).getVisibility());
        ReportActivity report = (ReportActivity) Start.next(conversation);
        EditText content = report.findViewById(R.id.content);
        // The report form comes prefilled with the chat partner's name and an empty content label.
        assertEquals("聊天对象：李四\n举报内容：", content.getText().toString());
        assertEquals("张伟", ((EditText) report.findViewById(R.id.name)).getText().toString());

        content.setText("");
        report.findViewById(R.id.postBton).performClick();
        assertEquals("反馈问题不能为空！", ShadowToast.getTextOfLatestToast());
        // An empty report is refused with a toast and the screen stays open.
        assertFalse(report.isFinishing());

        Thread.sleep(1100); // the app takes one click a second
        content.setText("聊天对象：李四\n举报内容：发广告");
        report.findViewById(R.id.postBton).performClick();
        Start.waitUntil(report::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Complaints are appended, so the newest is the last element.
        ChatApi.Complaint complaint = chat.complaints.get(chat.complaints.size() - 1);
        assertEquals("聊天对象：李四\n举报内容：发广告", complaint.content);
        // The title is the content plus the partner's user id.
        assertEquals("聊天对象：李四\n举报内容：发广告\nmTargetId:" + li.user_id, complaint.title);
        assertEquals(me(main).user_id, complaint.creatorId);
        // The reporter's phone is sent as the contact.
        assertEquals(me(main).phone, complaint.contact);
    }

    @Test
    public void withoutAChatTokenNothingIsSentAndConversationsStayWithTheirUser() {
        Store.User li = member("李四");
        MainActivity main = logIn("张伟");
        chat.addFamily("张氏家族", null, me(main), li);
        View tab = chatTab(main);
        sendTo(main, friendList(tab), "李四", "你好").finish();
        Start.viewWithText(tab, "聊天").performClick();
        // The first user's conversation is in place before he logs out.
        Start.waitUntil(() -> text(tab).contains("[李四\n你好]"));

        // another user on this device sees none of it
        FamilyApplication.outLoging();
        MainActivity other = logIn("王五");
        View otherTab = chatTab(other);
        // Conversations are tied to their user, so a new user on the same device starts with an
        // empty list.
        Start.waitUntil(() -> text(otherTab).contains("[暂无会话]"));

        // a user whose chat token is missing is not connected and sends nothing
        FamilyApplication.outLoging();
        MainActivity third = logIn("赵六");
        chat.addFamily("赵氏家族", null, me(third), li);
        LoginUserInfo user = CommonParametersUtils.getUser(third);
        user.setRongyun_token("");
        // The changed user is saved before the chat tab opens, so the chat connection sees the
        // empty token.
        CommonParametersUtils.setUser(third, user);
        View thirdTab = chatTab(third);
        assertTrue(text(thirdTab).contains("[聊天未连接]"));
        ConversationActivity conversation = sendTo(third, friendList(thirdTab), "李四", "在吗");
        assertEquals("聊天未连接，发送失败", ShadowToast.getTextOfLatestToast());
        // A failed send leaves no message line with that text in the conversation.
        assertFalse(text(conversation.findViewById(R.id.base_content)).contains("：在吗"));
    }
}
