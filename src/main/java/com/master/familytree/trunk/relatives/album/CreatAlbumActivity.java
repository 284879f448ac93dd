/*
 * Screen that collects an album name, a family and a description, then posts them to create an
 * album. init wires the submit and family clicks and fills the family name list from
 * CommonParametersUtils.getFamilys. The picker built in cityPickerView then shows that list, and
 * choosing an entry records its index in familyOptions. creatAlbum validates the three inputs in
 * order and sends the request. On success it broadcasts the response on RxBus, returns it to the
 * caller as a result and closes.
 */
package com.master.familytree.trunk.relatives.album;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.util.ArrayMap;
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
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.trunk.relatives.tree.StateCode;
import com.master.familytree.trunk.relatives.tree.data.InlawsData;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 创建相册
 */
public class CreatAlbumActivity extends BaseFamilyTitleActivity {
    @BindView(R.id.albumName)
    EditText albumName;
    @BindView(R.id.treeName)
    TextView treeName;
    @BindView(R.id.describe)
    EditText describe;
    @BindView(R.id.postCreat)
    Button postCreat;

    /**
     * Family names in the same order getFamilys returns them, so a picker index is also an index
     * into that list.
     */
    private ArrayList<String> familys = new ArrayList<>();
    private OptionsPickerView familyPickerView;
    /**
     * Index of the chosen family. -1 means none has been picked yet, which creatAlbum rejects.
     */
    private int familyOptions = -1;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_creat_album;
    }

    @Override
    protected void initTitle() {
        setTitleMiddleBold("创建相册");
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
        RxUtil.click(postCreat).subscribe(o -> creatAlbum());
        RxUtil.click(treeName).subscribe(o -> {
            // Hides the keyboard opened for the name field so it does not cover the picker.
            StringUtils.hideInputMethod(albumName);
            familyPickerView.show();
        });

        List<InlawsData> inlawsDatas = CommonParametersUtils.getFamilys(this);
        for (InlawsData data : inlawsDatas)
            familys.add(data.getFamily_name());

        // Must run after the loop above, because setPicker hands the filled name list to the
        // picker. It also has to run in init, before any tap on treeName uses familyPickerView.
        cityPickerView();
    }


    private void cityPickerView() {

        familyPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Only the first column matters here; the other option indices are ignored.
                familyOptions = options1;
                treeName.setText(familys.get(options1));
            }
        })
                .isCenterLabel(false)
                .setContentTextSize(20)
                .setDividerColor(Color.DKGRAY)
                .setSubmitColor(Color.parseColor("#00c8e6"))
                .setCancelColor(Color.parseColor("#00c8e6"))
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.parseColor("#e5e5e5"))
                .setSelectOptions(0, 0)
                .setLabels("", "", "")
                .setBackgroundId(0x1a000000)

                .build();
        familyPickerView.setPicker(familys);

    }



    private void creatAlbum() {

        String name = albumName.getText().toString().trim();
        // The checks stop at the first failure and show one error toast. They run in this order:
        // name, then family, then description.
        if (StringUtils.isEmpty(name)) {
            RxToast.error("请输入相册名！");
            return;
        }

        if (familyOptions == -1) {
            RxToast.error("请输选择家族！");
            return;
        }


        String short_des = describe.getText().toString().trim();
        if (StringUtils.isEmpty(short_des)) {
            RxToast.error("请输入简介！");
            return;
        }




        Map<String, String> params = new ArrayMap<>();
        // Re-reads the family list and takes the entry at the stored index. For example, picking
        // the second name gives familyOptions 1, and that family's id is sent as a string.
        params.put("family_id", CommonParametersUtils.getFamilys(this).get(familyOptions).getFamily_id() + "");
        params.put("name", name);
        params.put("album_des", short_des);

        OkGo.<FamilyResponse<String>>post(HttpPath.CREAT_ALBUM)
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        RxToast.success("创建成功");
                        // Subscribers keyed on CREAT_ALBUM get the full response. The activity
                        // that started this screen gets the response data under the "result" extra
                        // with result code 1000.
                        RxBus.getInstance().post(StateCode.CREAT_ALBUM.code, response);
                        Intent intent = new Intent();
                        intent.putExtra("result", response.body().data);
                        setResult(1000, intent);
                        finish();
                    }
                });




    }

}
