/*
 * Stand-in for Rong IM's kit (chat), a service that is not rebuilt here. No chat server is
 * reached: conversations and messages are kept in memory on this device, for each user, as
 * long as the process lives (init() with a new application starts empty).
 * - connect(token): an empty token is refused (TOKEN_INCORRECT), any other connects. With no
 *   server to say whose the token is, the connected user is the one the app names with
 *   setCurrentUserInfo (its status listener is told CONNECTED first), else the token itself.
 * - startPrivateChat/startGroupChat open the app's activity for
 *   rong://<package>/conversation/<type>?targetId=…&title=… (declared in its manifest), where
 *   io.rong.imkit.fragment.ConversationFragment shows the messages and sends new ones; the
 *   app embeds io.rong.imkit.fragment.ConversationListFragment for the conversation list.
 * - names of users and groups come from the providers the app sets (a provider may answer null
 *   and hand the info in later with refreshUserInfoCache/refreshGroupInfoCache).
 * Messages are delivered as the service would, on this device: a private message to the target
 * user's conversation with the sender too; a group message is kept under the group, whose
 * conversation each member has (a member: the sender, or the connected user for whom the app's
 * group info provider answers, as it is asked about each group with messages on connecting).
 * Nobody answers them.
 */
package io.rong.imkit;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongIM {

    /** Gives the name and portrait of a user id; may answer null and refresh the cache later. */
    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    /** Gives the name and portrait of a group id; may answer null and refresh the cache later. */
    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    private static final RongIM INSTANCE = new RongIM();
    private static Context context;

    private static volatile UserInfoProvider userInfoProvider;
    private static volatile GroupInfoProvider groupInfoProvider;
    private static volatile RongIMClient.ConnectionStatusListener connectionStatusListener;

    private volatile ConnectionStatus status = ConnectionStatus.DISCONNECTED;
    private String token;
    private UserInfo currentUserInfo;
    /** user id -> "type:targetId" -> the messages, oldest first (a group's are its own list) */
    private final Map<String, Map<String, List<Message>>> messages = new HashMap<>();
    /** group id -> the group's messages, oldest first */
    private final Map<String, List<Message>> groupMessages = new HashMap<>();
    private long lastSentTime;
    private final Map<String, UserInfo> userCache = new HashMap<>();
    private final Map<String, Group> groupCache = new HashMap<>();
    /** ids already asked of a provider, not asked again until refreshed */
    private final Set<String> asked = new HashSet<>();
    /** the kit's screens, told when conversations, messages, names or the connection change */
    private final List<Runnable> changeListeners = new CopyOnWriteArrayList<>();

    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        if (RongIM.context != app) {
            // a new process: nothing kept in memory is left
            RongIM.context = app;
            INSTANCE.reset();
        }
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    private synchronized void reset() {
        status = ConnectionStatus.DISCONNECTED;
        token = null;
        currentUserInfo = null;
        messages.clear();
        groupMessages.clear();
        userCache.clear();
        groupCache.clear();
        asked.clear();
        userInfoProvider = null;
        groupInfoProvider = null;
        connectionStatusListener = null;
    }

    /** Connects with the token; the answer comes on the main thread. */
    public static RongIM connect(final String token, final RongIMClient.ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (token == null || token.isEmpty()) {
                INSTANCE.setStatus(ConnectionStatus.TOKEN_INCORRECT);
                if (callback != null) {
                    callback.onTokenIncorrect();
                }
                return;
            }
            synchronized (INSTANCE) {
                INSTANCE.token = token;
            }
            INSTANCE.setStatus(ConnectionStatus.CONNECTED);
            INSTANCE.askGroups();
            if (callback != null) {
                callback.onSuccess(INSTANCE.getCurrentUserId());
            }
        });
        return INSTANCE;
    }

    /** Disconnects and forgets the connected user (its conversations stay on the device). */
    public void logout() {
        synchronized (this) {
            token = null;
            currentUserInfo = null;
        }
        setStatus(ConnectionStatus.DISCONNECTED);
    }

    public ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    private void setStatus(ConnectionStatus status) {
        this.status = status;
        RongIMClient.ConnectionStatusListener listener = connectionStatusListener;
        if (listener != null) {
            listener.onChanged(status);
        }
        notifyChanged();
    }

    public synchronized void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
        if (userInfo != null) {
            userCache.put(userInfo.getUserId(), userInfo);
        }
    }

    public synchronized UserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    /** the connected user: the one the app named, else the token; null while not connected */
    public synchronized String getCurrentUserId() {
        if (status != ConnectionStatus.CONNECTED) {
            return null;
        }
        return currentUserInfo != null ? currentUserInfo.getUserId() : token;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        groupInfoProvider = provider;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        synchronized (this) {
            userCache.put(userInfo.getUserId(), userInfo);
            asked.remove("user:" + userInfo.getUserId());
        }
        notifyChanged();
    }

    public void refreshGroupInfoCache(Group group) {
        synchronized (this) {
            groupCache.put(group.getId(), group);
            asked.remove("group:" + group.getId());
            // the provider answers about the connected user's groups only: he is a member
            if (getCurrentUserId() != null && groupMessages.containsKey(group.getId())) {
                join(getCurrentUserId(), group.getId());
            }
        }
        notifyChanged();
    }

    /** The cached info of a user, else the provider's answer (asked once); null while unknown. */
    public UserInfo getUserInfo(String userId) {
        UserInfoProvider provider;
        synchronized (this) {
            UserInfo cached = userCache.get(userId);
            provider = userInfoProvider;
            if (cached != null || provider == null || !asked.add("user:" + userId)) {
                return cached;
            }
        }
        UserInfo info = provider.getUserInfo(userId);
        if (info != null) {
            synchronized (this) {
                userCache.put(userId, info);
            }
        }
        return info;
    }

    /** The cached info of a group, else the provider's answer (asked once); null while unknown. */
    public Group getGroupInfo(String groupId) {
        GroupInfoProvider provider;
        synchronized (this) {
            Group cached = groupCache.get(groupId);
            provider = groupInfoProvider;
            if (cached != null || provider == null || !asked.add("group:" + groupId)) {
                return cached;
            }
        }
        Group info = provider.getGroupInfo(groupId);
        if (info != null) {
            synchronized (this) {
                groupCache.put(groupId, info);
            }
        }
        return info;
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    public void startGroupChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, targetId, title);
    }

    /** Opens the app's conversation activity, found by its intent filter for the rong uri. */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title == null ? "" : title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        ResolveInfo activity = context.getPackageManager().resolveActivity(intent, 0);
        if (activity == null) {
            throw new IllegalStateException("no activity declared for " + uri);
        }
        intent.setComponent(new ComponentName(activity.activityInfo.packageName, activity.activityInfo.name));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Asks the group info provider about each group with messages (see refreshGroupInfoCache). */
    private void askGroups() {
        GroupInfoProvider provider = groupInfoProvider;
        List<String> groupIds;
        synchronized (this) {
            groupIds = new ArrayList<>(groupMessages.keySet());
        }
        for (String groupId : groupIds) {
            Group group = provider == null ? null : provider.getGroupInfo(groupId);
            if (group != null) {
                refreshGroupInfoCache(group);
            }
        }
    }

    /** The user has the group's messages as his conversation with it. */
    private void join(String userId, String groupId) {
        messages.computeIfAbsent(userId, id -> new HashMap<>()).put(Conversation.ConversationType.GROUP.getName() + ":" + groupId,
                groupMessages.computeIfAbsent(groupId, id -> new ArrayList<>()));
    }

    /** The user's messages with a target, kept from now on. */
    private List<Message> conversation(String userId, String targetId) {
        return messages.computeIfAbsent(userId, id -> new HashMap<>())
                .computeIfAbsent(Conversation.ConversationType.PRIVATE.getName() + ":" + targetId, key -> new ArrayList<>());
    }

    /**
     * Sends a text message from the connected user; false when not connected. A private message
     * is kept in the conversations of both, a group message under the group (see join).
     */
    public boolean sendMessage(Message message) {
        synchronized (this) {
            String userId = getCurrentUserId();
            if (userId == null) {
                return false;
            }
            message.setSenderUserId(userId);
            lastSentTime = Math.max(System.currentTimeMillis(), lastSentTime + 1);
            message.setSentTime(lastSentTime);
            if (message.getConversationType() == Conversation.ConversationType.GROUP) {
                join(userId, message.getTargetId());
                groupMessages.get(message.getTargetId()).add(message);
            } else {
                conversation(userId, message.getTargetId()).add(message);
                conversation(message.getTargetId(), userId).add(message);
            }
        }
        notifyChanged();
        return true;
    }

    /** The connected user's messages with a target, oldest first. */
    public synchronized List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        Map<String, List<Message>> conversations = messages.get(getCurrentUserId());
        List<Message> list = conversations == null ? null : conversations.get(type.getName() + ":" + targetId);
        return list == null ? new ArrayList<Message>() : new ArrayList<>(list);
    }

    /** The connected user's conversations of the given types, the latest first. */
    public synchronized List<Conversation> getConversationList(Conversation.ConversationType... types) {
        List<Conversation> list = new ArrayList<>();
        Map<String, List<Message>> conversations = messages.get(getCurrentUserId());
        if (conversations == null) {
            return list;
        }
        Set<Conversation.ConversationType> wanted = new HashSet<>();
        Collections.addAll(wanted, types);
        for (Map.Entry<String, List<Message>> conversation : conversations.entrySet()) {
            Message latest = conversation.getValue().get(conversation.getValue().size() - 1);
            if (wanted.contains(latest.getConversationType())) {
                String targetId = conversation.getKey().substring(conversation.getKey().indexOf(':') + 1);
                list.add(new Conversation(latest.getConversationType(), targetId, latest));
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getLatestMessage().getSentTime(), a.getLatestMessage().getSentTime()));
        return list;
    }

    public void addChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(Runnable listener) {
        changeListeners.remove(listener);
    }

    private void notifyChanged() {
        Handler main = new Handler(Looper.getMainLooper());
        for (Runnable listener : changeListeners) {
            main.post(listener);
        }
    }
}
