/*
 * Shows the family tree's details loaded from the server and lets the user edit and save the name
 * and description. On init, getData posts an empty parameter map to GET_FAMILY_INFO and fills four
 * views from the returned FamilyInfo. The title's right button calls commit, which posts the
 * trimmed name and description to FAMILY_UPDATE, broadcasts the response on RxBus and closes the
 * screen. Date and member count appear in plain TextViews, so only name and description go back to
 * the server.
 */
package com.master.familytree.family.activity;

import android.support.v4.util.ArrayMap;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.family.model.FamilyInfo;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;

import java.util.Map;

public class TreeInformationActivity extends BaseFamilyTitleActivity {


    @BindView(R.id.familytree_name_ed)
    EditText familytreeNameEd;
    @BindView(R.id.familytree_name_re)
    RelativeLayout familytreeNameRe;
    @BindView(R.id.familytree_date_ed)
    TextView familytreeDateEd;
    @BindView(R.id.familytree_date_re)
    RelativeLayout familytreeDateRe;
    @BindView(R.id.familytree_num_ed)
    TextView familytreeNumEd;
    @BindView(R.id.familytree_num_re)
    RelativeLayout familytreeNumRe;
    @BindView(R.id.familytree_introduce_ed)
    EditText familytreeIntroduceEd;
    @BindView(R.id.familytree_introduce_re)
    LinearLayout familytreeIntroduceRe;

    private String name;
    private String num;
    private String date;
    private String introduce;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tree_information;
    }

    @Override
    protected void initTitle() {
        setTitleMiddle("族谱信息");
        setTitleLeftBack();
        // This right-hand title text is the save action at size 15 in the textBlack colour; a tap
        // reaches onClickTitleRight and so commit.
        setTitleRight("保存", 15, getResources().getColor(R.color.textBlack));
    }

    @Override
    protected void onClickTitleLeft() {
        onBackPressed();
    }

    @Override
    protected void onClickTitleRight() {
        commit();
    }

    @Override
    protected void init() {
        getData();
    }

    private void getData() {
        Map<String, String> params = new ArrayMap<>();
        // Tagging the request with this activity lets it be cancelled by tag; the result type is
        // FamilyResponse wrapping a FamilyInfo in its data field.
        OkGo.<FamilyResponse<FamilyInfo>>post(HttpPath.GET_FAMILY_INFO)
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<FamilyInfo>>(this, true) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<FamilyInfo>> response) {
                        FamilyInfo bean = response.body().data;
                        // Concatenating with a string turns each getter result into a String, so a
                        // null value shows as the text null instead of failing.
                        familytreeNameEd.setText(bean.getName()+"");
                        // The count is shown with a unit suffix appended, e.g. 12 becomes 12
                        // followed by that suffix.
                        familytreeNumEd.setText(bean.getGenealogy_count()+"人");
                        familytreeDateEd.setText(bean.getCreated_at()+"");
                        familytreeIntroduceEd.setText(bean.getGenealogy_des()+"");
                    }
                });
    }

    private void commit() {
        // Both fields are trimmed but not checked, so empty strings are still sent.
        name = familytreeNameEd.getText().toString().trim();
        introduce = familytreeIntroduceEd.getText().toString().trim();
        Map<String, String> params = new ArrayMap<>();
        params.put("name", name);
        params.put("genealogy_des", introduce);
        OkGo.<FamilyResponse<String>>post(HttpPath.FAMILY_UPDATE)
                .params(params)
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {

                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        // The response is posted on RxBus under code 1472 before leaving, so code
                        // listening on that code can react to the update.
                        RxBus.getInstance().post(1472, response);
                        onBackPressed();
                    }
                });
    }

}
