/*
 * Shows a vertical list of in-law families handed over by the launching intent. The base title
 * activity calls initTitle to set a fixed middle title and a back arrow. init then attaches a
 * linear layout manager and a new adapter to the bound RecyclerView, and gives the adapter the
 * parcelable list stored under "familys".
 */
package com.master.familytree.trunk.relatives.tree;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.trunk.relatives.tree.adapter.UserFamilyListAdapter;

public class UserFamilyListActivity extends BaseFamilyTitleActivity {

    @BindView(R.id.familyList)
    RecyclerView familyList;
    private UserFamilyListAdapter userFamilyListAdapter;

    @Override
    protected void initTitle() {
        setTitleMiddle("姻亲家族列表");
        setTitleLeftBack();
    }

    @Override
    protected void onClickTitleLeft() {
        finish();
    }

    /**
     * No right-hand title action exists, so taps there do nothing.
     */
    @Override
    protected void onClickTitleRight() {

    }

    @Override
    protected void init() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        familyList.setLayoutManager(linearLayoutManager);
        userFamilyListAdapter = new UserFamilyListAdapter();
        familyList.setAdapter(userFamilyListAdapter);
        // The launching intent must carry extras with a parcelable list under "familys", because
        // getExtras() returns null when an intent has no extras.
        userFamilyListAdapter.setInlawsData(getIntent().getExtras().getParcelableArrayList("familys"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_family_list;
    }
}
