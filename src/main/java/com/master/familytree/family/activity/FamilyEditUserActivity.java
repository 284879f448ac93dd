/*
 * Screen for editing an existing member passed in the "member" extra, reusing the shared member
 * form layout with the parent rows hidden. init fills the form from the member. It shows a link to
 * the personal info screen only when that member is bound to the logged-in user, then fetches all
 * members to find the current spouse's name. commit sends the edited fields and the spouse name.
 * On success it broadcasts the updated member on RxBus under code 1473 and closes.
 */
package com.master.familytree.family.activity;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.family.model.GenealogyMember;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;
import com.master.toolslibrary.utils.RxUtil;

import java.util.List;
import java.util.Map;

/**
 * 功能描述：编辑成员：姓名、性别、是否去世，填写配偶姓名即添加（或修改）配偶；
 * 成员是自己时可去完善个人信息
 */
public class FamilyEditUserActivity extends BaseFamilyTitleActivity {

    private EditText nameEd;
    private RadioButton male;
    private RadioButton female;
    private EditText spouseEd;
    private Switch deadSwitch;

    private GenealogyMember member;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_member;
    }

    @Override
    protected void initTitle() {
        setTitleLeftBack();
        setTitleMiddle("编辑成员");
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
        nameEd = findViewById(R.id.member_name_ed);
        male = findViewById(R.id.member_male);
        female = findViewById(R.id.member_female);
        spouseEd = findViewById(R.id.member_spouse_ed);
        deadSwitch = findViewById(R.id.member_dead_switch);
        // Parents are not edited here, so both the parent row and the chooser title are hidden.
        findViewById(R.id.member_parent_re).setVisibility(View.GONE);
        findViewById(R.id.member_parents_title).setVisibility(View.GONE);
        member = getIntent().getParcelableExtra("member");
        nameEd.setText(member.getName());
        // Only "2" selects female; any other value, null included, selects male.
        if ("2".equals(member.getSex())) {
            female.setChecked(true);
        } else {
            male.setChecked(true);
        }
        // The switch is on only when is_dead is exactly "1".
        deadSwitch.setChecked("1".equals(member.getIs_dead()));
        View perfect = findViewById(R.id.member_perfect_tv);
        // The profile link shows only when the logged-in uid equals the member's bound user_id.
        if (CommonParametersUtils.getUid(this).equals(member.getUser_id())) {
            perfect.setVisibility(View.VISIBLE);
            // Each tap on the link opens FamilyPersonalActivity.
            RxUtil.click(perfect).subscribe(o -> startActivity(new Intent(this, FamilyPersonalActivity.class)));
        } else {
            perfect.setVisibility(View.GONE);
        }
        // The parceled member carries spouse_id but not the spouse object, so the spouse's name
        // has to be looked up from the member list.
        getSpouse();
    }

    /**
     * 从族谱成员中找出配偶，显示其姓名
     */
    private void getSpouse() {
        OkGo.<FamilyResponse<List<GenealogyMember>>>post(HttpPath.FAMILY_GET_MEMBER)
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<List<GenealogyMember>>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<GenealogyMember>>> response) {
                        // A null list leaves the spouse field empty.
                        if (response.body().data == null) {
                            return;
                        }
                        for (GenealogyMember one : response.body().data) {
                            // Spouses are matched by genealogy id. If spouse_id is "0" or not in
                            // the list, the field is left untouched.
                            if (one.getGenealogy_id().equals(member.getSpouse_id())) {
                                spouseEd.setText(one.getName());
                            }
                        }
                    }
                });
    }

    private void commit() {
        String name = nameEd.getText().toString().trim();
        if (name.isEmpty()) {
            RxToast.error("请输入姓名");
            return;
        }
        Map<String, String> params = new ArrayMap<>();
        params.put("genealogy_id", member.getGenealogy_id());
        params.put("name", name);
        params.put("sex", female.isChecked() ? "2" : "1");
        params.put("is_dead", deadSwitch.isChecked() ? "1" : "0");
        // The spouse name is sent even when it is empty. Whatever the field shows, including a
        // name filled in by getSpouse, goes to the server.
        params.put("spouse_name", spouseEd.getText().toString().trim());
        OkGo.<FamilyResponse<GenealogyMember>>post(HttpPath.UPDATE_GENEALOGY_MEMBER)
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<GenealogyMember>>(this, true) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<GenealogyMember>> response) {
                        // Subscribers to code 1473 receive the updated member; the screen closes
                        // only on success.
                        RxBus.getInstance().post(1473, response.body().data);
                        finish();
                    }
                });
    }
}
