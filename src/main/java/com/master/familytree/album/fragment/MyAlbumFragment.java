/*
 * Shows the user's albums in a grid whose first cell is always a placeholder entry with id -1,
 * followed by the albums fetched from the server. The first time the fragment becomes visible it
 * loads the list and subscribes to RxBus, keeping only the latest message. On later visibility
 * that message decides whether to reload. Typing in the search box filters a copy of the list for
 * the adapter, and returning from album creation opens the new album and reloads.
 */
package com.master.familytree.album.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.master.familytree.R;
import com.master.familytree.album.PhotoListActivity;
import com.master.familytree.album.adapter.MyAlbumAdapter;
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

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class MyAlbumFragment extends FamilyBaseFragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Request code for album creation; onActivityResult opens the returned album and reloads the
     * list.
     */
    public static int CREAT_REQUEST_CODE = 1000;

    /**
     * Backing list shared with the adapter and always holding the full set; getAlbumList rebuilds
     * it in place so the adapter's reference stays valid.
     */
    private List<MyAlbum> albumLists = new ArrayList<>();
    private MyAlbumAdapter myAlbumAdapter;


    public static MyAlbumFragment newInstance() {
        Bundle args = new Bundle();
        MyAlbumFragment fragment = new MyAlbumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.swipe_target)
    GridView abumGrid;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.cancel)
    TextView cancel;

    private CharacterParser characterParser;

    @Override
    protected void onPrepare() {

        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Paging is off and onLoadMore does nothing, so only pull-to-refresh reloads the whole
        // list.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnRefreshListener(this);

        // placeholder entry at the head of the grid
        albumLists.add(new MyAlbum(-1));

        myAlbumAdapter = new MyAlbumAdapter(this, albumLists);
        abumGrid.setAdapter(myAlbumAdapter);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every keystroke, and the cancel button stays visible only
                // while the box holds text.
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
                // Clearing the text fires onTextChanged with an empty string, which already
                // restores the full list; the explicit update repeats that.
                search.setText("");
                StringUtils.hideInputMethod(search);
                myAlbumAdapter.updateListView(albumLists);
            }
        });
    }

    /**
     * An empty filter copies every entry, placeholder included. Otherwise an entry is kept only if
     * its name is non-empty and either contains the filter or has a CharacterParser.getSelling
     * result that starts with it; entries with no name are dropped.
     */
    private void filterDataEntity(String filterStr) {
        List<MyAlbum> sortList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            sortList.addAll(albumLists);
        } else {
            for (MyAlbum sortModel : albumLists) {
                String name = sortModel.getName();
                if (!StringUtils.isEmpty(name)) {
                    if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                        sortList.add(sortModel);
                    }
                }
            }
        }
        // The adapter receives a new list, so albumLists itself is never narrowed by a search.
        myAlbumAdapter.updateListView(sortList);
    }

    @Override
    protected void onFirstVisibility() {
        getAlbumList();
        rxBusReceive();
    }

    private Msg msg;
    private Disposable disposable;

    private void rxBusReceive() {
        // Prevents a second subscription if the fragment becomes visible for the first time again.
        if (disposable != null) return;
        disposable = RxBus.getInstance().tObservable(Msg.class).subscribe(new Consumer<Msg>() {
            @Override
            public void accept(Msg msg) throws Exception {
                // Only the most recent message is kept; it is examined later in onVisibility.
                MyAlbumFragment.this.msg = msg;
            }
        });
    }

    @Override
    protected void onVisibility() {
        // The stored message is never cleared, so after one matching code arrives every later
        // visibility triggers a reload.
        if (msg != null && (msg.code == StateCode.EDITOR_ALBUM_INFO.code || msg.code == StateCode.ALBUM_DELETE.code || msg.code == StateCode.DELETE_ALBUM_PHOTO.code)) {
            onRefresh();
        }
    }

    private void getAlbumList() {
        // Tagging with the fragment groups the request under this fragment so OkGo can cancel it
        // by tag.
        GetRequest<FamilyResponse<List<MyAlbum>>> getAlbum = OkGo.get(HttpPathJava.ABLUM);
        getAlbum.tag(this);
        getAlbum.execute(new FamilyDialogCallback<FamilyResponse<List<MyAlbum>>>(getActivity()) {
            @Override
            public void onSuccess(Response<FamilyResponse<List<MyAlbum>>> response) {
                // The placeholder is re-added first so it stays at index 0; null or empty data
                // leaves only the placeholder.
                albumLists.clear();
                albumLists.add(new MyAlbum(-1));

                if (response.body().data != null && response.body().data.size() > 0) {
                    albumLists.addAll(response.body().data);
                }
                myAlbumAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so the refresh spinner always
                // stops.
                swipeToLoadLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent is ignored even when the request code matches.
        if (data == null) return;
        if (CREAT_REQUEST_CODE == requestCode) {
            // Relies on the creating screen returning the new album under the "album" extra.
            MyAlbum album = data.getExtras().getParcelable("album");
            startActivity(new Intent(getContext(), PhotoListActivity.class).putExtra("album", album));
            onRefresh();
        } else if (requestCode == DELETE_REQUEST_CODE) {
            onRefresh();
        }
    }


    /**
     * Request code for deletion results, which only trigger a reload.
     */
    public static int DELETE_REQUEST_CODE = 1001;

    @Override
    public void onRefresh() {
        getAlbumList();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the RxBus subscription so messages stop reaching a destroyed fragment.
        if (disposable != null) {
            RxBus.getInstance().unRegister(disposable);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_album;
    }
}
