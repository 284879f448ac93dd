/*
 * Reports and clears Glide's image caches. The size is measured by walking Glide's default disk
 * cache folder under the app cache directory. Clearing empties the memory cache when called on the
 * main thread and asks Glide to clear its disk cache off the main thread. It then deletes the
 * folder's contents directly on the calling thread.
 */
package com.master.familytree.utils;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;
import java.math.BigDecimal;

/**
 * 功能描述：Glide 图片缓存的大小和清除
 */
public class GlideCacheUtil {

    private static GlideCacheUtil instance;

    public static GlideCacheUtil getInstance() {
        if (instance == null) {
            synchronized (GlideCacheUtil.class) {
                if (instance == null) {
                    instance = new GlideCacheUtil();
                }
            }
        }
        return instance;
    }

    private GlideCacheUtil() {
    }

    /**
     * 清除图片的内存缓存和磁盘缓存，磁盘缓存目录立即删除
     */
    public void clearImageAllCache(Context context) {
        clearImageMemoryCache(context);
        clearImageDiskCache(context);
        // false keeps the cache folder itself and deletes everything inside it.
        deleteFolderFile(getCacheDir(context), false);
    }

    /**
     * 图片磁盘缓存的大小，如 “1.25MB”
     */
    public String getCacheSize(Context context) {
        return getFormatSize(getFolderSize(getCacheDir(context)));
    }

    /**
     * 清除内存缓存（只能在主线程）
     */
    private void clearImageMemoryCache(Context context) {
        // Glide's clearMemory must run on the main thread, so when called from any other thread
        // this does nothing.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(context).clearMemory();
        }
    }

    /**
     * 清除磁盘缓存（不能在主线程，主线程调用时另开线程）
     */
    private void clearImageDiskCache(final Context context) {
        final Context appContext = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Glide's clearDiskCache must not run on the main thread, so it gets its own thread,
            // and the caller returns before it finishes.
            new Thread(() -> Glide.get(appContext).clearDiskCache()).start();
        } else {
            Glide.get(appContext).clearDiskCache();
        }
    }

    private File getCacheDir(Context context) {
        // This is the same folder Glide uses for its default internal disk cache.
        return new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR);
    }

    private long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null on an I/O error, which is counted as zero bytes rather than
        // treated as a failure.
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 删除目录下的文件
     *
     * @param deleteThisPath 是否连目录本身一起删除
     */
    private void deleteFolderFile(File file, boolean deleteThisPath) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteFolderFile(child, true);
                }
            }
        }
        // Children are always passed true, so subfolders are deleted too; the top folder is kept
        // when deleteThisPath is false.
        if (deleteThisPath || file.isFile()) {
            file.delete();
        }
    }

    /**
     * 字节数显示成 B、KB、MB、GB
     */
    private String getFormatSize(double size) {
        // Example: 1310720 bytes give 1280 KB, then 1.25 MB, which is below 1 GB, so the result is
        // 1.25MB; 1536 bytes give 1.50KB, and 512 bytes give 512B.
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return (long) size + "B";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
