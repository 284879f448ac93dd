/*
 * Turns a Uri handed back by a gallery, file picker or camera into a filesystem path, and writes a
 * Bitmap to a path. getFileAbsolutePath takes the path straight from file: Uris, asks
 * getDocumentPath for document Uris, or runs a _data query through getDataColumn for other
 * content: Uris. When that gives no existing file, copyToCache streams the content into the app
 * cache and returns the copy's path. getPathDeprecated tries the _data query first and then falls
 * back to the same chain. Query and stream failures in the helpers are logged through LogUtils and
 * become null or false instead of being thrown.
 */
package com.master.toolslibrary.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 功能描述：文件工具：由 Uri 取得文件路径、保存图片
 */
public class FileUtil {

    private static final String TAG = "FileUtil";

    /**
     * 由相册、文件选择器、相机等返回的 Uri 取得文件的绝对路径
     * <p>
     * 依次处理 file://、文档 Uri（外部存储、下载、媒体库）、媒体库 Uri；
     * 取不到路径的内容（如其他应用的文件）复制到缓存目录后返回副本的路径。
     */
    public static String getFileAbsolutePath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        // A file: Uri already carries its path, so no resolver query is made.
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // The KITKAT check comes first, so isDocumentUri, which was added in that API level, is
        // never called on older systems.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            path = getDocumentPath(context, uri);
        } else if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            // For this authority the last path segment is returned as it is, skipping both the
            // existence check and the cache copy below.
            if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                return uri.getLastPathSegment();
            }
            path = getDataColumn(context, uri, null, null);
        }
        // A path from a query is only used when a file exists there; otherwise a content: Uri is
        // copied instead.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            return path;
        }
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            String copy = copyToCache(context, uri);
            if (copy != null) {
                return copy;
            }
        }
        // Reached when the copy failed or the scheme was neither file nor content; an http Uri,
        // for example, returns null because path was never set.
        return path;
    }

    /**
     * 旧的取路径方式：直接查询媒体库的 _data 列，查不到时按 getFileAbsolutePath 处理
     */
    public static String getPathDeprecated(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = getDataColumn(context, uri, null, null);
        // Unlike getFileAbsolutePath, a non-empty _data value is returned without checking that
        // the file exists.
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        return getFileAbsolutePath(context, uri);
    }

    /**
     * 把图片保存到指定路径，按扩展名选择 PNG 或 JPEG
     *
     * @return 是否保存成功
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // A missing parent folder is created first; if that fails, the method returns false before
        // any stream is opened.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        // The check ignores case: "a.PNG" is saved as PNG, while any other name, such as "a.webp",
        // is saved as JPEG.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 only matters for JPEG, because PNG is lossless and ignores it; the
            // return value comes from compress, not from the absence of an exception.
            boolean success = bitmap.compress(format, 100, out);
            out.flush();
            return success;
        } catch (IOException e) {
            LogUtils.e(TAG, "saveBitmap: " + e.getMessage());
            return false;
        } finally {
            close(out);
        }
    }

    private static String getDocumentPath(Context context, Uri uri) {
        String authority = uri.getAuthority();
        String docId = DocumentsContract.getDocumentId(uri);
        if ("com.android.externalstorage.documents".equals(authority)) {
            // A docId such as "primary:DCIM/a.jpg" splits into "primary" and "DCIM/a.jpg", which
            // gives the external storage root plus "/DCIM/a.jpg"; other volumes give null and end
            // up copied.
            String[] split = docId.split(":");
            if ("primary".equalsIgnoreCase(split[0])) {
                return Environment.getExternalStorageDirectory() + (split.length > 1 ? "/" + split[1] : "");
            }
            return null;
        }
        if ("com.android.providers.downloads.documents".equals(authority)) {
            if (docId.startsWith("raw:")) {
                // A docId such as "raw:/x/y.pdf" already holds the path, so dropping the 4
                // characters of "raw:" leaves "/x/y.pdf".
                return docId.substring(4);
            }
            try {
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                return getDataColumn(context, contentUri, null, null);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if ("com.android.providers.media.documents".equals(authority)) {
            // A docId such as "image:17" selects the Images table and queries the row whose _id is
            // "17".
            String[] split = docId.split(":");
            Uri contentUri = null;
            if ("image".equals(split[0])) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(split[0])) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(split[0])) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            }
            if (contentUri == null || split.length < 2) {
                return null;
            }
            return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
        }
        return null;
    }

    /**
     * 查询 Uri 对应记录的 _data 列（文件路径）
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            // Providers that reject the query or the _data column throw runtime exceptions; the
            // failure is logged and treated as no path.
            LogUtils.e(TAG, "getDataColumn: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 把 Uri 的内容复制到缓存目录，返回副本路径，失败返回 null
     */
    private static String copyToCache(Context context, Uri uri) {
        String name = getDisplayName(context, uri);
        if (name != null) {
            // Only the last name part is kept, so a display name such as "../x.jpg" becomes
            // "x.jpg" and the copy stays inside the cache folder.
            name = new File(name).getName();
        }
        // An empty name, "." or ".." would not name a usable file here, so the current time in
        // milliseconds is used as the name instead.
        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            name = System.currentTimeMillis() + "";
        }
        // All copies share one folder, so a later Uri with the same display name overwrites the
        // earlier copy.
        File dir = new File(context.getCacheDir(), "uri_files");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, name);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            LogUtils.e(TAG, "copyToCache: " + e.getMessage());
            return null;
        } finally {
            close(in);
            close(out);
        }
    }

    private static String getDisplayName(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "getDisplayName: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Used when the query failed or gave no name; the result can itself be null for a Uri
        // without a path.
        return uri.getLastPathSegment();
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
