/*
 * Stand-in for Rong IM's conversation screen (chat), see io.rong.imkit.RongIM: embedded in the
 * app's conversation activity, it takes the conversation from the activity's uri
 * (rong://<package>/conversation/<type>?targetId=…), lists its messages kept on this device as
 * "sender：text" (the sender's name from the app's user info provider), and sends the typed
 * text with 发送. Blank text is not sent; while chat is not connected sending fails and says so.
 */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class ConversationFragment extends Fragment {

    private Conversation.ConversationType type;
    private String targetId;
    private ListView listView;
    private EditText input;
    private final Runnable refresh = this::refresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri uri = getActivity().getIntent().getData();
        if (uri != null) {
            type = Conversation.ConversationType.fromName(uri.getLastPathSegment());
            targetId = uri.getQueryParameter("targetId");
        }
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(inflater.getContext());
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(inflater.getContext());
        input = new EditText(inflater.getContext());
        input.setHint("输入消息");
        bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(inflater.getContext());
        send.setText("发送");
        send.setOnClickListener(v -> send());
        bar.addView(send, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        RongIM.getInstance().addChangeListener(refresh);
        refresh();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RongIM.getInstance().removeChangeListener(refresh);
    }

    private void send() {
        String text = input.getText().toString();
        if (type == null || text.trim().isEmpty()) {
            return;
        }
        // Only typed text is sent in this stub, unlike Rong's screen, which also offers voice,
        // emoji and plugin input.
        if (!RongIM.getInstance().sendMessage(Message.obtain(targetId, type, TextMessage.obtain(text)))) {
            Toast.makeText(getContext(), "聊天未连接，发送失败", Toast.LENGTH_SHORT).show();
            return;
        }
        input.setText("");
    }

    private void refresh() {
        if (listView == null || getContext() == null || type == null) {
            return;
        }
        List<String> rows = new ArrayList<>();
        for (Message message : RongIM.getInstance().getMessages(type, targetId)) {
            UserInfo sender = RongIM.getInstance().getUserInfo(message.getSenderUserId());
            // Messages show as plain "sender：text" rows in this stub, without the portraits and
            // bubbles of Rong's screen.
            rows.add((sender == null ? message.getSenderUserId() : sender.getName()) + "：" + message.getContent().getContent());
        }
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
        listView.setSelection(rows.size() - 1);
    }
}
