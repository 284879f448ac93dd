/*
 * Handles the personal-profile completion screen: init hides the birthday, company, duties,
 * education, homeplace, residence, phone, parent, spouse and deceased rows, leaving the head
 * image, name, sex and ID number rows. Choosing the album or camera from the picture popup first
 * passes a permission check, then launches the picker; onActivityResult appends the returned file
 * path to imagePath. Tapping the title's right button reads name and ID number, compresses any
 * collected images, and posts the text fields plus files to the profile-update endpoint, opening
 * FamilyTreeActivity on success. The camera path is stored in photoPath before the result arrives,
 * so those two steps must run in that order.
 */
package com.master.familytree.family.activity;

import android.Manifest;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.utils.OnPictureCompressorListener;
import com.master.familytree.utils.SeletPutPricturePopu;
import com.master.familytree.utils.ToolsUtils;
import com.master.toolslibrary.utils.FileUtil;
import com.master.toolslibrary.utils.JumpNativeComponent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 个人信息完善
 */
public class FamilyPersonalActivity extends BaseFamilyTitleActivity implements SeletPutPricturePopu.OnClickSeletPutPricturePopuListener {

    private final static int REQUEST_FILE_PERMISSIONS = 22;
    private final static int REQUEST_CAMERA_PERMISSIONS = 23;

    @BindView(R.id.personal_head_img)
    ImageView personalHeadImg;
    @BindView(R.id.personal_head_re)
    RelativeLayout personalHeadRe;
    @BindView(R.id.personal_name_ed)
    EditText personalNameEd;
    @BindView(R.id.personal_name_re)
    RelativeLayout personalNameRe;
    @BindView(R.id.memorial_edit_male_check)
    CheckBox memorialEditMaleCheck;
    @BindView(R.id.memorial_edit_female_check)
    CheckBox memorialEditFemaleCheck;
    @BindView(R.id.personal_sex_ed)
    LinearLayout personalSexEd;
    @BindView(R.id.personal_sex_re)
    RelativeLayout personalSexRe;
    @BindView(R.id.personal_IDcard_ed)
    EditText personalIDcardEd;
    @BindView(R.id.personal_IDcard_re)
    RelativeLayout personalIDcardRe;
    @BindView(R.id.personal_phone_ed)
    EditText personalPhoneEd;
    @BindView(R.id.personal_phone_re)
    RelativeLayout personalPhoneRe;
    @BindView(R.id.personal_birthday_details)
    ImageView personalBirthdayDetails;
    @BindView(R.id.personal_birthday_tv)
    TextView personalBirthdayTv;
    @BindView(R.id.personal_birthday_re)
    RelativeLayout personalBirthdayRe;
    @BindView(R.id.personal_homeplace_ed)
    EditText personalHomeplaceEd;
    @BindView(R.id.personal_homeplace_re)
    RelativeLayout personalHomeplaceRe;
    @BindView(R.id.personal_live_ed)
    EditText personalLiveEd;
    @BindView(R.id.personal_live_re)
    RelativeLayout personalLiveRe;
    @BindView(R.id.personal_company_ed)
    EditText personalCompanyEd;
    @BindView(R.id.personal_company_re)
    RelativeLayout personalCompanyRe;
    @BindView(R.id.personal_duties_ed)
    EditText personalDutiesEd;
    @BindView(R.id.personal_duties_re)
    RelativeLayout personalDutiesRe;
    @BindView(R.id.personal_education_details)
    ImageView personalEducationDetails;
    @BindView(R.id.personal_education_tv)
    TextView personalEducationTv;
    @BindView(R.id.personal_education_re)
    RelativeLayout personalEducationRe;
    @BindView(R.id.personal_father_ed)
    EditText personalFatherEd;
    @BindView(R.id.personal_father_re)
    RelativeLayout personalFatherRe;
    @BindView(R.id.personal_mother_ed)
    EditText personalMotherEd;
    @BindView(R.id.personal_mother_re)
    RelativeLayout personalMotherRe;
    @BindView(R.id.personal_spouse_ed)
    EditText personalSpouseEd;
    @BindView(R.id.personal_spouse_re)
    RelativeLayout personalSpouseRe;
    @BindView(R.id.personal_isDead_switch)
    Switch personalIsDeadSwitch;
    @BindView(R.id.personal_isDead_re)
    RelativeLayout personalIsDeadRe;

    /**
     * Target file path returned when the camera is launched; it is checked for existence on return
     * because a cancelled capture may leave no file.
     */
    private String photoPath;
    /**
     * Collects every captured or picked path; it is never cleared, so picking twice uploads both
     * images.
     */
    private List<String> imagePath = new ArrayList<>();

    /**
     * Captured in onClickTitleRight so commit can read them later from the asynchronous
     * compression callback.
     */
    private String name;
    private String idNumber;
    private String headimg;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_perfect_data;
    }

    @Override
    protected void initTitle() {
        setTitleLeftBack();
        setTitleMiddleBold("个人信息");
        setTitleRight("提交", 15, getResources().getColor(R.color.textBlack));

    }

    @Override
    protected void onClickTitleLeft() {
        onBackPressed();
    }

    @Override
    protected void onClickTitleRight() {

        // Values are read before compression starts, because commit may run only after compression
        // finishes.
        name = personalNameEd.getText().toString().trim();
        idNumber = personalIDcardEd.getText().toString().trim();
        // With no image, commit(null) sends only the text fields; if compression fails, onError
        // does nothing, so no request is sent.
        if (imagePath.size() > 0) {
            ToolsUtils.compressorImage(this, imagePath, new OnPictureCompressorListener() {
                @Override
                public void compressorSuccess(List<File> list) {
                    commit(list);
                }

                @Override
                public void onError(Throwable e) {

                }
            });
        } else {
            commit(null);
        }

    }

    private void commit(List<File> list) {
        Map<String, String> map = new ArrayMap<>();
        map.put("name", name);
        map.put("idnumber", idNumber);
        // tag(this) links the request to this activity for cancellation by tag, and each
        // compressed file is attached under the "files" key.
        OkGo.<FamilyResponse<String>>post(HttpPath.UPDATE_PERSONALDATA)
                .tag(this)
                .params(map)
                .addFileParams("files", list)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(FamilyPersonalActivity.this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        // Opens the family tree screen without finishing this activity, so Back
                        // returns here.
                        startActivity(new Intent(FamilyPersonalActivity.this, FamilyTreeActivity.class));
                    }
                });
    }

    @Override
    protected void init() {
        // Hiding these rows leaves them in the layout but takes no space; none of their values are
        // read or submitted.
        personalBirthdayRe.setVisibility(View.GONE);
        personalCompanyRe.setVisibility(View.GONE);
        personalDutiesRe.setVisibility(View.GONE);
        personalEducationRe.setVisibility(View.GONE);
        personalHomeplaceRe.setVisibility(View.GONE);
        personalLiveRe.setVisibility(View.GONE);
        personalPhoneRe.setVisibility(View.GONE);
        personalFatherRe.setVisibility(View.GONE);
        personalMotherRe.setVisibility(View.GONE);
        personalSpouseRe.setVisibility(View.GONE);
        personalIsDeadRe.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1: camera, 2: album
        if (requestCode == 1 && resultCode == RESULT_OK && photoPath != null && new File(photoPath).exists()) {
            // Request code 1 comes from startCamera; the photo is accepted only with RESULT_OK and
            // an existing file at photoPath.
            imagePath.add(photoPath);
        } else if (requestCode == 2 && data != null) {
            // Request code 2 comes from startAlbum; the returned content Uri is converted to a
            // file path before being queued. This branch checks only that data is non-null, not
            // the result code.
            String path = FileUtil.getPathDeprecated(this, data.getData());
            imagePath.add(path);
        }
    }

    @Override
    public void album() {
        // Album selection from the popup goes through the storage permission check before anything
        // is launched.
        requestFilePermissions();
    }

    @Override
    public void takePicture() {
        requestCameraPermissions();
    }


    @AfterPermissionGranted(REQUEST_FILE_PERMISSIONS)
    private void requestFilePermissions() {
        // If either storage permission is missing, the system prompt is shown and the method
        // returns; after a grant, the annotation calls it again and the album opens.
        String[] permiss = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, permiss)) {
            EasyPermissions.requestPermissions(this, "上传照片需要获取文件权限", REQUEST_FILE_PERMISSIONS, permiss);
            return;
        }
        // Request code 2 must match the album branch in onActivityResult.
        JumpNativeComponent.startAlbum(this, 2, null);
    }

    /**
     * 请求相机权限
     */
    @AfterPermissionGranted(REQUEST_CAMERA_PERMISSIONS)
    private void requestCameraPermissions() {
        String[] permiss = {Manifest.permission.CAMERA};
        if (!EasyPermissions.hasPermissions(this, permiss)) {
            EasyPermissions.requestPermissions(this, "拍照需要获取相机权限", REQUEST_CAMERA_PERMISSIONS, permiss);
            return;
        }
        // The returned path is stored here and later read by onActivityResult under request code
        // 1.
        photoPath = JumpNativeComponent.startCamera(this, 1, null);
    }

}
