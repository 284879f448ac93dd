/*
 * Tab fragment that supplies its layout and an argument-less factory; among its visibility and tab
 * callbacks only onMainSelected does anything, logging a debug line.
 */
package com.master.familytree.trunk.relatives.dynamic;

import android.os.Bundle;

import com.master.familytree.R;
import com.master.familytree.base.fragment.FamilyBaseTabFragment;
import com.master.toolslibrary.utils.LogUtils;

public class HomeDynamicFragment extends FamilyBaseTabFragment {
    /**
     * Attaches an empty Bundle so the fragment's arguments are set.
     */
    public static HomeDynamicFragment newInstance() {
        Bundle args = new Bundle();
        HomeDynamicFragment fragment = new HomeDynamicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onFirstVisibility() {

    }

    @Override
    protected void onPrepare() {

    }

    @Override
    protected void onVisibility() {

    }

    @Override
    public void onMainReselect() {

    }

    @Override
    public void onMainSelected() {
        LogUtils.e("MainActivity","HomeDynamicFragment");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_dynamic;
    }
}
