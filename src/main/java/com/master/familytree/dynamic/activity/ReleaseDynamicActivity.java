/*
 * Screen for posting a new dynamic: the user types text and picks local images, which a grid and a
 * full-screen preview pager both show from one list. Adding images goes through a storage
 * permission request and the media picker. Posting compresses the chosen images and sends text and
 * files in one multipart request, then returns RESULT_RELEASED and closes.
 */
package com.master.familytree.dynamic.activity;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.dynamic.adapter.ReleaseDynamicAdapter;
import com.master.familytree.dynamic.adapter.ShowSendDynamicImageViewPagerAdapter;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.media.MediaHelp;
import com.master.familytree.media.MimeType;
import com.master.familytree.utils.OnPictureCompressorListener;
import com.master.familytree.utils.ToolsUtils;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.StringUtils;
import com.master.toolslibrary.widgit.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：发布动态：写下内容、选最多 9 张图片，发布成功后返回 600 让动态列表刷新
 */
public class ReleaseDynamicActivity extends BaseFamilyTitleActivity implements ReleaseDynamicAdapter.OnItemClickListener {

    /** 一条动态最多的图片数 */
    public static final int MAX_IMAGE = 9;
    /** 发布成功的返回码 */
    public static final int RESULT_RELEASED = 600;
    /**
     * Passed through the base requestPermissions, so onPermissionsGranted receives it whether or
     * not a dialog was shown.
     */
    private static final int REQUEST_READ_FILES = 1458;
    private static final int REQUEST_CODE_CHOOSE = 23;

    private EditText contentEdit;
    private MyGridView grid;
    private ViewPager previewPager;
    private ReleaseDynamicAdapter adapter;
    private ShowSendDynamicImageViewPagerAdapter previewAdapter;
    /** 选中的图片：本地路径 */
    private List<Object> images = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_release_dynamic;
    }

    @Override
    protected void initTitle() {
        setTitleLeftBack();
        setTitleMiddleBold("发布动态");
        setTitleRight("发布", 15, getResources().getColor(R.color.textBlack));
    }

    @Override
    protected void onClickTitleLeft() {
        onBackPressed();
    }

    @Override
    protected void onClickTitleRight() {
        String content = contentEdit.getText().toString().trim();
        // A post needs text or at least one image; text of only spaces counts as empty after trim.
        if (StringUtils.isEmpty(content) && images.isEmpty()) {
            RxToast.error("请写点什么或添加图片！");
            return;
        }
        List<String> paths = new ArrayList<>();
        for (Object image : images) {
            // Every entry is a path added in onActivityResult, so the cast to String holds.
            paths.add((String) image);
        }
        // The request is sent only after compression finishes, with the compressed files rather
        // than the originals; a compression error stops the post with a toast.
        ToolsUtils.compressorImage(this, paths, new OnPictureCompressorListener() {
            @Override
            public void compressorSuccess(List<File> result) {
                release(content, result);
            }

            @Override
            public void onError(Throwable e) {
                RxToast.error("图片读取失败！");
            }
        });
    }

    @Override
    protected void init() {
        contentEdit = findViewById(R.id.releaseContent);
        grid = findViewById(R.id.releaseGrid);
        previewPager = findViewById(R.id.releasePreview);
        adapter = new ReleaseDynamicAdapter(this, images, this);
        // Three columns, so the limit of nine images fills at most three rows.
        grid.setNumColumns(3);
        grid.setAdapter(adapter);
        previewAdapter = new ShowSendDynamicImageViewPagerAdapter(images);
        previewPager.setAdapter(previewAdapter);
    }

    private void release(String content, List<File> files) {
        OkGo.<FamilyResponse<String>>post(HttpPathJava.DYNAMIC)
                .tag(this)
                .params("content", content)
                .addFileParams("img_list", files)
                .isMultipart(true)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this, true) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        RxToast.success("发布成功");
                        // Set before finish so the result code goes back with the closing
                        // activity.
                        setResult(RESULT_RELEASED);
                        finish();
                    }
                });
    }

    @Override
    public void onAdd() {
        // Write access is requested together with read; both must be granted before the picker
        // opens.
        requestPermissions(REQUEST_READ_FILES, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_READ_FILES) {
            // The picker limit is what is left of the nine; with 4 images chosen, up to 5 more can
            // be picked.
            MediaHelp.init(this).choose(MimeType.IMAGE).maxSelectable(MAX_IMAGE - images.size())
                    .requestCode(REQUEST_CODE_CHOOSE).loadingMedia();
        }
    }

    @Override
    public void onRemove(int position) {
        // Both views are refreshed because they show the same list.
        images.remove(position);
        adapter.notifyDataSetChanged();
        previewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onShowImage(int position) {
        // Refreshed before showing so the pager matches the current list; the jump to the tapped
        // image skips the page animation.
        previewAdapter.notifyDataSetChanged();
        previewPager.setVisibility(View.VISIBLE);
        previewPager.setCurrentItem(position, false);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open preview; the title's back arrow also ends here, so it behaves
        // the same.
        if (previewPager.getVisibility() == View.VISIBLE) {
            previewPager.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and null data leave the list unchanged.
        if (requestCode == REQUEST_CODE_CHOOSE && data != null) {
            for (String path : MediaHelp.obtainPathResult(data)) {
                // Caps again at nine even if the picker returns more than asked; with 5 chosen and
                // 6 returned, only 4 are kept.
                if (images.size() < MAX_IMAGE) {
                    images.add(path);
                }
            }
            adapter.notifyDataSetChanged();
            previewAdapter.notifyDataSetChanged();
        }
    }
}
