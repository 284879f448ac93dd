/*
 * Shows one family tree member's profile in a list and runs the actions on it: loading the member,
 * deleting the member, deleting deeds, uploading a tombstone photo and opening the worship scene.
 * Each request sends genealogy_id and family_id, or puts genealogy_id in the URL, and is tagged
 * with the activity so onDestroy can cancel it. A successful change re-runs getTreeUserInfo, which
 * refills the adapter, sets up the title-bar delete button through setRight and shows or hides the
 * worship panel. Edits made on other screens arrive as RxBus messages; the last relevant one is
 * stored, and onResume reloads when it is present. The photo path runs picker, crop, editor screen
 * (request 1000), PNG compression, then upload.
 */
package com.master.familytree.trunk.relatives.tree;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.linchaolong.android.imagepicker.ImagePicker;
import com.linchaolong.android.imagepicker.cropper.CropImage;
import com.linchaolong.android.imagepicker.cropper.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.dynamic.activity.TombstoneStyleHomeActivity;
import com.master.familytree.dynamic.bean.EditTombstoneBackgroundBean;
import com.master.familytree.home.activity.DevelopmentActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.trunk.relatives.tree.adapter.FamilyUserInfoAdapter;
import com.master.familytree.trunk.relatives.tree.data.Record;
import com.master.familytree.trunk.relatives.tree.data.TreeUserInfo;
import com.master.familytree.trunk.relatives.tree.listener.OnUserInfoItemClickListener;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.familytree.utils.OnSinglePictureCompressorListener;
import com.master.familytree.utils.ToolsUtils;
import com.master.familytree.worship.WorshipActivity;
import com.master.familytree.worship.WorshipImageEditActivity;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;
import com.master.toolslibrary.rxtools.rxevent.rxbus.pojo.Msg;
import com.master.toolslibrary.utils.FileUtil;
import com.master.toolslibrary.utils.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FamilyUserInfoActivity extends BaseFamilyTitleActivity implements OnUserInfoItemClickListener {

    private static final int REQUEST_CODE_CHOOSE = 23;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    /**
     * Renders treeUserInfo and reports item taps back through the OnUserInfoItemClickListener
     * methods of this activity.
     */
    FamilyUserInfoAdapter familyUserInfoAdapter;
    private String familyId;
    private String treeName;
    private String genealogy_id;
    /**
     * Latest member info from the server; it is null until the first getTreeUserInfo succeeds, and
     * onEditUserInfo and getTombstoneInfo read it.
     */
    private TreeUserInfo treeUserInfo;
    /**
     * RxBus subscription made in rxBusReceive; a non-null value stops a second subscription and is
     * released in onDestroy.
     */
    private Disposable disposable;
    /**
     * Last EDITOR_TREE_USER_INFO or UP_GENEALOG_IMAGE message received; nothing shown resets it,
     * so once set, every later onResume reloads the member.
     */
    private Msg msg;
    @BindView(R.id.jibaiView)
    LinearLayout jibaiView;
    @BindView(R.id.toInsteadJiBai)
    TextView toInsteadJiBai;
    @BindView(R.id.toJiBai)
    TextView toJiBai;

    @Override
    protected void initTitle() {
        // initTitle reads the extras itself because it sends the first info request, which needs
        // genealogy_id and familyId; getExtras must not be null here.
        familyId = getIntent().getExtras().getString("familyId");
        treeName = getIntent().getExtras().getString("treeName");
        genealogy_id = getIntent().getExtras().getString("genealogy_id");
        setTitleMiddleBold(treeName + "个人信息");
        setTitleLeftBack();
        getTreeUserInfo();
        // 选择图片
        imagePicker.setTitle("上传墓碑");
        // With cropping on, the picked image goes to the crop screen and the result arrives in
        // onCropImage, which leads on to the editor.
        imagePicker.setCropImage(true);
        upTombstoneCallback = new ImagePicker.Callback() {
            // 裁剪图片回调
            @Override
            public void onCropImage(Uri uri) {
                // 裁剪后交给图片编辑页处理
                editPhoto(uri);
            }

            @Override
            public void cropConfig(CropImage.ActivityBuilder builder) {
                // Single-touch cropping with hidden guidelines and a fixed 57:60 frame, slightly
                // taller than wide.
                builder
                        .setMultiTouchEnabled(false)
                        .setGuidelines(CropImageView.Guidelines.OFF)
                        .setAspectRatio(57, 60);
            }

            @Override
            public void onPickImage(Uri imageUri) {
                // 选择图片回调
            }
        };
    }

    /**
     * Resolves the cropped uri to a file path and opens the image editor with request code 1000,
     * telling it to save under the external cache dir's "editimage" entry; the saved path returns
     * through onActivityResult.
     */
    private void editPhoto(Uri uri) {
        String path = FileUtil.getFileAbsolutePath(this, uri);
        Intent intent = new Intent(this, WorshipImageEditActivity.class);
        intent.putExtra("path", "" + path);
        intent.putExtra("IMAGE_SAVE_PATH", new File(getExternalCacheDir(), "editimage").getAbsolutePath());
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onClickTitleLeft() {
        onBackPressed();
    }

    @Override
    protected void onClickTitleRight() {
        // 弹出确认框
        new AlertDialog.Builder(this)
                .setTitle("删除确认")
                .setMessage("你确认删除" + treeName + "？当前只能删除末节点成员。")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Unbinds the user from this member; on success it broadcasts UN_BIND_USER with the response
     * and familyId, then leaves the screen.
     */
    private void relieve() {
        Map<String, String> params = new ArrayMap<>();
        params.put("genealogy_id", genealogy_id);
        params.put("family_id", familyId);
        OkGo.<FamilyResponse<String>>post(HttpPath.UN_BIND_USER_FOR_GENEALOGY)
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        RxBus.getInstance().post(StateCode.UN_BIND_USER.code, response, familyId);
                        onBackPressed();
                    }
                });
    }

    /**
     * Removes the member from the tree; on success it broadcasts DELETE_TREE_USER with
     * genealogy_id so other screens can drop this member, then leaves the screen.
     */
    private void delete() {
        Map<String, String> params = new ArrayMap<>();
        params.put("genealogy_id", genealogy_id);
        params.put("family_id", familyId);
        OkGo.<FamilyResponse<String>>post(HttpPath.REMOVED_GENEALOGY)
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        RxBus.getInstance().post(StateCode.DELETE_TREE_USER.code, genealogy_id, familyId);
                        onBackPressed();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_user_info;
    }

    @Override
    protected void init() {
        familyId = getIntent().getExtras().getString("familyId");
        treeName = getIntent().getExtras().getString("treeName");
        genealogy_id = getIntent().getExtras().getString("genealogy_id");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(layoutManager);
        // The adapter is given both ids before data arrives; its content is filled later by
        // getTreeUserInfo.
        familyUserInfoAdapter = new FamilyUserInfoAdapter();
        familyUserInfoAdapter.setFamilyId(familyId);
        familyUserInfoAdapter.setGenealogy_id(genealogy_id);
        familyUserInfoAdapter.setOnUserInfoItemClickListener(this);
        recycleView.setAdapter(familyUserInfoAdapter);
        // Subscribes once here, so messages posted while other screens are open are recorded
        // before onResume checks them.
        rxBusReceive();
        RxUtil.click(toInsteadJiBai)
                .subscribe(o -> {
                    // 功能还没上，暂时跳转到开发中页面
                    startActivity(new Intent(this, DevelopmentActivity.class)
                            .putExtra("type",5));
                });
    }

    /**
     * Runs after every info load. It binds the worship button, then decides on the delete button:
     * it returns early for the current user's own profile and for the patriarch, and only
     * otherwise adds a red "删除" when is_admin is "1" or "2". For example, a member whose user_id
     * equals the logged-in uid never gets the button. Nothing here removes a button added earlier.
     */
    private void setRight(TreeUserInfo info) {
        if (toJiBai != null) {
            RxUtil.click(toJiBai)
                    .subscribe(o -> {
                        getTombstoneInfo();
                    });
        }
        if (info.getUser_id().equals(CommonParametersUtils.getUid(this))) {
            // 自己...
            return;
        }
        // The patriarch is recognised by super_id being equal to the member's own user_id.
        if (info.getSuper_id().equals(info.getUser_id())) {
            // 族长不能删...
            return;
        }
        if (info.getIs_admin().equals("1") || info.getIs_admin().equals("2")) {
            // 副族长和管理员可以删除成员
            setTitleRight("删除", 15, Color.parseColor("#FFFF2200"));
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads only for the two message codes rxBusReceive stores, covering info edits and
        // image uploads made on other screens.
        if (msg != null
                && (msg.code == StateCode.UP_GENEALOG_IMAGE.code
                || msg.code == StateCode.EDITOR_TREE_USER_INFO.code)) {
            getTreeUserInfo();
        }
    }

    private void rxBusReceive() {
        // 记下资料修改或图片上传的消息，回到页面时刷新
        if (disposable != null) return;
        disposable = RxBus.getInstance().tObservable(Msg.class).subscribe(new Consumer<Msg>() {
            @Override
            public void accept(Msg msg) throws Exception {
                // Any other message code is ignored, leaving msg unchanged.
                if (msg.code == StateCode.EDITOR_TREE_USER_INFO.code) {
                    FamilyUserInfoActivity.this.msg = msg;
                }
                if (msg.code == StateCode.UP_GENEALOG_IMAGE.code) {
                    FamilyUserInfoActivity.this.msg = msg;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            // Releasing the RxBus subscription stops messages reaching a destroyed activity;
            // cancelTag cancels every request still tagged with this activity.
            RxBus.getInstance().unRegister(disposable);
        }
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 is shared by the image editor and both deed screens. A result code of
        // 1000 means data changed and only triggers a reload; any other return that carries data
        // is treated as the editor's output with IMAGE_SAVE_PATH and goes on to compression.
        if (requestCode == 1000 && resultCode == 1000) {
            getTreeUserInfo();
        } else
            //从图片编辑页返回的数据
            if (data != null && requestCode == 1000) {
                //得到图片的保存路径
                Bundle extras = data.getExtras();
                String path = extras.getString("IMAGE_SAVE_PATH");
                imageCompress(path);
            }
        // 选择图片回调
        imagePicker.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 权限申请回调
        imagePicker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private void getTreeUserInfo() {
        Map<String, String> params = new ArrayMap<>();
        params.put("genealogy_id", genealogy_id);
        params.put("family_id", familyId);
        OkGo.<FamilyResponse<TreeUserInfo>>post(HttpPath.GET_GENEALOGY_MEMBER_INFO)
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<TreeUserInfo>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<TreeUserInfo>> response) {
                        // Stores the info first because setRight, onEditUserInfo and
                        // getTombstoneInfo all read treeUserInfo.
                        treeUserInfo = response.body().data;
                        familyUserInfoAdapter.setData(treeUserInfo);
                        setRight(treeUserInfo);
                        // Only a member with is_dead equal to 1 shows the worship panel; the null
                        // checks cover the case where jibaiView is not bound when the callback
                        // runs.
                        if (treeUserInfo.getIs_dead() == 1) {
                            if (jibaiView != null) {
                                jibaiView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (jibaiView != null) {
                                jibaiView.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<FamilyResponse<TreeUserInfo>> response) {
                        super.onError(response);
                        try {
                            // Server code 115 means the user was removed from the tree: other
                            // screens are notified with OUT_USER and this one closes. A
                            // RuntimeException, such as a missing body, is swallowed so the error
                            // path ends quietly.
                            if (response.body().code == 115) {
                                // 通知已被踢出族谱
                                RxBus.getInstance().post(StateCode.OUT_USER.code, response, familyId);
                                onBackPressed();
                            }
                        } catch (RuntimeException e) {

                        }
                    }
                });
    }

    /**
     * Compresses the edited image to PNG and uploads the result; if compression fails, nothing is
     * uploaded and no message is shown.
     */
    private void imageCompress(String savePath) {
        ToolsUtils.compressorImage(this, savePath, Bitmap.CompressFormat.PNG, new OnSinglePictureCompressorListener() {
            @Override
            public void compressorSuccess(File file) {
                upGraveyard(file);
            }

            @Override
            public void onError(Throwable e) {
                // 压缩失败..
            }
        });
    }

    /**
     * Sends the single file as the multipart field "graveyard_photo" together with both ids, then
     * shows a toast and reloads so the new photo appears.
     */
    private void upGraveyard(File file) {
        List<File> files = new ArrayList<>();
        files.add(file);
        Map<String, String> params = new ArrayMap<>();
        params.put("genealogy_id", genealogy_id);
        params.put("family_id", familyId);
        OkGo.<FamilyResponse<String>>post(HttpPath.UPLOAD_GENEALOG_MEMBER_GRAVEYARD_PHOTO)
                .tag(this)
                .params(params)
                .addFileParams("graveyard_photo", files)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        RxToast.success("更新墓地照片成功");
                        getTreeUserInfo();
                    }
                });
    }

    @Override
    public void onEditUserInfo() {
        // 编辑个人信息
        startActivity(new Intent(this, EditUserInfoActivity.class).putExtra("familyId", "" + familyId)
                .putExtra("genealogy_id", "" + genealogy_id)
                .putExtra("treeUserInfo", treeUserInfo));
    }

    @Override
    public void onAddUserDeeds(TreeUserInfo treeUserInfo) {
        // 添加个人事迹
        startActivityForResult(new Intent(this, EditDeedActivity.class).putExtra("familyId", "" + familyId)
                .putExtra("genealogy_id", "" + genealogy_id)
                .putExtra("treeUserInfo", treeUserInfo), 1000);
    }

    @Override
    public void onDeleteDeeds(Record record) {
        // 删除个人事迹
        // 弹出确认框
        new AlertDialog.Builder(this)
                .setTitle("删除确认")
                .setMessage("你确定删除当前事迹吗？这将是无法恢复的操作。")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteRecord(record);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void onModifyDeeds(Record record) {
        // 修改个人事迹
        startActivityForResult(new Intent(this, ModifyDeedActivity.class).putExtra("familyId", "" + familyId)
                .putExtra("genealogy_id", "" + genealogy_id)
                .putExtra("record", record), 1000);
    }

    @Override
    public void onAddGraveyardPhoto(TreeUserInfo treeUserInfo) {
        new AlertDialog.Builder(this)
                .setTitle("墓碑图片")
                .setMessage(treeName + "还没有墓碑图片，是否现在设置？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(REQUEST_READ_CONTACTS, PAGE_PERMISSIONS);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void onPermissionsGranted(int requestCode, @Nullable List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == REQUEST_READ_CONTACTS) {
            imagePicker.startGallery(this, upTombstoneCallback);
        }
    }


    /**
     * Assigned in initTitle; it must be set before the gallery starts, or the picker gets a null
     * callback.
     */
    private ImagePicker.Callback upTombstoneCallback;

    /**
     * Request code passed with PAGE_PERMISSIONS and matched in onPermissionsGranted.
     */
    private int REQUEST_READ_CONTACTS = 1458;

    /**
     * Storage read and write plus camera, asked for together before picking a tombstone image.
     */
    private String[] PAGE_PERMISSIONS = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA"
    };//页面权限

    /**
     * One picker instance is shared by the setup in initTitle, the gallery launch and both result
     * forwards, so its pending state carries across them.
     */
    private ImagePicker imagePicker = new ImagePicker();


    /**
     * Deletes the deed by record id within this family and member, then reloads so the adapter
     * drops it.
     */
    private void deleteRecord(Record record) {
        Map<String, String> params = new ArrayMap<>();
        params.put("id", "" + record.getId());
        params.put("family_id", "" + familyId);
        params.put("genealogy_id", "" + genealogy_id);
        OkGo.<FamilyResponse<String>>post(HttpPath.DESTROY_GENEALOG_RECORD)
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        RxToast.success("删除成功");
                        getTreeUserInfo();
                    }
                });
    }

    private void getTombstoneInfo() {
        // This can only run from the toJiBai click bound in setRight, which comes after
        // treeUserInfo is set, so treeUserInfo is not null here. When a worship scene exists, it
        // opens WorshipActivity with it. When none exists, a member whose is_admin is "0" gets an
        // error toast, and any other value opens TombstoneStyleHomeActivity with init set to true
        // to create the scene.
        OkGo.<FamilyResponse<EditTombstoneBackgroundBean>>get(HttpPathJava.GET_TOMBSTONE_INFO_BY_DEATH + genealogy_id)
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<EditTombstoneBackgroundBean>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<EditTombstoneBackgroundBean>> response) {
                        if (response.body().data != null) {
                            EditTombstoneBackgroundBean body = response.body().data;
                            startActivity(new Intent(FamilyUserInfoActivity.this, WorshipActivity.class)
                                    .putExtra("graveyardPhoto", treeUserInfo.getGraveyard_photo())
                                    .putExtra("gid", genealogy_id)
                                    .putExtra("familyId", familyId)
                                    .putExtra("isAdmin", treeUserInfo.getIs_admin())
                                    .putExtra("tombstoneInfo", body)
                                    .putExtra("name", treeName));
                        } else {
                            if (treeUserInfo.getIs_admin().equals("0")) {
                                RxToast.error("当前逝者还没有创建祭拜场景！请联系管理员。");
                            } else {
                                // 1. 管理员 0. 普通成员
                                Intent intent = new Intent(FamilyUserInfoActivity.this, TombstoneStyleHomeActivity.class);
                                intent.putExtra("deathId", genealogy_id);
                                intent.putExtra("initBron", treeUserInfo.getBorn_time());
                                intent.putExtra("initDeath", treeUserInfo.getDead_time());
                                intent.putExtra("initDeathName", treeUserInfo.getName());
                                intent.putExtra("init", true);
                                intent.putExtra("gender", treeUserInfo.getSex());
                                intent.putExtra("fid", familyId);
                                startActivity(intent);
                            }
                        }
                    }
                });
    }
}
