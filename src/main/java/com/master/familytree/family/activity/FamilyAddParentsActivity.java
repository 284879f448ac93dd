/*
 * Screen for entering a father name and a mother name for the member passed in the "parents"
 * extra. Saving is triggered by the title bar's right button. commit trims both names, requires at
 * least one, and posts them together with that member's genealogy id. On success it broadcasts the
 * returned member on RxBus under code 1473 and closes the screen.
 */
package com.master.familytree.family.activity;

import android.support.v4.util.ArrayMap;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.family.model.GenealogyMember;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;

import java.util.Map;

/**
 * 功能描述：给族谱最上一代的成员添加父母，父母成为新的最上一代
 */
public class FamilyAddParentsActivity extends BaseFamilyTitleActivity {

    private EditText fatherEd;
    private EditText motherEd;

    private GenealogyMember member;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_add_parents;
    }

    @Override
    protected void initTitle() {
        setTitleLeftBack();
        setTitleMiddle("添加父母");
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
        // The extra must hold a GenealogyMember, and its name is shown as the child who gets the
        // new parents.
        member = getIntent().getParcelableExtra("parents");
        ((TextView) findViewById(R.id.add_parents_child_tv)).setText(member.getName());
        fatherEd = findViewById(R.id.add_parents_father_ed);
        motherEd = findViewById(R.id.add_parents_mother_ed);
    }

    private void commit() {
        String father = fatherEd.getText().toString().trim();
        String mother = motherEd.getText().toString().trim();
        // One name may be blank but not both. For example, father "Li" with an empty mother
        // passes, and mother_name is then sent as an empty string.
        if (father.isEmpty() && mother.isEmpty()) {
            RxToast.error("请输入父亲或母亲的姓名");
            return;
        }
        Map<String, String> params = new ArrayMap<>();
        params.put("genealogy_id", member.getGenealogy_id());
        params.put("father_name", father);
        params.put("mother_name", mother);
        // Tagging the request with this activity ties it to the screen, so OkGo can cancel it by
        // that tag.
        OkGo.<FamilyResponse<GenealogyMember>>post(HttpPath.ADD_GENEALOGY_MEMBER_PARENT)
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<GenealogyMember>>(this, true) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<GenealogyMember>> response) {
                        // Subscribers to code 1473 get the member returned by the server; finish
                        // runs only inside onSuccess.
                        RxBus.getInstance().post(1473, response.body().data);
                        finish();
                    }
                });
    }
}
