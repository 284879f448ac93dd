/*
 * Shows the albums shared by one family member as a grid and lets the user filter them by name.
 * init reads the family and creator ids from the intent extras, attaches the adapter to the list
 * shateAlbums and starts the first load through onRefresh, which pull-to-refresh also calls.
 * getAlbumList replaces the contents of shateAlbums with the server's list. The search box then
 * builds filtered copies of that list and hands them to the adapter, and the filter code only
 * reads shateAlbums, never changes it.
 */
package com.master.familytree.album;

import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.album.adapter.ShareAlbumAdapter;
import com.master.familytree.album.data.ShateAlbum;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.toolslibrary.utils.CharacterParser;
import com.master.toolslibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareAlbumListActivity extends BaseFamilyTitleActivity implements OnRefreshListener {

    @BindView(R.id.swipe_target)
    GridView abumGrid;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.cancel)
    TextView cancel;
    //搜索
    private CharacterParser characterParser;
    private String familyId;
    private String createrId;

    private ShareAlbumAdapter shareAlbumAdapter;
    /**
     * Holds the full server result. It is the list the adapter is built with in init, and each
     * load refills this same object.
     */
    private List<ShateAlbum> shateAlbums = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_album_list;
    }

    @Override
    protected void initTitle() {
        // Requires the intent to carry extras; albumName becomes the screen title.
        String albumName = getIntent().getExtras().getString("albumName");
        setTitleMiddle(albumName);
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
        // Both ids must be read before the first request at the end of init, because getAlbumList
        // builds its URL from them.
        createrId = getIntent().getExtras().getString("createrId");
        familyId = getIntent().getExtras().getString("familyId");
        // Only pull-to-refresh is used; the whole list arrives in one request with no paging.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnRefreshListener(this);

        shareAlbumAdapter = new ShareAlbumAdapter(ShareAlbumListActivity.this, shateAlbums);
        abumGrid.setAdapter(shareAlbumAdapter);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every change to the text, and the cancel button is visible
                // only while the box holds text.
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
        // filterDataEntity uses this parser for non-empty queries, so it must be set before any
        // typing can happen; init finishes before user input arrives.
        characterParser = CharacterParser.getInstance();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged, which already filters with an empty
                // string (showing every album) and hides this button; the next lines then close
                // the keyboard and pass the full list once more.
                search.setText("");
                StringUtils.hideInputMethod(search);
                shareAlbumAdapter.updateListView(shateAlbums);
            }
        });

        // The first load reuses the refresh path, so opening the screen and pulling down run the
        // same request.
        onRefresh();
    }

    /**
     * 根据输入框中的值来过滤数据并更新列表
     */
    private void filterDataEntity(String filterStr) {
        // An empty query yields a copy of every album. Otherwise an album is kept when the query
        // appears anywhere in its name (e.g. "bc" matches "abcd") or when the string getSelling
        // returns for the name starts with the query.
        List<ShateAlbum> filterDateList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList.addAll(shateAlbums);
        } else {
            for (ShateAlbum sortDataEntity : shateAlbums) {
                String name = sortDataEntity.getName();
                if (name.indexOf(filterStr.toString()) != -1
                        || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortDataEntity);
                }
            }
        }
        shareAlbumAdapter.updateListView(filterDateList);
    }

    @Override
    public void onRefresh() {
        getAlbumList();
    }

    private void getAlbumList() {
        ArrayMap<String, String> map = new ArrayMap<>();
        // Requests ALBUM_FAMILY + familyId + "/sharer/" + createrId; the empty map adds no query
        // parameters.
        OkGo.<FamilyResponse<List<ShateAlbum>>>get(HttpPathJava.ALBUM_FAMILY + familyId + "/sharer/" + createrId)
                .tag(this)
                .params(map)
                .execute(new FamilyDialogCallback<FamilyResponse<List<ShateAlbum>>>(ShareAlbumListActivity.this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<ShateAlbum>>> response) {
                        // Refills shateAlbums in place rather than replacing it, so the list
                        // object handed to the adapter in init is the one that gets updated.
                        shateAlbums.clear();
                        shateAlbums.addAll(response.body().data);
                        shareAlbumAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // OkGo calls onFinish after either success or error, so the refresh
                        // indicator stops in both cases.
                        swipeToLoadLayout.setRefreshing(false);
                    }
                });
    }
}
