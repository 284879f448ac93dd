/*
 * Shows a conversation-list screen by supplying only its layout; the visibility hooks inherited
 * from the base fragment are left empty, so the fragment adds no behaviour of its own.
 */
package com.master.familytree.communicate;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.master.familytree.R;
import com.master.familytree.base.fragment.FamilyBaseFragment;

public class CommunicateImFragment extends FamilyBaseFragment {

    private Fragment conversationFragment;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_conversation_list;
    }

    @Override
    protected void onPrepare() {

    }

    @Override
    protected void onFirstVisibility() {

    }

    @Override
    protected void onVisibility() {

    }


    /**
     * Sets an empty Bundle so getArguments() returns a non-null object that callers can fill.
     */
    public static CommunicateImFragment newInstance() {
        Bundle bundle = new Bundle();
        CommunicateImFragment fragment = new CommunicateImFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


}
