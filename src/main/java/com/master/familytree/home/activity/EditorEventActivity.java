/*
 * Screen for editing an existing family event. init reads the event from the intent, fills the
 * title, date, details and family fields, and seeds imagePath with the event's images. The grid
 * adapter shares that list, so each change is followed by notifyDataSetChanged. Images arrive
 * through onActivityResult from the camera, the album, the media picker or the image viewer.
 * Saving compresses only images without an id. addEvent then posts kept image ids and notes plus
 * the new files, and on success updates bean, posts it on RxBus and finishes.
 */
package com.master.familytree.home.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.TimePickerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.dynamic.bean.ImgListBean;
import com.master.familytree.home.adapter.EditorEventAdapter;
import com.master.familytree.home.bean.EventBen;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.media.MediaHelp;
import com.master.familytree.media.MimeType;
import com.master.familytree.trunk.relatives.tree.StateCode;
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
 * Serves as the grid adapter's item listener (remove, preview, add) and as the photo-source
 * popup's listener (album, camera).
 */
public class EditorEventActivity extends BaseFamilyTitleActivity implements EditorEventAdapter.OnItemClickListener, SeletPutPricturePopu.OnClickSeletPutPricturePopuListener {
    @BindView(R.id.add_event_grid)
    MyGridView grid;
    @BindView(R.id.personal_name_re)
    RelativeLayout personalNameRe;
    @BindView(R.id.add_event_time_re)
    RelativeLayout addEventTimeRe;
    @BindView(R.id.toChooseTime)
    ImageView toChooseTime;
    @BindView(R.id.personal_name_ed)
    EditText personalNameEd;
    @BindView(R.id.add_event_time)
    EditText addEventTime;
    @BindView(R.id.add_event_details)
    EditText addEventDetails;

    @BindView(R.id.treeName)
    TextView treeName;
    private EditorEventAdapter adapter;

    /**
     * Grid contents, shared by reference with the adapter. Entries with an empty id are local
     * files still to upload; entries with a server id are already stored.
     */
    private List<ImgListBean> imagePath = new ArrayList<>();
    private static final int REQUEST_CAMERA_PERMISSIONS = 23;
    private static final int REQUEST_FILE_PERMISSIONS = 22;
    /**
     * Path the camera writes its photo to. It is set when the camera is launched and checked in
     * onActivityResult for request code 1.
     */
    private String photoPath;
    private static final int REQUEST_CODE_CHOOSE = 23;
    private TimePickerView helpTimePickerView;
    private EventBen bean;
    /**
     * Chosen date as seconds since the epoch in text form: the millisecond time divided by 1000,
     * with integer division dropping the remainder.
     */
    String dates;
    String describe;
    String event_name;
    private int REQUEST_READ_CONTACTS = 1458;
    /**
     * Comma-separated server ids of kept images, rebuilt from empty at the start of each addEvent
     * call.
     */
    private String ids = "";

    @Override
    protected void initTitle() {
        setTitleMiddleBold("编辑家族记事");
        setTitleLeftBack();
        setTitleRight("保存", 15, getResources().getColor(R.color.textBlack));
    }

    @Override
    protected void onClickTitleLeft() {
        onBackPressed();
    }

    @Override
    protected void onClickTitleRight() {
        // Name and details are trimmed and kept in fields because addEvent and its success
        // callback read them later.
        event_name = personalNameEd.getText().toString().trim();
        describe = addEventDetails.getText().toString().trim();
        if (StringUtils.isEmpty(event_name)) {
            RxToast.error("请输入事件名称！");
            return;
        }
        if (imagePath.size() < 0) {
            RxToast.error("最少需要一张图片！");
            return;
        }
        // Takes only images with an empty id, which are new local files, and their notes in the
        // same order. The notes list must stay index-aligned with the compressed files passed to
        // addEvent. String concatenation turns a null note into the text null.
        List<String> list = new ArrayList<>();
        List<String> instructions = new ArrayList<>();
        for (ImgListBean bean : imagePath) {
            if (StringUtils.isEmpty(bean.getId())) {
                list.add(bean.getImg_url());
                instructions.add(bean.getNote() + "");
            }
        }
        // Compression finishes asynchronously. addEvent runs only from the success callback, so
        // nothing is posted when onError is reported.
        ToolsUtils.compressorImage(this, list, new OnPictureCompressorListener() {
            @Override
            public void compressorSuccess(List<File> list) {
                addEvent(list, instructions);

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_event;
    }

    /**
     * Typed-date handler. It joins year, month and day as y-m-d, shows the result, and parses it
     * in the default time zone into dates. A parse failure is only logged and leaves dates
     * unchanged.
     */
    private BirthdayInputView.InputCompleteListener inputCompleteListener = new BirthdayInputView.InputCompleteListener() {
        @Override
        public void inputComplete(String y, String m, String d) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            StringBuilder sb = new StringBuilder();
            sb.append(y);
            sb.append("-");
            sb.append(m);
            sb.append("-");
            sb.append(d);
            addEventTime.setText(sb.toString());
            try {
                Date date = sdf.parse(sb.toString());
                dates = date.getTime() / 1000 + "";
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void invalidContent() {

        }
    };
    /**
     * Dialog-date handler. It builds and parses the date the same way as the typed-input listener
     * above, then hides the keyboard attached to the time field.
     */
    private BirthdayDialog.OnClickListener onClickListener = new BirthdayDialog.OnClickListener() {
        @Override
        public void onClick(String year, String month, String day) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            StringBuilder sb = new StringBuilder();
            sb.append(year);
            sb.append("-");
            sb.append(month);
            sb.append("-");
            sb.append(day);
            addEventTime.setText(sb.toString());
            try {
                Date date = sdf.parse(sb.toString());
                dates = date.getTime() / 1000 + "";
            } catch (ParseException e) {
                e.printStackTrace();
            }

            StringUtils.hideInputMethod(addEventTime);
        }
    };

    @Override
    protected void init() {
        // The intent must carry extras with the event under the key list. Otherwise this line
        // throws before anything is shown.
        bean = getIntent().getExtras().getParcelable("list");
        // Fills imagePath before the adapter is built on that same list, so the grid shows the
        // event's images on its first draw.
        setData();
        // Drops the compound drawables. A tap only shows an error toast, so the family stays
        // read-only on this screen.
        treeName.setCompoundDrawables(null, null, null, null);
        RxUtil.click(treeName).subscribe(o -> RxToast.error("不可修改家族！"));
        adapter = new EditorEventAdapter(this, imagePath, this);
        grid.setNumColumns(3);
        grid.setAdapter(adapter);
        // The handler runs only on later taps, after initTimePicker below has created
        // helpTimePickerView.
        RxUtil.click(toChooseTime).subscribe(o -> {
            StringUtils.hideInputMethod(personalNameEd);
            helpTimePickerView.show();
        });
        initTimePicker();


    }

    private void setData() {
        // Appending an empty string turns a null title, content or family name into the text null
        // instead of throwing.
        personalNameEd.setText(bean.getTitle() + "");
        addEventDetails.setText(bean.getContent() + "");
        addEventTime.setText(bean.getTime());
        treeName.setText(bean.getFamilyName() + "");

        // A time in yyyy-MM-dd form fills dates. A ParseException is logged and leaves dates as it
        // was.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sdf.parse(bean.getTime());
            dates = date.getTime() / 1000 + "";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Existing images carry server ids. onClickTitleRight and addEvent use those ids to tell
        // them apart from newly added local files.
        imagePath.addAll(bean.getEventImgList());
    }

    /**
     * list holds the compressed new files and lis holds their notes at the same indexes.
     */
    private void addEvent(List<File> list, List<String> lis) {
        ids = "";
        Map<String, String> map = new HashMap<>();
        map.put("id", bean.getId() + "");
        map.put("title", event_name + "");
        map.put("content", describe);
        // An empty time field is sent as a fixed placeholder text rather than left out.
        if (StringUtils.isEmpty(addEventTime.getText().toString()))
            map.put("time", "未知时间");
        else
            map.put("time", addEventTime.getText().toString().trim());

        // Joins the ids of stored images, skipping empty ids and 0. The comma test uses the index
        // in the whole list, so ids 5, 7 followed by a new image give 5,7, while 5, a new image,
        // then 7 give 5,7.
        for (int i = 0; i < imagePath.size(); i++) {
            ImgListBean bean = imagePath.get(i);
            if (!StringUtils.isEmpty(bean.getId()) && !bean.getId().equals("0")) {
                ids += bean.getId();
                if (i != imagePath.size() - 1) {
                    ids += ",";
                }
            }
        }
        map.put("img_ids", ids);
        // number counts mediaList entries. Kept images take indexes from 0, and new files continue
        // from where they stop, so two kept images and one new file use mediaList[0], [1] and [2].
        int number = 0;

        for (int i = 0; i < imagePath.size(); i++) {
            if (!StringUtils.isEmpty(imagePath.get(i).getId()) && !imagePath.get(i).getId().equals("0")) {
                map.put("mediaList[" + number + "].id", imagePath.get(i).getId() + "");
                map.put("mediaList[" + number + "].note", imagePath.get(i).getNote() + "");
                number++;
            }
        }

        HttpParams params = new HttpParams();
        if (list != null)
            for (int i = 0; i < list.size(); i++) {
                // Files go into HttpParams and their notes into the string map under the same
                // mediaList index. lis must have at least as many entries as list, or get throws.
                params.put("mediaList[" + number + "].file", list.get(i));
                map.put("mediaList[" + number + "].note", lis.get(i).toString());
                number++;
            }
        // Sends the map fields and the files in one POST, tagged with this activity.
        OkGo.<FamilyResponse<String>>post(HttpPathJava.EVENT_UPDATE).params(map).params(params).tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {


                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        // Only title, content and time are written back to bean before it is
                        // posted on RxBus under the event-edit code.
                        bean.setContent(describe);
                        bean.setTitle(event_name);
                        bean.setTime(addEventTime.getText().toString().trim());
                        RxBus.getInstance().post(StateCode.EVENT_EDIT.code, bean);
                        finish();
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the camera started in requestCameraPermissions. The photo is added only if
        // the file at photoPath has non-zero length; File.length also returns 0 when no file
        // exists.
        if (requestCode == 1 && resultCode == RESULT_OK && photoPath != null && new File(photoPath).length() > 0) {
            ImgListBean bean = new ImgListBean();
            bean.setImg_url(photoPath);
            imagePath.add(bean);
            adapter.notifyDataSetChanged();
        } else if (requestCode == 2 && data != null) {
            String pathDeprecated = FileUtil.getPathDeprecated(this, data.getData());
            ImgListBean bean = new ImgListBean();
            bean.setImg_url(pathDeprecated);
            imagePath.add(bean);
            adapter.notifyDataSetChanged();
        }

        // Media-picker results are checked separately from the branches above. Each returned path
        // becomes one new grid entry without an id.
        if (requestCode == REQUEST_CODE_CHOOSE && data != null) {
            List<String> loadingMediaAllPath = MediaHelp.obtainPathResult(data);
            for (String s : loadingMediaAllPath) {
                ImgListBean bean = new ImgListBean();
                bean.setImg_url(s);
                imagePath.add(bean);
            }
            adapter.notifyDataSetChanged();
        }

        // The image viewer answers with result code 2019. The list it returns replaces imagePath
        // entirely.
        if (requestCode == 2019 && resultCode == 2019) {
            imagePath.clear();
            imagePath.addAll(data.getExtras().getParcelableArrayList("imagePath"));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRemove(int position) {
        // Appends a stored image's id plus a comma to ids. Local images with an empty id add
        // nothing.
        if (!StringUtils.isEmpty(imagePath.get(position).getId())) {
            ids += imagePath.get(position).getId() + ",";
        }
        // position must be a valid index, because get above already runs with it.
        if (imagePath.size() > 0)
            imagePath.remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onShowImage(int position) {
        // Passes the whole list and the tapped position to the viewer, and its result returns as
        // request 2019. The cast holds because imagePath is created as an ArrayList and never
        // reassigned.
        startActivityForResult(new Intent(this, EditorEventImageActivity.class).putParcelableArrayListExtra("imagePath", (ArrayList<? extends Parcelable>) imagePath).putExtra("position", position), 2019);
    }

    @Override
    public void onAdd() {
        // When the grant comes back through onPermissionsGranted with this code, the media picker
        // opens.
        requestPermissions(REQUEST_READ_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_READ_CONTACTS) {
            // Allows the image limit minus the images already present. For example, a limit of 9
            // with 4 images present allows 5 more.
            MediaHelp.init(this)
                    .choose(MimeType.ALL)
                    .maxSelectable(AddEventActivity.MAX_IAMGE - imagePath.size())
                    .requestCode(REQUEST_CODE_CHOOSE)
                    .loadingMediaAll();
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

    /**
     * EasyPermissions calls this method again after the file permissions are granted, so the album
     * opens at that point.
     */
    @AfterPermissionGranted(REQUEST_FILE_PERMISSIONS)
    private void requestFilePermissions() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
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
            // startCamera returns the path the photo will be written to, and onActivityResult
            // reads it for request 1.
            photoPath = JumpNativeComponent.startCamera(this, 1, null);
        }
    }

    /**
     * Builds a date-only picker that opens on today, with a range from startDate up to today. A
     * pick shows the formatted day and stores its seconds in dates.
     */
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(new Date());//用当前日期初始化

        Calendar startDate = Calendar.getInstance();
        startDate.set(0, 0, 1);//设置开始日期

        helpTimePickerView = new TimePickerView.Builder(this, (date, v) -> {
            addEventTime.setText(PickerViewUtils.getdayTime(date));
            dates = date.getTime() / 1000 + "";
        })
                .setType(new boolean[]{true, true, true, false, false, false})//分别代表  年 月  日  时  分   秒    是否显示
                .setLabel("年", "月", "日", "点", "分", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setSubmitColor(Color.parseColor("#00c8e6"))//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#00c8e6"))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.parseColor("#e5e5e5"))
                .setContentSize(21)
                .setDate(selectedDate)
                .setRangDate(startDate, selectedDate)
                .setBackgroundId(0x1A000000) //设置外部遮罩颜色
                .setDecorView(null)
                .build();
    }
}
