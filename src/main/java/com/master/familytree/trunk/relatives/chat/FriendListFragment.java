/*
 * Shows the address book. On first visibility it sets up a vertical list with FriendListAdapter
 * and posts to ADDRESS_BOOK. The reply's groups are flattened into one mixed list of header
 * strings, Group objects and their Member objects. Members that repeat across groups are then
 * dropped, and Member.groupByInitial regroups the list before the adapter receives it. The empty
 * view is hidden only after a non-null group list arrives.
 */
package com.master.familytree.trunk.relatives.chat;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.master.familytree.R;
import com.master.familytree.base.fragment.FamilyBaseFragment;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.callback.FamilyHttpCallback;
import com.master.familytree.trunk.relatives.chat.adapter.FriendListAdapter;
import com.master.familytree.trunk.relatives.chat.data.Group;
import com.master.familytree.trunk.relatives.chat.data.Member;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录
 */
public class FriendListFragment extends FamilyBaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.empty)
    LinearLayout empty;

    public static FriendListFragment newInstance() {
        Bundle args = new Bundle();
        FriendListFragment fragment = new FriendListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_friend_list;
    }

    @Override
    protected void onPrepare() {

    }

    @Override
    protected void onFirstVisibility() {
        // The adapter is created before getFriends is called, so it already exists when the
        // success callback fills it.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        friendListAdapter = new FriendListAdapter();
        recyclerView.setAdapter(friendListAdapter);
        getFriends();

    }

    @Override
    protected void onVisibility() {

    }

    /**
     * Assigned in onFirstVisibility and null until then.
     */
    private FriendListAdapter friendListAdapter;

    private void getFriends() {
        ArrayMap<String, String> params = new ArrayMap<>();
        // Sends no parameters, and tags the request with this fragment so OkGo can cancel it by
        // that tag.
        PostRequest<FamilyResponse<List<Group>>> postRequest = OkGo.<FamilyResponse<List<Group>>>post(HttpPath.ADDRESS_BOOK).tag(this).params(params);
        postRequest.execute(new FamilyHttpCallback<FamilyResponse<List<Group>>>() {
            @Override
            public void onSuccess(Response<FamilyResponse<List<Group>>> response) {
                // Everything below runs inside a try; a RuntimeException anywhere, e.g. from a
                // group whose member list is null, is swallowed and leaves the screen as it was.
                try {
                    List<Group> groups = response.body().data;
                    // A null data list leaves the empty view showing and the adapter untouched.
                    if (groups == null) return;
                    // The order is the 家族群 header, every group, the 家族成员 header, then each group's
                    // members in turn; e.g. two groups with 3 and 2 members give 1 + 2 + 1 + 5 = 9
                    // entries before duplicates are removed.
                    List<Object> groupData = new ArrayList<>();
                    groupData.add("家族群");
                    groupData.addAll(groups);
                    groupData.add("家族成员");
                    for (Group group : groups) {
                        groupData.addAll(group.getMember_list());
                    }
                    // Runs before grouping, so a member who belongs to several groups appears
                    // once.
                    removeDuplicateWithOrder(groupData);
                    // Its return value is not used, so any regrouping has to take place inside
                    // groupData itself.
                    Member.groupByInitial(groupData);
                    empty.setVisibility(View.GONE);
                    friendListAdapter.setData(groupData);
                } catch (RuntimeException e) {
                }
            }
        });
    }

    /**
     * Keeps the first Member for each user_id and drops later Members with the same id; every
     * non-Member entry stays where it is. For example, Members with ids 5, 7, 5 leave 5 and 7.
     * Each Member is checked against all entries kept so far, so the work grows with the square of
     * the list size.
     */
    public static void removeDuplicateWithOrder(List list) {
        List newList = new ArrayList();
        for (Object memberO : list) {
            if (memberO instanceof Member) {
                Member member = (Member) memberO;
                boolean repeat = false;
                for (Object obj : newList) {
                    if (obj instanceof Member) {
                        Member mb = (Member) obj;
                        if (mb.getUser_id() == member.getUser_id()) {
                            repeat = true;
                            break;
                        }
                    }
                }
                if (!repeat)
                    newList.add(memberO);
            } else {
                newList.add(memberO);
            }
        }
        // Rewrites the caller's list instead of returning a new one, so the list passed in must
        // support clear and addAll.
        list.clear();
        list.addAll(newList);
    }
}
