/*
 * Screen for picking the people who take part in a reminder, drawn from groups of family users
 * loaded from the server. init reads the already chosen users and the third-party users from the
 * intent, then builds two adapters that share these two lists with the activity, and only then
 * starts the network load. Typing in the search box copies matching users from the loaded groups
 * into a second list, shown over the grouped list. The right title button returns both shared
 * lists to the caller. The shared lists are always emptied and refilled in place and never
 * reassigned, so the adapters keep seeing the current contents.
 */
package com.master.familytree.home.remind;

import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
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
import com.lzy.okgo.request.GetRequest;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.home.remind.adapter.ChooseFamilyUserAdapter;
import com.master.familytree.home.remind.adapter.SearchChooseListAdapter;
import com.master.familytree.home.remind.ben.FamilyUser;
import com.master.familytree.home.remind.ben.FamilyUsers;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.CharacterParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择家族人员
 */
public class ChooseFamilyUserActivity extends BaseFamilyTitleActivity {
    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.listView)
    ExpandableListView listView;
    @BindView(R.id.searchList)
    ListView searchList;

    private ChooseFamilyUserAdapter chooseFamilyUserAdapter;
    /**
     * Groups shown in the expandable list. It stays empty until the request succeeds, and then it
     * holds only groups that have users, plus an optional extra group with id -1.
     */
    private List<FamilyUsers> data_list = new ArrayList<>();
    /**
     * The same list object is given to both adapters. That is why init and the response handler
     * refill it with clear and addAll instead of replacing it.
     */
    private List<FamilyUser> selectUser = new ArrayList<>();//已经选择
    private List<FamilyUser> otherUser = new ArrayList<>();//第三方选择

    private CharacterParser characterParser;
    private SearchChooseListAdapter searchChooseListAdapter;
    /**
     * Results of the last search. The list is refilled in place for searchChooseListAdapter.
     */
    private List<FamilyUser> searchUser = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_family_user;
    }

    @Override
    protected void initTitle() {
        setTitleMiddle("选择参与人员");
        setTitleLeftBack();
        setTitleRight("完成", 15, Color.parseColor("#249ADD"));
    }

    @Override
    protected void onClickTitleLeft() {
        finish();
    }

    @Override
    protected void onClickTitleRight() {
        Intent intent = new Intent();
        // The casts hold because both fields are created as ArrayList and are only ever refilled
        // in place.
        intent.putParcelableArrayListExtra("result", (ArrayList<? extends Parcelable>) selectUser);
        intent.putParcelableArrayListExtra("otherUser", (ArrayList<? extends Parcelable>) otherUser);
        // Both lists go back to the caller under result code 1000, with the keys "result" and
        // "otherUser".
        setResult(1000, intent);
        finish();
    }

    @Override
    protected void init() {
        characterParser = CharacterParser.getInstance();
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text runs the filter and shows the result list. Clearing the box only
                // hides that list and leaves its last contents in place.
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
        selectUser.clear();
        // The caller is expected to supply both the "selectUser" and the "otherUser" extras as
        // ArrayLists.
        selectUser.addAll(getIntent().getParcelableArrayListExtra("selectUser"));
        otherUser.clear();
        otherUser.addAll(getIntent().getParcelableArrayListExtra("otherUser"));
        // Both adapters are created before any data arrives. data_list is still empty at this
        // point, so the grouped list shows nothing until getFamilyUsers succeeds.
        chooseFamilyUserAdapter = new ChooseFamilyUserAdapter(this, data_list, selectUser, otherUser);
        listView.setAdapter(chooseFamilyUserAdapter);

        searchChooseListAdapter = new SearchChooseListAdapter(this, searchUser, selectUser, otherUser);
        searchList.setAdapter(searchChooseListAdapter);

        // Started last so that both adapters exist by the time the callback notifies them.
        getFamilyUsers();
    }

    /**
     * Scans every user of every loaded group, including the third-party group if it was added. A
     * user matches when the name contains the text or when characterParser.getSelling of the name
     * starts with it. For example, "li" matches a name containing "li" anywhere. A user who
     * belongs to two groups is added twice.
     */
    private void filterDataEntity(String filterStr) {
        searchUser.clear();

        if (TextUtils.isEmpty(filterStr)) {
            RxToast.error("没有找到！");
        } else {
            for (FamilyUsers data : data_list) {
                for (FamilyUser familyUser : data.getUsers()) {
                    String sxName = familyUser.getGname();
                    if (sxName.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(sxName).startsWith(filterStr.toString())) {
                        searchUser.add(familyUser);
                    }
                }
            }
        }

        // Called even when nothing matched, so old results never stay on screen.
        searchChooseListAdapter.notifyDataSetChanged();
    }

    /**
     * 获取用户群
     */
    private void getFamilyUsers() {
        // Tagging the request with the activity lets OkGo cancel it by that tag.
        OkGo.<FamilyResponse<List<FamilyUsers>>>get(HttpPathJava.FAMILY_ALL_USER)
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<List<FamilyUsers>>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<FamilyUsers>>> response) {
                        data_list.clear();
                        List<FamilyUsers> temp = response.body().data;
                        for (FamilyUsers familyUsers : temp) {
                            // Groups with a null or empty user list are skipped, so no empty
                            // headers appear.
                            if (familyUsers.getUsers() != null && familyUsers.getUsers().size() > 0) {
                                data_list.add(familyUsers);
                            }
                        }
                        // Keeps only the chosen users whose gid is found in the loaded groups, and
                        // stores the loaded group's object in place of the one passed in. For
                        // example, chosen gids {3, 7} with only 3 loaded leave just the group's
                        // user 3. A gid found in two groups is added twice.
                        if (selectUser.size() > 0) {//如果已经就选择人员不在在可选范围之内，则去除
                            List<FamilyUser> selectUser1 = new ArrayList<>();
                            for (FamilyUsers familyUsers : data_list) {
                                for (FamilyUser familyUser : familyUsers.getUsers()) {
                                    for (FamilyUser select : selectUser) {
                                        if (familyUser.getGid() == select.getGid()) {
                                            selectUser1.add(familyUser);
                                        }
                                    }
                                }
                            }

                            selectUser.clear();
                            selectUser.addAll(selectUser1);
                        }
                        // Third-party users get their own group with id -1, appended after the
                        // server groups. The group is filled with clone() results rather than the
                        // objects held in otherUser.
                        if (otherUser.size() > 0) {
                            FamilyUsers familyUsers = new FamilyUsers();
                            familyUsers.setId(-1);
                            List<FamilyUser> familyUserList = new ArrayList<>();
                            for (FamilyUser familyUser : otherUser) {
                                familyUserList.add((FamilyUser) familyUser.clone());
                            }
                            familyUsers.setUsers(familyUserList);
                            familyUsers.setName("第三方添加的参与人员");
                            data_list.add(familyUsers);
                        }

                        // Notified only once, after both the group list and the selection have
                        // been rebuilt.
                        chooseFamilyUserAdapter.notifyDataSetChanged();
                    }
                });
    }
}
