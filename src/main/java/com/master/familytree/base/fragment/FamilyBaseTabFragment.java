/*
 * Abstract tab fragment that must handle its tab being selected and its tab being tapped again.
 */
package com.master.familytree.base.fragment;

/**
 * 主界面底部标签页的 Fragment：标签被选中、再次点击时由 MainActivity 回调
 */
public abstract class FamilyBaseTabFragment extends FamilyBaseFragment {

    public abstract void onMainSelected();

    public abstract void onMainReselect();
}
