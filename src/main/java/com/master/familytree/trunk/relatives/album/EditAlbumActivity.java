/*
 * Screen that edits the name and description of an existing album, reusing the create-album
 * layout. init reads the album from the "album" parcelable extra, fills the form from it and
 * relabels the submit button. The family field only shows a toast when tapped, because the family
 * cannot be changed here. creatAlbum validates the two text fields and posts them with the album
 * id. On success it copies the returned name and description into the held album, broadcasts it on
 * RxBus and goes back.
 */
package com.master.familytree.trunk.relatives.album;

import android.graphics.Color;
import android.os.Bundle;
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
import com.master.familytree.trunk.relatives.album.data.AlbumList;
import com.master.familytree.trunk.relatives.tree.StateCode;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 编辑相册
 */
public class EditAlbumActivity extends BaseFamilyTitleActivity {
    @BindView(R.id.albumName)
    EditText albumName;
    @BindView(R.id.treeName)
    TextView treeName;
    @BindView(R.id.describe)
    EditText describe;
    @BindView(R.id.postCreat)
    Button postCreat;

    private ArrayList<String> familys = new ArrayList<>();
    private OptionsPickerView familyPickerView;
    private int familyOptions = -1;
    /**
     * Album being edited. It is filled in init and updated in place after a successful save, so
     * subscribers receive the same object with the new values.
     */
    private AlbumList albumList;

    @Override
    protected int getLayoutId() {
        // Same layout as the create screen, so the bound view ids match those of
        // CreatAlbumActivity.
        return R.layout.activity_creat_album;
    }

    @Override
    protected void initTitle() {
        setTitleMiddleBold("编辑相册");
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
        Bundle bundle = getIntent().getExtras();
        // The starting intent must carry an AlbumList under "album", because everything else in
        // init reads from it.
        albumList = bundle.getParcelable("album");

        RxUtil.click(postCreat).subscribe(o -> creatAlbum());
        RxUtil.click(treeName).subscribe(o -> RxToast.error("不可修改家族！"));

        // Appending "" turns a null value into the text "null" instead of throwing.
        albumName.setText(albumList.getName() + "");
        treeName.setText(albumList.getFamily_name() + "");
        describe.setText(albumList.getAlbum_des() + "");
        postCreat.setText("立即修改");
    }


    private void cityPickerView() {
        familyPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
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
        // Only the name and description are checked. The family stays as loaded and is not sent.
        if (StringUtils.isEmpty(name)) {
            RxToast.error("请输入相册名！");
            return;
        }


        String short_des = describe.getText().toString().trim();
        if (StringUtils.isEmpty(short_des)) {
            RxToast.error("请输入简介！");
            return;
        }


        Map<String, String> params = new ArrayMap<>();
        params.put("name", name);
        params.put("album_des", short_des);
        // The album id tells the server which album to update.
        params.put("album_id", albumList.getId() + "");

        OkGo.<FamilyResponse<AlbumList>>post(HttpPath.UPDATE_ALBUM_INFO)
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<AlbumList>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<AlbumList>> response) {
                        RxToast.success("修改成功");
                        // Takes the name and description from the server reply rather than the
                        // typed text, so the held album matches what was saved.
                        albumList.setName(response.body().data.getName());
                        albumList.setAlbum_des(response.body().data.getAlbum_des());
                        RxBus.getInstance().post(StateCode.EDITOR_ALBUM_INFO.code, albumList);
                        // Leaves through onBackPressed, so no activity result is set here, unlike
                        // on the create screen.
                        EditAlbumActivity.this.onBackPressed();
                    }
                });


    }

}
