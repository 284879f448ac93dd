/*
 * Lets the user edit a family tree's profile: its text fields, a cover image and a temple map
 * image. On start it reads the family id from the launching intent and loads the current details
 * from the server into the views. The title's right button sends the edited text fields back in
 * one update request. Images take a separate path: a click sets selectImageType, a picker or the
 * camera produces a file, the file is compressed, and upImage posts it at once to the endpoint
 * chosen by that same selectImageType. Long texts are edited in EditorTxtActivity and come back
 * through onActivityResult under request codes 1001 to 1003.
 */
package com.master.familytree.trunk.relatives.tree;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.linchaolong.android.imagepicker.ImagePicker;
import com.linchaolong.android.imagepicker.cropper.CropImage;
import com.linchaolong.android.imagepicker.cropper.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.media.MediaHelp;
import com.master.familytree.media.MimeType;
import com.master.familytree.media.entity.MediaFile;
import com.master.familytree.trunk.relatives.tree.data.FamilyDetails;
import com.master.familytree.utils.DisplayUtil;
import com.master.familytree.utils.OnPictureCompressorListener;
import com.master.familytree.utils.SeletPutPricturePopu;
import com.master.familytree.utils.ToolsUtils;
import com.master.toolslibrary.glide.transformations.RoundedCornersTransformation;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;
import com.master.toolslibrary.utils.FileUtil;
import com.master.toolslibrary.utils.ImageUtil;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The annotated view fields are filled by EditFamilyInfoActivity_ViewBinding, which looks each one
 * up by id in the inflated layout.
 */
public class EditFamilyInfoActivity extends BaseFamilyTitleActivity {
    @BindView(R.id.cover)
    ImageView cover;
    @BindView(R.id.nameEdit)
    EditText nameEdit;
    @BindView(R.id.startNameEdit)
    EditText startNameEdit;
    @BindView(R.id.oledLoca)
    EditText oledLoca;
    @BindView(R.id.nowLoca)
    EditText nowLoca;
    @BindView(R.id.loactionImage)
    ImageView loactionImage;
    @BindView(R.id.historyTv)
    TextView historyTv;
    @BindView(R.id.historyView)
    LinearLayout historyView;
    @BindView(R.id.seniorityTv)
    TextView seniorityTv;
    @BindView(R.id.seniorityView)
    LinearLayout seniorityView;
    @BindView(R.id.instructionsTv)
    TextView instructionsTv;
    @BindView(R.id.instructionsView)
    LinearLayout instructionsView;
    private FamilyDetails familyDetails;
    /**
     * Request code used with requestPermissions in the cover flow; onPermissionsGranted matches it
     * before opening the media chooser.
     */
    int REQUEST_READ_CONTACTS = 1458;
    /**
     * Storage read, storage write and camera are requested together before the cover chooser
     * opens.
     */
    String[] PAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * Id of the family being edited; it is sent as family_id with each form request and built into
     * the restore-cover URL.
     */
    private String familyId;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_family_info;
    }

    @Override
    protected void initTitle() {
        setTitleMiddleBold("编辑家谱信息");
        setTitleLeftBack();
        setTitleRight("保存", 15, getResources().getColor(R.color.textBlack));
    }

    @Override
    protected void onClickTitleLeft() {
        onBackPressed();
    }

    @Override
    protected void onClickTitleRight() {
        postEditInfo();
    }

    @Override
    protected void init() {
        // getExtras() is read without a check, so the activity must be started with a "familyId"
        // extra.
        familyId = getIntent().getExtras().getString("familyId");
        // The load is asynchronous, so the views show their layout defaults until setData runs.
        getFamily();
        Activity activity = EditFamilyInfoActivity.this;
        // Each text row opens EditorTxtActivity with the current text as its hint. The same number
        // is both the "type" extra and the request code, and onActivityResult writes the returned
        // "txt" into the matching TextView.
        RxUtil.click(historyView).subscribe(aVoid -> {
            StringUtils.hideInputMethod(nameEdit);
            activity.startActivityForResult(new Intent(activity, EditorTxtActivity.class).putExtra("type", 1001).putExtra("hitString", historyTv.getText().toString().trim()), 1001);
        });
        RxUtil.click(seniorityView).subscribe(aVoid -> {
            StringUtils.hideInputMethod(nameEdit);
            activity.startActivityForResult(new Intent(activity, EditorTxtActivity.class).putExtra("type", 1002).putExtra("hitString", seniorityTv.getText().toString().trim()), 1002);
        });
        RxUtil.click(instructionsView).subscribe(aVoid -> {
            StringUtils.hideInputMethod(nameEdit);
            activity.startActivityForResult(new Intent(activity, EditorTxtActivity.class).putExtra("type", 1003).putExtra("hitString", instructionsTv.getText().toString().trim()), 1003);
        });
        // A cover click opens a popup that adds change and restore actions to album and camera.
        // Setting selectImageType to 1 tells the later callbacks and upImage that a cover is being
        // set.
        RxUtil.click(cover).subscribe(aVoid -> {
            StringUtils.hideInputMethod(nameEdit);
            imagePicker.setTitle("设置头像");
            selectImageType = 1;
            new SeletPutPricturePopu(activity, activity.findViewById(R.id.titleLine), true,
                    onClickSeletPutPricturePopuListener, new SeletPutPricturePopu.OnClickChangePutPricturePopuListener() {
                @Override
                public void changeCover() {
                    // The change action uses the same permission request as the album choice, so
                    // both end in the MediaHelp chooser.
                    requestPermissions(REQUEST_READ_CONTACTS, PAGE_PERMISSIONS);

                }

                @Override
                public void changeDeft() {
                    // Only the positive button calls backDeftCor; the negative button has no
                    // listener and just closes the dialog.
                    new AlertDialog.Builder(EditFamilyInfoActivity.this).setTitle("还原确认")
                            .setMessage("你确认还原封面吗？还原后将不能恢复。")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    backDeftCor();
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
            });
        });
        // A map click uses the plain popup and sets selectImageType to 2, which routes picks to
        // loactionImageCallback and the upload to the temple endpoint.
        RxUtil.click(loactionImage).subscribe(aVoid -> {
            StringUtils.hideInputMethod(nameEdit);
            imagePicker.setTitle("设置祠堂地图");
            selectImageType = 2;
            new SeletPutPricturePopu(activity, activity.findViewById(R.id.titleLine), onClickSeletPutPricturePopuListener);
        });

        imagePicker.setCropImage(true);
    }

    /**
     * Shared by both popups; its behaviour branches on the selectImageType set by the click that
     * opened the popup.
     */
    private SeletPutPricturePopu.OnClickSeletPutPricturePopuListener onClickSeletPutPricturePopuListener = new SeletPutPricturePopu.OnClickSeletPutPricturePopuListener() {
        @Override
        public void album() {
            // For the cover, the album goes through permissions and MediaHelp instead of
            // ImagePicker's gallery; only the map uses startGallery.
            if (selectImageType == 1) {
                requestPermissions(REQUEST_READ_CONTACTS, PAGE_PERMISSIONS);

            } else
                imagePicker.startGallery(EditFamilyInfoActivity.this, loactionImageCallback);
        }

        @Override
        public void takePicture() {
            if (selectImageType == 1) {
                // The camera always goes through ImagePicker, with the callback that matches the
                // image kind.
                imagePicker.startCamera(EditFamilyInfoActivity.this, photoCallback);

            } else
                imagePicker.startCamera(EditFamilyInfoActivity.this, loactionImageCallback);
        }
    };
    /**
     * Created when the field is initialised, before init runs, so init can already set its title
     * and crop flag.
     */
    private ImagePicker imagePicker = new ImagePicker();


    // 1 = cover image, 2 = temple map image
    private int selectImageType = 1;
    /**
     * Local file paths of the last cropped cover and map images.
     */
    private String photoImageUrl, locationImageUrl;
    private ImagePicker.Callback photoCallback = new ImagePicker.Callback() {
        @Override
        public void onPickImage(Uri imageUri) {

        }

        @Override
        public void onCropImage(Uri imageUri) {
            // Turns the cropped content Uri into a file path, which both the compressor and the
            // image loader accept.
            photoImageUrl = FileUtil.getFileAbsolutePath(EditFamilyInfoActivity.this, imageUri);
            // The upload starts before the preview is shown, and the preview uses the uncompressed
            // crop.
            imageCompress(photoImageUrl);
            ImageUtil.loadImg(cover, photoImageUrl);
        }

        @Override
        public void cropConfig(CropImage.ActivityBuilder builder) {
            builder
                    .setMultiTouchEnabled(false)
                    .setGuidelines(CropImageView.Guidelines.OFF)
                    .setAspectRatio(72, 101);
        }
    };
    private ImagePicker.Callback loactionImageCallback = new ImagePicker.Callback() {
        @Override
        public void onPickImage(Uri imageUri) {

        }

        @Override
        public void onCropImage(Uri imageUri) {
            locationImageUrl = FileUtil.getFileAbsolutePath(EditFamilyInfoActivity.this, imageUri);
            imageCompress(locationImageUrl);
            // The map preview gets corners with a 5 dp radius, converted to pixels.
            ImageUtil.loadImg(loactionImage, locationImageUrl, new RoundedCornersTransformation(DisplayUtil.dip2px(5), 0));
        }

        @Override
        public void cropConfig(CropImage.ActivityBuilder builder) {
            // The map is cropped to a 16:9 landscape frame.
            builder
                    .setMultiTouchEnabled(false)
                    .setGuidelines(CropImageView.Guidelines.OFF)
                    .setAspectRatio(16, 9);
        }
    };

    /**
     * Within this class only the cover flow requests permissions with REQUEST_READ_CONTACTS, so a
     * grant under that code leads to picking a cover.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == REQUEST_READ_CONTACTS) {
            // 0.7128713 is 72 ÷ 101 ≈ 0.71287, the same ratio as the camera cover crop. At most
            // one image can be chosen, and the result comes back under REQUEST_CODE_CHOOSE.
            MediaHelp.init(this)
                    .choose(MimeType.IMAGE)
                    .maxSelectable(1)
                    .setAspectRation(0.7128713f)
                    .requestCode(REQUEST_CODE_CHOOSE)
                    .loadingMedia();
        }
    }

    /**
     * This code must differ from 1001–1003, because onActivityResult tells the flows apart by the
     * request code alone.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;

    /**
     * Results come from three sources, checked in this order: the MediaHelp chooser, then
     * ImagePicker, then the text editor.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A chooser result is handled fully here and returns early, so ImagePicker never sees it.
        // The preview shows the original file while a compressed copy is uploaded.
        if (requestCode == REQUEST_CODE_CHOOSE && data != null) {

            List<MediaFile> mediaFiles = MediaHelp.obtainResult(data);
            ImageUtil.loadImg(cover, mediaFiles.get(0).getOriginalPath());
            imageCompress(mediaFiles.get(0).getOriginalPath());
            Log.e("lgr", "onActivityResult: " + mediaFiles.get(0).getOriginalPath());
            return;
        }
        // ImagePicker receives every other result before the null check, so it also sees results
        // that carry no data.
        imagePicker.onActivityResult(this, requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Request codes not listed here pass through without effect.
        switch (requestCode) {
            case 1001:
                historyTv.setText(data.getExtras().getString("txt"));
                break;
            case 1002:
                seniorityTv.setText(data.getExtras().getString("txt"));
                break;
            case 1003:
                instructionsTv.setText(data.getExtras().getString("txt"));
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so that ImagePicker receives the outcome of any permission request it makes
        // itself.
        imagePicker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Wraps the single path in a list because the compressor takes a batch. An upload happens only
     * when compression succeeds.
     */
    private void imageCompress(String path) {
        List<String> list = new ArrayList<>();
        list.add(path);
        ToolsUtils.compressorImage(this, list, new OnPictureCompressorListener() {
            @Override
            public void compressorSuccess(List<File> files) {
                upImage(files);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Picks the endpoint and file field from selectImageType as it stands when compression
     * finishes. For example, type 2 gives UPLOAD_FAMILY_TEMPLEIMG with the field
     * "family_temple_img", and any other value keeps the cover pair.
     */
    private void upImage(List<File> files) {
        String postUrl = HttpPath.UPLOAD_FAMILY_COVERIMG;
        String imagekey = "family_cover_img";
        if (selectImageType == 2) {
            postUrl = HttpPath.UPLOAD_FAMILY_TEMPLEIMG;
            imagekey = "family_temple_img";
        }

        Map<String, String> params = new ArrayMap<>();
        params.put("family_id", "" + familyId);
        OkGo.<FamilyResponse<String>>post(postUrl)
                .tag(this)
                .params(params)
                .addFileParams(imagekey, files)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        if (selectImageType == 2)
                            RxToast.success("更新祠堂地图成功");
                        else RxToast.success("更新封面成功");
                        // Only a cover change is broadcast, so listeners showing the family's
                        // cover can refresh; map uploads are not announced.
                        if(selectImageType==1)
                            RxBus.getInstance().post(StateCode.CREAT_FAMILY.code.intValue(), response);
                    }
                });
    }

    /**
     * Posts family_id and hands the decoded details to setData. backDeftCor calls it again after a
     * reset.
     */
    private void getFamily() {
        Map<String, String> params = new ArrayMap<>();
        params.put("family_id", "" + familyId);
        OkGo.<FamilyResponse<FamilyDetails>>post(HttpPath.GET_FAMILY_INFO)
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<FamilyDetails>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<FamilyDetails>> response) {
                        setData(response.body().data);
                    }
                });
    }

    /**
     * Fills every field from the response, and concatenating "" turns each value into the String
     * the view takes.
     */
    private void setData(FamilyDetails bean) {
        this.familyDetails = bean;
        ImageUtil.loadImg(cover, bean.getCover_img() + "");
        nameEdit.setText(bean.getName() + "");
        startNameEdit.setText(bean.getAncestor() + "");
        oledLoca.setText(bean.getOriginal_origin() + "");
        nowLoca.setText(bean.getNow_origin() + "");
        historyTv.setText(bean.getFamily_des() + "");
        seniorityTv.setText(bean.getSeniority() + "");
        instructionsTv.setText(bean.getFamily_rules() + "");
        // An empty temple image falls back to a bundled drawable; the cover has no such fallback.
        if (StringUtils.isEmpty(bean.getTemple_img()))
            ImageUtil.loadImg(loactionImage, R.drawable.ancestral_deft_icon);
        else ImageUtil.loadImg(loactionImage, bean.getTemple_img() + "");
    }

    /**
     * Sends only the text fields, since images are uploaded as soon as they are chosen. Empty
     * fields are left out of the form instead of being sent blank.
     */
    private void postEditInfo() {
        String name, ancestor, original_origin, now_origin, family_des, seniority, family_rules;
        name = nameEdit.getText().toString().trim();
        ancestor = startNameEdit.getText().toString().trim();
        original_origin = oledLoca.getText().toString().trim();
        now_origin = nowLoca.getText().toString().trim();
        family_des = historyTv.getText().toString().trim();
        seniority = seniorityTv.getText().toString();
        family_rules = instructionsTv.getText().toString();
        Map<String, String> params = new ArrayMap<>();
        params.put("family_id", "" + familyId);
        if (!StringUtils.isEmpty(name))
            params.put("name", name);
        if (!StringUtils.isEmpty(ancestor))
            params.put("ancestor", ancestor);
        if (!StringUtils.isEmpty(original_origin))
            params.put("original_origin", original_origin);
        if (!StringUtils.isEmpty(now_origin))
            params.put("now_origin", now_origin);
        if (!StringUtils.isEmpty(family_des))
            params.put("family_des", family_des);
        if (!StringUtils.isEmpty(seniority))
            params.put("seniority", seniority);
        if (!StringUtils.isEmpty(family_rules))
            params.put("family_rules", family_rules);
        OkGo.<FamilyResponse<String>>post(HttpPath.UPDATE_FAMILY)
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        RxToast.success("更新成功");
                        // Leaves the screen, then broadcasts EDIT_TREE_INFO with the response so
                        // that other screens can reload.
                        onBackPressed();
                        RxBus.getInstance().post(StateCode.EDIT_TREE_INFO.code.intValue(), response);
                    }
                });
    }

    /**
     * Asks the server to reset the cover, with the family id inside the URL path and no form
     * params.
     */
    final void backDeftCor() {
        OkGo.<FamilyResponse<String>>post(HttpPathJava.FAMILY + "/" + familyId + "/" + "set-default-cover-img")
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        RxToast.success("更新成功");
                        RxBus.getInstance().post(StateCode.CREAT_FAMILY.code.intValue(), response);
                        // Reloads the details so the cover view shows what the server now holds,
                        // because nothing is uploaded from this path.
                        getFamily();
                    }
                });
    }

}
