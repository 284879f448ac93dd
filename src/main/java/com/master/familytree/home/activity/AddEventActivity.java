/*
 * Collects a family event (title, family, optional date, description, images with per-image notes)
 * and submits it to the server as one multipart POST. init builds the family and date pickers and
 * binds the image grid to imagePath. Images arrive through the camera, album or media chooser and
 * land in onActivityResult, which appends to imagePath and instructions together, so both lists
 * keep the same length and order. The title-bar save action validates the input, compresses the
 * images, and passes the compressed files to addEvent. addEvent posts them and, on success,
 * publishes the response on RxBus before closing the screen.
 */
package com.master.familytree.home.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.dynamic.adapter.AddEventAdapter;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.media.MediaHelp;
import com.master.familytree.media.MimeType;
import com.master.familytree.trunk.relatives.tree.StateCode;
import com.master.familytree.trunk.relatives.tree.data.InlawsData;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.familytree.utils.OnPictureCompressorListener;
import com.master.familytree.utils.PickerViewUtils;
import com.master.familytree.utils.SeletPutPricturePopu;
import com.master.familytree.utils.ToolsUtils;
import com.master.familytree.widget.input.BirthdayDialog;
import com.master.familytree.widget.input.BirthdayInputView;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;
import com.master.toolslibrary.utils.FileUtil;
import com.master.toolslibrary.utils.JumpNativeComponent;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;
import com.master.toolslibrary.widgit.MyGridView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the grid adapter's listener for removing, adding and previewing images, and as the
 * popup's listener for choosing album or camera.
 */
public class AddEventActivity extends BaseFamilyTitleActivity implements AddEventAdapter.OnItemClickListener, SeletPutPricturePopu.OnClickSeletPutPricturePopuListener {
    /**
     * EasyPermissions request codes; the methods annotated with them are rerun once the matching
     * permission is granted.
     */
    private static final int REQUEST_FILE_PERMISSIONS = 22;
    private static final int REQUEST_CAMERA_PERMISSIONS = 23;
    /**
     * Request code for the media chooser result. It holds the same value as the camera permission
     * code, but the two are used on different callback paths.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;
    /**
     * Upper bound on selected images; the chooser is allowed only the remaining slots.
     */
    public static int MAX_IAMGE = 60;
    @BindView(R.id.treeName)
    TextView treeName;
    @BindView(R.id.personal_name_ed)
    EditText personalNameEd;
    @BindView(R.id.personal_name_re)
    RelativeLayout personalNameRe;
    @BindView(R.id.add_event_time)
    EditText addEventTime;
    @BindView(R.id.toChooseTime)
    ImageView toChooseTime;
    @BindView(R.id.add_event_time_re)
    RelativeLayout addEventTimeRe;
    @BindView(R.id.add_event_details)
    EditText addEventDetails;
    @BindView(R.id.add_event_grid)
    MyGridView grid;
    private AddEventAdapter adapter;
    /**
     * Paths shown in the grid. They are index-aligned with instructions, and every add, remove or
     * replace must change both lists.
     */
    private List<String> imagePath = new ArrayList<>();
    /**
     * Note text for each image at the same index in imagePath. New images get an empty note.
     */
    private List<String> instructions = new ArrayList<>();
    /**
     * Request code passed to requestPermissions by onAdd and matched in onPermissionsGranted.
     */
    private int REQUEST_READ_CONTACTS = 1458;
    /**
     * Camera output path returned by startCamera. It is read back when the request-code-1 result
     * arrives.
     */
    private String photoPath;
    /**
     * Family names in the order returned by getFamilys. The picker index is later used to look up
     * the family id from a fresh getFamilys call, so both calls must return the same order.
     */
    private ArrayList<String> familys = new ArrayList<>();
    private OptionsPickerView familyPickerView;
    /**
     * Picker index of the chosen family. -1 means nothing chosen yet, which blocks saving.
     */
    private int familyOptions = -1;
    private TimePickerView helpTimePickerView;
    private BirthdayInputView.InputCompleteListener inputCompleteListener = new BirthdayInputView.InputCompleteListener() {
        @Override
        public void inputComplete(String year, String month, String date) {
            // The year, month and day strings are joined with dashes and parsed back. The
            // millisecond time divided by 1000 gives whole epoch seconds, so 1500 ms becomes 1.
            SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
            String times = year + "-" + month + "-" + date;
            addEventTime.setText(times);
            try {
                dates = "" + dfs.parse(times).getTime() / 1000;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void invalidContent() {

        }
    };
    /**
     * Epoch-seconds form of the chosen date, written by both date listeners and the time picker.
     * The request itself sends the text of addEventTime.
     */
    String dates;
    String event_name;
    String describe;
    private BirthdayDialog.OnClickListener onClickListener = new BirthdayDialog.OnClickListener() {
        @Override
        public void onClick(String year, String month, String date) {
            SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
            String times = year + "-" + month + "-" + date;
            addEventTime.setText(times);
            try {
                dates = "" + dfs.parse(times).getTime() / 1000;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Hides the keyboard after the dialog fills addEventTime, because addEventTime is an
            // editable field.
            StringUtils.hideInputMethod(addEventTime);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_event;
    }

    @Override
    protected void initTitle() {
        setTitleMiddleBold("添加家族记事");
        setTitleLeftBack();
        // The right title action is the save button; its clicks go to onClickTitleRight.
        setTitleRight("保存", 15, getResources().getColor(R.color.textBlack));
    }

    @Override
    protected void onClickTitleLeft() {
        onBackPressed();
    }

    @Override
    protected void onClickTitleRight() {
        // Both values are trimmed and stored in fields so addEvent can read them after compression
        // finishes asynchronously.
        event_name = personalNameEd.getText().toString().trim();
        describe = addEventDetails.getText().toString().trim();

        if (StringUtils.isEmpty(event_name)) {
            RxToast.error("请输入事件名称！");
        } else if (familyOptions == -1) {
            RxToast.error("请输选择家族！");
        }else if(imagePath.size()<0){
            RxToast.error("最少需要一张图片！");
        } else {
           
            // Compression runs before the upload. addEvent receives the compressed files in the
            // callback, and nothing is sent if compression fails.
            ToolsUtils.compressorImage(AddEventActivity.this, imagePath, new OnPictureCompressorListener() {
                @Override
                public void compressorSuccess(List<File> result) {
                    addEvent(result);
                }

                @Override
                public void onError(Throwable e) {
                }
            });
        }
    }

    @Override
    protected void init() {
        // Clicks on the tree name open the family picker. The keyboard is hidden first so it does
        // not cover the picker.
        RxUtil.click(treeName).subscribe(o -> {
            StringUtils.hideInputMethod(personalNameEd);
            familyPickerView.show();

        });

        RxUtil.click(toChooseTime).subscribe(o -> {
            StringUtils.hideInputMethod(personalNameEd);
            helpTimePickerView.show();
        });

        // The adapter shares the imagePath list itself, so notifyDataSetChanged is enough to
        // refresh after the list is changed.
        adapter = new AddEventAdapter(this, imagePath, this);
        grid.setNumColumns(3);
        grid.setAdapter(adapter);

        // Fills familys in the same order as the stored family data, which keeps the picker index
        // valid for the id lookup in addEvent.
        List<InlawsData> familyIds = CommonParametersUtils.getFamilys(AddEventActivity.this);
        for (InlawsData familyIdData : familyIds) {
            familys.add(familyIdData.getFamily_name());
        }

        // Both pickers must be built here, before the click handlers above can be triggered and
        // call show on them.
        cityPickerView();

        initTimePicker();
    }

    /**
     * 家族选择器
     */
    private void cityPickerView() {
        familyPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Only the first wheel is used, since setPicker gets a single list. options1
                // indexes familys directly.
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
                .setBackgroundId(0x1A000000) //设置外部遮罩颜色
                .build();
        familyPickerView.setPicker(familys);
    }

    /**
     * Builds the text fields into map and the files into params, then posts both in one request to
     * EVENT_ADD.
     */
    private void addEvent(List<File> fileList) {
          Map<String, String> map = new HashMap<>();
        map.put("title", "" + event_name);
        map.put("content",  describe);
        // Looks up the id by the picker index. familyOptions is not -1 here because
        // onClickTitleRight checks it first.
        map.put("familyId", "" + CommonParametersUtils.getFamilys(AddEventActivity.this).get(familyOptions).getFamily_id());

        // An empty date field is sent as the text for "unknown time" rather than left blank.
        if (StringUtils.isEmpty(addEventTime.getText().toString())){
            map.put("time", "未知时间");
        }else {
            map.put("time", addEventTime.getText().toString().trim());
        }


        HttpParams params = new HttpParams();
        if (fileList != null) {
            for (int i = 0; i < fileList.size(); i++) {
                // Indexed keys pair each file with its note. With two files the keys are
                // mediaList[0].file, mediaList[0].note, mediaList[1].file and mediaList[1].note.
                // This relies on the compressed list matching instructions in order.
                params.put("mediaList[" + i + "].file", fileList.get(i));
                map.put("mediaList[" + i + "].note", instructions.get(i).toString());
            }
        }
        OkGo.<FamilyResponse<String>>post(HttpPathJava.EVENT_ADD)
                .params(map)
                .params(params)
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(AddEventActivity.this, true) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        // Other screens subscribed to the event-add code receive the server
                        // response, and then this screen closes.
                        RxBus.getInstance().post(StateCode.EVENT_ADD.code, response);
                        onBackPressed();
                    }

                    @Override
                    public void onError(Response<FamilyResponse<String>> response) {
                        super.onError(response);
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the camera request from requestCameraPermissions. The path is added only if
        // the file exists, so a cancelled shot adds nothing.
        if (requestCode == 1) {
            if (photoPath != null && new File(photoPath).exists()) {
                imagePath.add(photoPath);
                instructions.add("");
                adapter.notifyDataSetChanged();
            }
        }
        // Code 2 is the album request from requestFilePermissions. The content URI is turned into
        // a file path before it is stored.
        if (requestCode == 2) {
            if (data != null) {
                String path = FileUtil.getPathDeprecated(this, data.getData());
                imagePath.add(path);
                instructions.add("");
                adapter.notifyDataSetChanged();
            }
        }

        // The chooser can return several paths. Each one gets its own empty note so the two lists
        // stay aligned.
        if (requestCode == REQUEST_CODE_CHOOSE && data != null) {
            List<String> paths = MediaHelp.obtainPathResult(data);
            imagePath.addAll(paths);
            for (String s : paths) {
                instructions.add("");
            }
            adapter.notifyDataSetChanged();
        }
        // The image editor returns the full edited lists. Both lists are cleared and refilled so
        // any removals or note edits made there take effect.
        if (requestCode == 2019 && resultCode == 2019) {
            imagePath.clear();
            instructions.clear();
            imagePath.addAll(data.getExtras().getStringArrayList("imagePath"));
            instructions.addAll(data.getExtras().getStringArrayList("instructions"));
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onRemove(int position) {
        // Removes the entry at the same index from both lists to keep paths and notes paired.
        if (imagePath.size() > 0) {
            imagePath.remove(position);
            instructions.remove(position);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAdd() {
        // When this request is granted, onPermissionsGranted opens the media chooser.
        requestPermissions(REQUEST_READ_CONTACTS, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    @Override
    public void onShowImage(int position) {
        // Opens the editor at the tapped position with both lists, and expects result code 2019
        // back.
        startActivityForResult(new Intent(AddEventActivity.this, AddEventImageActivity.class).putStringArrayListExtra("imagePath", (ArrayList<String>) imagePath).putStringArrayListExtra("instructions", (ArrayList<String>) instructions).putExtra("position", position), 2019);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, AddEventActivity.this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_READ_CONTACTS) {
            // Allows only the remaining slots. With 4 images already added, up to 60 - 4 = 56 more
            // can be chosen.
            MediaHelp.init(this).choose(MimeType.ALL).maxSelectable(MAX_IAMGE - imagePath.size()).requestCode(REQUEST_CODE_CHOOSE).loadingMediaAll();
        }
    }

    @Override
    public void album() {
        requestFilePermissions();
    }

    @Override
    public void takePicture() {
        requestCameraPermissions();
    }

    @AfterPermissionGranted(REQUEST_FILE_PERMISSIONS)
    private void requestFilePermissions() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // If the permissions are missing, EasyPermissions asks for them and reruns this method
        // after they are granted. On that rerun the album opens with request code 2.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "上传照片需要获取文件权限", REQUEST_FILE_PERMISSIONS, perms);
        } else {
            JumpNativeComponent.startAlbum(this, 2, null);
        }
    }

    @AfterPermissionGranted(REQUEST_CAMERA_PERMISSIONS)
    private void requestCameraPermissions() {
        String[] perms = {Manifest.permission.CAMERA};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "拍照需要获取相机权限", REQUEST_CAMERA_PERMISSIONS, perms);
        } else {
            // Camera request code 1 is what onActivityResult checks before reading photoPath.
            photoPath = JumpNativeComponent.startCamera(this, 1, null);
        }
    }

    private void initTimePicker() {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(new Date());
        Calendar startDate = Calendar.getInstance();
        // Year 0, month 0 (January), day 1 is the lower bound of the picker. The upper bound is
        // now, so future dates cannot be picked.
        startDate.set(0, 0, 1);
        helpTimePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                addEventTime.setText(PickerViewUtils.getdayTime(date));
                // Stores the picked day as epoch seconds; the visible text comes from
                // PickerViewUtils.getdayTime.
                dates = "" + date.getTime() / 1000;
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "点", "分", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setSubmitColor(Color.parseColor("#00c8e6"))
                .setCancelColor(Color.parseColor("#00c8e6"))
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.parseColor("#e5e5e5"))
                .setContentSize(21)//滚轮文字大小
                .setDate(selectedDate)
                .setRangDate(startDate, selectedDate)
                .setBackgroundId(0x1A000000) //设置外部遮罩颜色
                .setDecorView(null)
                .build();

    }
}
