/*
 * Screen for adding a new member as the child of a parent. It uses the shared member form layout
 * but hides the spouse row and the profile link. If the intent carries a "parents" member, that
 * member is fixed as the parent; otherwise all members are fetched into a list, and tapping one
 * picks the parent. commit sends the name, sex, death flag and the parent's genealogy id. It then
 * broadcasts the created member on RxBus under code 1473 and closes.
 */
package com.master.familytree.family.activity;

import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.family.adapter.ParentsChooseAdapter;
import com.master.familytree.family.model.GenealogyMember;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：添加成员：作为 parents（父亲或母亲）的子女加入族谱；没有传 parents 时从成员列表中选父亲或母亲
 */
public class FamilyAddUserActivity extends BaseFamilyTitleActivity {

    private TextView parentTv;
    private EditText nameEd;
    private RadioButton female;
    private Switch deadSwitch;

    private GenealogyMember parents;
    private ParentsChooseAdapter adapter;
    private List<GenealogyMember> list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_member;
    }

    @Override
    protected void initTitle() {
        setTitleLeftBack();
        setTitleMiddle("添加成员");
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
        parentTv = findViewById(R.id.member_parent_tv);
        nameEd = findViewById(R.id.member_name_ed);
        female = findViewById(R.id.member_female);
        deadSwitch = findViewById(R.id.member_dead_switch);
        // The layout is also used for editing, but the spouse and profile rows do not apply to a
        // member being created.
        findViewById(R.id.member_spouse_re).setVisibility(View.GONE);
        findViewById(R.id.member_perfect_tv).setVisibility(View.GONE);
        parents = getIntent().getParcelableExtra("parents");
        // When a parent is passed in, the chooser is never built: adapter stays null and
        // getMembers is not called.
        if (parents != null) {
            parentTv.setText(parents.getName());
            findViewById(R.id.member_parents_title).setVisibility(View.GONE);
            return;
        }
        RecyclerView recyclerView = findViewById(R.id.member_parents_list);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new ParentsChooseAdapter(R.layout.item_remind_parents, list, this);
        recyclerView.setAdapter(adapter);
        // The position indexes list, the same list the adapter was built on. Tapping another row
        // replaces the earlier choice and the shown name.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            parents = list.get(position);
            parentTv.setText(parents.getName());
        });
        // The fetch runs after the adapter exists, because onSuccess calls notifyDataSetChanged on
        // it.
        getMembers();
    }

    /**
     * 族谱成员，供选择父亲或母亲
     */
    private void getMembers() {
        OkGo.<FamilyResponse<List<GenealogyMember>>>post(HttpPath.FAMILY_GET_MEMBER)
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<List<GenealogyMember>>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<GenealogyMember>>> response) {
                        // Clearing first makes a repeated fetch replace the rows instead of
                        // appending them. A null data leaves the list empty.
                        list.clear();
                        if (response.body().data != null) {
                            list.addAll(response.body().data);
                        }
                        // The adapter is refreshed after every response, including one whose null
                        // data emptied the list.
                        adapter.notifyDataSetChanged();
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
        // The chosen member's genealogy id goes into pid whatever that member's sex is. With no
        // parent chosen, "0" is sent.
        params.put("pid", parents == null ? "0" : parents.getGenealogy_id());
        params.put("name", name);
        // If female is checked the value is "2", otherwise "1". The dead switch likewise gives "1"
        // when on and "0" when off.
        params.put("sex", female.isChecked() ? "2" : "1");
        params.put("is_dead", deadSwitch.isChecked() ? "1" : "0");
        OkGo.<FamilyResponse<GenealogyMember>>post(HttpPath.FAMILY_ADD_MEMBER)
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<GenealogyMember>>(this, true) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<GenealogyMember>> response) {
                        // Subscribers to code 1473 get the created member; finish runs only on
                        // success.
                        RxBus.getInstance().post(1473, response.body().data);
                        finish();
                    }
                });
    }
}
