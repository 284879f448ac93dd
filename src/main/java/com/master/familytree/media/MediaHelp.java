/*
 * Builds and launches the media picker, then decodes what it sends back. A caller chains init, the
 * setters and requestCode, then calls loadingMedia or loadingMediaAll. These pack the settings
 * into extras on an intent for MediaSelectActivity and start it for a result. The picker reads the
 * extras back through the static mimeType, maxSelectable and aspectRation readers, so key names
 * and defaults sit in one place, and it replies through result. The caller's onActivityResult then
 * unpacks the reply with obtainResult or obtainPathResult.
 */
package com.master.familytree.media;

import android.app.Activity;
import android.content.Intent;

import com.master.familytree.media.entity.MediaFile;
import com.master.familytree.media.ui.MediaSelectActivity;
import com.master.toolslibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：打开媒体选择页面选图片、视频，结果在 onActivityResult 里用 obtainResult / obtainPathResult 取出
 * <p>
 * MediaHelp.init(activity).choose(MimeType.IMAGE).maxSelectable(9).requestCode(23).loadingMedia();
 */
public class MediaHelp {

    /**
     * These keys are shared by start and the static readers, and are package-private, so other
     * code reaches them only through those readers.
     */
    static final String EXTRA_MIME_TYPE = "media_mime_type";
    static final String EXTRA_MAX_SELECTABLE = "media_max_selectable";
    static final String EXTRA_ASPECT_RATION = "media_aspect_ration";
    /** 选择结果（MediaFile 列表） */
    public static final String EXTRA_RESULT = "media_result";

    private final Activity activity;
    /**
     * The builder defaults match the readers' defaults, so an unset value and a missing extra mean
     * the same thing: any type, one file, no crop.
     */
    private int mimeType = MimeType.ALL;
    private int maxSelectable = 1;
    /**
     * The picker crops only when this is above zero, so the default 0 means no cropping.
     */
    private float aspectRation;
    /**
     * This stays 0 unless requestCode is called, and the caller's onActivityResult must check for
     * the same value.
     */
    private int requestCode;

    private MediaHelp(Activity activity) {
        this.activity = activity;
    }

    public static MediaHelp init(Activity activity) {
        return new MediaHelp(activity);
    }

    /**
     * 可选的类型：MimeType.ALL、MimeType.IMAGE、MimeType.VIDEO
     */
    public MediaHelp choose(int mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public MediaHelp maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    /**
     * 选中的图片按宽高比（宽/高）裁剪，裁剪结果在 MediaFile.getEditPath()
     */
    public MediaHelp setAspectRation(float aspectRation) {
        this.aspectRation = aspectRation;
        return this;
    }

    public MediaHelp requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * 按 choose 的类型选择
     */
    public void loadingMedia() {
        start(mimeType);
    }

    /**
     * 图片和视频都可以选
     */
    public void loadingMediaAll() {
        // Any type given to choose is ignored here; the mime type extra is always ALL.
        start(MimeType.ALL);
    }

    private void start(int type) {
        Intent intent = new Intent(activity, MediaSelectActivity.class)
                .putExtra(EXTRA_MIME_TYPE, type)
                .putExtra(EXTRA_MAX_SELECTABLE, maxSelectable)
                .putExtra(EXTRA_ASPECT_RATION, aspectRation);
        activity.startActivityForResult(intent, requestCode);
    }

    public static int mimeType(Intent intent) {
        return intent.getIntExtra(EXTRA_MIME_TYPE, MimeType.ALL);
    }

    public static int maxSelectable(Intent intent) {
        return intent.getIntExtra(EXTRA_MAX_SELECTABLE, 1);
    }

    public static float aspectRation(Intent intent) {
        return intent.getFloatExtra(EXTRA_ASPECT_RATION, 0);
    }

    /**
     * 选择页面返回的结果
     */
    public static Intent result(ArrayList<MediaFile> files) {
        return new Intent().putParcelableArrayListExtra(EXTRA_RESULT, files);
    }

    /**
     * 选中的文件
     */
    public static List<MediaFile> obtainResult(Intent data) {
        // This never returns null: a null intent and a missing extra both give a new empty list,
        // so callers can loop without checks.
        List<MediaFile> files = data == null ? null : data.<MediaFile>getParcelableArrayListExtra(EXTRA_RESULT);
        return files == null ? new ArrayList<MediaFile>() : files;
    }

    /**
     * 选中文件的路径，裁剪过的图片为裁剪后的路径
     */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        for (MediaFile file : obtainResult(data)) {
            // The cropped path wins when present; uncropped images and videos have no edit path
            // and fall back to the original path.
            paths.add(StringUtils.isEmpty(file.getEditPath()) ? file.getOriginalPath() : file.getEditPath());
        }
        return paths;
    }
}
