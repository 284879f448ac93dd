/*
 * Shows a paged feed of posts (DynamicBen items) in a RecyclerView through DynamicAdapter, and
 * handles the actions that the adapter's rows send back. SwipeToLoadLayout pull and load-more
 * callbacks reach getData, which reads the shared page and type fields to build each request and
 * then fills or appends to the adapter. Each item action (comment, praise, collect, delete, share,
 * open images, delete own reply) sends its own OkGo request. On success it either patches the
 * row's model and holder in place or reloads from page 1. onPrepare wires clicks and the RxBus
 * subscription, and onFirstVisibility builds the list and starts the first refresh. A DELETE_IMAGE
 * bus message is held in msg until onVisibility applies it to the holder saved by showImages.
 */
package com.master.familytree.dynamic;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.MainActivity;
import com.master.familytree.R;
import com.master.familytree.base.fragment.FamilyBaseTabFragment;
import com.master.familytree.dynamic.activity.ReleaseDynamicActivity;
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
import com.master.familytree.trunk.relatives.tree.StateCode;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.familytree.utils.ToolsUtils;
import com.master.familytree.widget.DeleteReplyDialog;
import com.master.familytree.widget.ShareDialog;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;
import com.master.toolslibrary.rxtools.rxevent.rxbus.pojo.Msg;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 动态
 */
public class DynamicFragment extends FamilyBaseTabFragment implements OnRefreshListener, OnLoadMoreListener,
        OnDynamicItemClickListener, SwitchDynamicPopu.OnSwitchDynamicModelListener, DeleteReplyDialog.OnTounchDeleteListener {


    @BindView(R.id.ivArrow)
    ImageView ivArrow;
    @BindView(R.id.ivSuccess)
    ImageView ivSuccess;
    @BindView(R.id.tvLoadMore)
    TextView tvLoadMore;
    @BindView(R.id.tvRefresh)
    TextView tvRefresh;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.mainStatusBarView)
    View mainStatusBarView;
    /**
     * Set to GONE or VISIBLE after each successful load, depending on whether the adapter holds
     * any rows.
     */
    @BindView(R.id.empty)
    LinearLayout empty;
    @BindView(R.id.sendView)
    TextView sendView;
    /**
     * Comment input. onComment opens it, and it is closed again after a comment is sent or when
     * the list scroll state changes.
     */
    @BindView(R.id.editTv)
    EditText editTv;
    @BindView(R.id.EditView)
    LinearLayout EditView;
    @BindView(R.id.fragment_basic_title)
    TextView fragment_basic_title;


    @BindView(R.id.fragment_basic_takephoto)
    ImageView fragment_basic_takephoto;

    /**
     * 1-based page for the next getData call. onRefresh resets it to 1, onLoadMore adds 1, and a
     * failed load of a later page takes 1 back off.
     */
    private int page = 1;
    /**
     * Sent as the "type" parameter. allModel sets it to 1 and onlyMeModel sets it to 2.
     */
    private int type = 1;
    /**
     * Copied from getTotal of the last successful list response. It stays 0 until then, and while
     * it is 0 getData skips the page-limit check.
     */
    private int total_page;
    @BindView(R.id.swipe_target)
    RecyclerView mXRecyclerView;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    private DynamicAdapter dynamicAdapter;
    /**
     * RxBus subscription created once by rxBusReceive and unregistered in onDestroy.
     */
    private Disposable disposable;
    /**
     * Click subscription on sendView for the post currently being commented on. Each onComment
     * call disposes it and replaces it.
     */
    private Disposable sendDisposable;
    /**
     * Holder whose images were last opened through showImages. onVisibility pushes the updated
     * image list into its grid adapter.
     */
    private DynamicViewHolder dynamicViewHolder;

    /**
     * Pending DELETE_IMAGE message, applied and cleared by the next onVisibility call.
     */
    private Msg msg;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_dynamic;
    }

    @Override
    protected void onPrepare() {
        // Opens ReleaseDynamicActivity with request code 6, but only when ToolsUtils.isJoinFamily
        // passes. onActivityResult handles the result it returns.
        RxUtil.click(fragment_basic_takephoto)
                .subscribe((Object o) -> {
                    if (ToolsUtils.isJoinFamily(getContext())) {
                        startActivityForResult(new Intent(getContext(), ReleaseDynamicActivity.class), 6);

                    }
                });

        // The popup receives this fragment as its listener, so picking a mode calls back into
        // allModel or onlyMeModel.
        RxUtil.click(fragment_basic_title)
                .subscribe((Object o) -> {
                    new SwitchDynamicPopu(getContext(), fragment_basic_title, DynamicFragment.this);
                });

        EditView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Compares the panel's new top edge with its old one. With oldTop 0 (first layout)
                // or a smaller top (panel moved up), it passes GONE to the host's
                // setBtoomVisibility. A larger top passes VISIBLE, and an unchanged top does
                // nothing.
                if (oldTop == 0) {
                    ((MainActivity) getActivity()).setBtoomVisibility(View.GONE);
                } else if (top < oldTop) {
                    ((MainActivity) getActivity()).setBtoomVisibility(View.GONE);
                } else if (top > oldTop) {
                    ((MainActivity) getActivity()).setBtoomVisibility(View.VISIBLE);
                }
            }
        });

        rxBusReceive();
    }

    private void rxBusReceive() {
        // The null guard keeps a repeated onPrepare from adding a second bus subscription.
        if (disposable == null)
            disposable = RxBus.getInstance().tObservable(Msg.class).subscribe(new Consumer<Msg>() {
                @Override
                public void accept(Msg msg) throws Exception {
                    // Only DELETE_IMAGE messages are kept. A newer one overwrites an older one
                    // that has not been applied yet.
                    if (msg.code == StateCode.DELETE_IMAGE.code)
                        DynamicFragment.this.msg = msg;
                }
            });
    }

    @Override
    protected void onFirstVisibility() {
        // Pushes the status-bar placeholder down by the status bar height, returned by
        // StringUtils.getStatusBarHeightUserTitle.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mainStatusBarView.getLayoutParams(); //取控件当前的布局参数
        linearParams.topMargin = StringUtils.getStatusBarHeightUserTitle(getContext());

        // This fragment serves as both listeners, so pull-to-refresh reaches onRefresh and
        // load-more reaches onLoadMore.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(mLayoutManager);
        dynamicAdapter = new DynamicAdapter(this);
        mXRecyclerView.setAdapter(dynamicAdapter);

        // Enters the refresh state, which ends in onRefresh and so in the first page load. Nothing
        // else in this method loads data.
        swipeToLoadLayout.setRefreshing(true);

        mXRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change closes an open comment panel, hides the keyboard, and
                // then passes VISIBLE to setBtoomVisibility.
                if (EditView.getVisibility() == View.VISIBLE) {
                    EditView.setVisibility(View.GONE);
                    StringUtils.hideInputMethod(editTv);
                }
                ((MainActivity) getActivity()).setBtoomVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onVisibility() {
        // Feeds the pending image list (msg.object, cast to List) into the saved holder's grid
        // adapter. It then clears msg so the same list is not applied again.
        if (msg != null && msg.code == StateCode.DELETE_IMAGE.code) {
            dynamicViewHolder.dynamicGridViewAdapter.setImageFiles((List) msg.object);
            msg = null;
        }
    }

    @Override
    public void onMainSelected() {

    }

    @Override
    public void onMainReselect() {

    }

    /**
     * Creates the fragment with an empty argument Bundle.
     */
    public static DynamicFragment newInstance() {
        Bundle bundle = new Bundle();
        DynamicFragment fragment = new DynamicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onRefresh() {
        // Restarts from the first page. getData's success path then replaces the adapter contents
        // instead of appending.
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // Moves page forward before fetching. getData's error path or page limit decides whether
        // the new value is kept.
        page++;
        getData();
    }

    private void getData() {
        // 控制页数
        if (page > total_page && total_page != 0) {
            RxToast.info(getContext(), "没有更多了！", 0, false).show();
            swipeToLoadLayout.setLoadingMore(false);
            return;
        }

        // Both values go out as strings, taken from the current page and type fields.
        Map<String, String> map = new ArrayMap<>();

        map.put("page", page + "");
        map.put("type", type + "");

        // Tagging with this fragment lets OkGo cancel these requests by tag.
        OkGo.<FamilyResponse<DynamicListData>>get(HttpPathJava.DYNAMIC)//
                .tag(this)//
                .params(map)
                .execute(new FamilyDialogCallback<FamilyResponse<DynamicListData>>(getActivity(), false) {
                    @Override
                    public void onError(Response<FamilyResponse<DynamicListData>> response) {
                        super.onError(response);
                        // Rolls a failed load-more back, so the next attempt asks for the same
                        // page. A failed page 1 leaves page at 1.
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onSuccess(Response<FamilyResponse<DynamicListData>> response) {
                        DynamicListData dynamicBenData = response.body().data;
                        total_page = dynamicBenData.getTotal();
                        // Page 1 replaces the list and every later page appends to it.
                        if (page == 1) {
                            dynamicAdapter.setData(dynamicBenData.getList());
                        } else {
                            dynamicAdapter.addData(dynamicBenData.getList());
                        }
                        // The empty view depends on the adapter's total row count, not on the size
                        // of this one page.
                        if (dynamicAdapter.getDataSize() > 0) {
                            empty.setVisibility(View.GONE);
                        } else {
                            empty.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 600 matters here. It scrolls to the top and enters the refresh state,
        // which reloads page 1.
        if (resultCode == 600) {
            mXRecyclerView.scrollToPosition(0);
            swipeToLoadLayout.setRefreshing(true);
        }
    }

    @Override
    public void onComment(DynamicBen data, DynamicViewHolder holder) {
        ((MainActivity) getActivity()).setBtoomVisibility(View.GONE);
        // Opens the comment panel and moves focus and the keyboard into editTv. It also passes
        // GONE to setBtoomVisibility first.
        EditView.setVisibility(View.VISIBLE);
        editTv.requestFocus();
        editTv.findFocus();
        StringUtils.showInputMethod(editTv);

        // 只保留当前评论对象的发送监听
        if (sendDisposable != null)
            sendDisposable.dispose();
        sendDisposable = RxUtil.click(sendView)
                .subscribe((o) -> {
                    // Blank text only shows an error toast and sends nothing.
                    if (StringUtils.isEmpty(editTv.getText().toString())) {
                        RxToast.error("评论内容不能为空！");
                        return;
                    } else {
                        Map<String, String> map = new ArrayMap<>();

                        map.put("dynamic_id", data.getId() + "");
                        map.put("content", editTv.getText().toString() + "");
                        // Posts to DYNAMIC/{id}/comment and also sends the post id as dynamic_id.
                        OkGo.<FamilyResponse<String>>post(HttpPathJava.DYNAMIC + "/" + data.getId() + "/comment")//
                                .tag(this)//
                                .params(map)
                                .execute(new FamilyDialogCallback<FamilyResponse<String>>(getActivity(), true) {
                                    @Override
                                    public void onSuccess(Response<FamilyResponse<String>> response) {
                                        // Builds a local Comment from the text still in editTv and
                                        // the current user's name. It appends this to the post's
                                        // comment list, creating the list if null, and refreshes
                                        // the row's reply views before clearing and closing the
                                        // input.
                                        Comment comment = new Comment();
                                        comment.setContent(editTv.getText().toString() + "");
                                        comment.setName(CommonParametersUtils.getName(getActivity()));
                                        if (data.getComment_list() == null)
                                            data.setComment_list(new ArrayList());
                                        data.getComment_list().add(comment);
                                        holder.replyList.setVisibility(View.VISIBLE);
                                        holder.lineBoxView.setVisibility(View.VISIBLE);
                                        holder.dynamicCommentAdapter.notifyDataSetChanged();
                                        EditView.setVisibility(View.GONE);
                                        editTv.setText("");
                                        StringUtils.hideInputMethod(editTv);

                                        // After the local append, refetches the post so the
                                        // comment list is replaced with the server's copy.
                                        refreshOneDate(data, holder);
                                    }
                                });
                    }
                });
    }

    /**
     * Requests DYNAMIC with page 1, type 1 and this post's dynamicId. It copies the comment list
     * of the first returned post onto data, then rebinds the row at the holder's current adapter
     * position. An empty result leaves data unchanged.
     */
    final void refreshOneDate(DynamicBen data, DynamicViewHolder dynamicViewHolder) {
        HashMap params = new HashMap();
        params.put("page", "1");
        params.put("type", "1");
        params.put("dynamicId", data.getId());

        OkGo.<FamilyResponse<DynamicListData>>get(HttpPathJava.DYNAMIC)//
                .tag(this)//
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<DynamicListData>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<DynamicListData>> response) {
                        DynamicListData data2 = response.body().data;
                        if (!data2.getList().isEmpty()) {
                            List<DynamicBen> list2 = data2.getList();
                            if (list2 != null && list2.size() > 0) {
                                data.setComment_list(list2.get(0).getComment_list());
                                dynamicAdapter.notifyItemChanged(dynamicViewHolder.getAdapterPosition());
                            }
                        }
                    }
                });
    }


    @Override
    public void praise(DynamicBen data, DynamicViewHolder dynamicViewHolder) {
        Map<String, String> map = new ArrayMap<>();

        // Sends type 1 when is_praise is 0 (not yet praised) and type 2 otherwise.
        map.put("type", data.getIs_praise() == 0 ? "1" : "2");
        map.put("dynamic_id", data.getId() + "");

        OkGo.<FamilyResponse<String>>post(HttpPathJava.DYNAMIC + "/" + data.getId() + "/praise")//
                .tag(this)//
                .params(map)//
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(getActivity(), false) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        // Flips is_praise only after the server succeeds. The icon, text colour
                        // and label are then redrawn from the new value.
                        data.setIs_praise(data.getIs_praise() == 0 ? 1 : 0);
                        dynamicViewHolder.itemFragmentDymanicLike.setImageResource(data.getIs_praise() == 0 ? R.mipmap.icon_fragment_dymanic_like : R.drawable.icon_dymanic_like_ed);
                        dynamicViewHolder.likeTv.setTextColor(data.getIs_praise() == 0 ? dynamicViewHolder.itemView.getContext().getResources().getColor(R.color.dynamic_tv_non) : dynamicViewHolder.itemView.getContext().getResources().getColor(R.color.dynamic_tv_sed));
                        dynamicViewHolder.likeTv.setText(data.getIs_praise() == 0 ? "点赞" : "已点赞");

                        List<PraisePeopleBean> praise_people = data.getPraise_people();

                        // A null list is replaced by a new list. setPraise_people below stores it,
                        // so later calls see the same list.
                        if (praise_people == null)
                            praise_people = new ArrayList<>();

                        // A new praise appends an entry with the current user's name and uid. An
                        // undo removes only the first entry whose id equals that uid.
                        if (data.getIs_praise() == 1) {
                            PraisePeopleBean praisePeopleBean = new PraisePeopleBean();
                            praisePeopleBean.setName(CommonParametersUtils.getName(getActivity()));
                            praisePeopleBean.setId(CommonParametersUtils.getUid(getActivity()));
                            praise_people.add(praisePeopleBean);
                        } else {
                            for (int i = 0; i < praise_people.size(); i++) {
                                if (praise_people.get(i).getId().equals(CommonParametersUtils.getUid(getActivity()))) {
                                    praise_people.remove(i);
                                    break;
                                }
                            }
                        }
                        data.setPraise_people(praise_people);

                        // Redraws the row's praise display from the updated model.
                        dynamicViewHolder.setGoods(data);
                    }
                });

    }

    @Override
    public void collect(DynamicBen data, DynamicViewHolder dynamicViewHolder) {
        Map<String, String> map = new ArrayMap<>();

        // Sends type 1 when is_collect is 0 and type 2 otherwise, following the same pattern as
        // praise.
        map.put("type", data.getIs_collect() == 0 ? "1" : "2");
        map.put("dynamic_id", data.getId() + "");

        OkGo.<FamilyResponse<String>>post(HttpPathJava.DYNAMIC + "/" + data.getId() + "/collect")//
                .tag(this)//
                .params(map)//
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(getActivity(), false) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        // Flips is_collect and redraws the collect icon, colour and label on the
                        // holder. It then reloads the whole feed from page 1.
                        data.setIs_collect(data.getIs_collect() == 0 ? 1 : 0);
                        dynamicViewHolder.itemFragmentDymanicForwarding.setImageResource(data.getIs_collect() == 0 ? R.drawable.collection_icon : R.drawable.collection_ed_icon);
                        dynamicViewHolder.collectionTv.setTextColor(data.getIs_collect() == 0 ? dynamicViewHolder.itemView.getContext().getResources().getColor(R.color.dynamic_tv_non) : dynamicViewHolder.itemView.getContext().getResources().getColor(R.color.dynamic_tv_sed));
                        dynamicViewHolder.collectionTv.setText(data.getIs_collect() == 0 ? "收藏" : "已收藏");

                        onRefresh();
                    }
                });
    }

    @Override
    public void delete(DynamicBen data, DynamicViewHolder dynamicViewHolder) {
        // The positive button calls deleted. The negative button has a null listener, so it only
        // dismisses the dialog.
        new AlertDialog.Builder(getContext())
                .setTitle("删除确认")
                .setMessage("你确删除当前动态吗？删除后将不可恢复。")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleted(data, dynamicViewHolder);
                    }
                })
                .setNegativeButton("取消", null)
                .show();

    }

    @Override
    public void onShowImages(List<ImgListBean> imgListBeans, int position) {

    }

    @Override
    public void showImages(DynamicBen data, int position, DynamicViewHolder dynamicViewHolder) {
        // Remembered so that onVisibility can apply a later DELETE_IMAGE message to this row's
        // images.
        this.dynamicViewHolder = dynamicViewHolder;

        Intent intent = new Intent(getContext(), ShowImageActivity.class);
        // Passes the post's images, the tapped position and the post id. isAdmin is true only when
        // the current uid equals the post's user_id.
        intent.putParcelableArrayListExtra("images", (ArrayList) data.getImg_list());
        intent.putExtra("isAdmin", CommonParametersUtils.getUid(getContext()).equals(data.getUser_id()));
        intent.putExtra("dynamic_id", data.getId() + "");
        intent.putExtra("item", position);

        startActivity(intent);

    }

    @Override
    public void share(DynamicBen data, DynamicViewHolder holder) {
        // Asks GENERATE for a link, using types "dynamic" and params "dynamicId=<id>". The
        // returned data string becomes the title link, the site URL and the share URL.
        Map<String, String> map2 = new ArrayMap<>();
        map2.put("types", "dynamic");
        map2.put("params", "dynamicId=" + data.getId());

        OkGo.<FamilyResponse<String>>post(HttpPathJava.GENERATE)//
                .tag(this)//
                .params(map2)//
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {


                        Platform.ShareParams shareParams = new Platform.ShareParams();
                        shareParams.setTitle("亲友圈动态更新提醒");
                        shareParams.setTitleUrl(response.body().data); // 标题的超链接
                        shareParams.setText("“" + data.getName() + "”在[家族社交APP]中发布了一条亲友圈信息，邀您前去查看和评论！");
                        shareParams.setComment("“" + data.getName() + "”在[家族社交APP]中发布了一条亲友圈信息，邀您前去查看和评论！");
                        shareParams.setImageUrl(HttpPath.BASEHOST + "/log.png");
                        shareParams.setSiteUrl(response.body().data);
                        shareParams.setUrl(response.body().data);
                        shareParams.setShareType(Platform.SHARE_WEBPAGE);

                        // Of the ShareDialog callbacks, only onSms acts: it sends the invitation
                        // text with the generated link appended.
                        ShareDialog.showDialog(getActivity().getFragmentManager(), shareParams, new ShareDialog.OnShareListener() {
                            @Override
                            public void onAlbum(Platform.ShareParams shareParams) {

                            }

                            @Override
                            public void onSms(Platform.ShareParams shareParams) {
                                ToolsUtils.sendSmsWithBody(getContext(), "", "“" + data.getName() + "”在[家族社交APP]中发布了一条亲友圈信息，邀您前去查看和评论！" + response.body().data);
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
    public void onItemClickReply(DynamicBen data, int itemPosition, DynamicViewHolder holder) {
        // Only comments whose user_id equals the current uid open the delete dialog, which calls
        // back into onDelete on this fragment.
        Comment comment = data.getComment_list().get(itemPosition);

        if (comment.getUser_id().equals(CommonParametersUtils.getUid(getContext())))
            DeleteReplyDialog.showDialog(getActivity().getFragmentManager(), data, comment, holder, this);

    }

    private void deleted(DynamicBen data, DynamicViewHolder dynamicViewHolder) {
        Map<String, String> map = new ArrayMap<>();

        map.put("dynamic_id", data.getId() + "");

        // Sends a DELETE to DYNAMIC/{id} and reloads the feed from page 1 on success.
        OkGo.<FamilyResponse<String>>delete(HttpPathJava.DYNAMIC + "/" + data.getId())//
                .tag(this)//
                .params(map)//
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(getActivity(), false) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        onRefresh();
                    }
                });
    }

    @Override
    public void allModel() {
        // Switches to type 1 and reloads from page 1. onlyMeModel does the same with type 2.
        type = 1;
        onRefresh();
    }

    @Override
    public void onlyMeModel() {
        type = 2;
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the bus subscription created in rxBusReceive.
        if (disposable != null)
            RxBus.getInstance().unRegister(disposable);
    }

    @Override
    public void onDelete(DynamicBen data, Comment comment, DynamicViewHolder dynamicViewHolder) {

        // The path uses the comment's id, not the post's. On success, refreshOneDate reloads the
        // post's comment list from the server.
        OkGo.<FamilyResponse<String>>post(HttpPathJava.DYNAMIC + "/" + comment.getId() + "/comment/del")//
                .tag(this)//
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(getActivity(), false) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        refreshOneDate(data, dynamicViewHolder);
                    }
                });
    }
}
