/*
 * Form screen for adding a relative next to an existing tree member passed in the intent.
 * initTitle reads the relation type from the extras and fixes the title, the sex code and the
 * server's type field; init wires the name watcher, photo picking, birthday picker and a delayed
 * keyboard. A cropped photo or a picked contact fills the form through the result callbacks, and
 * saveInfo validates the name, posts the fields, with the photo as a file when one was chosen,
 * then broadcasts the new id and finishes with result code 1000.
 */
package com.master.familytree.trunk.relatives.tree;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.TimePickerView;
import com.linchaolong.android.imagepicker.ImagePicker;
import com.linchaolong.android.imagepicker.cropper.CropImage;
import com.linchaolong.android.imagepicker.cropper.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.family.model.FamilyTreeUser;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.trunk.relatives.tree.data.PermissionUser;
import com.master.familytree.utils.SeletPutPricturePopu;
import com.master.familytree.widget.input.BirthdayDialog;
import com.master.familytree.widget.input.BirthdayInputView;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;
import com.master.toolslibrary.utils.FileUtil;
import com.master.toolslibrary.utils.ImageUtil;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddUserActivity extends BaseFamilyTitleActivity {
    /**
     * Member the new relative is added next to; supplies the genealogy id for the request and, for
     * spouses, the sex to invert.
     */
    private FamilyTreeUser treeUser;

    private int type;//1,2父母，3配偶，4兄弟姐妹,5,6子女
    /**
     * Coded as 1 male, 2 female; stays 0 for siblings until saveInfo reads the radio buttons.
     */
    private int sex=0;
    /**
     * Absolute path of the cropped photo; empty or null means the request goes out without a file.
     */
    private String photoImage;
    /**
     * Relation type the server expects: "1" parents, "2" spouse, "3" siblings, "4" children.
     */
    private String post_types;

    @BindView(R.id.userPhoto)
    ImageView userPhoto;
    @BindView(R.id.userNameEdit)
    EditText userNameEdit;
    @BindView(R.id.male)
    RadioButton male;
    @BindView(R.id.female)
    RadioButton female;
    @BindView(R.id.relationshipView)
    LinearLayout relationshipView;
    @BindView(R.id.relationshipLine)
    View relationshipLine;
    @BindView(R.id.mobileEditView)
    EditText mobileEditView;
    @BindView(R.id.toMobileList)
    ImageView toMobileList;
    @BindView(R.id.userbirthday)
    EditText userbirthday;


    @BindView(R.id.alive)
    RadioButton alive;
    @BindView(R.id.dead)
    RadioButton dead;
    @BindView(R.id.toChooseTime)
    ImageView toChooseTime;

    /**
     * Not set by the view binder; initTitle takes it from the title bar, and it stays hidden until
     * the name field holds non-blank text.
     */
    TextView saveTextView;


    /**
     * Used for picker dates, e.g. 7 March 1950 becomes 1950-03-07.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    private int CONTENT_REQUEST_CODE = 0x5B1;
    private int REQUEST_READ_CONTACTS = 0x5B2;

    private String familyId;
    private ImagePicker imagePicker = new ImagePicker();
    private ImagePicker.Callback callback;
    private TimePickerView helpTimePickerView;

    /**
     * Overrides dispatchMessage so every message, whatever its what code, shows the keyboard on
     * the name field.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            StringUtils.showInputMethod(userNameEdit);
        }
    };

    @Override
    protected void initTitle() {
        // getExtras must be non-null and carry familyId, type and treeUser; case 3 and saveInfo
        // dereference treeUser.
        familyId = getIntent().getExtras().getString("familyId");
        type = getIntent().getExtras().getInt("type");
        treeUser =  getIntent().getExtras().getParcelable("treeUser");

        // Types outside 1 to 6 leave the title unset, sex at 0 and post_types null.
        switch (type){
            case 1:
                setTitleMiddleBold("设置父亲信息");
                sex=1;
                post_types="1";
                break;
            case 2:
                setTitleMiddleBold("设置母亲信息");
                sex=2;
                post_types="1";
                break;
            case 3:
                // Spouse takes the opposite sex: a member coded "1" gets a wife (2), any other
                // value a husband (1).
                if(treeUser.getSex().equals("1")){
                    setTitleMiddleBold("设置妻子信息");
                    sex=2;
                }else{
                    setTitleMiddleBold("设置丈夫信息");
                    sex=1;
                }
                post_types="2";
                break;
            case 4:
                setTitleMiddleBold("设置兄弟妹信息");
                // Only siblings show the male/female choice, since their sex is not fixed by the
                // relation.
                relationshipView.setVisibility(View.VISIBLE);
                relationshipLine.setVisibility(View.VISIBLE);
                post_types="3";
                break;
            case 5:
                setTitleMiddleBold("设置儿子信息");
                sex=1;
                post_types="4";
                break;
            case 6:
                setTitleMiddleBold("设置女儿信息");
                post_types="4";
                sex=2;
                break;
        }
        //初始化标题
        setTitleLeftBack();
        // The save button starts hidden; the name watcher in init reveals it.
        saveTextView=setTitleRight("保存",15,getResources().getColor(R.color.colorTheme)).findViewById(R.id.title_middle);
        saveTextView.setVisibility(View.GONE);
    }

    @Override
    protected void onClickTitleLeft() {
        //点击标题左边
        StringUtils.hideInputMethod(userNameEdit);
        onBackPressed();
    }

    @Override
    protected void onClickTitleRight() {
        //点击标题右边
        saveInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_user;
    }

    @Override
    protected void init() {
        userNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only names count as empty, e.g. "  " hides the save button.
                if (StringUtils.isEmpty(s.toString().trim())){
                    saveTextView.setVisibility(View.GONE);
                }else{
                    saveTextView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Hides the keyboard before opening the album/camera choice popup anchored under the title
        // line.
        RxUtil.click(userPhoto).subscribe(o -> {
            StringUtils.hideInputMethod(userNameEdit);
            new SeletPutPricturePopu(AddUserActivity.this, AddUserActivity.this.findViewById(R.id.titleLine), onClickSeletPutPricturePopuListener);
        });
        RxUtil.click(toChooseTime).subscribe(o -> {
            StringUtils.hideInputMethod(userNameEdit);
            // helpTimePickerView is built by initTimePicker further down in init; clicks arrive
            // only after init returns, so it is set by then.
            helpTimePickerView.show();
        });
        imagePicker.setTitle("设置头像");
        imagePicker.setCropImage(true);
        // The same callback serves gallery and camera; only the cropped result is used.
        callback = new ImagePicker.Callback() {
            @Override
            public void onPickImage(Uri imageUri) {

            }

            @Override
            public void onCropImage(Uri imageUri) {
                // A stored path switches saveInfo to the upload that carries the file.
                photoImage = FileUtil.getFileAbsolutePath(AddUserActivity.this, imageUri);
                ImageUtil.loadImg(AddUserActivity.this.userPhoto,photoImage);
            }

            @Override
            public void cropConfig(CropImage.ActivityBuilder builder) {
                // Square crop with a requested 800x800 output, no guidelines, single-touch only.
                builder
                        .setMultiTouchEnabled(false)
                        .setGuidelines(CropImageView.Guidelines.OFF)
                        .setRequestedSize(800, 800)
                        .setAspectRatio(1, 1);
            }
        };
        initTimePicker();

        // Shows the keyboard on the name field 300 ms after setup.
        mHandler.sendEmptyMessageDelayed(0,300);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // For the contacts request code, opens the system contact picker; the pick comes back to
        // onActivityResult under CONTENT_REQUEST_CODE.
        if(requestCode==REQUEST_READ_CONTACTS){
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), CONTENT_REQUEST_CODE);

        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        if(requestCode==REQUEST_READ_CONTACTS){

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the image picker can continue its camera or gallery flow after its own
        // permission prompt.
        imagePicker.onRequestPermissionsResult(AddUserActivity.this,requestCode,permissions,grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Called before the null check so the image picker receives every result, including ones
        // without an Intent.
        imagePicker.onActivityResult(AddUserActivity.this,requestCode,resultCode,data);
        if (data==null){
            return;
        }
        // Contact pick: the name is filled only when the user has not typed one, while the phone
        // field is always overwritten; the array is read as name at index 0 and number at index 1.
        if (requestCode== CONTENT_REQUEST_CODE){
            Uri uri = data.getData();
            String[] contect = StringUtils.getPhoneContacts(uri,this);
            if(StringUtils.isEmpty(userNameEdit.getText().toString().trim())) {
                userNameEdit.setText(contect[0]);
            }
            mobileEditView.setText(contect[1]);
        }
    }

    private SeletPutPricturePopu.OnClickSeletPutPricturePopuListener onClickSeletPutPricturePopuListener = new SeletPutPricturePopu.OnClickSeletPutPricturePopuListener() {

        @Override
        public void album() {
            imagePicker.startGallery(AddUserActivity.this,callback);
        }

        @Override
        public void takePicture() {
            imagePicker.startCamera(AddUserActivity.this,callback);
        }
    };

    @Override
    public void finish() {
        // Skips hiding the keyboard when the field is not bound.
        if(userNameEdit!=null) {
        StringUtils.hideInputMethod(userNameEdit);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending keyboard message so it cannot fire after the screen is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        mHandler=null;
    }

    private void initTimePicker(){
        // Picker opens on today and allows 1 January 1800 through today; Calendar months count
        // from 0, so set(1800, 0, 1) is January.
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(new Date());
        Calendar startDate = Calendar.getInstance();
        startDate.set(1800, 0,1);
        helpTimePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                userbirthday.setText(format.format(date));
            }
        })
                //年月日时分秒 的显示与否，不设置则默认全部显示
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年","月","日","点","分","")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setSubmitColor(Color.parseColor("#00c8e6"))
                .setCancelColor(Color.parseColor("#00c8e6"))
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.parseColor("#e5e5e5"))
                .setContentSize(21)
                .setDate(selectedDate)
                .setRangDate(startDate,selectedDate)
                .setBackgroundId(0x1a000000)
                .setDecorView(null)
                .build();
    }
    private void saveInfo() {
        // A blank name is rejected with a toast before any request is made.
        String userName=userNameEdit.getText().toString().trim();
        if(StringUtils.isEmpty(userName)){
            RxToast.error("请输入姓名");
            return;
        }
        // Siblings take their sex from the radio buttons: male checked gives 1, otherwise 2.
        if(type==4){
            sex=male.isChecked()?1:2;
        }
        String mobile=mobileEditView.getText().toString().trim();
        // Sent as shown, so it is empty when no date was picked.
        String born_time=userbirthday.getText().toString();
        // The dead flag is "0" when alive is checked and "1" otherwise, including when neither is
        // checked.
        String is_dead=alive.isChecked()?"0":"1";
        Map<String,String> gmap=new HashMap<>();
        gmap.put("genealogy_id",treeUser.getGenealogy_id());
        gmap.put("family_id",familyId);
        gmap.put("name",userName);
        gmap.put("sex",""+sex);
        gmap.put("is_dead",is_dead);
        gmap.put("type",post_types);
        gmap.put("born_time",born_time);
        // Strips only space characters, e.g. "555 0100" becomes "5550100".
        gmap.put("phone",mobile.replaceAll(" ",""));
        // Both branches post the same fields to the same endpoint; the photo branch adds the
        // cropped file under "photo".
        if(StringUtils.isEmpty(photoImage)){
            OkGo.<FamilyResponse<PermissionUser>>post(HttpPath.ADD_GENEALOG_MEMBER)
                    .params(gmap)
                    .tag(this)
                    .execute(new FamilyDialogCallback<FamilyResponse<PermissionUser>>(AddUserActivity.this,true) {
                        @Override
                        public void onSuccess(Response<FamilyResponse<PermissionUser>> response) {
                            // Announces the new member's genealogy id and the family id on the bus
                            // before returning to the caller with result code 1000.
                            RxBus.getInstance().post(StateCode.ADD_TREE_USER.code,""+response.body().data.getGenealogy_id(),familyId);
                            Intent intent=new Intent();
                            // Here the "data" extra is the new genealogy id as a String.
                            intent.putExtra("data",""+response.body().data.getGenealogy_id());
                            AddUserActivity.this.setResult(1000,intent);
                            AddUserActivity.this.finish();
                        }

                    });
        }else{
            List<File> list = new ArrayList<>();
            File file = new File(photoImage);
            list.add(file);
            OkGo.<FamilyResponse<PermissionUser>>post(HttpPath.ADD_GENEALOG_MEMBER)
                    .params(gmap)
                    .addFileParams("photo",list)
                    .tag(this)
                    .execute(new FamilyDialogCallback<FamilyResponse<PermissionUser>>(AddUserActivity.this,true) {
                        @Override
                        public void onSuccess(Response<FamilyResponse<PermissionUser>> response) {
                            RxBus.getInstance().post(StateCode.ADD_TREE_USER.code,""+response.body().data.getGenealogy_id(),familyId);
                            Intent intent=new Intent();
                            // Here the "data" extra is the whole response body, not the id string
                            // the no-photo branch puts.
                            intent.putExtra("data",response.body());
                            AddUserActivity.this.setResult(1000,intent);
                            AddUserActivity.this.finish();
                        }

                    });
        }
    }

    /**
     * Joins the three parts with hyphens and adds no padding, e.g. 1990, 5, 3 gives 1990-5-3, then
     * hides the keyboard.
     */
    private BirthdayDialog.OnClickListener onClickListener = new BirthdayDialog.OnClickListener() {
        @Override
        public void onClick(String year, String month, String day) {
            userbirthday.setText(year+"-"+month+"-"+day);
            StringUtils.hideInputMethod(userNameEdit);
        }

    };
    /**
     * Same hyphen join as the dialog listener; invalid input leaves the field unchanged.
     */
    private BirthdayInputView.InputCompleteListener inputCompleteListener = new BirthdayInputView.InputCompleteListener() {
        @Override
        public void inputComplete(String year, String month, String day) {
            userbirthday.setText(year+"-"+month+"-"+day);
        }

        @Override
        public void invalidContent() {

        }
    };
}
