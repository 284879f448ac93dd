/*
 * Shows the worship records kept for one departed person, whose id comes from the departedId
 * extra, in a vertical list that a spinner filters by the user who made each record. init wires
 * the list and spinner and then calls getDeparted. Its response fills recordLists with the full
 * set, adds each new user name to names after the all-people entry, and copies everything into
 * showLists, the list the adapter draws. Picking a spinner entry rebuilds showLists from
 * recordLists. When pageType is 1, a right title button runs toWorship, which fetches member info
 * and then tombstone info before opening WorshipActivity; tapping a row opens
 * WorshipRecordDetailsActivity.
 */
package com.master.familytree.worship;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.dynamic.bean.EditTombstoneBackgroundBean;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.trunk.relatives.tree.data.TreeUserInfo;
import com.master.familytree.worship.adapter.WorshipRecordAdapter;
import com.master.familytree.worship.data.RecordList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @describe 祭拜记录
 */
public class WorshipRecordActivity extends BaseFamilyTitleActivity implements WorshipRecordAdapter.OnDetailsClickListener {
    @BindView(R.id.spinner)
    Spinner spinner;
    @BindView(R.id.recordList)
    RecyclerView recordList;
    private WorshipRecordAdapter worshipRecordAdapter;
    /**
     * Every record from the last load; only getDeparted replaces it, and it is never handed to the
     * adapter directly.
     */
    private List<RecordList> recordLists = new ArrayList<>();
    /**
     * The filtered view of recordLists that the adapter holds by reference, so it is changed in
     * place with clear and addAll and then notified, never reassigned.
     */
    private List<RecordList> showLists = new ArrayList<>();
    private String departedId;
    /**
     * Spinner entries: index 0 is the all-people entry and later entries are distinct user names
     * in first-seen order, so position 0 means no filter.
     */
    private List<String> names = new ArrayList<>();
    private ArrayAdapter<String> spinnerAdapter;
    /**
     * Set only when pageType is 1; otherwise it stays null and is passed on as null to the details
     * page.
     */
    private String family_id;//家族id
    private int pageType;//类型

    @Override
    protected void initTitle() {
        setTitleLeftBack();
        setTitleMiddle("记录");
        // getExtras() must be non-null here; the default pageType of 0 leaves the right button off
        // and family_id unset.
        pageType = getIntent().getExtras().getInt("pageType", 0);
        if (pageType == 1) {
            setTitleRight("去祭拜", 12, getResources().getColor(R.color.C_14C3CE));
            family_id = getIntent().getExtras().getString("family_id", "");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_worship_record;
    }

    @Override
    protected void onClickTitleLeft() {
        finish();
    }

    @Override
    protected void onClickTitleRight() {
        toWorship();
    }

    /**
     * @describe 去祭拜
     */
    private void toWorship() {
        // The member lookup is keyed by the departed person and the family; its result supplies
        // the photo, admin flag and name that getTombstoneInfo forwards.
        Map<String, String> params = new ArrayMap<>();
        params.put("genealogy_id", departedId);
        params.put("family_id", family_id);
        OkGo.<FamilyResponse<TreeUserInfo>>post(HttpPath.GET_GENEALOGY_MEMBER_INFO)
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<TreeUserInfo>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<TreeUserInfo>> response) {
                        getTombstoneInfo(departedId, family_id, response.body().data);
                    }
                });
    }

    /**
     * @describe 获取墓碑信息
     */
    private void getTombstoneInfo(String gid, String familyId, TreeUserInfo details) {
        OkGo.<FamilyResponse<EditTombstoneBackgroundBean>>get(HttpPathJava.GET_TOMBSTONE_INFO_BY_DEATH + gid)
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<EditTombstoneBackgroundBean>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<EditTombstoneBackgroundBean>> response) {
                        // WorshipActivity opens only when tombstone data comes back; null data
                        // ends the chain with no screen change.
                        if (response.body().data != null) {
                            EditTombstoneBackgroundBean data = response.body().data;
                            startActivity(new Intent(WorshipRecordActivity.this, WorshipActivity.class)
                                    .putExtra("graveyardPhoto", details.getGraveyard_photo())
                                    .putExtra("gid", gid)
                                    .putExtra("familyId", familyId)
                                    .putExtra("isAdmin", details.getIs_admin())
                                    .putExtra("tombstoneInfo", data)
                                    .putExtra("name", details.getName()));
                        }
                    }
                });
    }

    @Override
    protected void init() {
        // Read before the adapter and the request are set up, since both use it.
        departedId = getIntent().getExtras().getString("departedId");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recordList.setLayoutManager(manager);
        // The adapter is given showLists itself, so later edits to that list appear once
        // notifyDataSetChanged is called.
        worshipRecordAdapter = new WorshipRecordAdapter(showLists);
        worshipRecordAdapter.setDepartedId(departedId);
        worshipRecordAdapter.setOnDetailsClickListener(this);
        recordList.setAdapter(worshipRecordAdapter);
        names.add("全部人员");
        spinnerAdapter = new ArrayAdapter<>(this, R.layout.item_select, names);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: with names = [all, A, B], position 2 keeps only records whose user name
                // equals B, and position 0 copies every record back.
                showLists.clear();
                // Until records load, names holds only the all entry, so filtering and redrawing
                // are skipped.
                if (names.size() > 1) {
                    if (position == 0) {
                        showLists.addAll(recordLists);
                    } else {
                        String name = names.get(position);
                        for (RecordList recordList : recordLists) {
                            if (name.equals(recordList.getUser_name())) {
                                showLists.add(recordList);
                            }
                        }
                    }
                    worshipRecordAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Loading comes last so the spinner and adapter exist when the response is handled.
        getDeparted();
    }

    /**
     * @describe 获取记录
     */
    private void getDeparted() {
        OkGo.<FamilyResponse<List<RecordList>>>get(HttpPathJava.DEPARTED + departedId + "/record/person")
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<List<RecordList>>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<RecordList>>> response) {
                        // Clearing first makes a reload replace the records instead of appending
                        // to them.
                        recordLists.clear();
                        recordLists.addAll(response.body().data);
                        for (RecordList object : recordLists) {
                            // Concatenating with an empty string turns a null user name into the
                            // text null, so such records share that spinner entry.
                            if (!isHave(object.getUser_name() + "")) {
                                names.add(object.getUser_name() + "");
                            }
                        }
                        showLists.clear();
                        showLists.addAll(recordLists);
                        // Both adapters are notified because names and showLists were both changed
                        // in place.
                        spinnerAdapter.notifyDataSetChanged();
                        worshipRecordAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * @describe 判断添加数据
     */
    private boolean isHave(String name) {
        // Linear scan over every entry, the all entry included, comparing with equals.
        for (String names : names) {
            if (names.equals(name))
                return true;
        }
        return false;
    }

    @Override
    public void onToDetailsClick(RecordList list) {
        // pageType, family_id and departedId are passed on so the details page can offer the same
        // worship button.
        startActivity(new Intent(this, WorshipRecordDetailsActivity.class)
                .putExtra("recordId", list.getId())
                .putExtra("pageType", pageType)
                .putExtra("family_id", family_id)
                .putExtra("person_id", departedId));
    }
}
