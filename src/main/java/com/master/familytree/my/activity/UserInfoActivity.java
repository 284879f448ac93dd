/*
 * Shows the signed-in user's stored profile, lets the user edit it and their avatar, and saves
 * both to the server. init fills the views through setData, builds the birthday picker and wires
 * the sex boxes and the photo popup. Saving posts a form map, then stores the returned user and
 * closes the screen. The avatar takes one of two paths to a cropped file: the ImagePicker
 * callback, or the request-code branches in onActivityResult. Either way the file goes through
 * imageCompress and then upImage, and photoPath carries the file path between these steps.
 */
package com.master.familytree.my.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.TimePickerView;
import com.linchaolong.android.imagepicker.ImagePicker;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.login.bean.LoginUserInfo;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.familytree.utils.OnPictureCompressorListener;
import com.master.familytree.utils.SeletPutPricturePopu;
import com.master.familytree.utils.ToolsUtils;
import com.master.toolslibrary.glide.transformations.CropCircleTransformation;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.FileUtil;
import com.master.toolslibrary.utils.ImageUtil;
import com.master.toolslibrary.utils.JumpNativeComponent;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

//我的-个人信息
public class UserInfoActivity extends BaseFamilyTitleActivity implements SeletPutPricturePopu.OnClickSeletPutPricturePopuListener {


    /**
     * Built once in initTimePicker and shown each time the birthday row is clicked.
     */
    private TimePickerView helpTimePickerView;

    /**
     * Set up in init with a title and cropping turned on. Activity results and permission results
     * are forwarded to it so it can finish its camera and gallery flows.
     */
    private ImagePicker imagePicker = new ImagePicker();

    @BindView(R.id.userPhoto)
    ImageView userPhoto;
    @BindView(R.id.userPhotoView)
    RelativeLayout userPhotoView;
    @BindView(R.id.userName)
    EditText userName;
    @BindView(R.id.userNameView)
    RelativeLayout userNameView;
    @BindView(R.id.userBoy)
    CheckBox userBoy;
    @BindView(R.id.userGirl)
    CheckBox userGirl;
    @BindView(R.id.userSexView)
    RelativeLayout userSexView;
    @BindView(R.id.userId)
    EditText userId;
    @BindView(R.id.userIdView)
    RelativeLayout userIdView;
    @BindView(R.id.userMoble)
    TextView userMoble;
    @BindView(R.id.userMobleView)
    RelativeLayout userMobleView;
    @BindView(R.id.userbirthday)
    TextView userbirthday;
    @BindView(R.id.userbirthdayView)
    RelativeLayout userbirthdayView;
    @BindView(R.id.userAge)
    TextView userAge;
    @BindView(R.id.usergeView)
    RelativeLayout usergeView;
    @BindView(R.id.userhometown)
    EditText userhometown;
    @BindView(R.id.userhometownView)
    RelativeLayout userhometownView;
    @BindView(R.id.addressTg)
    TextView addressTg;
    @BindView(R.id.useraddress)
    EditText useraddress;
    @BindView(R.id.useraddressView)
    RelativeLayout useraddressView;
    @BindView(R.id.userorganization)
    EditText userorganization;
    @BindView(R.id.userorganizationView)
    RelativeLayout userorganizationView;
    @BindView(R.id.userpost)
    EditText userpost;
    @BindView(R.id.userpostView)
    RelativeLayout userpostView;
    @BindView(R.id.usereducation)
    EditText usereducation;
    @BindView(R.id.usereducationView)
    RelativeLayout usereducationView;
    @BindView(R.id.userpermissions)
    Switch userpermissions;
    @BindView(R.id.userpermissionsView)
    RelativeLayout userpermissionsView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void init() {
        // Reads the stored user, so the screen opens with the last saved values.
        setData(CommonParametersUtils.getUser(this));
        initTimePicker();
        RxUtil.click(userbirthdayView).subscribe(aVoid -> helpTimePickerView.show());
        // Together the two listeners keep exactly one box checked. Checking boy unchecks girl, and
        // girl's listener then sets boy to true, which it already is. CompoundButton only notifies
        // on a real change, so the calls stop there instead of looping.
        userBoy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                userGirl.setChecked(!isChecked);
            }
        });

        userGirl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                userBoy.setChecked(!isChecked);
            }
        });
        // The popup is anchored to the title bar. This activity is its listener, so the popup's
        // choices come back as album() or takePicture().
        RxUtil.click(userPhotoView).subscribe(aVoid -> new SeletPutPricturePopu(this, findViewById(R.id.titleBarView), this));
        imagePicker.setTitle("设置头像");
        imagePicker.setCropImage(true);

        // Cropping is on, so onPickImage is left empty and only the cropped image is used.
        // onCropImage turns the Uri into a file path, keeps it in photoPath and sends it on to
        // compression and upload.
        callback = new ImagePicker.Callback() {
            @Override
            public void onPickImage(Uri imageUri) {

            }

            @Override
            public void onCropImage(Uri imageUri) {
                photoPath = FileUtil.getFileAbsolutePath(UserInfoActivity.this, imageUri);
                imageCompress(photoPath);
            }
        };
    }

    /**
     * Fills the views from a stored user record. Only photo, name, sex, ID card, phone, birthday,
     * age and the public switch are set. Name, phone and birthday are joined to "", so a null
     * shows as the text "null"; only a null ID card shows as empty.
     */
    private void setData(LoginUserInfo userinfo) {
        ImageUtil.loadImg(userPhoto, userinfo.getPhoto(), new CropCircleTransformation());
        userName.setText("" + userinfo.getName());
        // Sex 1 means boy, and any other value, 0 included, checks girl. This matches the save
        // step, which sends 1 for boy and 2 otherwise.
        if (userinfo.getSex() == 1) {
            userBoy.setChecked(true);
            userGirl.setChecked(false);
        } else {
            userBoy.setChecked(false);
            userGirl.setChecked(true);
        }
        userId.setText(userinfo.getId_card() == null ? "" : "" + userinfo.getId_card());
        userMoble.setText("" + userinfo.getPhone());
        userbirthday.setText("" + userinfo.getBirthday());

        // Uses the same pattern the picker writes. A birthday such as "null" fails to parse, so
        // birth stays 0 and the age shows "0岁".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        int birth = 0;
        try {
            birth = ToolsUtils.getAgeByBirth(sdf.parse("" + userinfo.getBirthday()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        userAge.setText(birth + "岁");
        // Only 1 turns the switch on, and saving writes back 1 or 0.
        if (userinfo.getIs_public() == 1) {
            userpermissions.setChecked(true);
        } else {
            userpermissions.setChecked(false);
        }
    }

    @Override
    protected void initTitle() {
        setTitleLeftBack();
        setTitleMiddleBold("个人信息");
        setTitleRight("保存", 15, getResources().getColor(R.color.textBlack));
    }

    @Override
    protected void onClickTitleLeft() {
        onBackPressed();
    }

    /**
     * The picker's upper limit is January 1 of the current year. In year Y, the latest birthday
     * that can be chosen is Y-01-01.
     */
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

        startDate.set(1800, 0, 1);
        endDate.set(Calendar.getInstance().get(Calendar.YEAR), 0, 1);

        // 时间选择器
        helpTimePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Writes yyyy-MM-dd, the form setData parses and the save step sends. The age is
                // worked out again at once so the two views stay in step.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                userbirthday.setText(simpleDateFormat.format(date));
                int age = ToolsUtils.getAgeByBirth(date);
                userAge.setText(age + "岁");
            }
        })

                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "点", "分", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setSubmitColor(Color.parseColor("#00c8e6"))
                .setCancelColor(Color.parseColor("#00c8e6"))
                .setTitleBgColor(0xFFFFFFFF)
                .setBgColor(Color.parseColor("#e5e5e5"))
                .setContentSize(21)
                .setDate(selectedDate)
                .setRangDate(null, endDate)
                .setBackgroundId(0x1A000000) //设置外部遮罩颜色
                .setDecorView(null)
                .build();
    }


    @Override
    protected void onClickTitleRight() {
        // Name, sex, birthday and is_public are always sent. The other fields are added only when
        // not empty, so clearing one of them sends nothing for it. Birthday sends the shown text
        // as it is, even if it reads "null".
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("name", "" + userName.getText().toString());

        map.put("sex", userBoy.isChecked() ? "1" : "2");
        map.put("birthday", "" + userbirthday.getText().toString());
        map.put("is_public", userpermissions.isChecked() ? "1" : "0");
        if (!StringUtils.isEmpty(userhometown.getText().toString())) {
            map.put("hometown", "" + userhometown.getText().toString());
        }
        if (!StringUtils.isEmpty(userpost.getText().toString())) {
            map.put("post", "" + userpost.getText().toString());
        }
        if (!StringUtils.isEmpty(userId.getText().toString())) {
            map.put("id_card", "" + userId.getText().toString());
        }
        if (!StringUtils.isEmpty(useraddress.getText().toString())) {
            map.put("address", "" + useraddress.getText().toString());
        }
        if (!StringUtils.isEmpty(usereducation.getText().toString())) {
            map.put("education", "" + usereducation.getText().toString());
        }
        if (!StringUtils.isEmpty(userorganization.getText().toString())) {
            map.put("organization_name", "" + userorganization.getText().toString());
        }
        // The request is tagged with this activity and handled by a FamilyDialogCallback.
        OkGo.<FamilyResponse<LoginUserInfo>>post(HttpPath.UPDATE_PERSONALDATA).tag(this)
                .params(map).execute(new FamilyDialogCallback<FamilyResponse<LoginUserInfo>>(this, false) {
            @Override
            public void onSuccess(Response<FamilyResponse<LoginUserInfo>> response) {
                RxToast.success("修改成功");
                // Before storing the returned record, user_id and access_token are copied into it
                // from the current stored user. The saved record therefore keeps those two values
                // whatever the response carries, and the screen closes after refreshing.
                LoginUserInfo userInfo = response.body().data;
                userInfo.setUser_id(CommonParametersUtils.getUser(UserInfoActivity.this).getUser_id());
                userInfo.setAccess_token(CommonParametersUtils.getUser(UserInfoActivity.this).getAccess_token());
                CommonParametersUtils.setUser(UserInfoActivity.this, userInfo);
                setData(CommonParametersUtils.getUser(UserInfoActivity.this));
                onBackPressed();
            }
        });
    }

    /**
     * Shared by several steps. The camera start sets it to the expected photo file, startCrop sets
     * it to the crop output, and onCropImage sets it to the cropped image's path.
     */
    String photoPath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The picker is served first, then this activity's own request codes: 1 is the camera, 2
        // the album and 3 the crop. Code 1 needs the photo file to exist, since a cancelled camera
        // leaves none. Codes 2 and 3 need a non-null intent. Code 3 compresses photoPath, which
        // startCrop set to the crop output.
        imagePicker.onActivityResult(this, requestCode, resultCode, intent);
        if (requestCode == 1 && photoPath != null && new File(photoPath).exists()) {
            startCrop(photoPath);
        } else if (requestCode == 2 && intent != null) {
            startCrop(FileUtil.getFileAbsolutePath(this, intent.getData()));
        } else if (requestCode == 3 && intent != null) {
            imageCompress(photoPath);
        }

    }

    private void startCrop(String photoPath) {
        // Starts the crop with request code 3 and swaps photoPath for the returned output path, so
        // the code 3 branch compresses the cropped file rather than the source.
        this.photoPath = JumpNativeComponent.startCrop(this, 3, null, photoPath);
    }

    /**
     * Wraps the single path in a list for the compressor. On error nothing is uploaded and nothing
     * is shown to the user.
     */
    private void imageCompress(String path) {
        List<String> files = new ArrayList<>();
        files.add(path);
        ToolsUtils.compressorImage(this, files, new OnPictureCompressorListener() {
            @Override
            public void compressorSuccess(List<File> compressFile) {
                upImage(compressFile);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets the picker go on with a camera or gallery start that was waiting for a permission.
        imagePicker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Sends the compressed files as the "user_photo" part. The response data is stored as the
     * user's photo value. setData then refreshes the avatar, but it also rewrites name, sex, ID
     * card, birthday, age and the switch from the stored user, so unsaved edits in those views are
     * replaced.
     */
    private void upImage(List<File> compressFile) {
        OkGo.<FamilyResponse<String>>post(HttpPath.UPLOAD_PHOTO).tag(this)
                .addFileParams("user_photo", compressFile)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        LoginUserInfo loginUserInfo = CommonParametersUtils.getUser(UserInfoActivity.this);
                        loginUserInfo.setPhoto(response.body().data);
                        CommonParametersUtils.setUser(UserInfoActivity.this,loginUserInfo);
                        setData(CommonParametersUtils.getUser(UserInfoActivity.this));
                    }
                });
    }


    /**
     * Assigned in init, so album() and takePicture() rely on init having run first.
     */
    ImagePicker.Callback callback;

    @Override
    public void album() {
        // Picks from the gallery through the picker, which crops the image and then calls
        // onCropImage.
        imagePicker.startGallery(this, callback);
    }

    @Override
    public void takePicture() {
        imagePicker.startCamera(this, callback);
    }

    /**
     * These permission request codes differ from the activity request codes 1 to 3, so the two
     * kinds of result are kept apart.
     */
    private static final int REQUEST_FILE_PERMISSIONS = 22;
    private static final int REQUEST_CAMERA_PERMISSIONS = 23;

    /**
     * If either storage permission is missing, this asks for it and returns. EasyPermissions runs
     * the method again once both are granted, and it then opens the album with request code 2.
     */
    @AfterPermissionGranted(REQUEST_FILE_PERMISSIONS)
    private void requestFilePermissions() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "上传照片需要获取文件权限", REQUEST_FILE_PERMISSIONS, perms);
            return;
        }
        JumpNativeComponent.startAlbum(this, 2, null);

    }

    /**
     * Once the camera permission is held, the camera starts with request code 1. The returned
     * output path is kept in photoPath so onActivityResult can check that the file exists.
     */
    @AfterPermissionGranted(REQUEST_CAMERA_PERMISSIONS)
    private void requestCameraPermissions() {
        String[] perms = {Manifest.permission.CAMERA};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "拍照需要获取相机权限", REQUEST_CAMERA_PERMISSIONS, perms);
            return;
        }
        photoPath = JumpNativeComponent.startCamera(this, 1, null);

    }

}
