/*
 * Lets the user pick one of three rows and opens EditTombstoneMergeActivity for the choice.
 * onCreate copies the non-empty string arguments, the init flag and the gender into fields. Once
 * the views are bound, each row calls jumpToNextPage with its own model number (6, 7 or 8), which
 * forwards those fields to the activity with request code 9091. If that activity returns result
 * code 9092 or 9040, the host activity is finished as well.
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
import com.master.familytree.dynamic.activity.EditTombstoneMergeActivity;

/**
 * 说明：合并墓碑选择
 */
public class TombstoneMergeFragment extends Fragment {
    @BindView(R.id.tombstone_merge_one_rl)
    LinearLayout oneRL;
    @BindView(R.id.tombstone_merge_two_rl)
    LinearLayout twoRL;
    @BindView(R.id.tombstone_merge_thr_rl)
    LinearLayout thrRL;
    private String tombstoneId;
    private String initDeathDate;
    private String initBronDate;
    private String initDeathName;
    private String deathPersonId;
    private String familyId;
    private boolean isInit;
    private int genderType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, every field stays null, false or 0. The rows still open the editor,
        // carrying only the model, a null deathId, init false and gender 0.
        if (getArguments() == null) {
            return;
        }
        Bundle bundle = getArguments();
        // An empty string counts as missing: the field stays null, and jumpToNextPage then leaves
        // out that extra.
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
        // If absent, init defaults to false and gender to 0.
        isInit = bundle.getBoolean("init");
        genderType = bundle.getInt("gender", 0);
        if (!TextUtils.isEmpty(bundle.getString("fid"))) {
            familyId = bundle.getString("fid");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tombstone_merge, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the listeners below are set, because it fills oneRL, twoRL and thrRL.
        ButterKnife.bind(this, view);
        oneRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToNextPage(6);
            }
        });
        twoRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToNextPage(7);
            }
        });
        thrRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToNextPage(8);
            }
        });
    }

    private void jumpToNextPage(int model) {
        Intent intent = new Intent(getContext(), EditTombstoneMergeActivity.class);
        intent.putExtra("model", model);
        // deathId is always added, even when null, whereas the other strings are added only when
        // non-empty.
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
        if (!TextUtils.isEmpty(familyId)) {
            intent.putExtra("fid", familyId);
        }
        // init and gender are always sent, so the receiver gets false or 0 rather than a missing
        // extra.
        intent.putExtra("init", isInit);
        intent.putExtra("gender", genderType);
        // Started from the fragment, so the result comes back to this fragment's onActivityResult.
        startActivityForResult(intent, 9091);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked; requestCode is ignored. The null check on getActivity
        // skips the finish if the fragment is no longer attached.
        if ((resultCode == 9092 || resultCode == 9040) && getActivity() != null) {
            getActivity().finish();
        }
    }

}
