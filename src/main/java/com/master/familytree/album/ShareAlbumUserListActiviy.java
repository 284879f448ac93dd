/*
 * Lists the members who have shared albums in one family, shown in a three-column grid with a name
 * search. The family comes from the parcelable familyInfo extra; its id is given to the adapter
 * and used in the request URL. getAlbumUserList runs once from init, keeps the returned users in
 * shareUsers and shows them. The search box then builds filtered copies of shareUsers and passes
 * them to the adapter through setFamilyDes.
 */
package com.master.familytree.album;

import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.album.adapter.ShareAlbumUserListAdapter;
import com.master.familytree.album.data.ShareUser;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.trunk.relatives.tree.data.FamilyDes;
import com.master.toolslibrary.utils.CharacterParser;
import com.master.toolslibrary.utils.StringUtils;
import com.zhihu.matisse.internal.ui.widget.MediaGridInset;

import java.util.ArrayList;
import java.util.List;

public class ShareAlbumUserListActiviy extends BaseFamilyTitleActivity {

    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    //搜索
    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.cancel)
    TextView cancel;
    private CharacterParser characterParser;

    private FamilyDes familyInfo;
    private ShareAlbumUserListAdapter shareAlbumUserListAdapter;
    /**
     * Unfiltered result of the last load; searches read from it and never change it.
     */
    private List<ShareUser> shareUsers = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_album_user_list;
    }

    @Override
    protected void initTitle() {
        familyInfo = getIntent().getExtras().getParcelable("familyInfo"); // the title is set before init()
        setTitleMiddle(familyInfo.getName() + "");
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
        // familyInfo is read again here even though initTitle already set it. init depends on it
        // for the adapter's family id and for the request URL.
        familyInfo = getIntent().getExtras().getParcelable("familyInfo");
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        swipeTarget.setLayoutManager(gridLayoutManager);
        // The grid has three columns, and the same count is passed to MediaGridInset, with the
        // media_spacing dimension as the gap between cells.
        int spacing = getResources().getDimensionPixelSize(R.dimen.media_spacing);
        swipeTarget.addItemDecoration(new MediaGridInset(3, spacing, true));

        shareAlbumUserListAdapter = new ShareAlbumUserListAdapter();
        // The id is turned into a String by concatenating it with an empty string before it
        // reaches the adapter.
        shareAlbumUserListAdapter.setFamilyId(familyInfo.getFamily_id() + "");
        swipeTarget.setAdapter(shareAlbumUserListAdapter);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every change to the text and shows cancel only while text is present.
                filterDataEntity(s.toString());
                if (s.length() > 0) {
                    cancel.setVisibility(View.VISIBLE);
                } else {
                    cancel.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        characterParser = CharacterParser.getInstance();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which already shows every user and hides
                // cancel; the explicit setFamilyDes call then passes the full list once more.
                search.setText("");
                StringUtils.hideInputMethod(search);
                shareAlbumUserListAdapter.setFamilyDes(shareUsers);
            }
        });

        // There is no refresh layout on this screen, so this single call in init is the only load.
        getAlbumUserList();
    }

    /**
     * 根据输入框中的值来过滤数据并更新列表
     */
    private void filterDataEntity(String filterStr) {
        List<ShareUser> filterDateList = new ArrayList<>();
        // An empty query returns a copy of all users. Otherwise a user is kept when the query
        // occurs anywhere in the name (e.g. "bc" in "abcd"), or when the string getSelling returns
        // for the name begins with it.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList.addAll(shareUsers);
        } else {
            for (ShareUser sortDataEntity : shareUsers) {
                String name = sortDataEntity.getName();
                if (name.indexOf(filterStr.toString()) != -1
                        || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortDataEntity);
                }
            }
        }
        shareAlbumUserListAdapter.setFamilyDes(filterDateList);
    }

    private void getAlbumUserList() {
        ArrayMap<String, String> map = new ArrayMap<>();
        // The URL is ALBUM_FAMILY + family id + "/sharer", with no extra parameters from the empty
        // map.
        OkGo.<FamilyResponse<List<ShareUser>>>get(HttpPathJava.ALBUM_FAMILY + familyInfo.getFamily_id() + "/sharer")
                .tag(this)
                .params(map)
                .execute(new FamilyDialogCallback<FamilyResponse<List<ShareUser>>>(ShareAlbumUserListActiviy.this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<ShareUser>>> response) {
                        shareUsers.clear();
                        // shareUsers keeps its own copy of the response for later filtering, while
                        // the adapter is given the response list itself.
                        shareUsers.addAll(response.body().data);
                        shareAlbumUserListAdapter.setFamilyDes(response.body().data);
                    }
                });
    }
}
