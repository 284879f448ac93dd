/*
 * Runs the My tab: a user header, a horizontal strip of personal records and a vertical list of
 * category entries. onPrepare creates the adapters and click handlers that the loads rely on.
 * onFirstVisibility then loads the categories once, while onVisibility refreshes the header from
 * the stored login user and reloads the records each time the tab shows. Reselecting the tab also
 * reloads the records. Every request is tagged with the fragment and cancelled in onDestroy, and a
 * tapped category opens the page that open picks by its id.
 */
package com.master.familytree.my.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.fragment.FamilyBaseTabFragment;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.callback.FamilyCallback;
import com.master.familytree.login.bean.LoginUserInfo;
import com.master.familytree.my.activity.AboutUsActivity;
import com.master.familytree.my.activity.AdviceActivity;
import com.master.familytree.my.activity.DownloadQrActivity;
import com.master.familytree.my.activity.FeedBackActivity;
import com.master.familytree.my.activity.MyInvitationActivity;
import com.master.familytree.my.activity.MyCollcetActivity;
import com.master.familytree.my.activity.MySettingActivity;
import com.master.familytree.my.activity.MyUserInfoActivity;
import com.master.familytree.my.activity.PermissionSettingActivity;
import com.master.familytree.my.activity.UserInfoActivity;
import com.master.familytree.my.adapter.MyListAdapter;
import com.master.familytree.my.adapter.RecordAdapter;
import com.master.familytree.my.bean.MyListBean;
import com.master.familytree.my.bean.RecordBen;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.toolslibrary.glide.transformations.CropCircleTransformation;
import com.master.toolslibrary.utils.ImageUtil;
import com.master.toolslibrary.utils.RxUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：主界面“我的”标签：个人信息、个人记录和各分类入口
 */
public class MyFragment extends FamilyBaseTabFragment {

    @BindView(R.id.my_user_view)
    RelativeLayout myUserView;
    @BindView(R.id.my_user_photo)
    ImageView myUserPhoto;
    @BindView(R.id.my_user_name)
    TextView myUserName;
    @BindView(R.id.my_user_phone)
    TextView myUserPhone;
    @BindView(R.id.my_record_list)
    RecyclerView myRecordList;
    @BindView(R.id.my_list)
    RecyclerView myList;

    private RecordAdapter recordAdapter;
    private MyListAdapter myListAdapter;

    /**
     * The argument bundle is empty; nothing here reads from it.
     */
    public static MyFragment newInstance() {
        Bundle args = new Bundle();
        MyFragment fragment = new MyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void onPrepare() {
        recordAdapter = new RecordAdapter();
        myRecordList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        myRecordList.setAdapter(recordAdapter);
        // The list starts empty, and getMyList later fills it through setNewData.
        myListAdapter = new MyListAdapter(R.layout.item_fragment_my_body, new ArrayList<>(), mContext);
        myList.setLayoutManager(new LinearLayoutManager(mContext));
        myList.setAdapter(myListAdapter);
        // The tapped entry is looked up by position and routed through open.
        myListAdapter.setOnItemClickListener((adapter, view, position) -> open(myListAdapter.getItem(position)));
        RxUtil.click(myUserView).subscribe(o -> startActivity(new Intent(mContext, UserInfoActivity.class)));
    }

    /**
     * Categories load only on the first show, while the user header and records refresh on every
     * show.
     */
    @Override
    protected void onFirstVisibility() {
        getMyList();
    }

    @Override
    protected void onVisibility() {
        setUser();
        getRecords();
    }

    private void setUser() {
        LoginUserInfo user = CommonParametersUtils.getUser(mContext);
        // When no user is stored, the header is left as it was.
        if (user == null) {
            return;
        }
        // The photo is loaded cropped into a circle.
        ImageUtil.loadImg(myUserPhoto, "" + user.getPhoto(), new CropCircleTransformation());
        myUserName.setText(user.getName() == null ? "" : user.getName());
        myUserPhone.setText(user.getPhone() == null ? "" : user.getPhone());
    }

    /** 分类入口列表 */
    private void getMyList() {
        // The request is tagged with the fragment so onDestroy can cancel it, and on success the
        // response data replaces the whole list.
        OkGo.<FamilyResponse<List<MyListBean>>>post(HttpPath.MY_LIST).tag(this)
                .execute(new FamilyCallback<FamilyResponse<List<MyListBean>>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<MyListBean>>> response) {
                        myListAdapter.setNewData(response.body().data);
                    }
                });
    }

    /** 个人记录 */
    private void getRecords() {
        OkGo.<FamilyResponse<List<RecordBen>>>post(HttpPath.SELECT_RECORDING).tag(this)
                .execute(new FamilyCallback<FamilyResponse<List<RecordBen>>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<RecordBen>>> response) {
                        // The response data replaces the record strip each time the tab is shown
                        // or reselected.
                        recordAdapter.setdata(response.body().data);
                    }
                });
    }

    /** 按分类 id 打开对应页面 */
    private void open(MyListBean item) {
        // This stays null for an id outside 1 to 9, and then the tap does nothing.
        Class<?> target = null;
        switch (item.getId()) {
            case 1:
                target = MyUserInfoActivity.class;
                break;
            case 2:
                target = MyCollcetActivity.class;
                break;
            case 3:
                target = MySettingActivity.class;
                break;
            case 4:
                target = AdviceActivity.class;
                break;
            case 5:
                target = FeedBackActivity.class;
                break;
            case 6:
                target = MyInvitationActivity.class;
                break;
            case 7:
                target = DownloadQrActivity.class;
                break;
            case 8:
                target = PermissionSettingActivity.class;
                break;
            case 9:
                target = AboutUsActivity.class;
                break;
            default:
                break;
        }
        if (target != null) {
            startActivity(new Intent(mContext, target));
        }
    }

    @Override
    public void onMainSelected() {

    }

    @Override
    public void onMainReselect() {
        // Reselecting refreshes only the records, not the categories or the user header.
        getRecords();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the base teardown, any request tagged with this fragment that is still running is
        // cancelled.
        OkGo.getInstance().cancelTag(this);
    }
}
