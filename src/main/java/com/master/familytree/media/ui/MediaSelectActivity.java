/*
 * Shows the device's images and videos in a three-column grid and returns the files the user
 * ticks, up to a limit. The user can also take a new photo or video with the camera. initTitle
 * reads the mode, limit and crop ratio from the launching intent, then init builds the grid and
 * starts an asynchronous MediaStore query whose rows arrive in onLoaderMedia. mediaFiles is shared
 * with the adapter, and selected keeps ticked files in tick order. The done button crops images
 * when a ratio is set and returns selected through MediaHelp.result.
 */
package com.master.familytree.media.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.media.MediaHelp;
import com.master.familytree.media.MimeType;
import com.master.familytree.media.adapter.MediaGridAdapter;
import com.master.familytree.media.entity.MediaFile;
import com.master.familytree.media.utils.MediaAsyncQueryHandler;
import com.master.familytree.media.utils.MediaGridInset;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.FileUtil;
import com.master.toolslibrary.utils.JumpNativeComponent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：媒体选择页面，列出手机里的图片（和视频），勾选后点“完成”返回；第一格拍照
 * <p>
 * 由 MediaHelp 打开，设置了裁剪比例时选中的图片按比例从中间裁剪
 */
public class MediaSelectActivity extends BaseFamilyTitleActivity implements MediaGridAdapter.OnClickGridListener,
        MediaAsyncQueryHandler.LoaderMediaCallBack {

    private static final int REQUEST_CAPTURE = 1;
    /**
     * For each row the query reads the file path, display name, mime type and video duration.
     */
    private static final String[] PROJECTION = {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Video.Media.DURATION};

    private RecyclerView recyclerView;
    private TextView done;
    /**
     * The adapter holds this same list and shows it after the capture cell.
     */
    private final List<MediaFile> mediaFiles = new ArrayList<>();
    /**
     * Ticked files are kept in tick order; the size is checked against maxSelectable, and this
     * list is what the done button returns.
     */
    private final ArrayList<MediaFile> selected = new ArrayList<>();
    private MediaGridAdapter adapter;
    private int mimeType;
    private int maxSelectable;
    private float aspectRation;
    /**
     * The camera helper returns this path when it starts, and onActivityResult reads it back.
     */
    private String photoPath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_media_select;
    }

    @Override
    protected void initTitle() {
        mimeType = MediaHelp.mimeType(getIntent());
        // The limit is clamped so that a 0 or negative extra still allows one pick.
        maxSelectable = Math.max(1, MediaHelp.maxSelectable(getIntent()));
        aspectRation = MediaHelp.aspectRation(getIntent());
        setTitleLeftBack();
        setTitleMiddleBold(mimeType == MimeType.IMAGE ? "选择图片" : mimeType == MimeType.VIDEO ? "选择视频" : "选择图片或视频");
        done = (TextView) setTitleRight("完成", 15, getResources().getColor(R.color.textBlack)).findViewById(R.id.title_middle);
    }

    @Override
    protected void onClickTitleLeft() {
        onBackPressed();
    }

    @Override
    protected void onClickTitleRight() {
        if (selected.isEmpty()) {
            RxToast.info("请选择文件");
            return;
        }
        // Only images are cropped; videos get no edit path, so obtainPathResult falls back to
        // their original path.
        if (aspectRation > 0) {
            for (MediaFile file : selected) {
                if (!file.isVideo()) {
                    file.setEditPath(crop(file.getOriginalPath()));
                }
            }
        }
        setResult(RESULT_OK, MediaHelp.result(selected));
        finish();
    }

    @Override
    protected void init() {
        recyclerView = findViewById(R.id.media_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new MediaGridInset(3, getResources().getDimensionPixelSize(R.dimen.media_spacing)));
        adapter = new MediaGridAdapter(this, mediaFiles, mimeType == MimeType.VIDEO ? "拍摄视频" : "拍摄照片", this);
        recyclerView.setAdapter(adapter);
        // Queries the external files table, newest modified first, and the rows arrive in
        // onLoaderMedia.
        new MediaAsyncQueryHandler(getContentResolver(), this)
                .startQuery(0, null, MediaStore.Files.getContentUri("external"), PROJECTION, selection(), null,
                        MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
    }

    /**
     * Builds the WHERE clause on media_type: images only, videos only, or both joined with OR for
     * ALL.
     */
    private String selection() {
        String image = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        String video = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        if (mimeType == MimeType.IMAGE) {
            return image;
        }
        if (mimeType == MimeType.VIDEO) {
            return video;
        }
        return image + " OR " + video;
    }

    @Override
    public void onLoaderMedia(List<MediaFile> data) {
        mediaFiles.clear();
        for (MediaFile file : data) {
            // Rows are checked again by mime type string on top of the media_type filter, and rows
            // whose file is gone from disk are dropped.
            boolean wanted = mimeType == MimeType.IMAGE ? MimeType.isImage(file.getMimeType())
                    : mimeType == MimeType.VIDEO ? file.isVideo() : MimeType.isImage(file.getMimeType()) || file.isVideo();
            if (wanted && file.getOriginalPath() != null && new File(file.getOriginalPath()).exists()) {
                mediaFiles.add(file);
            }
        }
        adapter.notifyDataSetChanged();
        // The empty view shows only when no row survived the filter; the capture cell is present
        // either way.
        findViewById(R.id.media_empty).setVisibility(mediaFiles.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCheck(CheckBox checkBox, MediaFile mediaFile) {
        // A tick past the limit is undone on the box and selected stays unchanged: with a limit of
        // 3 and 3 already ticked, a fourth tick is reverted.
        if (checkBox.isChecked() && selected.size() >= maxSelectable) {
            checkBox.setChecked(false);
            RxToast.info("最多只能选择" + maxSelectable + "个");
            return;
        }
        mediaFile.setIscheck(checkBox.isChecked());
        if (checkBox.isChecked()) {
            selected.add(mediaFile);
        } else {
            selected.remove(mediaFile);
        }
        // The label shows the count over the limit, such as 2/9, and goes back to the plain label
        // when nothing is ticked.
        done.setText(selected.isEmpty() ? "完成" : "完成(" + selected.size() + "/" + maxSelectable + ")");
    }

    @Override
    public void onCapture() {
        // Video mode uses the system video capture intent and takes its file from the result Uri.
        // Other modes use the photo camera helper and keep the path it returns.
        if (mimeType == MimeType.VIDEO) {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            startActivityForResult(intent, REQUEST_CAPTURE);
        } else {
            photoPath = JumpNativeComponent.startCamera(this, REQUEST_CAPTURE, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and a cancelled capture are ignored.
        if (requestCode != REQUEST_CAPTURE || resultCode != RESULT_OK) {
            return;
        }
        // Photo mode uses the stored photoPath, and video mode resolves the returned Uri to a file
        // path. A missing path or a file not on disk ends the method with no change.
        String path = photoPath;
        String type = "image/jpeg";
        if (mimeType == MimeType.VIDEO) {
            path = data == null ? null : FileUtil.getFileAbsolutePath(this, data.getData());
            type = "video/mp4";
        }
        if (path == null || !new File(path).exists()) {
            return;
        }
        MediaFile file = new MediaFile();
        file.setOriginalPath(path);
        file.setDisplayName(new File(path).getName());
        file.setMimeType(type);
        file.setFolderAbsolutePath(new File(path).getParent());
        // Index 0 of the list is grid position 1, right after the capture cell, so the new file
        // appears first.
        mediaFiles.add(0, file);
        adapter.notifyDataSetChanged();
        findViewById(R.id.media_empty).setVisibility(View.GONE);
        // The new file is auto-ticked only while there is room under the limit; otherwise it is
        // listed but left unticked.
        if (selected.size() < maxSelectable) {
            file.setIscheck(true);
            selected.add(file);
            done.setText("完成(" + selected.size() + "/" + maxSelectable + ")");
        }
    }

    /**
     * 按比例从图片中间裁剪，写到缓存目录，返回裁剪后的路径；不能解码时返回原路径
     */
    private String crop(String path) {
        Bitmap source = BitmapFactory.decodeFile(path);
        // A file that cannot be decoded, or a bitmap of zero size, keeps the original path.
        if (source == null || source.getWidth() == 0 || source.getHeight() == 0) {
            return path;
        }
        int width = source.getWidth();
        // This finds the largest centred rectangle with the requested width to height ratio.
        // Example: a 4000x3000 image with ratio 1 first gives height 4000, which is too tall, so
        // height becomes 3000 and width 3000. The crop then starts at x 500, y 0.
        int height = Math.round(width / aspectRation);
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = Math.round(height * aspectRation);
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2,
                Math.max(1, width), Math.max(1, height));
        File dir = new File(getCacheDir(), "crop");
        dir.mkdirs();
        // The crop gets a timestamped name in the cache crop folder, and the original path is
        // returned if saving fails.
        String out = new File(dir, "CROP_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
        return FileUtil.saveBitmap(cropped, out) ? out : path;
    }
}
