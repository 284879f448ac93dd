/*
 * Extends BaseFamilyTitleActivity and overrides its layout, setup, title and title-click hooks;
 * getLayoutId returns zero and each of the other four hooks has an empty body.
 */
package com.master.familytree.dynamic.activity;

import com.master.familytree.base.activity.BaseFamilyTitleActivity;

/**
 * 动态详情
 */

public class DynamicDetailsActivity extends BaseFamilyTitleActivity {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void onClickTitleLeft() {

    }

    @Override
    protected void onClickTitleRight() {

    }
}
