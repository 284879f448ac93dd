/*
 * Stand-in for Rong IM's conversation list screen (chat), see io.rong.imkit.RongIM: the
 * connected user's conversations kept on this device, the latest first, each with the name of
 * the user or group (from the app's info providers; the id while it is not known) and the
 * latest message. The uri given with setUri names the conversation types shown (its query
 * parameters, e.g. private=false); a tap opens the conversation. Not connected, or no
 * conversation yet: it says so.
 */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends Fragment {

    private Uri uri;
    private ListView listView;
    private TextView emptyView;
    private final List<Conversation> conversations = new ArrayList<>();
    private final Runnable refresh = this::refresh;

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        listView = new ListView(inflater.getContext());
        emptyView = new TextView(inflater.getContext());
        emptyView.setGravity(android.view.Gravity.CENTER);
        root.addView(listView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        root.addView(emptyView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Conversation conversation = conversations.get(position);
            RongIM.getInstance().startConversation(getContext(), conversation.getConversationType(),
                    conversation.getTargetId(), title(conversation));
        });
        RongIM.getInstance().addChangeListener(refresh);
        refresh();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RongIM.getInstance().removeChangeListener(refresh);
    }

    private List<Conversation.ConversationType> types() {
        List<Conversation.ConversationType> types = new ArrayList<>();
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            // Only whether a type is named counts, not its value. So "private=true" still lists
            // each private conversation as its own row in this stub, unlike Rong's list, where
            // true merges that type's conversations into one row and false lists them one by one.
            if (uri == null || uri.getQueryParameter(type.getName()) != null) {
                types.add(type);
            }
        }
        return types;
    }

    private void refresh() {
        if (listView == null || getContext() == null) {
            return;
        }
        conversations.clear();
        boolean connected = RongIM.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
        if (connected) {
            conversations.addAll(RongIM.getInstance().getConversationList(types().toArray(new Conversation.ConversationType[0])));
        }
        List<String> rows = new ArrayList<>();
        for (Conversation conversation : conversations) {
            // Rows here carry only the title and the latest text, with no portrait, time or unread
            // count, all of which Rong's list shows.
            rows.add(title(conversation) + "\n" + conversation.getLatestMessage().getContent().getContent());
        }
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
        emptyView.setText(!connected ? "聊天未连接" : "暂无会话");
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private String title(Conversation conversation) {
        String id = conversation.getTargetId();
        if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
            Group group = RongIM.getInstance().getGroupInfo(id);
            return group == null ? id : group.getName();
        }
        UserInfo user = RongIM.getInstance().getUserInfo(id);
        return user == null ? id : user.getName();
    }
}
