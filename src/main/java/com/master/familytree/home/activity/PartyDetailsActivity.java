/*
 * Shows one family activity from the "activity" extra and offers share, edit and delete through a
 * PartyMoerPopuWind, which calls back into this class's three listener methods. setData renders
 * the current bean. An RxBus subscription swaps in an edited ActivityBen, redraws, and sets result
 * 9061 so the caller knows the activity changed. A confirmed delete also sets 9061 and posts
 * DELETE_PARTY with the bean before closing.
 */
package com.master.familytree.home.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.home.bean.ActivityBen;
import com.master.familytree.home.popuwind.PartyMoerPopuWind;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.trunk.relatives.tree.StateCode;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;
import com.master.toolslibrary.rxtools.rxevent.rxbus.pojo.Msg;
import com.master.toolslibrary.utils.StringUtils;

import io.reactivex.disposables.Disposable;

/**
 * 功能描述：家族活动详情：内容、时间、地点、参与人；右上角更多：分享、编辑（EditPartyActivty）、删除
 */
public class PartyDetailsActivity extends BaseFamilyTitleActivity implements PartyMoerPopuWind.OnItemClickListener {

    private ActivityBen bean;
    private TextView contentTv;
    private TextView timeTv;
    private TextView locationTv;
    private TextView memberTv;
    private TextView createrTv;
    private View moreView;
    private Disposable disposable;

    @Override
    protected void initTitle() {
        setTitleMiddleBold("活动详情");
        setTitleLeftBack();
        // The returned view is kept as the anchor for the popup.
        moreView = setTitleRight("更多", 15, Color.parseColor("#FF6633"));
    }

    @Override
    protected void onClickTitleLeft() {
        onBackPressed();
    }

    @Override
    protected void onClickTitleRight() {
        // A new popup is built on each tap, anchored to moreView and told whether the current user
        // created the activity.
        new PartyMoerPopuWind(this, moreView, isCreater(), this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_party_details;
    }

    @Override
    protected void init() {
        bean = getIntent().getParcelableExtra("activity");
        contentTv = findViewById(R.id.party_details_content);
        timeTv = findViewById(R.id.party_details_time);
        locationTv = findViewById(R.id.party_details_location);
        memberTv = findViewById(R.id.party_details_member);
        createrTv = findViewById(R.id.party_details_creater);
        setData();
        disposable = RxBus.getInstance().tObservable(Msg.class).subscribe(msg -> {
            // Only EDIT_PARTY messages that carry an ActivityBen replace the bean; other messages
            // are ignored.
            if (msg.code == StateCode.EDIT_PARTY.code && msg.object instanceof ActivityBen) {
                bean = (ActivityBen) msg.object;
                setData();
                setResult(9061);
            }
        });
    }

    private boolean isCreater() {
        // Same string comparison as elsewhere: the numeric creator id becomes text through + ""
        // before it is matched with the stored uid.
        return CommonParametersUtils.getUid(this).equals(bean.getCreaterId() + "");
    }

    private void setData() {
        contentTv.setText(bean.getContent() + "");
        // A null start time shows as empty. Longer values keep their first 16 characters, so
        // "yyyy-MM-dd HH:mm:ss" shows as "yyyy-MM-dd HH:mm".
        String time = bean.getStartTime() == null ? "" : bean.getStartTime();
        if (time.length() > 16) {
            time = time.substring(0, 16);
        }
        // timeType 2 is labelled lunar, and every other value Gregorian.
        timeTv.setText((bean.getTimeType() == 2 ? "农历 " : "公历 ") + time);
        locationTv.setText(StringUtils.isEmpty(bean.getLocation()) ? "未填写" : bean.getLocation());
        StringBuilder names = new StringBuilder();
        // Participant names are joined with 、, so A and B give "A、B", and no participants show
        // "无"; getScheduleUsers must not be null.
        for (ActivityBen.ScheduleUser user : bean.getScheduleUsers()) {
            if (names.length() > 0) {
                names.append("、");
            }
            names.append(user.getName());
        }
        memberTv.setText(names.length() == 0 ? "无" : names.toString());
        createrTv.setText(StringUtils.isEmpty(bean.getCreaterName()) ? "" : bean.getCreaterName());
    }

    @Override
    public void sharePaly() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // The shared text is taken from the views, so it carries what the screen shows, including
        // the trimmed time and the "未填写" placeholder.
        share.putExtra(Intent.EXTRA_TEXT, contentTv.getText() + "\n" + timeTv.getText() + "\n" + locationTv.getText());
        startActivity(Intent.createChooser(share, "分享活动"));
    }

    @Override
    public void editInfo() {
        startActivity(new Intent(this, EditPartyActivty.class).putExtra("activity", bean));
    }

    @Override
    public void delete() {
        new AlertDialog.Builder(this).setTitle("删除活动")
                .setMessage("确定删除该活动吗？")
                .setPositiveButton("确定", (dialog, which) -> deleteParty())
                .setNegativeButton("取消", null)
                .show();
    }

    private void deleteParty() {
        // The server deletes by the id parameter, and the DELETE_PARTY post and result only follow
        // a successful response.
        OkGo.<FamilyResponse<String>>delete(HttpPathJava.FAMILY_SCHEDULE)
                .params("id", bean.getId())
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        RxBus.getInstance().post(StateCode.DELETE_PARTY.code, bean);
                        setResult(9061);
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            RxBus.getInstance().unRegister(disposable);
        }
    }
}
