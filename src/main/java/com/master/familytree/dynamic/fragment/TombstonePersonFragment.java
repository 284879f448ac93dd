/*
 * Lets the user pick one of five tombstone styles, then opens EditTombstoneActivity with that
 * style number. It also passes on the person id, tombstone id, initial dates and name it received
 * as arguments. onCreate copies each non-empty argument into a field. The five layouts are wired
 * in onViewCreated, and jumpToNextPage builds the Intent from those fields. When the editor
 * returns result code 9040, the hosting activity is finished as well.
 */
package com.master.familytree.dynamic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.master.familytree.R;
import com.master.familytree.dynamic.activity.EditTombstoneActivity;

public class TombstonePersonFragment extends Fragment {


    @BindView(R.id.tombstone_one_ll)
    LinearLayout tombstoneOne;//页面选择

    @BindView(R.id.tombstone_two_ll)
    LinearLayout tombstoneTwo;

    @BindView(R.id.tombstone_thr_ll)
    LinearLayout tombstoneThr;

    @BindView(R.id.tombstone_for_ll)
    LinearLayout tombstoneFor;

    @BindView(R.id.tombstone_fiv_ll)
    LinearLayout tombstoneFiv;

    /**
     * This and the fields below stay null when their argument is missing or an empty string.
     */
    private String deathPersonId; // 逝者ID
    private String tombstoneId;// 墓碑ID
    private String initBronDate, initDeathDate, initDeathName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // An empty string in the arguments is treated as absent, so the field keeps its null
            // default.
            if (!TextUtils.isEmpty(bundle.getString("deathId"))) {
                deathPersonId = bundle.getString("deathId");
            }
            if (!TextUtils.isEmpty(bundle.getString("tombstone"))) {
                tombstoneId = bundle.getString("tombstone");
            }
            if (!TextUtils.isEmpty(bundle.getString("initBron"))) {
                initBronDate = bundle.getString("initBron");
            }

            if (!TextUtils.isEmpty(bundle.getString("initDeath"))) {
                initDeathDate = bundle.getString("initDeath");
            }

            if (!TextUtils.isEmpty(bundle.getString("initDeathName"))) {
                initDeathName = bundle.getString("initDeathName");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_tombstone_style, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The five layouts map in order to style numbers 1 through 5, and that number is sent as
        // the "model" extra.
        tombstoneOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToNextPage(1);
            }
        });

        tombstoneTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToNextPage(2);
            }
        });

        tombstoneThr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToNextPage(3);
            }
        });

        tombstoneFor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToNextPage(4);
            }
        });

        tombstoneFiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToNextPage(5);
            }
        });
    }

    /**
     * Every optional extra is added only when it is non-empty, so the editor sees it as missing
     * rather than empty. The only exception is "deathId", which is always added, even when it is
     * null.
     */
    private void jumpToNextPage(int model) {
        // 进入墓碑编辑页面,传入所选样式
        Intent intent = new Intent(getContext(), EditTombstoneActivity.class);
        intent.putExtra("model", model);
        intent.putExtra("deathId", deathPersonId);
        if (!TextUtils.isEmpty(tombstoneId)) {
            intent.putExtra("tombstone", tombstoneId);
        }
        if (!TextUtils.isEmpty(initBronDate)) {
            intent.putExtra("initBron", initBronDate);
        }
        if (!TextUtils.isEmpty(initDeathDate)) {
            intent.putExtra("initDeath", initDeathDate);
        }
        if (!TextUtils.isEmpty(initDeathName)) {
            intent.putExtra("initDeathName", initDeathName);
        }
        // Started for a result so that onActivityResult can react when the editor closes.
        startActivityForResult(intent, 8190);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, not the request code. Any result of 9040 closes the host
        // activity, and every other result leaves this style list open.
        if (resultCode == 9040) {
            // getActivity returns null once the fragment is detached, so finishing is skipped in
            // that case.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }
}
