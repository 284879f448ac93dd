/*
 * Shows one family-circle post, chosen by a dynamicId query parameter in the launching Uri, in a
 * RecyclerView driven by DynamicAdapter. The activity is also the adapter's listener for comments,
 * likes, collects, deletion, image viewing, sharing and reply taps. Each action sends an OkGo
 * request tagged with this activity to a path built from HttpPathJava.DYNAMIC and the post id. On
 * success it changes the DynamicBen in place and updates the view holder, or fetches the post
 * again through getData or refreshOneDate. The back button opens MainActivity only when the first
 * running process listed belongs to this app.
 */
package com.master.familytree.dynamic.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.MainActivity;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.dynamic.OnDynamicItemClickListener;
import com.master.familytree.dynamic.ShowImageActivity;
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
import com.master.familytree.widget.DeleteReplyDialog;
import com.master.familytree.widget.ShareDialog;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicSchemeActivity extends BaseFamilyTitleActivity implements OnDynamicItemClickListener, DeleteReplyDialog.OnTounchDeleteListener {

    /**
     * ButterKnife fills these views from the layout returned by getLayoutId. They are null until
     * binding has run.
     */
    @BindView(R.id.dynamic_scheme_recycler_view)
    RecyclerView recyclerView;
    private DynamicAdapter adapter;
    /**
     * Bottom bar that onComment hides while the comment input row is shown.
     */
    @BindView(R.id.btoomView)
    LinearLayout botView;
    /**
     * Row holding the comment input and its send button. onComment shows it, and it is hidden
     * again after a comment posts.
     */
    @BindView(R.id.edit_view_ll)
    LinearLayout editViewLL;
    @BindView(R.id.editTv)
    EditText editTv;
    @BindView(R.id.sendView)
    TextView sendView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_scheme;
    }

    @Override
    protected void initTitle() {
        setTitleLeftBack();
        setTitleMiddleBold("亲友圈");
    }

    @Override
    protected void onClickTitleLeft() {
        // Four outcomes: a null ActivityManager just finishes; an empty process list does nothing;
        // a first entry named after this package opens MainActivity and finishes; any other first
        // entry leaves the screen open.
        ActivityManager activityManager = (ActivityManager) getApplication().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplication().getApplicationContext().getPackageName();
        if (null != activityManager) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses.isEmpty()) {

            } else if (TextUtils.equals(packageName, appProcesses.get(0).processName)) {
                startActivity(new Intent(getBaseContext(), MainActivity.class));
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onClickTitleRight() {

    }

    @Override
    protected void init() {
        // Passes this activity to the adapter, so item clicks come back through the
        // OnDynamicItemClickListener methods below.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new DynamicAdapter(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        // Loading happens only when the Intent carries a Uri. Without one the list stays empty.
        // Any exception while reading the Uri or starting the request is swallowed.
        try {
            Uri uri = getIntent().getData();
            if (uri != null) {
                String dynamicId = uri.getQueryParameter("dynamicId");
                getData(dynamicId);

            }
        } catch (Exception e) {
        }
    }

    /**
     * Requests page 1, type 1, filtered by dynamicId. A non-empty result replaces the adapter
     * data. An empty list leaves whatever the adapter already shows, so after deleted() clears it
     * the screen stays blank.
     */
    private void getData(String dynamicId) {
        Map<String, String> map = new HashMap<>();
        map.put("page", "1");
        map.put("type", "1");
        map.put("dynamicId", dynamicId);
        OkGo.<FamilyResponse<DynamicListData>>post(HttpPath.GET_FAMILY_DYNAMIC)
                .tag(this)
                .params(map)
                .execute(new FamilyDialogCallback<FamilyResponse<DynamicListData>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<DynamicListData>> response) {
                        DynamicListData data = response.body().data;
                        if (!data.getList().isEmpty()) {
                            adapter.setData(data.getList());
                        }
                    }
                });
    }

    @Override
    public void onComment(DynamicBen ben, DynamicViewHolder holder) {
        botView.setVisibility(View.GONE);
        editViewLL.setVisibility(View.VISIBLE);
        editTv.requestFocus();
        editTv.findFocus();
        StringUtils.showInputMethod(editTv);
        // A new subscription is made on every onComment call, and it captures this ben and holder.
        // When the send view emits, empty text shows an error toast and sends nothing.
        RxUtil.click(sendView).subscribe(o -> {
            if (StringUtils.isEmpty(editTv.getText().toString())) {
                RxToast.error("评论内容不能为空！");
            } else {
                Map<String, String> map = new ArrayMap<>();
                map.put("dynamic_id", ben.getId() + "");
                map.put("content", editTv.getText().toString() + "");
                // Posts to DYNAMIC/{id}/comment with the post id and the typed text. The callback
                // is built with true, while the other actions pass false.
                OkGo.<FamilyResponse<String>>post(HttpPathJava.DYNAMIC + "/" + ben.getId() + "/comment")
                        .tag(this)
                        .params(map)
                        .execute(new FamilyDialogCallback<FamilyResponse<String>>(this, true) {
                            @Override
                            public void onSuccess(Response<FamilyResponse<String>> response) {
                                // The comment shown right away is built on the device from the
                                // input text and the current user's name. It is read here, before
                                // editTv is cleared further down, or the content would be lost.
                                Comment comment = new Comment();
                                comment.setContent(editTv.getText().toString() + "");
                                comment.setName(CommonParametersUtils.getName(DynamicSchemeActivity.this));
                                // Comment lists from the server can be null, so one is created
                                // before the first append.
                                if (ben.getComment_list() == null) {
                                    ben.setComment_list(new ArrayList<>());
                                }
                                ben.getComment_list().add(comment);
                                // Reveals the reply list and its divider, which may be hidden
                                // while a post has no comments.
                                holder.replyList.setVisibility(View.VISIBLE);
                                holder.lineBoxView.setVisibility(View.VISIBLE);
                                holder.dynamicCommentAdapter.notifyDataSetChanged();

                                editViewLL.setVisibility(View.GONE);
                                editTv.setText("");
                                StringUtils.hideInputMethod(editTv);
                                // Replaces the local comment list with the server's copy, so the
                                // comment built above is swapped for the stored one.
                                refreshOneDate(ben, holder);
                            }
                        });
            }
        });

    }

    @Override
    public void praise(DynamicBen data, DynamicViewHolder dynamicViewHolder) {
        Map<String, String> map = new ArrayMap<>();
        // type tells the server which way to toggle: "1" when is_praise is 0 (not yet liked), "2"
        // when it is already liked.
        map.put("type", data.getIs_praise() == 0 ? "1" : "2");
        map.put("dynamic_id", data.getId() + "");
        OkGo.<FamilyResponse<String>>post(HttpPathJava.DYNAMIC + "/" + data.getId() + "/praise")
                .tag(this)
                .params(map)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this, false) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        // The flag flips only after the server accepts. For example, is_praise 0
                        // sends type 1, becomes 1, and shows the liked icon, the selected colour
                        // and the text 已点赞.
                        data.setIs_praise(data.getIs_praise() == 0 ? 1 : 0);
                        dynamicViewHolder.itemFragmentDymanicLike.setImageResource(data
                                .getIs_praise() == 0 ? R.mipmap.icon_fragment_dymanic_like
                                : R.drawable.icon_dymanic_like_ed);
                        dynamicViewHolder.likeTv.setTextColor(data
                                .getIs_praise() == 0 ? dynamicViewHolder.itemView.getContext().getResources().getColor(R.color.dynamic_tv_non)
                                : dynamicViewHolder.itemView.getContext().getResources().getColor(R.color.dynamic_tv_sed));
                        dynamicViewHolder.likeTv.setText(data
                                .getIs_praise() == 0 ? "点赞" : "已点赞");

                        // Keeps the liker list in step on the device, with no reload. A like
                        // appends the current user's name and uid. An unlike removes only the
                        // first entry whose id equals the current uid.
                        List<PraisePeopleBean> praise_people = data.getPraise_people();
                        if (praise_people == null)
                            praise_people = new ArrayList<>();
                        if (data.getIs_praise() == 1) {
                            PraisePeopleBean bean = new PraisePeopleBean();
                            bean.setName(CommonParametersUtils.getName(DynamicSchemeActivity.this));
                            bean.setId(CommonParametersUtils.getUid(DynamicSchemeActivity.this));
                            praise_people.add(bean);
                        } else {
                            for (int i = 0; i < praise_people.size(); i++) {
                                if (praise_people.get(i).getId().equals(CommonParametersUtils.getUid(DynamicSchemeActivity.this))) {
                                    praise_people.remove(i);
                                    break;
                                }
                            }
                        }
                        // Writing the list back matters when it started as null, because a new
                        // list was created above.
                        data.setPraise_people(praise_people);
                        // Lets the holder redraw the liker names from the updated list.
                        dynamicViewHolder.setGoods(data);
                    }
                });
    }

    @Override
    public void collect(DynamicBen data, DynamicViewHolder dynamicViewHolder) {
        Map<String, String> map = new ArrayMap<>();
        // Same toggle scheme as praise: "1" collects an uncollected post (is_collect 0), "2"
        // removes the collect.
        map.put("type", data.getIs_collect() == 0 ? "1" : "2");
        map.put("dynamic_id", data.getId() + "");
        OkGo.<FamilyResponse<String>>post(HttpPathJava.DYNAMIC + "/" + data.getId() + "/collect")
                .tag(this)
                .params(map)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this, false) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        data.setIs_collect(data.getIs_collect() == 0 ? 1 : 0);

                        dynamicViewHolder.itemFragmentDymanicForwarding.setImageResource(data
                                .getIs_collect() == 0 ? R.drawable.collection_icon
                                : R.drawable.collection_ed_icon);
                        dynamicViewHolder.collectionTv.setTextColor(data
                                .getIs_collect() == 0 ? dynamicViewHolder.itemView.getContext().getResources().getColor(R.color.dynamic_tv_non)
                                : dynamicViewHolder.itemView.getContext().getResources().getColor(R.color.dynamic_tv_sed));
                        dynamicViewHolder.collectionTv.setText(data
                                .getIs_collect() == 0 ? "收藏" : "已收藏");

                        // After the icon and text are flipped on the device, the post is fetched
                        // again. Adapter data is replaced only if the result is non-empty.
                        getData(data.getId());
                    }
                });
    }

    @Override
    public void delete(DynamicBen data, DynamicViewHolder dynamicViewHolder) {
        // Nothing is deleted until the positive button is pressed. The negative button has no
        // listener and just dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle("删除确认")
                .setMessage("你确删除当前动态吗？删除后将不可恢复。")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleted(data, dynamicViewHolder);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void showImages(DynamicBen data, int position, DynamicViewHolder dynamicViewHolder) {
        // The cast requires getImg_list() to return an ArrayList of Parcelable items. isAdmin is
        // true only when the current uid equals the post's user_id. item is the index of the
        // tapped image.
        startActivity(new Intent(this, ShowImageActivity.class)
                .putParcelableArrayListExtra("images", (ArrayList<? extends Parcelable>) data.getImg_list())
                .putExtra("isAdmin", CommonParametersUtils.getUid(this).equals(data.getUser_id()))
                .putExtra("dynamic_id", "" + data.getId())
                .putExtra("item", position)
        );
    }

    @Override
    public void onShowImages(List<ImgListBean> imgListBeans, int position) {
    }

    @Override
    public void share(DynamicBen data, DynamicViewHolder dynamicViewHolder) {
        // Opens the share dialog on the framework FragmentManager under the tag "shareDialog". No
        // post data is passed to it.
        new ShareDialog().show(getFragmentManager(), "shareDialog");
    }

    /*===================================================评论模块=======================================================*/
    @Override
    public void onItemClickReply(DynamicBen data, int positionPicture, DynamicViewHolder dynamicViewHolder) {
        // positionPicture is the index of the tapped comment in this post's comment_list. Only the
        // comment's author gets the delete dialog, and tapping anyone else's comment does nothing.
        Comment comment = data.getComment_list().get(positionPicture);
        if (comment.getUser_id().equals(CommonParametersUtils.getUid(this))) {
            // Passing this as the listener makes the dialog call onDelete below when deletion is
            // confirmed.
            DeleteReplyDialog.showDialog(getFragmentManager(), data, comment, dynamicViewHolder, this);
        }
    }

    @Override
    public void onDelete(DynamicBen ben, Comment comment, DynamicViewHolder holder) {
        // The path uses the comment's id, not the post's, and the request carries no parameters.
        OkGo.<FamilyResponse<String>>post(HttpPathJava.DYNAMIC + "/" + comment.getId() + "/comment/del")
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this, false) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        // The post is reloaded, not the comment removed locally, so the list on
                        // the device always matches the server after a delete.
                        refreshOneDate(ben, holder);
                    }
                });
    }

    /**
     * Fetches page 1 for this post with a GET on DYNAMIC. It copies only the first returned item's
     * comment list into data, then rebinds that row by the holder's current adapter position.
     * Likes and other fields are not touched.
     */
    final void refreshOneDate(DynamicBen data, DynamicViewHolder dynamicViewHolder) {
        Map<String, String> map = new HashMap<>();
        map.put("page", "1");
        map.put("type", "1");
        map.put("dynamicId", data.getId());
        OkGo.<FamilyResponse<DynamicListData>>get(HttpPathJava.DYNAMIC)
                .tag(this)
                .params(map)
                .execute(new FamilyDialogCallback<FamilyResponse<DynamicListData>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<DynamicListData>> response) {
                        DynamicListData listData = response.body().data;
                        if (!listData.getList().isEmpty()) {
                            List<DynamicBen> list = listData.getList();
                            if (list != null && list.size() > 0) {
                                data.setComment_list(list.get(0).getComment_list());
                                adapter.notifyItemChanged(dynamicViewHolder.getAdapterPosition());
                            }
                        }
                    }
                });

    }


    /**
     * Sends an HTTP DELETE to DYNAMIC/{id} and also includes dynamic_id as a parameter.
     */
    private void deleted(DynamicBen data, DynamicViewHolder dynamicViewHolder) {
        Map<String, String> map = new ArrayMap<>();
        map.put("dynamic_id", data.getId() + "");
        OkGo.<FamilyResponse<String>>delete(HttpPathJava.DYNAMIC + "/" + data.getId())
                .tag(this)
                .params(map)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this, false) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        // Clears the list first, then asks for the same id. If the server no
                        // longer returns the post, getData keeps the list empty.
                        adapter.setData(new ArrayList<>());
                        getData(data.getId());
                    }
                });
    }

}
