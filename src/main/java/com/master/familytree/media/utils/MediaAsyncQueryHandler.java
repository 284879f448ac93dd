/*
 * Turns the result of an asynchronous MediaStore query into a list of MediaFile objects and hands
 * it to a callback. A caller starts the query through the inherited startQuery methods, and
 * onQueryComplete then reads every row, closes the cursor and reports the list.
 */
package com.master.familytree.media.utils;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.master.familytree.media.MimeType;
import com.master.familytree.media.entity.MediaFile;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载媒体的逻辑类
 */
public class MediaAsyncQueryHandler extends AsyncQueryHandler {

    /**
     * May be null, in which case the loaded list is dropped.
     */
    private LoaderMediaCallBack loaderMediaCallBack;

    public MediaAsyncQueryHandler(ContentResolver cr,LoaderMediaCallBack loaderMediaCallBack) {
        super(cr);
        this.loaderMediaCallBack = loaderMediaCallBack;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {

        // Stays empty for a null or empty cursor, so the callback always receives a list, never
        // null.
        List<MediaFile> mediaFileArrayList = new ArrayList<>();

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                // The query's projection must include the data, display name and mime type columns
                // for these reads.
                String originalPath = cursor
                        .getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                String displayName = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME));
                String mimeType = cursor
                        .getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));

                MediaFile mediaFile = new MediaFile();
                mediaFile.setDisplayName(displayName);
                mediaFile.setOriginalPath(originalPath);
                mediaFile.setMimeType(mimeType);

                // Duration is only read for video mime types, so video queries must also project
                // the duration column.
                if (MimeType.isVideo(mimeType)){
                    long dura = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                    mediaFile.setDuration(dura);
                }
                mediaFileArrayList.add(mediaFile);
            }
        }
        // The cursor is closed here, so no one else may use it afterwards.
        if (cursor != null) {
            cursor.close();
        }

        if (loaderMediaCallBack != null) {
            loaderMediaCallBack.onLoaderMedia(mediaFileArrayList);
        }
    }

    public interface LoaderMediaCallBack{
        void onLoaderMedia(List<MediaFile> data);
    }


}
