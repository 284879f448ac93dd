/*
 * Turns the current row of a MediaStore files cursor into a MediaFile, reading its path, display
 * name and MIME type, plus a duration for videos. Rows whose file no longer exists on disk, or has
 * no parent directory, yield null, so callers must skip null results.
 */
package com.master.familytree.media.utils;

import android.database.Cursor;
import android.provider.MediaStore;

import com.master.familytree.media.MimeType;
import com.master.familytree.media.entity.MediaFile;

import java.io.File;

/**
 * Data与实体类转换工具类
 */

public class DataUtils {
    /**
     * 把cursor数据转文件实体类
     */
    public static MediaFile cursorToMediaFile(Cursor cursor) {

        // 文件不存在或没有父目录时返回null
        String originalPath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
        File file = new File(originalPath);
        if (!file.exists()) {
            return null;
        }
        File parentFile = file.getParentFile();
        if (parentFile == null){
            return null;
        }
        String displayName = cursor.getString(cursor
                .getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME));
        String mimeType = cursor
                .getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));

        MediaFile mediaFile = new MediaFile();
        mediaFile.setDisplayName(displayName);
        mediaFile.setOriginalPath(originalPath);
        mediaFile.setMimeType(mimeType);

        // The duration column is read only when the MIME type is a video type; other media keep
        // the MediaFile's default duration.
        if (MimeType.isVideo(mimeType)) {
            long dura = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
            mediaFile.setDuration(dura);
        }

        // Folder values come from the parent directory, e.g. /sdcard/DCIM/a.jpg gives folder name
        // DCIM and folder path /sdcard/DCIM.
        mediaFile.setFolderName(parentFile.getName());
        mediaFile.setFolderAbsolutePath(parentFile.getAbsolutePath());
        return mediaFile;
    }
}
