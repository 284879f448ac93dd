/*
 * Lists the user's families in a three-column grid and reloads them from the server on first
 * display and on pull-to-refresh. onPrepare wires the refresh layout, grid and adapter, and
 * onFirstVisibility first fills the adapter from the locally cached family list so something shows
 * at once, then calls getFamily. getFamily sends a GET request tagged with this fragment. A reply
 * with families replaces both the adapter data and the cache, while an empty reply clears the
 * cache and opens the family message screen. Load-more is switched off, and the refresh spinner is
 * stopped whenever a request ends.
 */
package com.master.familytree.album.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.album.adapter.FamilyAlbumAdapter;
import com.master.familytree.base.FamilyApplication;
import com.master.familytree.base.fragment.FamilyBaseFragment;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.trunk.relatives.tree.FamilyMessageActivity;
import com.master.familytree.trunk.relatives.tree.data.FamilyListJson;
import com.master.familytree.utils.CommonParametersUtils;
import com.zhihu.matisse.internal.ui.widget.MediaGridInset;

import java.util.ArrayList;

public class FamilyAlbumFragment extends FamilyBaseFragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * These fields are filled by FamilyAlbumFragment_ViewBinding, which writes them directly, so
     * they must stay package-visible and non-final.
     */
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.search)
    TextView search;

    /**
     * Created in onPrepare; onFirstVisibility and the network callback both call it and assume it
     * already exists.
     */
    private FamilyAlbumAdapter familyAlbumAdapter;

    public static FamilyAlbumFragment newInstance() {
        Bundle args = new Bundle();
        FamilyAlbumFragment fragment = new FamilyAlbumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onPrepare() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Load-more stays disabled, so although this fragment is registered as the listener, the
        // layout does not offer the load-more gesture.
        swipeToLoadLayout.setLoadMoreEnabled(false);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        swipeTarget.setLayoutManager(layoutManager);

        int spacing = getResources().getDimensionPixelSize(R.dimen.media_spacing);
        // The span count passed here must match the three columns of the grid manager above, or
        // the insets are computed for the wrong column positions.
        swipeTarget.addItemDecoration(new MediaGridInset(3, spacing, true));//item间边距
        familyAlbumAdapter = new FamilyAlbumAdapter();
        swipeTarget.setAdapter(familyAlbumAdapter);
    }

    @Override
    protected void onFirstVisibility() {
        // Cached families are shown before the request, so the grid is not empty while the network
        // call is in flight.
        familyAlbumAdapter.setFamilyDes(CommonParametersUtils.getFamilys(getContext()));
        getFamily();
    }


    @Override
    protected void onVisibility() {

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

    /*得到家族列表*/
    private void getFamily() {
        OkGo.<FamilyResponse<FamilyListJson>>get(HttpPathJava.GENEALOGY_LIST)
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<FamilyListJson>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<FamilyListJson>> response) {
                        FamilyListJson familyListJson = response.body().data;
                        // A missing data object and an empty family list are treated alike: the
                        // cache is reset to an empty list and the user is sent to
                        // FamilyMessageActivity.
                        if (familyListJson == null || familyListJson.getMy_family().size() <= 0) {
                            CommonParametersUtils.setFamilys(FamilyApplication.getContext(), new ArrayList<>());
                            startActivity(new Intent(getContext(), FamilyMessageActivity.class));
                        } else {
                            // The adapter and the cache receive the same list, so the next
                            // onFirstVisibility starts from this reply.
                            familyAlbumAdapter.setFamilyDes(familyListJson.getMy_family());
                            CommonParametersUtils.setFamilys(FamilyApplication.getContext(), familyListJson.getMy_family());
                        }

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (swipeToLoadLayout == null) return;
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                    }
                });
    }

}
