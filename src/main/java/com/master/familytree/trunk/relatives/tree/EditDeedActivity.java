/*
 * Collects a deed's title, details, optional location and time plus up to 20 picked images, then
 * posts them to the genealogy record endpoint. The images live in `objects`, a list shared by
 * reference with the grid adapter and, through DeedRoute.objects, with the image viewer; only
 * String entries count as image paths. Saving validates the text, compresses the String paths
 * through ToolsUtils, then upImage sends a multipart request when compressed files exist and a
 * plain form post otherwise. Adding images first requests storage permission, and the grant opens
 * the media picker limited to the remaining quota.
 */
package com.master.familytree.trunk.relatives.tree;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.widget.EditText;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.media.MediaHelp;
import com.master.familytree.media.MimeType;
import com.master.familytree.trunk.relatives.tree.adapter.ImageGridAdapter;
import com.master.familytree.trunk.relatives.tree.data.TreeUserInfo;
import com.master.familytree.utils.OnPictureCompressorListener;
import com.master.familytree.utils.ToolsUtils;
import com.master.familytree.widget.input.BirthdayDialog;
import com.master.familytree.widget.input.BirthdayInputView;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.StringUtils;
import com.master.toolslibrary.widgit.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EditDeedActivity extends BaseFamilyTitleActivity implements ImageGridAdapter.OnItemClickListener {
    @BindView(R.id.title)
    EditText title;
    @BindView(R.id.loction)
    EditText loction;
    @BindView(R.id.time)
    EditText time;
    @BindView(R.id.details)
    EditText details;
    @BindView(R.id.imageGrid)
    MyGridView imageGrid;
    private String familyId;
    private String genealogy_id;
    private ImageGridAdapter imageGridAdapter;
    /**
     * Mixed-type list backing the grid; String entries are treated as local image paths, and
     * because the same instance is handed to the adapter and to DeedRoute, changes made here are
     * seen by both.
     */
    private List<Object> objects = new ArrayList<>();
    private static final int REQUEST_CODE_CHOOSE = 23;
    /**
     * Permission request code that onPermissionsGranted compares against before opening the
     * picker.
     */
    private int REQUEST_READ_CONTACTS = 0x5B2;
    private TreeUserInfo treeUserInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_deed;
    }

    @Override
    protected void initTitle() {
        setTitleMiddleBold("增加事迹");
        setTitleLeftBack();
        setTitleRight("保存", 15, getResources().getColor(R.color.textBlack));
    }

    @Override
    protected void onClickTitleLeft() {
        onBackPressed();
    }

    @Override
    protected void onClickTitleRight() {
        String title;
        String loction;
        String detail;
        String textTime;
        title = this.title.getText().toString().trim();
        // Title and details are mandatory; each failed check shows a toast and returns before any
        // compression or request.
        if (StringUtils.isEmpty(title)) {
            RxToast.error("请输入事迹标题！");
            return;
        }
        detail = this.details.getText().toString().trim();
        if (StringUtils.isEmpty(detail)) {
            RxToast.error("请输入事迹详情！");
            return;
        }
        loction = this.loction.getText().toString().trim();
        textTime = this.time.getText().toString().trim();
        // An empty time is replaced by a fixed placeholder text, while an empty location is sent
        // as an empty string.
        if (StringUtils.isEmpty(textTime)) {
            textTime = "未知时间";
        }
        Map<String, String> map = new ArrayMap<>();
        // The "" + prefix turns a null familyId or genealogy_id into the text "null" rather than
        // putting a null value in the map.
        map.put("family_id", "" + familyId);
        map.put("genealogy_id", "" + genealogy_id);
        map.put("title", "" + title);
        map.put("content", "" + detail);
        map.put("time", "" + textTime);
        map.put("location", "" + loction);
        List<String> files = new ArrayList<>();
        // Only String entries are compressed, so a list holding two paths and one other object
        // yields two files.
        for (Object o : objects) {
            if (o instanceof String) {
                files.add((String) o);
            }
        }
        // The upload is started only from compressorSuccess, so the request waits until
        // compression has finished.
        ToolsUtils.compressorImage(this, files, new OnPictureCompressorListener() {
            @Override
            public void compressorSuccess(List<File> files) {
                upImage(map, files);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    @Override
    protected void init() {
        // Needs the launching Intent to carry extras; an absent key leaves the matching field
        // null.
        familyId = getIntent().getExtras().getString("familyId");
        genealogy_id = getIntent().getExtras().getString("genealogy_id");
        treeUserInfo = getIntent().getExtras().getParcelable("treeUserInfo");
        // The adapter gets the same list and this activity as its listener, which routes grid
        // clicks to onAdd, onRemove and showImages.
        imageGridAdapter = new ImageGridAdapter(this, objects, this);
        imageGrid.setAdapter(imageGridAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are appended whenever data is non-null; the result code is not checked on
        // this path.
        if (requestCode == REQUEST_CODE_CHOOSE && data != null) {
            objects.addAll(MediaHelp.obtainPathResult(data));
            imageGridAdapter.notifyDataSetChanged();
        }
        // Returning from the image viewer only redraws the grid; nothing changes the list here, so
        // any edit must already be in the shared list.
        if (requestCode == 2019 && resultCode == 2019) {
            imageGridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRemove(int position) {
        // The position indexes objects directly and must match the adapter's item position.
        objects.remove(position);
        imageGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAdd() {
        int size = getFileSize();
        // The cap counts String paths only: 20 paths shows the toast, while 19 lets the picker
        // open with room for one.
        if (size == 20) {
            RxToast.error("最多选中20张图片");
            return;
        }
        requestPermissions(REQUEST_READ_CONTACTS,
                new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"});
    }

    @Override
    public void showImages(int position) {
        // Publishes the live list through a static field before the viewer starts; onDestroy
        // clears it again.
        DeedRoute.objects = objects;
        startActivityForResult(new Intent(this, ShowEditDeedImageActivity.class).putExtra("position", position), 2019);
    }

    /**
     * Counts the String entries in objects; the temporary list exists only to be sized.
     */
    private int getFileSize() {
        List<String> fileList = new ArrayList<>();
        for (Object o : objects) {
            if (o instanceof String) {
                fileList.add((String) o);
            }
        }
        return fileList.size();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == REQUEST_READ_CONTACTS) {
            // maxSelectable is 20 minus the current paths, so with 12 images chosen the picker
            // allows 8 more.
            MediaHelp.init(this)
                    .choose(MimeType.IMAGE)
                    .maxSelectable(20 - getFileSize())
                    .requestCode(REQUEST_CODE_CHOOSE)
                    .loadingMedia();
        }
    }

    private void upImage(Map<String, String> params, List<File> fileList) {
        // A null or empty file list takes the plain form post with no file parts.
        if (fileList != null && fileList.size() > 0) {
            // Sends every compressed file under the repeated record_img[] key as multipart, with
            // the request tagged by this activity.
            OkGo.<FamilyResponse<String>>post(HttpPath.ADD_GENEALOG_RECORD)
                    .tag(this)
                    .params(params)
                    .addFileParams("record_img[]", fileList)
                    .isMultipart(true)
                    .execute(new FamilyDialogCallback<FamilyResponse<String>>(this, true) {
                        @Override
                        public void onSuccess(Response<FamilyResponse<String>> response) {
                            RxToast.success("添加成功");
                            Intent intent = new Intent();
                            // Result code 1000 with an empty Intent tells the caller a record was
                            // added before the screen closes.
                            setResult(1000, intent);
                            finish();
                        }
                    });
        } else {
            OkGo.<FamilyResponse<String>>post(HttpPath.ADD_GENEALOG_RECORD)
                    .tag(this)
                    .params(params)
                    .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                        @Override
                        public void onSuccess(Response<FamilyResponse<String>> response) {
                            RxToast.success("添加成功");
                            Intent intent = new Intent();
                            setResult(1000, intent);
                            finish();
                        }
                    });
        }
    }

    private BirthdayInputView.InputCompleteListener inputCompleteListener = new BirthdayInputView.InputCompleteListener() {
        @Override
        public void inputComplete(String year, String mouth, String day) {
            // Joins the parts with dashes as given, with no padding added.
            time.setText(year + "-" + mouth + "-" + day);
        }

        @Override
        public void invalidContent() {

        }
    };
    private BirthdayDialog.OnClickListener onClickListener = new BirthdayDialog.OnClickListener() {
        @Override
        public void onClick(String year, String mouth, String day) {
            time.setText(year + "-" + mouth + "-" + day);
            // After a date is picked the keyboard is hidden using the location field's window.
            StringUtils.hideInputMethod(loction);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so the shared list is not kept after this screen is gone.
        DeedRoute.objects = null;
    }
}
