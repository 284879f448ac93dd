/*
 * Shows the family's albums in a grid that pages through a server list, with pull-to-refresh and
 * load-more. Both gestures only set the page number and call getAlbumList, which posts that page
 * and either replaces the list (page 1) or appends to it in onSuccess. The adapter holds the same
 * albumLists instance, so changes show after notifyDataSetChanged. An RxBus subscription made in
 * init reloads from page 1 when other screens report album changes, and onDestroy unregisters it.
 */
package com.master.familytree.trunk.relatives.album;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.util.ArrayMap;
import android.widget.GridView;
import android.widget.Toast;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.trunk.relatives.album.adapter.AbumListAdapter;
import com.master.familytree.trunk.relatives.album.data.AlbumList;
import com.master.familytree.trunk.relatives.album.data.AlbumListJson;
import com.master.familytree.trunk.relatives.tree.StateCode;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;
import com.master.toolslibrary.rxtools.rxevent.rxbus.pojo.Msg;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Title: AbumListActivity
 * @Package com.master.familytree.trunk.relatives.album
 * @Description: 家族相册Activity
 */
public class AbumListActivity extends BaseFamilyTitleActivity implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Bound to the swipe_target id, which is the content view of the SwipeToLoadLayout.
     */
    @BindView(R.id.swipe_target)
    GridView abumGrid;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    /**
     * Created in init over albumLists, so it must not be replaced by a new list.
     */
    private AbumListAdapter abumListAdapter;
    private List<AlbumList> albumLists = new ArrayList<>();
    /**
     * One-based page number sent to the server; reset to 1 by every refresh.
     */
    private int page = 1;
    /**
     * Page bound from the last response; 0 until a response arrives, which disables the
     * end-of-list check.
     */
    private int total;
    /**
     * Held so rxBusReceive subscribes only once and onDestroy can unregister.
     */
    private Disposable disposable;

    @Override
    protected void initTitle() {
        setTitleMiddleBold("家族相册");
        setTitleLeftBack();
        setTitleRight("新建", 15, Color.parseColor("#FF6633"));
    }

    @Override
    protected void onClickTitleLeft() {
        onBackPressed();
    }

    @Override
    protected void onClickTitleRight() {
        startActivityForResult(new Intent(this, CreatAlbumActivity.class), 1000);
    }

    @Override
    protected void init() {
        // Registering the listeners first means a refresh the layout starts can reach onRefresh.
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        abumListAdapter = new AbumListAdapter(this, albumLists);
        abumGrid.setAdapter(abumListAdapter);
        swipeToLoadLayout.setRefreshing(true);
        rxBusReceive();
    }

    private void rxBusReceive() {
        // Guards against a second subscription, which would refresh twice per message.
        if (this.disposable != null) return;
        this.disposable = RxBus.getInstance()
                .tObservable(Msg.class)
                .subscribe(new Consumer<Msg>() {
                    @Override
                    public void accept(Msg str) throws Exception {
                        // Each of these four codes reloads from page 1, so created, edited,
                        // re-covered or emptied albums show at once.
                        if (str.code == StateCode.CREAT_ALBUM.code) {
                            onRefresh();
                        }
                        if (str.code == StateCode.EDITOR_ALBUM_INFO.code) {
                            onRefresh();
                        }
                        if (str.code == StateCode.SET_ALBUM_COER.code) {
                            onRefresh();
                        }
                        if (str.code == StateCode.DELETE_ALBUM_PHOTO.code) {
                            onRefresh();
                        }
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // Raised before the request, so getAlbumList's bound check sees the page being asked for.
        page = page + 1;
        getAlbumList();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getAlbumList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_abum_list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.disposable != null) RxBus.getInstance().unRegister(this.disposable);
    }

    /**
     * 获取家族相册列表
     */
    private void getAlbumList() {
        // With total 3, a fourth load-more gives page 4 > 3, so a toast is shown and the spinner
        // stopped without a request.
        if (page > total && total != 0) {
            RxToast.info(AbumListActivity.this, "没有更多了！", Toast.LENGTH_SHORT, false).show();
            swipeToLoadLayout.setLoadingMore(false);
            return;
        }
        // The page is the only parameter sent.
        Map<String, String> params = new ArrayMap<>();
        params.put("page", "" + page);
        OkGo.<FamilyResponse<AlbumListJson>>post(HttpPath.GET_FAMILY_ALBUM_LIST)
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<AlbumListJson>>(AbumListActivity.this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<AlbumListJson>> response) {
                        AlbumListJson albumListJson = response.body().data;
                        total = albumListJson.getTotal();
                        // Page 1 means a refresh, so old items go before the new page lands; later
                        // pages append.
                        if (page == 1) {
                            albumLists.clear();
                        }
                        // A missing list still updates total and keeps the items already shown.
                        if (albumListJson.getList() != null) {
                            albumLists.addAll(albumListJson.getList());
                        }
                        abumListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
//                        关闭刷新
                        if (swipeToLoadLayout == null) return;
                        swipeToLoadLayout.setRefreshing(false);
                        // Both indicators are cleared because onFinish cannot tell refresh from
                        // load-more.
                        swipeToLoadLayout.setLoadingMore(false);
                    }
                });
    }
}
