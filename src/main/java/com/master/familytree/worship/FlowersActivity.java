/*
 * Sets the title bar's middle text to 献花 and shows a back button there.
 */
package com.master.familytree.worship;

import com.master.familytree.base.activity.BaseFamilyTitleActivity;

public class FlowersActivity extends BaseFamilyTitleActivity {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initTitle() {
        setTitleMiddle("献花");
        setTitleLeftBack();
    }

    @Override
    protected void init() {

    }

    @Override
    protected void onClickTitleRight() {

    }

    @Override
    protected void onClickTitleLeft() {

    }
}
