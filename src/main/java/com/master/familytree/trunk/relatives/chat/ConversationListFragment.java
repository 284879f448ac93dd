/*
 * Hosts the RongIM conversation list as a child fragment and keeps the IM connection up. onPrepare
 * calls enterFragment, which adds the library's list fragment under rong_content when none is
 * found among the child fragments. Each time the page becomes visible, isReconnect checks the
 * connection status, and if it is not connected, reconnect connects again with the stored token. A
 * successful connect calls enterFragment again. Reconnecting runs only in the main app process and
 * only for a logged-in user.
 */
package com.master.familytree.trunk.relatives.chat;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.master.familytree.R;
import com.master.familytree.base.FamilyApplication;
import com.master.familytree.base.fragment.FamilyBaseFragment;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.familytree.utils.ToolsUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * 聊天列表页
 */
public class ConversationListFragment extends FamilyBaseFragment {

    public static ConversationListFragment newInstance() {
        Bundle args = new Bundle();
        ConversationListFragment fragment = new ConversationListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_coversation_list;
    }

    @Override
    protected void onPrepare() {
        enterFragment();
    }

    @Override
    protected void onFirstVisibility() {
        isReconnect();
    }

    @Override
    protected void onVisibility() {
        isReconnect();
        // Only logs how many child fragments exist; any RuntimeException raised here is ignored.
        try {
            FragmentManager fm = getChildFragmentManager();
            List<Fragment> fragments = fm.getFragments();
            Log.d("Fragment", "ConversationListFragment" + fragments.size() + " 这么多");
        } catch (RuntimeException e) {
        }
    }

    private void isReconnect() {
        //未连接时重新连接
        if (getContext() == null) return;
        // A missing RongIM instance is handled the same way as any status other than CONNECTED.
        if (RongIM.getInstance() == null || RongIM.getInstance().getCurrentConnectionStatus() != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            Log.e("rong_im", "没有链接--- ");
            reconnect();
        }
    }

    private void reconnect() {
        // Connects only when the current process name equals the package name and the user is
        // logged in; otherwise nothing happens.
        if (getActivity().getApplicationInfo().packageName.equals(FamilyApplication.getCurProcessName(getActivity().getApplicationContext())) && ToolsUtils.isLogin(mContext)) {
            final String token = CommonParametersUtils.getRongToken(getContext());
            // The callback runs once connect finishes. On success the list fragment is ensured
            // again, errors are only logged, and an incorrect token is ignored.
            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                @Override
                public void onSuccess(String userid) {
                    Log.e("rong_im", "onSuccess " + userid);
                    enterFragment();
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.e("rong_im", "onError " + errorCode);
                }

                @Override
                public void onTokenIncorrect() {
                }
            });
        }
    }

    public void enterFragment() {
        io.rong.imkit.fragment.ConversationListFragment fragment = null;
        FragmentManager fm = getChildFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        // If several matching children exist, the last one is kept; below, only whether any was
        // found matters.
        for (Fragment mfragment : fragments) {
            if (mfragment instanceof io.rong.imkit.fragment.ConversationListFragment) {
                fragment = (io.rong.imkit.fragment.ConversationListFragment) mfragment;
            }
        }
        // The URI's host is the package name and its path is conversationlist; the library reads
        // the conversation-type flags from the query.
        Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//设置群组会话非聚合显示
                .build();
        // A new list fragment is added only when no child of that type was found, and an existing
        // one keeps its own URI.
        if (fragment == null) {
            io.rong.imkit.fragment.ConversationListFragment listFragment = new io.rong.imkit.fragment.ConversationListFragment();
            listFragment.setUri(uri);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.rong_content, listFragment);
            transaction.commit();
        }
    }

}
