/*
 * Login screen that signs a user in with a phone number plus a 4-digit SMS code, or through
 * JVerification's one-tap carrier login, then stores the user and restarts the task at
 * MainActivity. init wires the buttons and fetches the app_store dictionary entry; when its first
 * value is "1", the one-tap page opens by itself. The SMS path runs getSms, getCode (SEND_MSG plus
 * a 60-second resend countdown), then login (LOGIN). The one-tap path runs fastLogin, then toLogin
 * (ONE_KEY_LOGIN). A main-thread handler fills the code field and hides the loading overlay.
 */
package com.master.familytree.login.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jpush.android.api.JPushInterface;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.master.familytree.GameActivity;
import com.master.familytree.MainActivity;
import com.master.familytree.R;
import com.master.familytree.base.FamilyApplication;
import com.master.familytree.base.activity.BaseFamilyBarActivity;
import com.master.familytree.home.bean.DictBean;
import com.master.familytree.http.ChooseHttpManger;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.login.bean.LoginUserInfo;
import com.master.familytree.login.utils.CustomCountDownTimer;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.familytree.utils.DisplayUtil;
import com.master.familytree.utils.ToolsUtils;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 功能描述：验证码登录界面
 */
public class CodeLoginActivity extends BaseFamilyBarActivity {
    @BindView(R.id.login_phonenumber_ed)
    EditText loginPhonenumberEd;
    @BindView(R.id.login_password_ed)
    EditText loginPasswordEd;
    @BindView(R.id.loginpassword_login_bt)
    Button loginpasswordLoginBt;
    @BindView(R.id.getSms)
    TextView getSms;
    @BindView(R.id.fromLogin)
    Button fromLogin;
    @BindView(R.id.areaNum)
    TextView areaNum;
    @BindView(R.id.toAgreement)
    TextView toAgreement;

    /**
     * Radio buttons for the three server modes. They sit in setingHttp, which the logo tap
     * sequence sets visible.
     */
    @BindView(R.id.dev)
    RadioButton dev;
    @BindView(R.id.test)
    RadioButton test;
    @BindView(R.id.production)
    RadioButton production;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.setingHttp)
    LinearLayout setingHttp;

    @BindView(R.id.log)
    ImageView log;

    /**
     * Loading overlay for one-tap login. showLoadingDialog replaces it, and handler message 2
     * dismisses it.
     */
    private AlertDialog alertDialog;
    /**
     * Resend countdown bound to the getSms view, running 60000 ms in 1000 ms steps; it is started
     * only after SEND_MSG succeeds.
     */
    private CustomCountDownTimer mDownTimer;
    /**
     * Last values read from the fields. getCode and login both overwrite phone before sending it.
     */
    private String code, phone;

    private final static int REQUEST_SMS_PERMISSIONS = 25;
    private String[] perms = {Manifest.permission.READ_SMS};


    private SMSContentObserver smsContentObserver;
    /**
     * Created along with the activity on the main thread, so its messages run there. Message 1
     * puts msg.obj's text into the code field, and message 2 hides the loading overlay. onDestroy
     * clears and nulls this handler, and senders check for null.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                loginPasswordEd.setText(msg.obj.toString());
            } else if (msg.what == 2) {//关闭加载框
                dismissLoadingDialog();
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_code_login;
    }

    @Override
    protected void init() {
        mDownTimer = new CustomCountDownTimer(this, getSms, R.string.text_send_code, R.string.btn_resend_count, 60000, 1000);
        loginPhonenumberEd.addTextChangedListener(new EditChangedListener());
        // The phone is validated before a code is requested, so an empty or malformed number stops
        // here with phoneVerification's toast.
        RxUtil.click(getSms).subscribe(o -> {
            phone = phoneVerification();
            if (StringUtils.isEmpty(phone)) {
                return;
            }
            getCode();
        });
        // When a user is already stored, the request is skipped and MainActivity opens directly;
        // NEW_TASK with CLEAR_TASK drops this screen from the back stack.
        RxUtil.click(loginpasswordLoginBt).subscribe(o -> {
            if (ToolsUtils.isLogin(CodeLoginActivity.this)) {
                Intent intent = new Intent(CodeLoginActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                login();
            }
        });

        RxUtil.click(fromLogin).subscribe(o -> {
            // Unlike toFastLogin, a manual tap on an unsupported network keeps the button visible
            // and just shows an error toast.
            if (!JVerificationInterface.checkVerifyEnable(CodeLoginActivity.this)) {
                RxToast.error("当前网络环节不支持免密码登录");
                return;
            }
            fastLogin();
        });

        RxUtil.click(areaNum).subscribe(o -> {
            // Request code 1000 is matched in onActivityResult, and the current area code is
            // passed along to the list.
            startActivityForResult(new Intent(this, CountrieListActivity.class).putExtra("area", areaNum.getText().toString()), 1000);
        });
        RxUtil.click(toAgreement).subscribe(o -> startActivity(new Intent(this, GameActivity.class)
                .putExtra("url", HttpPath.BASEHOST + "service_agreement.html")
                .putExtra("title", "《用户注册及使用APP隐私协议》")));

        // The saved mode is restored before the listener is attached, so checking the matching
        // button here neither changes the mode nor logs out.
        initHost();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each button maps to a server mode (dev 1, test 2, production 3).
                // FamilyApplication.outLoging then runs after every check change, including ids
                // outside the three cases.
                switch (checkedId) {
                    case R.id.dev:
                        ChooseHttpManger.setMode(1);
                        break;
                    case R.id.test:
                        ChooseHttpManger.setMode(2);
                        break;
                    case R.id.production:
                        ChooseHttpManger.setMode(3);
                        break;
                }
                FamilyApplication.outLoging();
            }
        });

        log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the last COUNTS tap times, oldest first, by shifting left one slot and
                // appending now. The picker appears once the tap COUNTS ago is within DURATION,
                // e.g. ten taps inside 2500 ms. With fewer than ten taps, slot 0 still holds 0,
                // which fails the check once uptime passes 2500 ms. The reset means the next
                // reveal needs ten fresh taps.
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
                    mHits = new long[COUNTS];
                    setingHttp.setVisibility(View.VISIBLE);
                }
            }
        });
        getAppStore();
    }

    private void toFastLogin() {
        // The one-tap button is hidden instead of showing an error, because this path is entered
        // from getAppStore rather than from a tap.
        if (!JVerificationInterface.checkVerifyEnable(CodeLoginActivity.this)) {
            fromLogin.setVisibility(View.GONE);
            Log.d("lgr", "当前网络环境不支持认证");
            return;
        }
        fastLogin();
    }

    /**
     * Fetches the app_store dictionary entries without an immediate spinner. Only a non-empty list
     * whose first value equals "1" leads to toFastLogin; any other reply leaves the SMS form
     * alone.
     */
    private void getAppStore() {
        Map<String, String> params = new HashMap<>();
        params.put("code", "app_store");
        OkGo.<FamilyResponse<ArrayList<DictBean>>>get(HttpPathJava.GET_DICT_DATA)
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<ArrayList<DictBean>>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<ArrayList<DictBean>>> response) {
                        List<DictBean> dictBeans = response.body().data;
                        if (dictBeans != null && dictBeans.size() > 0 && dictBeans.get(0).getValue().equals("1")) {
                            Log.e("lgr", "快捷登陆");
                            toFastLogin();
                        }
                    }
                });
    }

    private void upKeyBook() {
        loginPhonenumberEd.setFocusable(true);
        loginPhonenumberEd.setFocusableInTouchMode(true);
        /*手机输入框获取焦点*/
        loginPhonenumberEd.requestFocus();
        StringUtils.showInputMethod(loginPhonenumberEd);
    }

    private void fastLogin() {
        // The order matters: the overlay covers the screen first, and the UI config must be set
        // before loginAuth opens the authorization page.
        showLoadingDialog();
        setUIConfig();
        JVerificationInterface.loginAuth(this, true, new VerifyListener() {
            @Override
            public void onResult(final int code, final String content, String operation) {
                Log.d("lgr", "[" + code + "]message=" + content + ", operator=" + operation);
                // After onDestroy the handler is null, so a late result skips the dismissal.
                // Message 2 is sent for every result code.
                if (handler != null) {
                    handler.sendEmptyMessage(2);
                }
                // Only result code 6000 continues to the server, with content passed on as the
                // login token; any other code just closes the overlay.
                if (code == 6000) {
                    toLogin(content);
                }

            }
        }, new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd, String msg) {
                Log.d("lgr", "[onEvent]. [" + cmd + "]message=" + msg);
            }
        });
    }

    private void toLogin(String token) {
        Map<String, String> params = new HashMap<>();
        // The JPush registration ID goes out as device_id next to the carrier token, the same way
        // as in the SMS login.
        String id = JPushInterface.getRegistrationID(getApplicationContext());
        params.put("loginToken", token);
        params.put("device_id", id);
        OkGo.<FamilyResponse<LoginUserInfo>>post(HttpPathJava.ONE_KEY_LOGIN)
                .params(params)
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<LoginUserInfo>>(CodeLoginActivity.this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<LoginUserInfo>> response) {
                        // The returned user is stored before MainActivity starts. CLEAR_TASK plus
                        // finish leaves no login screen to go back to.
                        CommonParametersUtils.setUser(CodeLoginActivity.this, response.body().data);
                        Intent intent = new Intent(CodeLoginActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();

                    }
                });
    }

    private void getCode() {
        // The phone is re-read and validated here as well, so a direct call to getCode is checked
        // too; a rejected number returns without a request.
        phone = phoneVerification();
        if (StringUtils.isEmpty(phone)) {
            return;
        }
        Map<String, String> params = new ArrayMap<>();
        params.put("phone", phone);
        // The area text is sent without its plus sign, e.g. "+86" becomes "86".
        params.put("country", areaNum.getText().toString().replace("+", ""));
        OkGo.<FamilyResponse<String>>post(HttpPathJava.SEND_MSG)
                .params(params)
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this, true) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        loginPasswordEd.requestFocus();
                        StringUtils.showInputMethod(loginPasswordEd);
                        mDownTimer.start();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the area-list request (1000) with returned data updates the area code from the
        // "area" extra.
        if (requestCode == 1000 && data != null) {
            areaNum.setText(data.getExtras().getString("area"));
        }
    }

    private void login() {
        Map<String, String> params = new HashMap<>();
        // An empty phone returns silently here with no toast, unlike in phoneVerification.
        phone = loginPhonenumberEd.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            return;
        }
        code = loginPasswordEd.getText().toString().trim();
        if (StringUtils.isEmpty(code)) {
            RxToast.error("验证码不能为空");
            return;
        }
        // The code must be exactly four characters after trimming: "123" and "12345" both get the
        // length toast, while "1234" goes through.
        if (code.length() != 4) {
            RxToast.error("请输入4位验证码");
            return;
        }
        String id = JPushInterface.getRegistrationID(getApplicationContext());
        params.put("phone", phone);
        params.put("code", code);
        params.put("device_id", id);
        params.put("country", areaNum.getText().toString().replace("+", ""));
        // Success is handled the same way as in toLogin: save the user, restart the task at
        // MainActivity and finish this screen.
        OkGo.<FamilyResponse<LoginUserInfo>>post(HttpPathJava.LOGIN)
                .params(params)
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<LoginUserInfo>>(CodeLoginActivity.this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<LoginUserInfo>> response) {
                        CommonParametersUtils.setUser(CodeLoginActivity.this, response.body().data);
                        Intent intent = new Intent(CodeLoginActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();

                    }
                });
    }

    private String phoneVerification() {
        // Returns the trimmed number, or null after a toast. Only the +86 area checks the format
        // with isMobilePhone; for any other area, any non-empty text passes.
        String phoneNum = loginPhonenumberEd.getText().toString().trim(); //得到输入框输入的电话号码
        if (StringUtils.isEmpty(phoneNum)) {//若为空
            RxToast.info(getString(R.string.phoneNumNull));
            return null;
        } else if (areaNum.getText().toString().equals("+86") && !StringUtils.isMobilePhone(phoneNum)) {//若号码不合法
            RxToast.error(getString(R.string.phoneNumInvalid));
            return null;
        } else {
            return phoneNum;
        }
    }

    @AfterPermissionGranted(REQUEST_SMS_PERMISSIONS)
    private void requestLocationPermissions() {
        boolean hasLocationPermission = EasyPermissions.hasPermissions(this, perms);
        if (!hasLocationPermission) {
            EasyPermissions.requestPermissions(this, "需要获取读取短信权限，以便自动填写短信验证码！", REQUEST_SMS_PERMISSIONS, perms);
        } else {
            regestSmsResolver();
        }
    }

    private void regestSmsResolver() {
        smsContentObserver = new SMSContentObserver(this, handler);
        // Watches the SMS provider URI and its descendants. The observer receives the handler,
        // whose message 1 fills the code field, and onDestroy unregisters it.
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsContentObserver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions dispatches the result to onPermissionsGranted, onPermissionsDenied and
        // the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case REQUEST_SMS_PERMISSIONS:
                // Granting READ_SMS registers the SMS observer right away.
                regestSmsResolver();
                break;
        }
    }

    /**
     * Counts the settings dialogs shown by this activity instance.
     */
    int showPermissionsNum = 0;

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case REQUEST_SMS_PERMISSIONS:
                // The settings dialog is offered only after a permanent denial, and at most twice
                // per instance; a plain denial shows nothing.
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms) && showPermissionsNum < 2) {
                    new AppSettingsDialog.Builder(this)
                            .setTitle("权限管理")
                            .setRationale("没有获取到读取短信权限，将不能够帮助你自定填写验证码！")
                            .build()
                            .show();
                    showPermissionsNum++;
                }
                break;
        }
    }

    class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Holds the phone field's text. For +86, the code button turns red and clickable only
            // at exactly 11 characters, so 10 or 12 stay grey and unclickable; other areas need
            // just one character.
            String password = s.toString();
            if (areaNum.getText().toString().equals("+86")) {
                if (StringUtils.isEmpty(password) || password.length() != 11) {
                    getSms.setTextColor(Color.parseColor("#999999"));
                    getSms.setClickable(false);
                } else {
                    getSms.setTextColor(Color.parseColor("#f55b58"));
                    getSms.setClickable(true);
                }
            } else {
                if (StringUtils.isEmpty(password) || password.length() < 1) {
                    getSms.setTextColor(Color.parseColor("#999999"));
                    getSms.setClickable(false);
                } else {
                    getSms.setTextColor(Color.parseColor("#f55b58"));
                    getSms.setClickable(true);
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The observer exists only if READ_SMS was granted and regestSmsResolver ran.
        if (smsContentObserver != null) {
            getContentResolver().unregisterContentObserver(smsContentObserver);
        }
        // Dropping queued messages and nulling the handler keeps late results from reaching views
        // of a destroyed activity; fastLogin's callback checks for null.
        handler.removeCallbacksAndMessages(null);
        handler = null;

    }

    private void initHost() {
        // All three buttons are cleared first, then exactly one is checked: mode 2 selects test,
        // mode 1 selects dev, and any other value selects production.
        production.setChecked(false);
        test.setChecked(false);
        dev.setChecked(false);
        if (ChooseHttpManger.getShareMode() == 2) {
            test.setChecked(true);
        } else if (ChooseHttpManger.getShareMode() == 1) {
            dev.setChecked(true);
        } else {
            production.setChecked(true);
        }
    }


    //#################################### 连续点击出现服务器地址修改框 start ####################################
    //规定时长（毫秒）
    static final long DURATION = 2500;
    //规定次数
    static final int COUNTS = 10;
    //记录拷贝的数组
    long[] mHits = new long[COUNTS];


    //#################################### 连续点击出现服务器地址修改框 end ####################################

    /************************************ 显示加载和隐藏加载 开始********************************************/
    public void showLoadingDialog() {
        // Any earlier overlay is dismissed first so repeated calls don't stack dialogs. The window
        // gets a transparent background, and setCancelable(false) keeps it open.
        dismissLoadingDialog();
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable());
        alertDialog
                .setCancelable(false);
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            // Returning true for these two key codes consumes them, so they never reach the
            // dialog.
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent arg2) {
                //屏蔽按键监听事件
                return keyCode == 84 || keyCode == 4;
            }
        });
        alertDialog.show();
        // The layout is set after show() because AlertDialog installs its own content when first
        // shown, which would replace an earlier setContentView.
        alertDialog.setContentView(R.layout.loading_alert);//显示加载布局
        alertDialog
                .setCanceledOnTouchOutside(false);
    }

    public void dismissLoadingDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }
    /************************************ 显示加载和隐藏加载 结束********************************************/


    /************************************ 全屏授权页面 开始********************************************/
    private void setUIConfig() {
        // The portrait config is applied for the authorization page; null is passed as the second
        // argument.
        JVerificationInterface.setCustomUIWithConfig(getPortraitConfig(), null);
    }


    /**
     * 竖屏
     */
    private JVerifyUIConfig getPortraitConfig() {
        // Builds the one-tap authorization page. It has a centred rotating loading image, a 35 dp
        // close button added as a custom view, and a logo, number, slogan and login button placed
        // by their Y offsets. It also has a user-agreement link to the same service_agreement.html
        // that toAgreement opens. The privacy box starts unchecked, with a hint toast asking the
        // user to confirm the agreement.
        JVerifyUIConfig.Builder uiConfigBuilder = new JVerifyUIConfig.Builder();
        //加载动画
        ImageView imgLoading = new ImageView(getApplicationContext());
        imgLoading.setImageResource(R.drawable.umcsdk_load_dot_white);

        RelativeLayout.LayoutParams loadingParams
                = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imgLoading.setLayoutParams(loadingParams);

        // This animation is paired with imgLoading in setLoadingView below.
        Animation rotateAnimation
                = AnimationUtils.loadAnimation(
                getApplicationContext(),
                R.anim.umcsdk_anim_loading);

        //关闭按钮
        ImageView imgCloseIv = new ImageView(getApplicationContext());
        imgCloseIv.setImageResource(R.drawable.login_close_icon);
        imgCloseIv.setScaleType(ImageView.ScaleType.CENTER);
        RelativeLayout.LayoutParams mIvLp
                = new RelativeLayout.LayoutParams(
                DisplayUtil.dip2px(35),
                DisplayUtil.dip2px(35));
        imgCloseIv.setLayoutParams(mIvLp);
        // Colors are ARGB ints, e.g. 0xff333333 is an opaque dark grey for the phone number and
        // 0xFFFFFFFF is opaque white for the button text.
        uiConfigBuilder
                .setAuthBGImgPath("main_bg")
                .setNavReturnImgPath("umcsdk_return_bg")
                .setLogoWidth(70)
                .setLogoHeight(70)
                .setLogoHidden(false)
                .setNumberColor(0xff333333)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(0xFFFFFFFF)
                .setLogBtnImgPath("album_up_btn_bg")
                .setAppPrivacyOne("用户协议", HttpPath.BASEHOST + "service_agreement.html")
                .setAppPrivacyColor(0xFF666666, 0xFF0085D0)
                .setUncheckedImgPath("umcsdk_uncheck_image")
                .setCheckedImgPath("umcsdk_check_image")
                .setSloganTextColor(0xFF999999)
                .setLogoOffsetY(25)
                .setLogoImgPath("ic_launcher_round")
                .setNumFieldOffsetY(130)
                .setSloganOffsetY(160)
                .setLogBtnOffsetY(184)
                .setNumberSize(18)
                .setPrivacyState(false)
                .setNavTransparent(false)
                .setPrivacyOffsetY(5)
                .setDialogTheme(360, 390, 0, 0, true)
                .setLoadingView(imgLoading, rotateAnimation)
                .enableHintToast(true, Toast.makeText(getApplicationContext(), "请确定用户协议。", Toast.LENGTH_SHORT))
                .addCustomView(imgCloseIv, true, null);

        return uiConfigBuilder.build();
    }


    /************************************ 全屏授权页面 结束********************************************/
}
