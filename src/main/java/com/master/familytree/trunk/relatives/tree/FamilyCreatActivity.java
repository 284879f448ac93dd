/*
 * Creates a family from the name and description the user types. The pageType extra picks the
 * mode: the user's own family, or an in-law family for a spouse who is already in a family tree.
 * The title-bar right button calls creat(), which checks the name, picks the endpoint and the
 * extra parameters for the mode, and posts the request. On success it broadcasts the returned data
 * on RxBus under CREAT_FAMILY, which the family list and family message screens watch, then closes
 * the screen.
 */
package com.master.familytree.trunk.relatives.tree;

import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.trunk.relatives.tree.data.InlawsData;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;
import com.master.toolslibrary.utils.StringUtils;

import java.util.Map;

/**
 * 功能描述：创建家族。pageType 0 创建自己的家族（自己是第一位成员）；
 * pageType 1 为家族里的一位配偶创建他（她）的姻亲家族（familyId、genealogyId 是这位配偶）
 */
public class FamilyCreatActivity extends BaseFamilyTitleActivity {

    private EditText nameEdit;
    private EditText desEdit;
    private int pageType;
    private String familyId;
    private String genealogyId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_creat;
    }

    @Override
    protected void initTitle() {
        // pageType is read here because the title depends on it. init also reads it to show or
        // hide the tips row, so initTitle has to run before init. A missing extra gives 0, the
        // own-family mode.
        pageType = getIntent().getIntExtra("pageType", 0);
        setTitleMiddleBold(pageType == 1 ? "创建姻亲家族" : "创建家族");
        setTitleLeftBack();
        setTitleRight("创建", 15, getResources().getColor(R.color.textBlack));
    }

    @Override
    protected void onClickTitleLeft() {
        StringUtils.hideInputMethod(nameEdit);
        onBackPressed();
    }

    @Override
    protected void onClickTitleRight() {
        creat();
    }

    @Override
    protected void init() {
        familyId = getIntent().getStringExtra("familyId");
        genealogyId = getIntent().getStringExtra("genealogyId");
        nameEdit = findViewById(R.id.nameEdit);
        desEdit = findViewById(R.id.desEdit);
        TextView tips = findViewById(R.id.tips);
        tips.setVisibility(pageType == 1 ? View.VISIBLE : View.GONE);
    }

    private void creat() {
        String name = nameEdit.getText().toString().trim();
        // A name made only of spaces is trimmed to empty and rejected here, before any request is
        // built.
        if (StringUtils.isEmpty(name)) {
            RxToast.error("请输入家族名称");
            return;
        }
        Map<String, String> params = new ArrayMap<>();
        params.put("name", name);
        params.put("family_des", desEdit.getText().toString().trim());
        String url = HttpPath.CREAT_FAMILY;
        // In-law mode switches to a different endpoint and adds the spouse's family and genealogy
        // ids. Own-family mode sends only the name and the description.
        if (pageType == 1) {
            url = HttpPath.ADD_GENEALOG_IN_LAWS_LIST;
            params.put("family_id", "" + familyId);
            params.put("genealogy_id", "" + genealogyId);
        }
        OkGo.<FamilyResponse<InlawsData>>post(url)
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<InlawsData>>(this, true) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<InlawsData>> response) {
                        RxToast.success("创建成功");
                        // The code is posted as an int, with the server's returned data as the
                        // payload. The shown listeners check only the code, so every screen
                        // subscribed to CREAT_FAMILY reacts to any successful creation.
                        RxBus.getInstance().post(StateCode.CREAT_FAMILY.code.intValue(), response.body().data);
                        StringUtils.hideInputMethod(nameEdit);
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity, so a late callback does not run on a
        // destroyed screen.
        OkGo.getInstance().cancelTag(this);
    }
}
