/*
 * Shows the collection screen: a paged, pull-to-refresh list of feed entries requested with type
 * 3, where the user can like, collect or share an entry. The refresh and load-more callbacks
 * adjust the shared page counter and call getData. getData fetches one page, replaces or appends
 * the adapter's items, and then stops both spinners. The like and collect handlers send a toggle
 * request; only after it succeeds do they flip the entry's flag and repaint its row through the
 * view holder, and a collect toggle also reloads from page one. Sharing first asks the server for
 * a link, then opens the share dialog with it.
 */
package com.master.familytree.my.activity;

import android.content.res.Resources;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.dynamic.OnDynamicItemClickListener;
import com.master.familytree.dynamic.adapter.DynamicAdapter;
import com.master.familytree.dynamic.bean.Comment;
import com.master.familytree.dynamic.bean.DynamicBen;
import com.master.familytree.dynamic.bean.DynamicListData;
import com.master.familytree.dynamic.bean.ImgListBean;
import com.master.familytree.dynamic.bean.PraisePeopleBean;
import com.master.familytree.dynamic.viewholder.DynamicViewHolder;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.familytree.utils.ToolsUtils;
import com.master.familytree.widget.DeleteReplyDialog;
import com.master.familytree.widget.ShareDialog;
import com.master.toolslibrary.rxtools.RxToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCollcetActivity extends BaseFamilyTitleActivity implements OnRefreshListener, OnLoadMoreListener
        , OnDynamicItemClickListener, DeleteReplyDialog.OnTounchDeleteListener {


    /**
     * Number of the page being requested, starting at 1. onRefresh resets it, onLoadMore advances
     * it, and a failed later page steps it back.
     */
    private int page = 1;
    /**
     * Set from the total of the last successful response. It stays zero until then, and getData
     * treats zero as unknown so the first request is never blocked.
     */
    private int total_page;
    /**
     * Created in init and holds the listed entries. This activity is passed in as its item
     * listener, so the like, collect, share and reply callbacks below come from its rows.
     */
    private DynamicAdapter dynamicAdapter;

    @BindView(R.id.collect_head_seach_img)
    ImageView collectHeadSeachImg;
    @BindView(R.id.search_tv)
    TextView searchTv;
    @BindView(R.id.swipe_target)
    RecyclerView mXRecyclerView;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Empty-state view, shown when the adapter holds no items after a successful load and hidden
     * otherwise.
     */
    @BindView(R.id.empty)
    LinearLayout empty;

    @Override
    public void showImages(DynamicBen data, int position, DynamicViewHolder dynamicViewHolder) {

    }

    @Override
    public void onShowImages(List<ImgListBean> imgList, int position) {

    }

    @Override
    public void onComment(DynamicBen data, DynamicViewHolder dynamicViewHolder) {

    }

    @Override
    protected void initTitle() {
        setTitleLeftBack();
        setTitleMiddleBold("收藏");
    }

    @Override
    protected void onClickTitleLeft() {
        onBackPressed();
    }

    @Override
    protected void onClickTitleRight() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection;
    }

    @Override
    protected void init() {
        // Both listeners must be set before setRefreshing at the end of init, because the first
        // load depends on the refresh callback.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(manager);
        dynamicAdapter = new DynamicAdapter(this);
        dynamicAdapter.setCollcet(true);
        mXRecyclerView.setAdapter(dynamicAdapter);
        // There is no direct getData call here. Putting the layout into the refreshing state makes
        // SwipeToLoadLayout call onRefresh, which loads page 1.
        swipeToLoadLayout.setRefreshing(true);
    }

    private void getData() {
        // Blocks load-more once page passes the known total. For example, with total_page 3 a
        // load-more to page 4 only shows the no-more toast and ends the loading spinner. While
        // total_page is still 0, the request always goes out.
        if (page > total_page && total_page != 0) {
            RxToast.info(this, "没有更多了！", Toast.LENGTH_SHORT, false).show();
            swipeToLoadLayout.setLoadingMore(false);
            return;
        }
        Map<String, String> map = new ArrayMap<>();
        // Parameters are sent as strings: the current page number and the fixed type 3.
        map.put("page", page + "");
        map.put("type", "3");
        OkGo.<FamilyResponse<DynamicListData>>get(HttpPathJava.DYNAMIC)
                .tag(this)
                .params(map)
                .execute(new FamilyDialogCallback<FamilyResponse<DynamicListData>>(this, false) {
                    @Override
                    public void onError(Response<FamilyResponse<DynamicListData>> response) {
                        super.onError(response);
                        // Undoes the increment from onLoadMore so the next load-more retries the
                        // same page. Page 1 is left alone because refresh always resets to it
                        // anyway.
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onSuccess(Response<FamilyResponse<DynamicListData>> response) {
                        DynamicListData listData = response.body().data;
                        // The response total becomes the bound checked at the top of getData on
                        // the next call.
                        total_page = listData.getTotal();
                        // Page 1 comes from a refresh and replaces the whole list; any later page
                        // comes from load-more and is appended.
                        if (page == 1)
                            dynamicAdapter.setData(listData.getList());
                        else
                            dynamicAdapter.addData(listData.getList());
                        // Checks the adapter's full item count, not just this page, so an empty
                        // later page does not bring back the empty view.
                        if (dynamicAdapter != null && dynamicAdapter.getDataSize() > 0) {
                            empty.setVisibility(View.GONE);
                        } else {
                            empty.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs whether the request succeeded or failed, so both
                        // indicators are reset either way.
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);

                    }
                });


    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from the first page, which makes onSuccess replace rather than
        // append.
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before fetching; onError rolls it back if the request fails.
        page++;
        getData();

    }

    @Override
    public void praise(DynamicBen data, DynamicViewHolder dynamicViewHolder) {
        Map<String, String> map = new ArrayMap<>();
        // Type 1 asks for a like when the entry is not yet liked, and 2 removes it. The URL uses
        // the entry's id while the body carries its dynamic_id.
        map.put("type", data.getIs_praise() == 0 ? "1" : "2");
        map.put("dynamic_id", data.getDynamic_id() + "");
        OkGo.<FamilyResponse<String>>post(HttpPathJava.DYNAMIC + "/" + data.getId() + "/praise")
                .tag(this)
                .params(map)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this, false) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        // The local flag flips only after the server confirms. The icon, text
                        // colour and label are then all derived from the new value.
                        data.setIs_praise(data.getIs_praise() == 0 ? 1 : 0);
                        dynamicViewHolder.itemFragmentDymanicLike.setImageResource(data.getIs_praise() == 0 ? R.mipmap.icon_fragment_dymanic_like : R.drawable.icon_dymanic_like_ed);
                        dynamicViewHolder.likeTv.setTextColor(data.getIs_praise() == 0 ? dynamicViewHolder.itemView.getContext().getResources().getColor(R.color.dynamic_tv_non) : dynamicViewHolder.itemView.getContext().getResources().getColor(R.color.dynamic_tv_sed));
                        dynamicViewHolder.likeTv.setText(data.getIs_praise() == 0 ? "点赞" : "已点赞");
                        // A null praise list is replaced with an empty one so the add path works.
                        // The list is stored back on the entry afterwards.
                        List<PraisePeopleBean> list = data.getPraise_people();
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        if (data.getIs_praise() == 1) {
                            PraisePeopleBean ben = new PraisePeopleBean();
                            ben.setName(CommonParametersUtils.getName(MyCollcetActivity.this));
                            ben.setId(CommonParametersUtils.getUid(MyCollcetActivity.this));
                            list.add(ben);
                        } else {
                            // Removes only the first entry whose id equals the current uid. The
                            // loop breaks right after the removal, so the shifted indexes are
                            // never read.
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getId().equals(CommonParametersUtils.getUid(MyCollcetActivity.this))) {
                                    list.remove(i);
                                    break;
                                }
                            }
                        }
                        data.setPraise_people(list);
                        // Redraws the row's liker display from the updated list.
                        dynamicViewHolder.setGoods(data);

                    }
                });
    }

    @Override
    public void collect(DynamicBen data, DynamicViewHolder dynamicViewHolder) {
        Map<String, String> map = new ArrayMap<>();
        // Uses the same toggle rule as praise: 1 when not yet collected, 2 when already collected.
        map.put("type", data.getIs_collect() == 0 ? "1" : "2");
        map.put("dynamic_id", data.getDynamic_id() + "");
        OkGo.<FamilyResponse<String>>post(HttpPathJava.DYNAMIC + "/" + data.getId() + "/collect")
                .tag(this)
                .params(map)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this, false) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        data.setIs_collect(data.getIs_collect() == 0 ? 1 : 0);
                        dynamicViewHolder.itemFragmentDymanicForwarding.setImageResource(data.getIs_collect() == 0 ? R.drawable.collection_icon : R.drawable.collection_ed_icon);
                        dynamicViewHolder.collectionTv.setTextColor(data.getIs_collect() == 0 ? dynamicViewHolder.itemView.getContext().getResources().getColor(R.color.dynamic_tv_non) : dynamicViewHolder.itemView.getContext().getResources().getColor(R.color.dynamic_tv_sed));
                        dynamicViewHolder.collectionTv.setText(data.getIs_collect() == 0 ? "收藏" : "已收藏");
                        // After repainting the row, the whole list is reloaded from page 1 so it
                        // matches the server's current set. The repaint shows the new state until
                        // that reload arrives.
                        onRefresh();
                    }
                });
    }

    @Override
    public void share(DynamicBen data, DynamicViewHolder holder) {
        Map<String, String> map = new ArrayMap<>();
        // Asks the server to generate a share link for this entry's id. The link comes back as the
        // response data.
        map.put("types", "dynamic");
        map.put("params", "dynamicId=" + (data.getId()));
        OkGo.<FamilyResponse<String>>post(HttpPathJava.GENERATE)
                .tag(this)
                .params(map)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        // The generated link is used as the title URL, site URL and page URL of a
                        // web-page share.
                        Platform.ShareParams sp = new Platform.ShareParams();
                        sp.setTitle("亲友圈动态更新提醒");
                        sp.setTitleUrl(response.body().data);
                        sp.setText("“" + data.getName() + "”在家族社交APP并发布了一条亲友圈信息，邀您前去查看和评论！");
                        sp.setComment("“" + data.getName() + "”在家族社交APP并发布了一条亲友圈信息，邀您前去查看和评论！");
                        sp.setImageUrl(HttpPath.BASEHOST + "/log.png");
                        sp.setSiteUrl(response.body().data);
                        sp.setUrl(response.body().data);
                        sp.setShareType(Platform.SHARE_WEBPAGE);
                        ShareDialog.showDialog(getFragmentManager(), sp, new ShareDialog.OnShareListener() {
                            @Override
                            public void onAlbum(Platform.ShareParams shareParams) {

                            }

                            @Override
                            public void onSms(Platform.ShareParams shareParams) {
                                // The SMS option bypasses ShareParams. It builds its own body,
                                // with the poster's name and the link appended, and passes an
                                // empty recipient.
                                ToolsUtils.sendSmsWithBody(MyCollcetActivity.this, "", "“" + data.getName() + "”在[家族社交APP]并发布了一条亲友圈信息，邀您前去查看和评论！" + response.body().data);
                            }

                            @Override
                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                            }

                            @Override
                            public void onError(Platform platform, int i, Throwable throwable) {

                            }

                            @Override
                            public void onCancel(Platform platform, int i) {

                            }
                        });

                    }
                });
    }

    @Override
    public void delete(DynamicBen data, DynamicViewHolder dynamicViewHolder) {

    }

    @Override
    public void onItemClickReply(DynamicBen model, int position, DynamicViewHolder dynamicViewHolder) {
        // Here position indexes the entry's comment list, not the adapter. Only a comment whose
        // user_id equals the current uid opens the delete dialog, with this activity as its delete
        // listener; any other comment is ignored.
        Comment comment = model.getComment_list().get(position);
        if (comment.getUser_id().equals(CommonParametersUtils.getUid(MyCollcetActivity.this))) {
            DeleteReplyDialog.showDialog(getFragmentManager(), model, comment, dynamicViewHolder, this);
        }
    }

    @Override
    public void onDelete(DynamicBen model, Comment comment, DynamicViewHolder holder) {

    }
}
