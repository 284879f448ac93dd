/*
 * Lets the signed-in user edit their profile (avatar, name, ID number, birthday and sex), starting
 * from the cached user record that setData loads. The avatar goes through ImagePicker cropping,
 * compression and an immediate upload. The ID number can be typed on a custom keyboard or read
 * from a photographed card by the Baidu OCR SDK, whose access token and native camera helper are
 * set up in init. A valid ID number fills in the birthday through IdcardInfoExtractor, while
 * validationInfo and the sex listener switch the submit button between its gradient and gray
 * states. Submitting posts the text fields and, on success, stores the returned user with the
 * locally held tokens kept, then opens MainActivity.
 */
package com.master.familytree.my.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.bigkoo.pickerview.TimePickerView;
import com.dilusense.customkeyboard.BaseKeyboard;
import com.dilusense.customkeyboard.KeyboardIdentity;
import com.dilusense.customkeyboard.KeyboardUtils;
import com.dilusense.customkeyboard.utils.IdentityUtils;
import com.linchaolong.android.imagepicker.ImagePicker;
import com.linchaolong.android.imagepicker.cropper.CropImage;
import com.linchaolong.android.imagepicker.cropper.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.master.familytree.MainActivity;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.login.bean.LoginUserInfo;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.familytree.utils.OnPictureCompressorListener;
import com.master.familytree.utils.SeletPutPricturePopu;
import com.master.familytree.utils.ToolsUtils;
import com.master.familytree.utils.idcard.IdcardInfoExtractor;
import com.master.toolslibrary.glide.transformations.CropCircleTransformation;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.FileUtil;
import com.master.toolslibrary.utils.ImageUtil;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;
import com.master.toolslibrary.widgit.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MyUserInfoActivity extends BaseFamilyTitleActivity {

    @BindView(R.id.userPhoto)
    CircleImageView userPhoto;
    @BindView(R.id.userName)
    EditText userName;
    @BindView(R.id.userId)
    EditText userId;
    @BindView(R.id.userbirthday)
    TextView userbirthday;
    @BindView(R.id.male)
    RadioButton male;
    @BindView(R.id.female)
    RadioButton female;
    @BindView(R.id.userbirthdayView)
    LinearLayout userbirthdayView;
    @BindView(R.id.toCamera)
    ImageView toCamera;
    @BindView(R.id.upInfo)
    Button upInfo;

    /**
     * Built by initTimePicker during init and shown when the birthday row is tapped.
     */
    private TimePickerView helpTimePickerView;

    /**
     * Formats both picked dates and ID-derived birthdays the same way, e.g. 5 March 1990 becomes
     * "1990-03-05", which is the text upUserInfo later sends as birthday.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    private ImagePicker imagePicker=new ImagePicker();
    /**
     * Assigned in init and passed to startGallery and startCamera, so the cropped image comes back
     * through its onCropImage.
     */
    private ImagePicker.Callback callback;

    /**
     * Local path of the most recently cropped avatar, set in onCropImage and used both to compress
     * for upload and to display.
     */
    private String photoImage;

    /**
     * Request code for the ID card camera; onActivityResult matches it to tell card captures apart
     * from results handled by imagePicker.
     */
    private static final int REQUEST_CODE_CAMERA = 102;

    /**
     * Created in init and bound to userId; the hideKeyboard focus listener closes it when the name
     * or birthday field takes focus.
     */
    private KeyboardIdentity keyboardIdentity;

    @Override
    protected int getLayoutId() {
        return (R.layout.activity_my_user_info);
    }

    @Override
    protected void initTitle() {
        setTitleMiddle("个人资料");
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
        RxUtil.click(userPhoto)
                .subscribe(unit -> {
                    // Opens the album/camera choice popup anchored to the title line; its two
                    // choices reach onClickSeletPutPricturePopuListener.
                    new SeletPutPricturePopu(MyUserInfoActivity.this,findViewById(R.id.titleLine),onClickSeletPutPricturePopuListener);
                });

        male.setOnCheckedChangeListener(onCheckedChangeListener);
        female.setOnCheckedChangeListener(onCheckedChangeListener);

        RxUtil.click(toCamera)
                .subscribe(unit -> {
                    // The camera writes the front-of-card photo to the fixed file from
                    // getSaveFile, and onActivityResult later reads that same path.
                    Intent intent = new Intent(MyUserInfoActivity.this, CameraActivity.class);
                    intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                            getSaveFile(getApplication()).getAbsolutePath());
                    intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                            CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
                    startActivityForResult(intent, REQUEST_CODE_CAMERA);
                    // Only builds the progress dialog without showing it; recIDCard shows it once
                    // a photo comes back, and each tap replaces the previous dialog.
                    initDialog();
                });

        RxUtil.click(userbirthdayView)
                .subscribe(unit -> {
                    // Closes the soft keyboard opened for the name field before the date picker
                    // appears.
                    StringUtils.hideInputMethod(userName);
                    helpTimePickerView.show();
                });

        RxUtil.click(upInfo)
                .subscribe(unit -> {
                    upUserInfo();
                });

        userName.addTextChangedListener(textWatcher);

        // Starts the asynchronous OCR token request; initLicense runs only from its success
        // callback.
        initAccessTokenWithAkSk();

        initTimePicker();

        keyboardIdentity = new KeyboardIdentity(this);
        // Lets userId be typed on the custom identity keyboard.
        KeyboardUtils.bindEditTextEvent(keyboardIdentity, userId);

        keyboardIdentity.setOnOkClick(new BaseKeyboard.OnOkClick() {
            @Override
            public void onOkClick() {
                // Pressing OK on the custom keyboard validates the current ID number, whatever its
                // length.
                validation();
            }
        });

        userId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Validates on every change while the text is 18 or more characters: typing the
                // 18th character runs validation, deleting back to 17 does not.
                if(s.length()>=18){
                   validation();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //设置头像
        imagePicker.setTitle("设置头像");
        // Cropping must be on for the callback's onCropImage to fire; cropConfig below fixes the
        // crop to a 1:1 square with no guidelines.
        imagePicker.setCropImage(true);

        callback=new ImagePicker.Callback() {
            @Override
            public void onPickImage(Uri imageUri) {

            }

            @Override
            public void onCropImage(Uri imageUri) {
                // Turns the crop Uri into a file path; the new avatar is shown from this local
                // file at once, before and regardless of the upload result.
                photoImage= FileUtil.getFileAbsolutePath(MyUserInfoActivity.this,imageUri);
                imageCompress(photoImage);
                ImageUtil.loadImg(userPhoto,photoImage,new CropCircleTransformation());
            }

            @Override
            public void cropConfig(CropImage.ActivityBuilder builder) {
                builder.setMultiTouchEnabled(false)
                        .setGuidelines(CropImageView.Guidelines.OFF)
                        .setAspectRatio(1, 1);
            }
        };

        // Runs after the watchers and check listeners are attached, so its setText and setChecked
        // calls fire them. A stored ID of 18 or more characters runs validation, the name runs
        // validationInfo, and a setChecked that changes state makes onCheckedChangeListener
        // compare it with the stored sex, which matches, so submit ends up gray.
        setData();

        // Gives the custom keyboard to userId alone by hiding it when either of these other fields
        // gains focus.
        userbirthday.setOnFocusChangeListener(hideKeyboard);
        userName.setOnFocusChangeListener(hideKeyboard);

    }

    View.OnFocusChangeListener hideKeyboard=new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only gaining focus hides the keyboard; losing focus does nothing.
            if (hasFocus) {
                keyboardIdentity.hideKeyboard();
            }
        }
    };

    /**
     * An invalid ID number only shows an error toast and leaves every field as it was. A valid one
     * writes the extracted birthday when the extractor returns one, sets which sex button can be
     * clicked, then re-runs validationInfo.
     */
    private void validation() {
        if (!new IdentityUtils().isValidatedAllIdcard(userId.getText().toString().trim())) {
            RxToast.error("身份证号不合法");
        } else {
            IdcardInfoExtractor idcardInfoExtractor = new IdcardInfoExtractor(userId.getText().toString().trim());
            Date dateTime=idcardInfoExtractor.getBirthday();
            if(dateTime!=null){
                userbirthday.setText(format.format(dateTime));
            }

            //设置性别
            if(idcardInfoExtractor.getGender().equals("男")){
                male.setClickable(true);
                female.setClickable(false);
            }else{
                male.setClickable(false);
                female.setClickable(true);
            }
            validationInfo();
        }
    }

    private void setData(){
        // Reads the cached user record; later handlers re-read it and write it back with setUser.
        LoginUserInfo loginUserInfo=CommonParametersUtils.getUser(this);
        ImageUtil.loadImg(userPhoto,""+loginUserInfo.getPhoto());
        userName.setText(""+loginUserInfo.getName());
        // Empty stored values become empty text here, so validationInfo sees them as empty.
        userId.setText(StringUtils.isEmpty(loginUserInfo.getId_card())?"":""+loginUserInfo.getId_card());
        userbirthday.setText(StringUtils.isEmpty(loginUserInfo.getBirthday())?"":""+loginUserInfo.getBirthday());

        // Sex 1 checks male; any other value, such as 2 or 0, checks female.
        if(loginUserInfo.getSex()==1){
            male.setChecked(true);
            female.setChecked(false);
        }else{
            male.setChecked(false);
            female.setChecked(true);
        }

    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every edit of the name re-evaluates the submit button.
            validationInfo();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    // 只有三项都为空时才禁用提交按钮
    private void validationInfo(){
        // Enables the button first, then returns as soon as one field has text, so it stays
        // enabled. Example: name "", ID "", birthday "1990-01-01" returns at the birthday check,
        // still enabled; only three empty fields reach the gray state.
        upInfo.setBackgroundResource(R.drawable.button_gradient_conners);
        upInfo.setClickable(true);
        if(!StringUtils.isEmpty(userName.getText().toString().trim())){
            return;
        }
        if(!StringUtils.isEmpty(userId.getText().toString().trim())){
            return;
        }

        if(!StringUtils.isEmpty(userbirthday.getText().toString().trim())){
            return;
        }
        upInfo.setBackgroundResource(R.drawable.button_gray);
        upInfo.setClickable(false);
    }

    private SeletPutPricturePopu.OnClickSeletPutPricturePopuListener onClickSeletPutPricturePopuListener =new SeletPutPricturePopu.OnClickSeletPutPricturePopuListener(){

        @Override
        public void album() {
            // Both choices pass the shared callback, which is set in init before the popup can
            // open.
            imagePicker.startGallery(MyUserInfoActivity.this,callback);
        }

        @Override
        public void takePicture() {
            imagePicker.startCamera(MyUserInfoActivity.this,callback);
        }
    };

    /**
     * Re-reads the stored user on each change. Checking the button that matches the stored sex (1
     * for male, 2 for female) grays submit, and checking the other enables it; unchecking does
     * nothing. This overrides whatever validationInfo last set, even after other fields were
     * edited.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener=new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            LoginUserInfo loginUserInfo=CommonParametersUtils.getUser(MyUserInfoActivity.this);
            if(buttonView.getId()==R.id.male&&isChecked){
               if(loginUserInfo.getSex()==1){
                   upInfo.setBackgroundResource(R.drawable.button_gray);
                   upInfo.setClickable(false);
               }else{
                   upInfo.setBackgroundResource(R.drawable.button_gradient_conners);
                   upInfo.setClickable(true);
               }
            }

            if(buttonView.getId()==R.id.female&&isChecked){
                if(loginUserInfo.getSex()==2){
                    upInfo.setBackgroundResource(R.drawable.button_gray);
                    upInfo.setClickable(false);
                }else{
                    upInfo.setBackgroundResource(R.drawable.button_gradient_conners);
                    upInfo.setClickable(true);
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the image picker first so that its gallery, camera and crop steps
        // can complete and reach the callback.
        imagePicker.onActivityResult(this,requestCode, resultCode, data);
        // 识别成功回调，身份证识别
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK && data != null) {
            String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
            // Re-derives the path rather than reading it from the result; it is the same file the
            // camera was told to write.
            String filePath = getSaveFile(getApplicationContext()).getAbsolutePath();
            // Only the front side is requested by toCamera; the back branch handles a back-side
            // content type if one is returned.
            if (!TextUtils.isEmpty(contentType)) {
                if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT.equals(contentType)) {
                    recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, filePath);
                } else if (CameraActivity.CONTENT_TYPE_ID_CARD_BACK.equals(contentType)) {
                    recIDCard(IDCardParams.ID_CARD_SIDE_BACK, filePath);
                }
            }

        }
    }

    /**
     * 上传图片压缩
     *
     * @param pathUrl 图片的地址
     */
    private void imageCompress(String pathUrl) {
        // The compressor takes a list, so the single path is wrapped, and the whole compressed
        // list is then passed to upImage.
        List<String> stringList=new ArrayList<>();
        stringList.add(pathUrl);
        ToolsUtils.compressorImage(this, stringList, new OnPictureCompressorListener() {
            @Override
            public void compressorSuccess(List<File> fileList) {
                upImage(fileList);
            }

            // A compression error ends the flow quietly: nothing is uploaded and no message is
            // shown.
            @Override
            public void onError(Throwable e) {

            }
        });
    }

    private void upImage(List<File> path){
        // Left empty, so the request carries only the file part.
        Map<String, String> params = new ArrayMap<>();

        // Posts the compressed images as multipart parts named "file"; tag(this) ties the request
        // to this activity.
        OkGo.<FamilyResponse<String>>post(HttpPathJava.USER_PHOTO)
                .tag(this)
                .params(params)
                .addFileParams("file", path)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        RxToast.success("更新头像成功");
                        // The returned data is stored as the user's photo, and setData reads it
                        // from there the next time this screen opens.
                        LoginUserInfo loginUserInfo=CommonParametersUtils.getUser(MyUserInfoActivity.this);
                        loginUserInfo.setPhoto(response.body().data);
                        CommonParametersUtils.setUser(MyUserInfoActivity.this,loginUserInfo);
                    }
                });
    }

    //修改用户信息
    private void upUserInfo(){
        // Values are sent as displayed text, so the birthday goes out in the yyyy-MM-dd form
        // written by format.
        Map<String,String> params=new ArrayMap<>();
        params.put("name",""+userName.getText().toString());
        // Sex is "1" when male is checked and "2" otherwise, so with neither checked "2" is sent.
        params.put("sex",male.isChecked()?"1":"2");
        params.put("birthday",""+userbirthday.getText().toString());
        params.put("id_card",""+userId.getText().toString());

        OkGo.<FamilyResponse<LoginUserInfo>>post(HttpPathJava.USER_UPDATE)
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<LoginUserInfo>>(this,false) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<LoginUserInfo>> response) {
                        RxToast.success("修改成功");
                        // The four getUser calls below read the cached record before setUser
                        // overwrites it. They copy user id, Rongyun token, access token and
                        // is_public into the returned user, so those keep their cached values
                        // whatever the response holds.
                        LoginUserInfo loginUserInfo=response.body().data;
                        loginUserInfo.setUser_id(CommonParametersUtils.getUser(MyUserInfoActivity.this).getUser_id());
                        loginUserInfo.setRongyun_token(CommonParametersUtils.getUser(MyUserInfoActivity.this).getRongyun_token());
                        loginUserInfo.setAccess_token(CommonParametersUtils.getUser(MyUserInfoActivity.this).getAccess_token());
                        loginUserInfo.setIs_public(CommonParametersUtils.getUser(MyUserInfoActivity.this).getIs_public());
                        CommonParametersUtils.setUser(MyUserInfoActivity.this,loginUserInfo);

                        // Opens MainActivity and then backs out of this screen.
                        Intent intent1=new Intent(MyUserInfoActivity.this, MainActivity.class);
                        startActivity(intent1);
                        onBackPressed();
                    }
                });
    }

    private ProgressDialog dialog;

    private void initDialog() {
        // Not cancelled by outside touches; it is dismissed only in recIDCard's result or error
        // callbacks.
        dialog = new ProgressDialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("身份证信息解析中...");
    }


    /**
     * 时间选择器
     */
    private void initTimePicker() {
        // Both today's date as the initial selection and the upper end of the allowed range, so
        // future birthdays cannot be picked.
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(new Date());//当前时间
        Calendar endDate = Calendar.getInstance();
        // Calendar months start at 0, so this is 1 January 1900, the lower end of the range
        // despite the name.
        endDate.set(1900, 0, 1);
        //时间选择器
        helpTimePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The birthday TextView has no text watcher, so validationInfo is called here
                // explicitly.
                userbirthday.setText(format.format(date));
                validationInfo();
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setLabel("年", "月", "日", "点", "分", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setSubmitColor(Color.parseColor("#00c8e6"))
                .setCancelColor(Color.parseColor("#00c8e6"))
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.parseColor("#e5e5e5"))
                .setContentSize(21)
                .setDate(selectedDate)
                .setRangDate(endDate, selectedDate)
                .setBackgroundId(0x1A000000)
                .setDecorView(null)
                .build();
    }

    /**
     * 识别身份证
     *
     * @param idCardSide 身份证正反面
     * @param filePath   拍照获得的图片
     */
    private void recIDCard(String idCardSide, String filePath) {
        // The dialog exists only after a toCamera tap has called initDialog; the null check covers
        // any other path.
        if (dialog != null) {
            dialog.show();
        }
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(40);
        // Sends the saved photo for front or back recognition with direction detection; exactly
        // one of the two callbacks ends the wait by dismissing the dialog.
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                // A null result leaves every field untouched, but the dialog is still dismissed
                // below.
                if (result != null) {
                    String name = "";
                    String sex = "";
                    String nation = "";
                    String idnumber = "";
                    String idaddress = "";

                    // Each recognized part is null-checked, so a missing part becomes an empty
                    // string rather than failing.
                    if (result.getName() != null) {
                        name = result.getName().toString();
                    }
                    if (result.getGender() != null) {
                        sex = result.getGender().toString();
                    }
                    if (result.getEthnic() != null) {
                        nation = result.getEthnic().toString();
                    }
                    if (result.getIdNumber() != null) {
                        idnumber = result.getIdNumber().toString();
                    }
                    if (result.getAddress() != null) {
                        idaddress = result.getAddress().toString();
                    }
                    String mes = "姓名: " + name + "\n性别: " + sex + "\n民族: " + nation
                            + "\n身份证号码: " + idnumber + "\n住址: " + idaddress + "\n";
                    Log.e("lgr", mes+"");
                    // The name is replaced even when recognition returned an empty one.
                    userName.setText(""+name);

                    //设置性别
                    if(sex.equals("男")){
                        male.setChecked(true);
                        female.setChecked(false);
                    }else{
                        male.setChecked(false);
                        female.setChecked(true);
                    }

                    // Setting the ID also fires the userId watcher, which runs validation when 18
                    // or more characters were recognized.
                    userId.setText(""+idnumber);
                    // The birthday is derived only from a non-empty number, and it is left as it
                    // was when the extractor returns null.
                    if(!StringUtils.isEmpty(idnumber)) {
                        IdcardInfoExtractor idcardInfoExtractor = new IdcardInfoExtractor(idnumber);
                        Date dateTime = idcardInfoExtractor.getBirthday();
                        if (dateTime != null) {
                            userbirthday.setText(format.format(dateTime));
                        }
                    }
                    // Re-checks the submit button after all the fields were filled.
                    validationInfo();
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(OCRError error) {
                // A failed recognition leaves every field unchanged and only shows a toast and
                // closes the dialog.
                Toast.makeText(MyUserInfoActivity.this, "身份证识别识别，请重新操作！", Toast.LENGTH_SHORT).show();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }


    /**
     * 初始化 OCR 访问令牌
     */
    private void initAccessTokenWithAkSk() {
        // Uses the application context; on failure the error is only printed and initLicense never
        // runs, so the native camera helper stays uninitialized.
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                String token = result.getAccessToken();
                initLicense();
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
            }
        }, getApplicationContext());
    }

    private void initLicense() {
        // Uses the license the OCR instance holds after the token request succeeded; native init
        // errors are swallowed by the switch below.
        CameraNativeHelper.init(this, OCR.getInstance(this).getLicense(),
                new CameraNativeHelper.CameraNativeInitCallback() {
                    @Override
                    public void onError(int errorCode, Throwable e) {
                        // 本地质量控制初始化错误，不做处理
                        switch (errorCode) {
                            case 10:
                            case 11:
                            case 12:
                                break;
                            default:
                                String.valueOf(errorCode);
                                break;
                        }
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results so the image picker can continue a camera or gallery request
        // that needed permission.
        imagePicker.onRequestPermissionsResult(this, requestCode,permissions, grantResults);
    }

    public File getSaveFile(Context context) {
        // One fixed file in internal storage, so each capture overwrites the last; the camera
        // launch and onActivityResult both call this to agree on the path.
        return new File(context.getFilesDir(), "id_pic.jpg");
    }
}
