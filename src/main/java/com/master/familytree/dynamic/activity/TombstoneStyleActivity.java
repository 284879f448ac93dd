/*
 * Shows five tombstone-style panels for a deceased person and, when one is tapped, opens
 * EditTombstoneActivity with that style number and the person's details forwarded. init copies the
 * incoming extras into fields and wires each panel to jumpToNextPage with a fixed number from 1 to
 * 5. The edit screen is started for a result. When it returns result code 9040 this screen closes
 * as well, so both leave the back stack together.
 */
package com.master.familytree.dynamic.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;

/**
 * 功能：墓碑样式
 */
public class TombstoneStyleActivity extends BaseFamilyTitleActivity {
    @BindView(R.id.tombstone_one_ll)
    LinearLayout tombstoneOne;
    @BindView(R.id.tombstone_two_ll)
    LinearLayout tombstoneTwo;
    @BindView(R.id.tombstone_thr_ll)
    LinearLayout tombstoneThr;
    @BindView(R.id.tombstone_for_ll)
    LinearLayout tombstoneFor;
    @BindView(R.id.tombstone_fiv_ll)
    LinearLayout tombstoneFiv;

    /**
     * Each stays null unless the launching intent carried a non-empty extra under its key; the
     * blank checks in jumpToNextPage depend on that.
     */
    private String deathPersonId,tombstoneId ,initBronDate,initDeathDate,initDeathName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tombstone_style;
    }

    @Override
    protected void initTitle() {
        setTitleLeftBack();
        setTitleMiddleBold("碑文样式");
    }

    @Override
    protected void onClickTitleLeft() {
        finish();
    }

    @Override
    protected void onClickTitleRight() {
    }

    @Override
    protected void init() {
        // Empty strings are treated like missing extras, so a field is only set from a value with
        // at least one character.
        if (null != getIntent()) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("deathPersonId"))) {
                // Read under "deathPersonId" but forwarded as "deathId", so the two screens use
                // different keys for the same id.
                deathPersonId = getIntent().getStringExtra("deathPersonId");
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("tombstone"))) {
                tombstoneId = getIntent().getStringExtra("tombstone");
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("initBron"))) {
                initBronDate = getIntent().getStringExtra("initBron");
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("initDeath"))) {
                initDeathDate = getIntent().getStringExtra("initDeath");
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("initDeathName"))) {
                initDeathName = getIntent().getStringExtra("initDeathName");
            }
        }
        // The number passed is the style sent as "model"; reordering the panels in the layout does
        // not change it, only these constants do.
        tombstoneOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToNextPage(1);
            }
        });
        tombstoneTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToNextPage(2);
            }
        });
        tombstoneThr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToNextPage(3);
            }
        });
        tombstoneFor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToNextPage(4);
            }
        });
        tombstoneFiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToNextPage(5);
            }
        });
    }

    private void jumpToNextPage(int type){
        Intent intent = new Intent(this, EditTombstoneActivity.class);
        intent.putExtra("model",type);
        // Always put, even when null, unlike the extras below, which are added only when
        // non-empty.
        intent.putExtra("deathId",deathPersonId);
        if (!TextUtils.isEmpty(tombstoneId)){
            intent.putExtra("tombstone",tombstoneId);
        }
        if (!TextUtils.isEmpty(initBronDate)){
            intent.putExtra("initBron",initBronDate);
        }
        if (!TextUtils.isEmpty(initDeathDate)){
            intent.putExtra("initDeath",initDeathDate);
        }
        if (!TextUtils.isEmpty(initDeathName)){
            intent.putExtra("initDeathName",initDeathName);
        }
        // Request code 8190 is not checked in onActivityResult; only the result code matters
        // there.
        startActivityForResult(intent,8190);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, including a plain back press from the edit screen, leaves this
        // screen open for another choice.
        if (resultCode == 9040){
            finish();
        }
    }
}
