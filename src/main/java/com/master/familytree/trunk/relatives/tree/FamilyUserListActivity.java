/*
 * Shows the living members of a family's tree who have no linked user id, and lets the user send
 * each of them an invitation. init reads the family id, name and cover image from the launching
 * intent, sets up the list and requests the tree. The response is filtered into the adapter.
 * Tapping a row calls onInvite, which asks the server for an invite link and opens a share dialog
 * built from that link and the stored family name and cover. Both requests rely on init having
 * filled the family fields first.
 */
package com.master.familytree.trunk.relatives.tree;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.family.model.FamilyTreeUser;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.trunk.relatives.tree.adapter.FamilyUserListAdapter;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.familytree.utils.ToolsUtils;
import com.master.familytree.widget.ShareDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邀请家人
 */
public class FamilyUserListActivity extends BaseFamilyTitleActivity {
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.empty)
    LinearLayout empty;
    /**
     * Holds the filtered members; its click listener routes row taps to onInvite.
     */
    private FamilyUserListAdapter familyUserListAdapter;
    private String familyId;
    private String familyName;
    private String familyCoverImg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_user_list;
    }

    @Override
    protected void initTitle() {
        setTitleMiddleBold("邀请家人");
        setTitleLeftBack();
    }

    @Override
    protected void onClickTitleLeft() {
        onBackPressed();
    }

    @Override
    protected void onClickTitleRight() {
    }

    @Override
    protected void init() {
        // familyName and familyCoverImg are not used in the tree request; they are read here so
        // they are ready when onInvite builds the share content.
        familyId = getIntent().getExtras().getString("familyId");
        familyName = getIntent().getExtras().getString("familyName");
        familyCoverImg = getIntent().getExtras().getString("familyCoverImg");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        swipeTarget.setLayoutManager(linearLayoutManager);
        familyUserListAdapter = new FamilyUserListAdapter();
        familyUserListAdapter.setOnClickListener(new FamilyUserListAdapter.OnClickListener() {
            @Override
            public void onClick(FamilyTreeUser treeUser) {
                onInvite(treeUser);
            }
        });
        swipeTarget.setAdapter(familyUserListAdapter);
        // familyId + "" turns a missing id into the text "null" rather than passing null.
        getFamilyTree(familyId + "");
    }

    /**
     * Every message sent to this handler closes the screen through onBackPressed, whatever the
     * message contains.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            onBackPressed();
        }
    };

    private void getFamilyTree(String familyId) {
        Map<String, String> params = new ArrayMap<String, String>();
        params.put("genealogy_id", "");
        params.put("family_id", familyId + "");
        OkGo.<FamilyResponse<List<FamilyTreeUser>>>post(HttpPath.GET_GENEALOGYLIST)
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<List<FamilyTreeUser>>>(this) {
                    @Override
                    public void onSuccess(
                            Response<FamilyResponse<List<FamilyTreeUser>>> response) {
                        // Keeps members whose is_dead is "0" and whose user_id counts as empty
                        // under isEmpty. For example, user_id "0" or "null" is kept, while "1024"
                        // is dropped.
                        List<FamilyTreeUser> familyTreeUserList = response.body().data;
                        List<FamilyTreeUser> list = new ArrayList<FamilyTreeUser>();
                        for (FamilyTreeUser familyTreeUser : familyTreeUserList) {
                            if (familyTreeUser.getIs_dead().equals("0")) {
                                if (FamilyUserListActivity.isEmpty(familyTreeUser.getUser_id())) {
                                    list.add(familyTreeUser);
                                }
                            }
                        }
                        // The adapter's list is replaced as a whole and fully refreshed, not
                        // merged with earlier results.
                        familyUserListAdapter.setFamilyDes(list);
                        familyUserListAdapter.notifyDataSetChanged();
                        // The empty view is only ever hidden here, so when no member matches it
                        // keeps the visibility the layout gives it.
                        if (list.size() > 0) {
                            empty.setVisibility(View.GONE);
                        }
                    }
                });
    }


    /**
     * 分享
     *
     * @param treeUser
     */
    public void onInvite(final FamilyTreeUser treeUser) {
        // The request sends the invite type plus one query-style string holding the inviter's uid,
        // the family id and the chosen member's genealogy id. The response data is the link used
        // below.
        Map<String, String> params = new ArrayMap<>();
        params.put("types", "invite");
        params.put("params", "user_id=" + CommonParametersUtils.getUid(this) + "&family_id=" + familyId + "&genealogy_id=" + treeUser.getGenealogy_id());
        OkGo.<FamilyResponse<String>>post(HttpPathJava.GENERATE)
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {

                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        Platform.ShareParams sp = new Platform.ShareParams();
                        // The returned link serves as the title, site and page URL. The text and
                        // comment both show the family name inside book-title marks.
                        sp.setTitle("“" + CommonParametersUtils.getName(FamilyUserListActivity.this) + "”邀请“" + treeUser.getName() + "”完善个人信息，并加入一起完善家谱树！");
                        sp.setTitleUrl(response.body().data);
                        sp.setText("《" + familyName + "》");
                        sp.setComment("《" + familyName + "》");
                        sp.setImageUrl(familyCoverImg);
                        sp.setSiteUrl(response.body().data);
                        sp.setUrl(response.body().data);
                        sp.setShareType(Platform.SHARE_WEBPAGE);
                        ShareDialog.showDialog(getFragmentManager(), sp, new ShareDialog.OnShareListener() {
                            @Override
                            public void onCancel(Platform platform, int i) {

                            }

                            @Override
                            public void onError(Platform platform, int i, Throwable throwable) {

                            }

                            @Override
                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                            }

                            @Override
                            public void onSms(Platform.ShareParams sp) {
                                ToolsUtils.sendSmsWithBody(FamilyUserListActivity.this, "",
                                        "“" + CommonParametersUtils.getName(FamilyUserListActivity.this) + "”邀请“" + treeUser.getName() + "”完善个人信息，并加入一起完善家谱树！" + response.body().data);
                            }

                            @Override
                            public void onAlbum(Platform.ShareParams sp) {

                            }

                        });
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending messages stops a queued message from calling onBackPressed after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    /**
     * Besides null and the empty string, the literal texts "null" and "0" count as empty. The
     * checks use String.equals, so only String arguments can match; any other CharSequence type
     * counts as non-empty.
     */
    public static boolean isEmpty(@Nullable CharSequence str) {
        return str == null || "".equals(str) || "null".equals(str) || "0".equals(str);
    }



}
