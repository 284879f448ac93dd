/*
 * Shows a three-column grid of shared albums loaded from the server, with a search box that
 * narrows the grid by album name or creator text, matched as typed or through the pinyin form from
 * CharacterParser. onFirstVisibility loads the list and subscribes to RxBus Msg events. The latest
 * Msg is kept so that onVisibility can decide whether to reload. albumLists is the shared state:
 * the adapter is built on it, getFamily refills it, and filterDataEntity reads it to build a
 * separate list for the adapter. Pull-to-refresh and some activity results also call getFamily.
 */
package com.master.familytree.album.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.album.PhotoListActivity;
import com.master.familytree.album.adapter.FamilyAlbumAdapter2;
import com.master.familytree.album.data.MyAlbum;
import com.master.familytree.base.fragment.FamilyBaseFragment;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.trunk.relatives.tree.StateCode;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;
import com.master.toolslibrary.rxtools.rxevent.rxbus.pojo.Msg;
import com.master.toolslibrary.utils.CharacterParser;
import com.master.toolslibrary.utils.StringUtils;
import com.zhihu.matisse.internal.ui.widget.MediaGridInset;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class FamilyAlbumFragment2 extends FamilyBaseFragment implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.seachLinearLayout)
    LinearLayout seachLinearLayout;
    @BindView(R.id.noData)
    LinearLayout noData;

    /**
     * Built in onPrepare on the same albumLists instance, so getFamily can refill that list and
     * call notifyDataSetChanged without handing over a new list.
     */
    private FamilyAlbumAdapter2 familyAlbumAdapter;
    private CharacterParser characterParser;// 字符转换工具 汉字转拼音

    public static FamilyAlbumFragment2 newInstance() {
        Bundle args = new Bundle();
        FamilyAlbumFragment2 fragment = new FamilyAlbumFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onPrepare() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Load-more stays off: the whole list comes from one request and onLoadMore is empty.
        swipeToLoadLayout.setLoadMoreEnabled(false);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        swipeTarget.setLayoutManager(layoutManager);

        int spacing = getResources().getDimensionPixelSize(R.dimen.media_spacing);
        // The three here must match the span count of the GridLayoutManager above, or the insets
        // fall on the wrong columns.
        swipeTarget.addItemDecoration(new MediaGridInset(3, spacing, true));//item间边距
        familyAlbumAdapter = new FamilyAlbumAdapter2(albumLists);
        familyAlbumAdapter.setFamilyBaseFragment(this);
        swipeTarget.setAdapter(familyAlbumAdapter);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke. The cancel button is visible only while the box
                // holds text; INVISIBLE keeps its space in the layout.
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
        // filterDataEntity calls getSelling on this parser, so it has to be set before any text is
        // typed.
        characterParser = CharacterParser.getInstance();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search.setText("");
                StringUtils.hideInputMethod(search);
                // Gives the adapter the full unfiltered albumLists again after the box is cleared.
                familyAlbumAdapter.updateListView(albumLists);
            }
        });
    }

    /**
     * 根据输入框输入值的改变来过滤搜索
     */
    private void filterDataEntity(String filterStr) {
        // Builds a new list and leaves albumLists unchanged. An empty filter copies every entry,
        // including the leading MyAlbum(-1) added by getFamily.
        List<MyAlbum> filterDateList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList.addAll(albumLists);
        } else {
            for (MyAlbum bean : albumLists) {
                // A null name becomes "" so that indexOf and getSelling receive a string.
                String name = bean.getName() == null ? "" : bean.getName();
                String remarkName = bean.getCreater();
                // An album whose name and creator are both empty is skipped.
                if ((!StringUtils.isEmpty(name) || !StringUtils.isEmpty(remarkName))) {
                    // Raw text may match anywhere in the name or creator, but the pinyin form only
                    // as a prefix. For example, the filter "li" matches a name that contains "li"
                    // or whose converted form starts with "li".
                    if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())
                            || remarkName.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(remarkName).startsWith(filterStr.toString())) {
                        filterDateList.add(bean);
                    }
                }
            }
        }
        familyAlbumAdapter.updateListView(filterDateList);
    }

    /**
     * The source list for both the adapter and the filter. getFamily clears and refills it on
     * every load.
     */
    private List<MyAlbum> albumLists = new ArrayList<>();

    @Override
    protected void onFirstVisibility() {
        getFamily();
        rxBusReceive();
    }

    private Msg msg;
    private Disposable disposable;

    private void rxBusReceive() {
        // The guard stops a second subscription when onFirstVisibility runs again.
        if (disposable != null) {
            return;
        }
        disposable = RxBus.getInstance()
                .tObservable(Msg.class)
                .subscribe(new Consumer<Msg>() {
                    @Override
                    public void accept(Msg o) throws Exception {
                        // Only the most recent Msg is stored. onVisibility reads it later.
                        msg = o;
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without result data, nothing is done, not even a refresh.
        if (data == null) return;

        if (MyAlbumFragment.CREAT_REQUEST_CODE == requestCode) {
            // A newly created album is opened in PhotoListActivity right away, and the grid is
            // reloaded behind it.
            MyAlbum album = data.getExtras().getParcelable("album");
            startActivity(new Intent(getContext(), PhotoListActivity.class)
                    .putExtra("album", album)
            );
            onRefresh();
        } else if (requestCode == MyAlbumFragment.DELETE_REQUEST_CODE) {
            onRefresh();
        }
    }

    @Override
    protected void onVisibility() {
        // Reloads when the last received Msg carries an album edit, album delete, photo delete or
        // album create code.
        if (msg != null
                && (msg.code == StateCode.EDITOR_ALBUM_INFO.code.intValue()
                || msg.code == StateCode.ALBUM_DELETE.code.intValue()
                || msg.code == StateCode.DELETE_ALBUM_PHOTO.code.intValue()
                || msg.code == StateCode.CREAT_ALBUM.code.intValue())) {
            onRefresh();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_family_album;
    }


    @Override
    public void onRefresh() {
        getFamily();
    }

    @Override
    public void onLoadMore() {

    }

    /*得到列表*/
    private void getFamily() {
        // tag(this) associates the request with this fragment in OkGo.
        OkGo.<FamilyResponse<List<MyAlbum>>>get(HttpPathJava.ALBUM_SHARED)
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<List<MyAlbum>>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<MyAlbum>>> response) {

                        albumLists.clear();
                        // A MyAlbum(-1) entry always goes first, ahead of the server data, so the
                        // list holds at least one element before the size checks.
                        albumLists.add(new MyAlbum(-1));
                        if (response.body().data != null && response.body().data.size() > 0) {
                            albumLists.addAll(response.body().data);
                        }
                        if (albumLists.size() <= 0) {
                            noData.setVisibility(View.VISIBLE);
                        } else {
                            noData.setVisibility(View.GONE);
                            // The count includes the -1 entry. With 5 server albums the list has 6
                            // entries, so the search bar shows. With 4 it has 5 entries, so the
                            // search bar is hidden.
                            if (albumLists.size() <= 5) {
                                seachLinearLayout.setVisibility(View.GONE);
                            } else {
                                seachLinearLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        familyAlbumAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Stops the pull-to-refresh spinner from onFinish, so it also stops when
                        // the request fails.
                        swipeToLoadLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the RxBus subscription made in rxBusReceive, so no Msg reaches this fragment after
        // it is destroyed.
        if (disposable != null) RxBus.getInstance().unRegister(disposable);
    }
}
