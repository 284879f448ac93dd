/*
 * Collects a name, ID number, gender and birthday to complete the user's profile. The fields can
 * be typed in, or filled by photographing the front of an ID card and running OCR on the photo.
 * The camera writes the photo to one fixed internal file; onActivityResult hands that file to
 * recIDCard, and the OCR result fills the fields. A typed ID number is instead parsed locally by
 * validation to fill the birthday and gender. After each fill, validationInfo resets the submit
 * button, and upUserInfo posts the fields, merges the reply with the stored user and opens the
 * main screen.
 */
package com.master.familytree.login.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.MainActivity;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.login.bean.LoginUserInfo;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.familytree.utils.idcard.IdcardInfoExtractor;
import com.master.familytree.widget.input.BirthdayDialog;
import com.master.familytree.widget.input.BirthdayInputView;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class CompletionUserInfoActivity extends BaseFamilyTitleActivity {

    @BindView(R.id.autoInfo)
    ImageView autoInfo;
    @BindView(R.id.userName)
    EditText userName;
    @BindView(R.id.userId)
    EditText userId;
    @BindView(R.id.userbirthday)
    EditText userbirthday;
    @BindView(R.id.toChooseTime)
    ImageView toChooseTime;
    @BindView(R.id.male)
    RadioButton male;
    @BindView(R.id.female)
    RadioButton female;
    @BindView(R.id.userbirthdayView)
    LinearLayout userbirthdayView;
    @BindView(R.id.upInfo)
    Button upInfo;
    @BindView(R.id.back)
    TextView back;
    private ProgressDialog dialog;
    /**
     * Request code sent with the camera intent; onActivityResult only reacts to results that carry
     * this code and RESULT_OK.
     */
    private static final int REQUEST_CODE_CAMERA = 102;
    /**
     * One formatter shared by validation, the date picker and OCR parsing, so every birthday lands
     * in the field as, say, "1990-05-03" for 3 May 1990.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    private TimePickerView helpTimePickerView;
    private KeyboardIdentity keyboardIdentity;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_completion_user_info;
    }

    @Override
    protected void initTitle() {
        setTitleMiddleBold("完善个人资料");
        // The right title action is a skip: onClickTitleRight opens MainActivity without saving
        // anything, and the underlined back link below reuses it.
        setTitleRight("跳过",16,getResources().getColor(R.color.textBlack));
    }

    @Override
    protected void onClickTitleLeft() {
        onBackPressed();
    }

    @Override
    protected void onClickTitleRight() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing here removes this screen from the back stack, so returning from MainActivity
        // does not come back to the form.
        finish();
    }

    @Override
    protected void init() {
        // Opens the OCR camera for the card's front, telling it to write the photo to the same
        // file that onActivityResult later reads.
        RxUtil.click(autoInfo).subscribe(o -> {
            Intent intent = new Intent(CompletionUserInfoActivity.this, CameraActivity.class);
            intent.putExtra("outputFilePath",
                    getSaveFile(getApplication()).getAbsolutePath());
            intent.putExtra("contentType", "IDCardFront");
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
            // Only builds the progress dialog; it is shown later, in recIDCard, when recognition
            // starts. Each tap replaces the previous dialog instance.
            initDialog();
        });
        back.setText(Html.fromHtml("<u>" + "以后填写" + "</u>"));
        RxUtil.click(back).subscribe(o -> onClickTitleRight());
        RxUtil.click(toChooseTime).subscribe(o -> {
            StringUtils.hideInputMethod(userName);
            // The picker is built by initTimePicker further down in init; this is fine because
            // init runs to completion before any click can arrive.
            helpTimePickerView.show();
        });
        RxUtil.click(upInfo).subscribe(o -> upUserInfo());
        userName.addTextChangedListener(textWatcher);
        // The OCR token is requested at startup because recognition through OCR.getInstance needs
        // it; the camera helper's license is set up in that request's callback.
        initAccessTokenWithAkSk();
        initTimePicker();
        // The ID keyboard must exist before the hideKeyboard focus listeners are attached, since
        // they call it directly.
        keyboardIdentity = new KeyboardIdentity(this);
        KeyboardUtils.bindEditTextEvent(keyboardIdentity, userId);
        keyboardIdentity.setOnOkClick(new BaseKeyboard.OnOkClick() {
            @Override
            public void onOkClick() {
                validation();
            }
        });
        userId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Parsing starts once at least 18 characters are present, the length of a full
                // mainland ID number, so partial input does not raise an error toast on every
                // keystroke.
                if(s.length()>=18){
                    validation();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        userbirthday.setOnFocusChangeListener(hideKeyboard);
        userName.setOnFocusChangeListener(hideKeyboard);
    }

    /**
     * Checks the typed ID number with IdentityUtils and either shows an error toast or derives the
     * birthday and gender from the number. The radio button that does not match is made
     * unclickable, which keeps gender tied to the ID number.
     */
    private void validation() {
        IdentityUtils identityUtils = new IdentityUtils();
        if (!identityUtils.isValidatedAllIdcard(userId.getText().toString().trim())) {
            RxToast.error("身份证号不合法");
        } else {
            IdcardInfoExtractor ie = new IdcardInfoExtractor(userId.getText().toString().trim());// 输入大陆身份证号
            Date birthday = ie.getBirthday(); // 生日日期
            // A null birthday leaves whatever the field already held.
            if (birthday != null) {
                userbirthday.setText(format.format(birthday));
            }
            String gender = ie.getGender(); // 性别

            // Only the exact value "男" selects male; any other value returned by the extractor
            // selects female.
            if (gender.equals("男")) {
                male.setClickable(true);
                female.setClickable(false);
                male.setChecked(true);
                female.setChecked(false);
            } else {
                male.setClickable(false);
                female.setClickable(true);
                female.setChecked(true);
                male.setChecked(false);
            }
            validationInfo();
        }
    }

    /**
     * Builds the form parameters from the current field text; the "" + prefix turns each value
     * into a plain String.
     */
    private void upUserInfo() {
        Map<String, String> map = new ArrayMap<>();
        map.put("name", "" + userName.getText().toString());
        // Sends "1" when male is checked and "2" otherwise, so a form with neither button checked
        // is sent as "2".
        map.put("sex", (male.isChecked()) ? "1" : "2");
        map.put("birthday",  "" + userbirthday.getText().toString());
        map.put("id_card", "" + userId.getText().toString());
        OkGo.<FamilyResponse<LoginUserInfo>>post(HttpPathJava.USER_UPDATE)
                .tag(this)//
                .params(map)//
                .execute(new FamilyDialogCallback<FamilyResponse<LoginUserInfo>>(this, false) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<LoginUserInfo>> response) {
                        RxToast.success("修改成功");
                        // The reply's user object replaces the stored one. The ID, chat token,
                        // access token and public flag are copied over from the stored user first,
                        // so they are kept.
                        LoginUserInfo userInfo = response.body().data;
                        userInfo.setUser_id(CommonParametersUtils.getUser(CompletionUserInfoActivity.this).getUser_id());
                        userInfo.setRongyun_token(CommonParametersUtils.getUser(CompletionUserInfoActivity.this).getRongyun_token());
                        userInfo.setAccess_token(CommonParametersUtils.getUser(CompletionUserInfoActivity.this).getAccess_token());
                        userInfo.setIs_public(CommonParametersUtils.getUser(CompletionUserInfoActivity.this).getIs_public());
                        CommonParametersUtils.setUser(CompletionUserInfoActivity.this, userInfo);
                        Intent intent = new Intent(CompletionUserInfoActivity.this, MainActivity.class);
                        startActivity(intent);
                        // Leaves this screen after opening MainActivity, so back from the main
                        // screen does not return to the form.
                        onBackPressed();
                    }
                });
    }

    /**
     * Enables the submit button first and then turns it gray and unclickable only when name, ID
     * and birthday are all empty. For example, a typed name with an empty ID returns at the first
     * check with the button still enabled.
     */
    private void validationInfo() {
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


    /**
     * Shared by the name and birthday fields: when either gains focus, the custom ID keyboard is
     * hidden so it does not stay on screen over a field it does not serve.
     */
    View.OnFocusChangeListener hideKeyboard = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus){
                keyboardIdentity.hideKeyboard();
            }
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 识别成功回调，身份证识别
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // contentType is read from the returned intent to choose the card side passed to
                // recIDCard.
                String contentType = data.getStringExtra("contentType");
                // The image path is rebuilt from getSaveFile rather than read from the result,
                // which works because the same path was given to the camera as outputFilePath.
                String filePath = getSaveFile(getApplicationContext()).getAbsolutePath();
                if (!TextUtils.isEmpty(contentType)) {
                    if ("IDCardFront".equals(contentType)) {
                        recIDCard("front", filePath);
                    } else if ("IDCardBack".equals(contentType)) {
                        recIDCard("back", filePath);
                    }
                }
            }
        }
    }
    /**
     * Sets up a spinner dialog with no title that cannot be dismissed by touching outside it;
     * recIDCard shows it and dismisses it on both result and error.
     */
    private void initDialog() {
        dialog = new ProgressDialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("身份证信息解析中...");
    }
    /**
     * 初始化时间选择器
     */
    private void initTimePicker() {
        // Today's date serves as both the initial selection and the upper bound, so a future
        // birthday cannot be picked.
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTime(new Date());

        Calendar startDate = Calendar.getInstance();
        // Calendar months start at zero, so this sets the lower bound to 1 January 1900.
        startDate.set(1900, 0, 1);

        helpTimePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The chosen date is formatted with the shared format, then validationInfo updates
                // the button.
                userbirthday.setText(format.format(date));
                validationInfo();
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "点", "分", "")
                .isCenterLabel(false)

                .setDividerColor(Color.DKGRAY)
                .setSubmitColor(Color.parseColor("#00c8e6"))
                .setCancelColor(Color.parseColor("#00c8e6"))
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.parseColor("#e5e5e5"))
                .setContentSize(21)
                .setDate(currentDate)
                .setRangDate(startDate, currentDate)
                .setBackgroundId(0x1A000000)
                .setDecorView(null)
                .build();
    }


    /**
     * Runs OCR on the saved photo for the given side ("front" or "back") and writes the name,
     * gender, ID number and derived birthday into the form. The dialog is shown first and
     * dismissed in both callbacks.
     */
    private void recIDCard(String idCardSide, String filePath) {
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
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                String name = "";
                String gender = "";
                String ethic = "";
                String number = "";
                String address = "";
                // A null result changes no field; it only leads to the dialog being dismissed
                // below.
                if (result != null) {
                    // Each missing field stays "", so the text set below is empty rather than
                    // "null".
                    if (result.getName() != null) {
                        name = result.getName().toString();
                    }
                    if (result.getGender() != null) {
                        gender = result.getGender().toString();
                    }
                    if (result.getEthnic() != null) {
                        ethic = result.getEthnic().toString();
                    }
                    if (result.getIdNumber() != null) {
                        number = result.getIdNumber().toString();
                    }
                    if (result.getAddress() != null) {
                        address = result.getAddress().toString();
                    }
                    String sb = "姓名: " + name + "\n" + "性别: " + gender + "\n" + "民族: " + ethic + "\n" + "身份证号码: " + number + "\n" + "住址: " + address + "\n";
                    Log.e("lgr", "身份证识别完成");
                    userName.setText("" + name);
                    // As in validation, any recognized gender other than "男", including an empty
                    // one, selects female.
                    if (gender.equals("男")) {
                        male.setClickable(true);
                        female.setClickable(false);
                        male.setChecked(true);
                        female.setChecked(false);
                    } else {
                        male.setClickable(false);
                        female.setClickable(true);
                        female.setChecked(true);
                        male.setChecked(false);
                    }
                    userId.setText("" + number);
                    // The birthday is derived from the recognized ID number instead of an OCR date
                    // field, and only when a number came back.
                    if (!StringUtils.isEmpty(number)) {
                        IdcardInfoExtractor ie = new IdcardInfoExtractor(number);// 输入大陆身份证号
                        Date birthday = ie.getBirthday(); // 生日日期
                        if (birthday != null) {
                            userbirthday.setText(format.format(birthday));
                        }
                    }
                    validationInfo();
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(OCRError error) {
                // A failed recognition leaves the form as it was and asks the user to try again.
                Toast.makeText(CompletionUserInfoActivity.this,"身份证识别识别，请重新操作！", Toast.LENGTH_SHORT).show();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Requests the OCR access token using the application context. The license step below runs
     * only on success; on failure the stack trace is printed and the camera helper is never set
     * up.
     */
    private void initAccessTokenWithAkSk() {
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                result.getAccessToken();
                initLicense();
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();

            }
        }, getApplicationContext());
    }

    /**
     * Sets up the camera's native helper with the license held by the OCR singleton, using the
     * callback only to receive init error codes.
     */
    private void initLicense() {
        CameraNativeHelper.init(this, OCR.getInstance(this).getLicense(),
                (errorCode, e) -> {
                    // 本地质量控制初始化失败时不做处理
                    switch (errorCode) {
                        case 10:
                        case 11:
                        case 12:
                            break;
                        default:
                            String.valueOf(errorCode);
                    }

                });
    }

    /**
     * Always the same file in internal storage, so each new capture overwrites the previous photo.
     */
    public File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "id_pic.jpg");
    }

    /**
     * Joins the parts with hyphens exactly as given, with no padding of its own: "1990", "5", "3"
     * becomes "1990-5-3", unlike the zero-padded text the shared format produces.
     */
    private BirthdayInputView.InputCompleteListener inputCompleteListener = new BirthdayInputView.InputCompleteListener() {
        @Override
        public void inputComplete(String year, String month, String day) {
            userbirthday.setText(year + "-" + month + "-" + day);
        }

        @Override
        public void invalidContent() {

        }
    };
    /**
     * Writes the date the same unpadded way and then hides the soft keyboard from the birthday
     * field.
     */
    private BirthdayDialog.OnClickListener onClickListener = new BirthdayDialog.OnClickListener() {
        @Override
        public void onClick(String year, String month, String day) {
            userbirthday.setText(year + "-" + month + "-" + day);
            StringUtils.hideInputMethod(userbirthday);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key event is answered with false and not passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Attached to the name field so each edit reruns validationInfo and updates the submit button.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            validationInfo();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
