/*
 * Lets the user pick activity participants from every family they belong to. init seeds the
 * selection from the "member" extra, then getMembers loads all families' users and builds one
 * Member per distinct gid for the list. Each row's checkbox shows whether its id is in selected,
 * and tapping a row toggles that. "完成" returns a copy of selected under "members" with RESULT_OK,
 * while back sets no result here.
 */
package com.master.familytree.home.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.home.bean.Member;
import com.master.familytree.home.remind.ben.FamilyUser;
import com.master.familytree.home.remind.ben.FamilyUsers;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.toolslibrary.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：选择活动参与人：列出我所在家族的成员（同一族人只列一次），勾选后点完成带回 "members"
 */
public class FamilyMemberActivity extends BaseFamilyTitleActivity {

    /**
     * all holds the deduplicated members shown in the list; selected holds the chosen ones.
     * Entries are matched by id, because members from the intent are different objects from those
     * built from the server.
     */
    private final List<Member> all = new ArrayList<>();
    private final List<Member> selected = new ArrayList<>();
    private ListView listView;
    private TextView emptyTv;
    private MemberAdapter adapter;

    @Override
    protected void initTitle() {
        setTitleMiddleBold("选择参与人");
        setTitleLeftBack();
        setTitleRight("完成", 15, Color.parseColor("#FF6633"));
    }

    @Override
    protected void onClickTitleLeft() {
        onBackPressed();
    }

    @Override
    protected void onClickTitleRight() {
        Intent intent = new Intent();
        // A fresh copy is put in the intent; the cast satisfies putParcelableArrayListExtra, which
        // needs an ArrayList of Parcelable.
        intent.putParcelableArrayListExtra("members", (ArrayList<? extends Parcelable>) new ArrayList<>(selected));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_member_choose;
    }

    @Override
    protected void init() {
        // Earlier choices arrive under "member", while the result key is "members"; with no extra,
        // nothing starts ticked.
        List<Member> chosen = getIntent().getParcelableArrayListExtra("member");
        if (chosen != null) {
            selected.addAll(chosen);
        }
        listView = findViewById(R.id.family_member_list);
        emptyTv = findViewById(R.id.family_member_empty);
        adapter = new MemberAdapter();
        listView.setAdapter(adapter);
        getMembers();
    }

    private void getMembers() {
        OkGo.<FamilyResponse<List<FamilyUsers>>>get(HttpPathJava.FAMILY_ALL_USER)
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<List<FamilyUsers>>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<FamilyUsers>>> response) {
                        all.clear();
                        // ids holds gids already added, so a person in two families appears once,
                        // with the name and photo from the first family listed. Example: families
                        // {1,2} and {2,3} give members 1, 2, 3.
                        List<String> ids = new ArrayList<>();
                        for (FamilyUsers family : response.body().data) {
                            // A family whose user list is null adds nobody; the outer data list
                            // itself must be non-null.
                            if (family.getUsers() == null) {
                                continue;
                            }
                            for (FamilyUser user : family.getUsers()) {
                                String id = String.valueOf(user.getGid());
                                if (ids.contains(id)) {
                                    continue;
                                }
                                ids.add(id);
                                Member member = new Member();
                                member.setId(id);
                                member.setName(user.getGname());
                                member.setPhoto(user.getPhoto());
                                all.add(member);
                            }
                        }
                        // The empty hint shows when no family returned any user.
                        emptyTv.setVisibility(all.isEmpty() ? View.VISIBLE : View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Linear search by id; returns -1 when the member is not selected.
     */
    private int indexOfSelected(Member member) {
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).getId().equals(member.getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 功能描述：成员列表，点一行勾选 / 取消
     */
    private class MemberAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return all.size();
        }

        @Override
        public Member getItem(int position) {
            return all.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(FamilyMemberActivity.this)
                        .inflate(R.layout.item_choose_family_user_children, parent, false);
            }
            final Member member = getItem(position);
            final CheckBox check = convertView.findViewById(R.id.familyCheck);
            ((TextView) convertView.findViewById(R.id.userName)).setText(member.getName());
            ImageUtil.loadImg((ImageView) convertView.findViewById(R.id.item_event_list_image), member.getPhoto());
            // Rows are recycled through convertView, so the tick is recomputed from selected on
            // every bind instead of keeping the previous row's state.
            check.setChecked(indexOfSelected(member) >= 0);
            // The index is looked up at tap time. A negative index means the member was not
            // selected, so it is added and the box becomes checked; otherwise that entry is
            // removed and the box is cleared.
            convertView.setOnClickListener(v -> {
                int at = indexOfSelected(member);
                if (at >= 0) {
                    selected.remove(at);
                } else {
                    selected.add(member);
                }
                check.setChecked(at < 0);
            });
            return convertView;
        }
    }
}
