/*
 * Shows one family's profile, loaded from the server by family id. The id comes from a FamilyDes
 * parcel when the screen is opened from the all-lineage page, and from a plain familyId extra
 * otherwise. getFamily posts the id, and setData stores the result in familyDetails and fills
 * every view. It shows placeholder text for empty fields and a default drawable for a missing
 * temple image. The stored details are later copied into a new FamilyDes to open the all-lineage
 * page, so that button does nothing until the load has succeeded.
 */
package com.master.familytree.trunk.relatives.tree;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.trunk.relatives.tree.data.FamilyDes;
import com.master.familytree.trunk.relatives.tree.data.FamilyDetails;
import com.master.toolslibrary.utils.ImageUtil;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;

import java.util.Map;

/**
 * 功能描述：家族详情：封面、名称、创建者、创建时间、成员数、始祖、祖籍、现居地、历史、辈分、家训和祠堂，
 * 从这里查看家族的全部世系
 */
public class FamilyDetailsActivity extends BaseFamilyTitleActivity {

    private String familyId;
    /** 从全部世系页打开时带来的家族简介 */
    private FamilyDes familyDes;
    /**
     * Null until getFamily succeeds. The all-lineage click handler checks this field before using
     * it.
     */
    private FamilyDetails familyDetails;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_details;
    }

    @Override
    protected void initTitle() {
        setTitleMiddleBold("家族信息");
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
        familyDes = getIntent().getParcelableExtra("familyDes");
        // A parcel wins over the plain extra. Its id is turned into text so it matches the string
        // id the request sends.
        familyId = familyDes != null ? familyDes.getFamily_id() + "" : getIntent().getStringExtra("familyId");
        TextView allTree = findViewById(R.id.allTree);
        // 从全部世系页来的不再往回开
        allTree.setVisibility(familyDes != null ? View.GONE : View.VISIBLE);
        RxUtil.click(allTree).subscribe(o -> {
            if (familyDetails == null) {
                return;
            }
            // Builds a fresh FamilyDes from the loaded details, copying the summary fields the
            // all-lineage page receives through the familyDes extra.
            FamilyDes des = new FamilyDes();
            des.setFamily_id(familyDetails.getFamily_id());
            des.setName(familyDetails.getName());
            des.setCreate_id(familyDetails.getCreate_id());
            des.setCreate_name(familyDetails.getCreate_name());
            des.setCreated_at(familyDetails.getCreated_at());
            des.setFamily_des(familyDetails.getFamily_des());
            des.setCover_img(familyDetails.getCover_img());
            startActivity(new Intent(this, FamilyAllTreeActivity.class).putExtra("familyDes", des));
        });
        getFamily();
    }

    private void getFamily() {
        Map<String, String> params = new ArrayMap<>();
        params.put("family_id", "" + familyId);
        OkGo.<FamilyResponse<FamilyDetails>>post(HttpPath.GET_FAMILY_INFO)
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<FamilyDetails>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<FamilyDetails>> response) {
                        // The returned data goes straight into setData, which both caches it for
                        // the all-lineage button and fills the views.
                        setData(response.body().data);
                    }
                });
    }

    private void setData(FamilyDetails bean) {
        familyDetails = bean;
        ImageUtil.loadImg((ImageView) findViewById(R.id.cover), bean.getCover_img() + "");
        setText(R.id.familyName, bean.getName());
        setText(R.id.createName, "管理员：" + bean.getCreate_name());
        setText(R.id.createdAt, "创建时间：" + bean.getCreated_at());
        setText(R.id.memberCount, "成员：" + bean.getGenealogy_count() + "人");
        setText(R.id.ancestor, text(bean.getAncestor()));
        setText(R.id.originalOrigin, text(bean.getOriginal_origin()));
        setText(R.id.nowOrigin, text(bean.getNow_origin()));
        setText(R.id.familyHistory, text(bean.getFamily_des()));
        setText(R.id.seniority, text(bean.getSeniority()));
        setText(R.id.familyRules, text(bean.getFamily_rules()));
        ImageView temple = findViewById(R.id.templeImg);
        // An empty temple image falls back to the bundled default drawable instead of loading an
        // empty path.
        if (StringUtils.isEmpty(bean.getTemple_img())) {
            ImageUtil.loadImg(temple, R.drawable.ancestral_deft_icon);
        } else {
            ImageUtil.loadImg(temple, bean.getTemple_img());
        }
    }

    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    /**
     * Swaps an empty value for the not-filled-in placeholder, so no profile row is left blank.
     */
    private static String text(String value) {
        return StringUtils.isEmpty(value) ? "未填写" : value;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the profile request if it is still pending when the screen closes.
        OkGo.getInstance().cancelTag(this);
    }
}
