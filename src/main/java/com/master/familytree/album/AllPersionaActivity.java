/*
 * Lets the user pick relatives from every family that CommonParametersUtils.getFamilys returns,
 * then hands the picks back to the caller. init copies the caller's "selectUser" list into
 * selectUser, which AllPerstionAdapter and SearchListAdapter both receive, then posts one request
 * per family. Each reply becomes a PerstionBen group appended to perstionBens. Typing in the
 * search box filters across all groups loaded so far into searchUser and shows the search list.
 * The right title button returns selectUser as "result" with result code 1000.
 */
package com.master.familytree.album;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.album.adapter.AllPerstionAdapter;
import com.master.familytree.album.adapter.SearchListAdapter;
import com.master.familytree.album.data.PerstionBen;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.family.model.FamilyTreeUser;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.trunk.relatives.tree.data.InlawsData;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.CharacterParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AllPersionaActivity extends BaseFamilyTitleActivity {
    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.listView)
    ExpandableListView listView;
    @BindView(R.id.searchList)
    ListView searchList;
    private AllPerstionAdapter allPerstionAdapter;
    /**
     * One group per family, appended in the order the replies arrive; the search only sees groups
     * that have already loaded.
     */
    private List<PerstionBen> perstionBens = new ArrayList<>();
    private List<FamilyTreeUser> searchUser = new ArrayList<>();
    /**
     * Both adapters get this same list, so picks made in the grouped list and in the search list
     * land in one place.
     */
    private List<FamilyTreeUser> selectUser = new ArrayList<>();
    private SearchListAdapter searchListAdapter;
    private CharacterParser characterParser;


    @Override
    protected void initTitle() {
        setTitleMiddleBold("选择人员");
        setTitleLeftBack();
        setTitleRight("完成", 15, getResources().getColor(R.color.textBlack));
    }

    @Override
    protected void onClickTitleLeft() {
        onBackPressed();
    }

    @Override
    protected void onClickTitleRight() {
        Intent intent = new Intent();
        // The cast holds because selectUser is created as an ArrayList and is only ever cleared
        // and refilled.
        intent.putParcelableArrayListExtra("result", (ArrayList<? extends Parcelable>) selectUser);
        setResult(1000, intent);
        finish();
    }

    @Override
    protected void init() {
        selectUser.clear();
        // Starts from the caller's earlier picks, which both adapters are given below.
        selectUser.addAll(getIntent().getParcelableArrayListExtra("selectUser"));
        allPerstionAdapter = new AllPerstionAdapter(this, perstionBens, selectUser);
        listView.setAdapter(allPerstionAdapter);
        // One request per family; each reply adds its own group, so the list grows as the
        // responses come in.
        for (InlawsData familyTree : CommonParametersUtils.getFamilys(this)) {
            getFamilyTree(familyTree);
        }

        searchListAdapter = new SearchListAdapter(this, searchUser, selectUser);
        searchList.setAdapter(searchListAdapter);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text rebuilds searchUser and shows the search list, and an emptied box
                // hides that list.
                if (s.length() > 0) {
                    filterDataEntity(s.toString());
                    searchList.setVisibility(View.VISIBLE);
                } else {
                    searchList.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // filterDataEntity depends on this parser, and it runs only when the user edits the search
        // box.
        characterParser = CharacterParser.getInstance();
    }

    private void filterDataEntity(String filterStr) {
        // Results are rebuilt from scratch for every query.
        searchUser.clear();
        if (TextUtils.isEmpty(filterStr)) {
            RxToast.error("没有找到！");
        } else {
            for (PerstionBen pb : perstionBens) {
                for (FamilyTreeUser user : pb.getUserList()) {
                    String name = user.getName();
                    // A user matches when the query occurs anywhere in the name, or when the
                    // string characterParser.getSelling returns for the name starts with it. For
                    // example, the query "Ann" matches the name "Joanne" by substring.
                    if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                        searchUser.add(user);
                    }
                }
            }
        }
        searchListAdapter.notifyDataSetChanged();
    }


    private void getFamilyTree(InlawsData familyTree) {
        Map<String, String> params = new ArrayMap<>();
        params.put("family_id", familyTree.getFamily_id() + "");
        OkGo.<FamilyResponse<List<FamilyTreeUser>>>post(HttpPath.GET_ALL_GENERATION)
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<List<FamilyTreeUser>>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<FamilyTreeUser>>> response) {

                        List<FamilyTreeUser> data = response.body().data;
                        List<FamilyTreeUser> familyTreeUsers = new ArrayList<>();
                        // Keeps only users whose is_dead flag is "0" and whose user_id differs
                        // from CommonParametersUtils.getUid. That id is read again for each user.
                        for (FamilyTreeUser d : data) {
                            if (d.getIs_dead().equals("0")) {
                                if (!d.getUser_id().equals(CommonParametersUtils.getUid(AllPersionaActivity.this))) {
                                    familyTreeUsers.add(d);
                                }
                            }
                        }
                        // Pairs the family with its filtered users, appends them as one more
                        // group, and refreshes the grouped list.
                        PerstionBen perstionBen = new PerstionBen();
                        perstionBen.setFamilyDes(familyTree);
                        perstionBen.setUserList(familyTreeUsers);
                        perstionBens.add(perstionBen);
                        allPerstionAdapter.notifyDataSetChanged();
                    }
                });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_persion;
    }
}
