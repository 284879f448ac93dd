/*
 * Base fragment that inflates and binds its layout, then turns three visibility signals (resume,
 * hide/show and ViewPager's user-visible hint) into one onSupportVisible callback. A flag reset on
 * each new view makes onFirstVisibility run once per view, ahead of onVisibility.
 */
package com.master.familytree.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment 基类：onPrepare 在控件绑定后调用，onFirstVisibility 在第一次可见时调用，
 * onVisibility 在每次可见时调用
 */
public abstract class FamilyBaseFragment extends Fragment {

    protected Context mContext;
    protected View rootView;
    private Unbinder unbinder;
    private boolean firstVisible = true;

    public abstract int getLayoutId();

    protected abstract void onPrepare();

    protected abstract void onFirstVisibility();

    protected abstract void onVisibility();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept from onAttach so subclasses have a Context before the view exists.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset for each new view, so a fragment whose view is recreated, for example on return
        // from the back stack, runs its first-visibility work again on the fresh views.
        firstVisible = true;
        onPrepare();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each trigger checks the other two conditions, so the callback runs only when the
        // fragment is resumed, not hidden and user-visible at the same time.
        if (!isHidden() && getUserVisibleHint()) {
            onSupportVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            onSupportVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before the view is created; isResumed is false then, and onResume
        // makes the call later.
        if (isVisibleToUser && isResumed() && !isHidden()) {
            onSupportVisible();
        }
    }

    public void onSupportVisible() {
        // The flag is cleared before the callback, so onFirstVisibility is not repeated even if it
        // leads to another visibility event.
        if (firstVisible) {
            firstVisible = false;
            onFirstVisibility();
        }
        onVisibility();
    }

    public <T extends View> T findViewById(int id) {
        // Only valid after onCreateView; before that rootView is null and this throws
        // NullPointerException.
        return rootView.findViewById(id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
