/*
 * Lets the user edit an existing deed record passed in by intent: its title, place, time, details
 * and a grid of up to 20 images. The changes are then posted to the server. The grid list mixes
 * ImageInfo entries already on the server with String paths of local files picked in this session.
 * Adding an image first requests storage permission and then opens the media picker. Viewing an
 * image hands the same list to ShowEditDeedImageActivity through the static DeedRoute.objects,
 * which may delete from it in place. Saving checks the fields, compresses the local paths and then
 * calls upImage.
 */
package com.master.familytree.trunk.relatives.tree;

import android.Manifest;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.widget.EditText;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.media.MediaHelp;
import com.master.familytree.media.MimeType;
import com.master.familytree.trunk.relatives.tree.adapter.ImageGridAdapter;
import com.master.familytree.trunk.relatives.tree.data.ImageInfo;
import com.master.familytree.trunk.relatives.tree.data.Record;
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

/**
 * 编辑事迹页面
 */

public class ModifyDeedActivity extends BaseFamilyTitleActivity implements ImageGridAdapter.OnItemClickListener {

    /**
     * Request code for the media picker, matched in onActivityResult to append the chosen paths to
     * the grid.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;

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
    private ImageGridAdapter imageGridAdapter;
    /**
     * Backing list of the image grid. It holds ImageInfo for images already stored and String file
     * paths for images picked here, and the image viewer gets the same list by reference.
     */
    private List<Object> objects = new ArrayList<>();
    /**
     * Request code for the storage permission request made in onAdd and checked in
     * onPermissionsGranted.
     */
    private int REQUEST_READ_CONTACTS = 1458;
    private String familyId;
    private String genealogy_id;
    /**
     * Record being edited, read from the intent in init; its id identifies the record in the save
     * request.
     */
    private Record record;

    @Override
    protected void initTitle() {
        setTitleMiddleBold("修改事迹");
        setTitleLeftBack();
        setTitleRight("保存", 15, getResources().getColor(R.color.textBlack));
    }

    @Override
    protected void onClickTitleLeft() {
        onBackPressed();
    }


    @Override
    protected void onClickTitleRight() {
        // Title and details are required; location may be empty, and an empty time is replaced
        // with a fixed placeholder text before sending.
        String t = title.getText().toString().trim();
        if (StringUtils.isEmpty(t)) {
            RxToast.error("请输入事迹标题！");
            return;
        }
        String d = details.getText().toString().trim();
        if (StringUtils.isEmpty(d)) {
            RxToast.error("请输入事迹详情！");
            return;
        }
        String local = loction.getText().toString().trim();
        String occurTime = time.getText().toString().trim();
        if (StringUtils.isEmpty(occurTime)) occurTime = "未知时间";
        Map<String, String> map = new ArrayMap<>();
        map.put("id", "" + record.getId());
        map.put("family_id", "" + familyId);
        map.put("genealogy_id", "" + genealogy_id);
        map.put("title", "" + t);
        map.put("content", "" + d);
        map.put("time", "" + occurTime);
        map.put("location", "" + local);
        // new local images are uploaded as files, already uploaded ones are sent by id
        List<String> strings = new ArrayList<>();
        // Ids of existing images are joined with commas, so ids 3 and 7 give "3,7," and the
        // trailing comma is cut below to give "3,7". With no stored images the value stays empty.
        String imgIds = "";
        for (Object object : objects) {
            if (object instanceof String)
                strings.add((String) object);
            if (object instanceof ImageInfo) imgIds += (((ImageInfo) object).getId() + ",");
        }
        if (imgIds.length() > 0) imgIds = imgIds.substring(0, imgIds.length() - 1);
        map.put("img_ids", "" + imgIds);
        // Only the local paths are compressed. The success callback receives the compressed files
        // and passes them, with the form map, to upImage, so the save request starts from that
        // callback and not here.
        ToolsUtils.compressorImage(this, strings, new OnPictureCompressorListener() {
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
        // Expects familyId, genealogy_id and a parcelable record in the extras. The fields are
        // filled from the record, and its image list seeds the grid.
        familyId = getIntent().getExtras().getString("familyId");
        genealogy_id = getIntent().getExtras().getString("genealogy_id");
        record = getIntent().getExtras().getParcelable("record");
        title.setText("" + record.getTitle());
        loction.setText("" + record.getLocation());
        time.setText("" + record.getTime());
        details.setText("" + record.getContent());
        objects.addAll(record.getImg_list());
        imageGridAdapter = new ImageGridAdapter(this, objects, this);
        imageGrid.setAdapter(imageGridAdapter);
    }

    /**
     * Both date listeners write the picked date into the time field as year-month-day; the dialog
     * listener also hides the keyboard through the location field.
     */
    private BirthdayInputView.InputCompleteListener inputCompleteListener = new BirthdayInputView.InputCompleteListener() {
        @Override
        public void inputComplete(String year, String month, String day) {
            time.setText(year + "-" + month + "-" + day);
        }

        @Override
        public void invalidContent() {

        }
    };
    private BirthdayDialog.OnClickListener onClickListener = new BirthdayDialog.OnClickListener() {
        @Override
        public void onClick(String year, String month, String day) {
            time.setText(year + "-" + month + "-" + day);
            StringUtils.hideInputMethod(loction);
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked paths are appended after the existing entries; a null intent means nothing was
        // chosen, and the list is left unchanged.
        if (requestCode == REQUEST_CODE_CHOOSE && data != null) {
            List<String> stringList = MediaHelp.obtainPathResult(data);
            objects.addAll(stringList);
            imageGridAdapter.notifyDataSetChanged();
        }
        // The viewer uses 2019 as both request code and result code. It edits the shared list
        // directly, so only a redraw is needed here.
        if (requestCode == 2019 && resultCode == 2019) {
            imageGridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRemove(int position) {
        // The grid position indexes objects directly, since the adapter is built on this list.
        objects.remove(position);
        imageGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAdd() {
        // The count includes both stored and new images, so the limit of 20 applies to the whole
        // record.
        int fileSize = getFileSize();
        if (fileSize == 20) {
            RxToast.error("最多选中20张图片");
            return;
        }
        requestPermissions(REQUEST_READ_CONTACTS, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    @Override
    public void showImages(int position) {
        // The list is passed by static reference and not as an extra, so deletions in the viewer
        // change this same list; onDestroy clears the reference.
        DeedRoute.objects = objects;
        startActivityForResult(new Intent(this, ShowEditDeedImageActivity.class).putExtra("position", position), 2019);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == REQUEST_READ_CONTACTS) {
            // The picker is capped at the remaining slots; for example, 15 images already present
            // allow 5 more.
            MediaHelp.init(this)
                    .choose(MimeType.IMAGE)
                    .maxSelectable(20 - getFileSize())
                    .requestCode(REQUEST_CODE_CHOOSE)
                    .loadingMedia();
        }
    }

    private int getFileSize() {
        return objects.size();
    }

    /**
     * When there are files, the form map and files go as a multipart post under record_img[];
     * otherwise the same map is posted without files. Either success shows a toast, sets result
     * 1000 and closes the page.
     */
    private void upImage(Map<String, String> Map, List<File> files) {
        if (files != null && files.size() > 0) {
            OkGo.<FamilyResponse<String>>post(HttpPath.UPDATE_GENEALOG_RECORD)
                    .tag(this)
                    .params(Map)
                    .addFileParams("record_img[]", files)
                    .isMultipart(true)
                    .execute(new FamilyDialogCallback<FamilyResponse<String>>(this, true) {
                        @Override
                        public void onSuccess(Response<FamilyResponse<String>> response) {
                            RxToast.success("修改成功");
                            Intent intent = new Intent();
                            setResult(1000, intent);
                            finish();
                        }
                    });
        } else
            OkGo.<FamilyResponse<String>>post(HttpPath.UPDATE_GENEALOG_RECORD)
                    .tag(this)
                    .params(Map)
                    .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                        @Override
                        public void onSuccess(Response<FamilyResponse<String>> response) {
                            RxToast.success("修改成功");
                            Intent intent = new Intent();
                            setResult(1000, intent);
                            finish();
                        }
                    });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so the shared list does not outlive this page.
        DeedRoute.objects = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_deed;
    }
}
