/*
 * Screen that inflates activity_permission and binds a grid view, but sets no title, handles no
 * title clicks and loads no data.
 */
package com.master.familytree.my.activity;

import butterknife.BindView;

import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.toolslibrary.widgit.MyGridView;

public class PermissionSettingActivity extends BaseFamilyTitleActivity {

    /**
     * Bound from the layout but not used by any shown code.
     */
    @BindView(R.id.personal_permission)
    MyGridView personalPermission;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_permission;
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

    @Override
    protected void init() {

    }
}
