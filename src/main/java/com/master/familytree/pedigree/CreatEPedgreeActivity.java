/*
 * Form screen for creating a pedigree record: the user types a name and picks one family from a
 * picker filled from CommonParametersUtils.getFamilys. Submitting checks both inputs, posts name,
 * type and family id, and on success broadcasts the response on RxBus under the CREAT_PEDIGREE
 * code before closing. familyOptions links the picker choice back to the family list.
 */
package com.master.familytree.pedigree;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.trunk.relatives.tree.StateCode;
import com.master.familytree.trunk.relatives.tree.data.InlawsData;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreatEPedgreeActivity extends BaseFamilyTitleActivity {


    @BindView(R.id.personal_name_ed)
    EditText personalNameEd;
    @BindView(R.id.familyName)
    TextView familyName;
    @BindView(R.id.familyPost)
    Button familyPost;

    private OptionsPickerView familyPickerView;
    private ArrayList<String> familys = new ArrayList<>();
    /**
     * Index of the confirmed picker choice; -1 means nothing picked yet and blocks submission.
     */
    private int familyOptions = -1;

    @Override
    protected void initTitle() {
        setTitleMiddleBold("创建族谱");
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
    protected int getLayoutId() {
        return R.layout.activity_creat_e_pedgree;
    }

    @Override
    protected void init() {

        RxUtil.click(familyPost).subscribe(o -> creatPedigree());
        // Hides the keyboard before the picker opens so it is not covered.
        RxUtil.click(familyName).subscribe(o -> {
            StringUtils.hideInputMethod(personalNameEd);
            // familyPickerView is assigned later in init by cityPickerView; a click can only
            // arrive after init returns, so it is set by then.
            familyPickerView.show();
        });

        //初始化家族信息，弹窗选择
        List<InlawsData> familysList = CommonParametersUtils.getFamilys(this);
        // Names are added in list order, so picker index i matches element i of getFamilys at
        // submission.
        for (InlawsData inlawsData : familysList) {
            familys.add(inlawsData.getFamily_name());
        }

        cityPickerView();

    }

    //创建族谱请求
    private void creatPedigree() {


        String name = personalNameEd.getText().toString();

        if (StringUtils.isEmpty(name)) {
            RxToast.error("请输族谱名字");
            return;
        }

        // Guards the lookup at index familyOptions below; -1 would be out of range.
        if (familyOptions < 0) {
            RxToast.error("请输族谱对应的家族树");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("name", "" + name);
        map.put("remark", "");
        map.put("type", "1");
        // Reads the family list again and indexes it with the picker choice, which assumes it
        // still has the same order as when the picker was filled.
        map.put("familyId","" + CommonParametersUtils.getFamilys(this).get(familyOptions).getFamily_id());

        OkGo.<FamilyResponse<String>>post(HttpPathJava.PEDIGREE)
                .params(map)
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this,true) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        // Other subscribers to this code get the raw response; the activity closes
                        // right after posting.
                        RxBus.getInstance().post(StateCode.CREAT_PEDIGREE.getCode(), response);
                        finish();
                    }
                });

    }


    private void cityPickerView() {
        familyPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the index into familys; option2 and options3 are ignored because the
                // picker has one column.
                familyOptions = options1;
                familyName.setText(familys.get(options1));
            }
        })
                .isCenterLabel(false)
                .setContentTextSize(20)
                .setDividerColor(0xFF444444)
                .setSubmitColor(Color.parseColor("#00c8e6"))
                .setCancelColor(Color.parseColor("#00c8e6"))
                .setTitleBgColor(0xFFFFFFFF)
                .setBgColor(Color.parseColor("#e5e5e5"))
                .setSelectOptions(0, 0)
                .setLabels("", "", "")
                .setBackgroundId(0x1A000000)
                .build();
        // One-level list, so only options1 carries a choice.
        familyPickerView.setPicker(familys);
    }
}
