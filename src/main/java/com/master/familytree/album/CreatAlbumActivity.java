/*
 * Drives the form for creating an album: a name, a description, and a visibility setting whose
 * details are chosen on PermissionsActivity. lastMode, selectUser and selectFamily hold that
 * setting. They are sent to PermissionsActivity, replaced from its result in onActivityResult,
 * shown as text by upPermiss, and turned into request parameters by creatAlbum. A successful
 * create returns the new MyAlbum to the caller, posts it on RxBus under StateCode.CREAT_ALBUM, and
 * closes the screen.
 */
package com.master.familytree.album;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.util.ArrayMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.album.data.MyAlbum;
import com.master.familytree.album.fragment.MyAlbumFragment;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.family.model.FamilyTreeUser;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.trunk.relatives.tree.StateCode;
import com.master.familytree.trunk.relatives.tree.data.InlawsData;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CreatAlbumActivity extends BaseFamilyTitleActivity {
    @BindView(R.id.albumName)
    EditText albumName;
    @BindView(R.id.permissions)
    TextView permissions;
    @BindView(R.id.describe)
    EditText describe;
    @BindView(R.id.postCreat)
    Button postCreat;

    /**
     * Visibility mode: 1 is private (only self), 2 is public to all relatives, and 3 is limited to
     * the chosen users or families. Any other value leaves the label untouched.
     */
    private int lastMode = 1;
    private List<FamilyTreeUser> selectUser = new ArrayList<>();
    private List<InlawsData> selectFamily = new ArrayList<>();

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
        RxUtil.click(permissions).subscribe(x -> {
            // Passes the current choices so the picker opens with them. Request code 1000 is the
            // one onActivityResult checks.
            startActivityForResult(new Intent(CreatAlbumActivity.this, PermissionsActivity.class)
                    .putExtra("lastMode", lastMode)
                    .putParcelableArrayListExtra("family", (ArrayList<? extends Parcelable>) selectFamily)
                    .putParcelableArrayListExtra("selectUser", (ArrayList<? extends Parcelable>) selectUser), 1000);
        });
        RxUtil.click(postCreat).subscribe(x -> creatAlbum());
        // A caller may preset the mode through the "mode" extra. With no extras the bundle is
        // null, and the caught exception leaves lastMode at 1. With extras but no "mode", getInt
        // gives 0 and upPermiss sets no text.
        try {
            Bundle bundle = getIntent().getExtras();
            lastMode = bundle.getInt("mode");
            upPermiss();
        } catch (RuntimeException e) {
            // no mode passed in, keep the default
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result carrying data under request code 1000 replaces all three choices, and a
        // missing "lastMode" falls back to 1.
        if (requestCode == 1000 && data != null) {
            Bundle bundle = data.getExtras();
            lastMode = bundle.getInt("lastMode", 1);
            selectUser.clear();
            selectUser.addAll(data.getParcelableArrayListExtra("selectUser"));
            selectFamily.clear();
            selectFamily.addAll(data.getParcelableArrayListExtra("family"));
            upPermiss();

        }
    }

    private void upPermiss() {
        if (lastMode == 1) {
            permissions.setText("私密(仅自己可见)");
        } else if (lastMode == 2) {
            permissions.setText("公开(所有亲人可见)");
        } else if (lastMode == 3) {
            // Mode 3 lists at most three user names and adds "..." when there are more. For
            // example, A, B, C, D give "A,B,C...", and A, B, C give "A,B,C". With no users chosen,
            // the family names are listed the same way.
            String none = "";
            if (selectUser.size() == 1) {
                none = none + selectUser.get(0).getName();
            } else if (selectUser.size() == 2) {
                none = none + selectUser.get(0).getName();
                none = none + "," + selectUser.get(1).getName();
            } else if (selectUser.size() >= 3) {
                for (int i = 0; i < selectUser.size(); i++) {
                    if (i < 2) {
                        none = none + selectUser.get(i).getName() + ",";
                    } else {
                        none = none + selectUser.get(i).getName();
                        if (selectUser.size() > 3) {
                            none = none + "...";
                        }
                        break;
                    }
                }
            } else {
                none = addFamily(none);
            }
            permissions.setText(none);
        }
    }

    /**
     * Applies the same three-name rule to family names. With no families the input comes back
     * unchanged, which leaves the label empty in mode 3.
     */
    private String addFamily(String none) {
        if (selectFamily.size() == 1) {
            none = none + selectFamily.get(0).getFamily_name();
        } else if (selectFamily.size() == 2) {
            none = none + selectFamily.get(0).getFamily_name();
            none = none + "," + selectFamily.get(1).getFamily_name();
        } else if (selectFamily.size() >= 3) {
            for (int i = 0; i < selectFamily.size(); i++) {
                if (i < 2) {
                    none = none + selectFamily.get(i).getFamily_name() + ",";
                } else {
                    none = none + selectFamily.get(i).getFamily_name();
                    if (selectFamily.size() > 3) {
                        none = none + "...";
                    }
                    break;
                }
            }
        }
        return none;
    }


    private void creatAlbum() {
        String name = albumName.getText().toString();
        // An empty name stops here with an error toast, and no request is sent.
        if (StringUtils.isEmpty(name)) {
            RxToast.error("相册名不能为空!");
            return;
        }
        String remark = describe.getText().toString();
        // Joins the chosen family ids with commas, so ids 5 and 7 give "5,7". No families give an
        // empty string.
        String f = "";
        for (int i = 0; i < selectFamily.size(); i++) {
            f = f + selectFamily.get(i).getFamily_id();
            if (!(i == (selectFamily.size() - 1))) {
                f = f + ",";
            }
        }
        String u = "";
        // Joins users the same way, using each user's genealogy id rather than the user id.
        for (int i = 0; i < selectUser.size(); i++) {
            u = u + selectUser.get(i).getGenealogy_id();
            if (!(i == (selectUser.size() - 1))) {
                u = u + ",";
            }
        }


        Map<String, String> params = new ArrayMap<>();
        params.put("name", name);
        params.put("remark", remark);
        // The privilege value sent is one less than lastMode: 1 becomes 0, 2 becomes 1, and 3
        // becomes 2.
        params.put("privilege", (lastMode - 1) + "");
        params.put("allow_fids", f + "");
        params.put("allow_pids", u + "");

        OkGo.<FamilyResponse<MyAlbum>>post(HttpPathJava.ABLUM)
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<MyAlbum>>(this, true) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<MyAlbum>> response) {
                        RxToast.success("创建相册成功！");
                        Intent intent = new Intent();
                        intent.putExtra("album",response.body().data);
                        CreatAlbumActivity.this.setResult(MyAlbumFragment.CREAT_REQUEST_CODE, intent);
                        // The album goes out both as the activity result and on the bus, so
                        // listeners that did not start this screen also receive it.
                        RxBus.getInstance().post(StateCode.CREAT_ALBUM.code.intValue(),response.body().data);
                        CreatAlbumActivity.this.finish();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_creat_album2;
    }


}
