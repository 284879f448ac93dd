/*
 * Loads page images for the page-flip view, shared across the process as a single instance.
 * getBitmap returns a page from a five-entry LRU cache, or queues a download or file read on one
 * background thread and returns null. The decoded bitmap is posted back to the main thread,
 * cached, and announced through the listener. A generation counter drops results that belong to an
 * earlier image list or to loads from before stop. Call setmPortraitBGs and start before
 * getBitmap; until start runs, or after stop, nothing is queued.
 */
package com.master.familytree.pedigree.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 功能描述：翻书界面的页图加载：在后台线程按页下载（http 地址）或读取（本地文件）图片，
 * 缩小到不超过屏幕大小，缓存最近的几页；加载好后在主线程通知翻书控件重画
 */
public class LoadFileBitmapTask {

    /** 加载好一页时回调（主线程） */
    interface OnBitmapLoadedListener {
        /**
         * page is zero-based, the same index used in getBitmap.
         */
        void onBitmapLoaded(int page);
    }

    /**
     * LruCache counts entries by default, so this caps the cache at five decoded pages, not five
     * bytes.
     */
    private static final int CACHE_PAGES = 5;
    /**
     * Built with the application context, so the shared instance does not hold on to an activity.
     */
    private static LoadFileBitmapTask instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<String> mPortraitBGs = new ArrayList<>();
    private final LruCache<Integer, Bitmap> cache = new LruCache<>(CACHE_PAGES);
    /**
     * Pages already queued or decoding, so repeated requests for the same page queue it only once.
     */
    private final Set<Integer> loading = new HashSet<>();
    private ExecutorService executor;
    private OnBitmapLoadedListener listener;
    /** 换了一组图片后，旧的加载结果不再放进缓存 */
    private int generation;

    private LoadFileBitmapTask(Context context) {
        this.context = context;
    }

    /**
     * Later calls ignore their context and return the first instance.
     */
    public static synchronized LoadFileBitmapTask get(Context context) {
        if (instance == null) {
            instance = new LoadFileBitmapTask(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 设置要翻阅的图片：http 地址或本地文件路径，按页的顺序
     */
    public void setmPortraitBGs(List<String> portraitBGs) {
        // Bumping the generation first makes any load still running for the old list discard its
        // result when it posts back.
        generation++;
        mPortraitBGs.clear();
        mPortraitBGs.addAll(portraitBGs);
        // Cached bitmaps are dropped because the same indexes now point at the new paths.
        cache.evictAll();
        loading.clear();
    }

    /** 开始在后台加载 */
    public void start() {
        // Reuses the running executor; a new one is made only after stop has cleared it.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    /** 停止后台加载，没加载完的页下次再取时重新加载 */
    public void stop() {
        if (executor != null) {
            // Queued loads are discarded and the running task is interrupted. Whatever it still
            // posts is ignored because of the generation bump below.
            executor.shutdownNow();
            executor = null;
        }
        generation++;
        // Clearing the in-flight set lets those pages be requested again after the next start.
        loading.clear();
    }

    void setOnBitmapLoadedListener(OnBitmapLoadedListener listener) {
        this.listener = listener;
    }

    /**
     * 取一页的图片（page 从 0 开始）：缓存里有就返回；没有时在后台加载、加载好后通知，先返回 null
     */
    Bitmap getBitmap(int page) {
        // Out-of-range indexes return null and load nothing, so callers may ask for -1 or one past
        // the end.
        if (page < 0 || page >= mPortraitBGs.size()) {
            return null;
        }
        Bitmap bitmap = cache.get(page);
        // add returns false when the page is already in flight. With no executor, the method just
        // returns the cached value or null.
        if (bitmap == null && executor != null && loading.add(page)) {
            final String path = mPortraitBGs.get(page);
            // Captures the generation at queue time, so the posted check can tell whether
            // setmPortraitBGs or stop ran in between.
            final int loadGeneration = generation;
            executor.execute(() -> {
                Bitmap loaded = decode(path);
                mainHandler.post(() -> {
                    // A stale result leaves cache and the in-flight set alone, since both already
                    // belong to the newer generation.
                    if (loadGeneration != generation) {
                        return;
                    }
                    loading.remove(page);
                    // A failed load is removed from the in-flight set but not cached, so the next
                    // getBitmap for that page queues it again.
                    if (loaded != null) {
                        cache.put(page, loaded);
                        if (listener != null) {
                            listener.onBitmapLoaded(page);
                        }
                    }
                });
            });
        }
        return bitmap;
    }

    /** 按屏幕大小缩小解码，读不到时返回 null */
    private Bitmap decode(String path) {
        try {
            byte[] bytes = read(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // This first pass reads only the width and height into options; no pixels are decoded.
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            int maxWidth = context.getResources().getDisplayMetrics().widthPixels;
            int maxHeight = context.getResources().getDisplayMetrics().heightPixels;
            int sampleSize = 1;
            // Doubles the sample size while halving again would still leave either side at least
            // screen size. For example, a 4000x3000 image on a 1080x1920 screen gives 2000 ≥ 1080,
            // so the size becomes 2. Then 1000 and 750 are both smaller than the screen, so it
            // stops at 2 and decodes at 2000x1500.
            while (options.outWidth / (sampleSize * 2) >= maxWidth || options.outHeight / (sampleSize * 2) >= maxHeight) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            // BitmapFactory returns null for bytes it cannot decode, which the loader treats like
            // a failed read.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] read(String path) throws IOException {
        // Any path starting with "http", https included, is opened as a URL stream; anything else
        // is read as a local file.
        InputStream in = path.startsWith("http") ? new URL(path).openStream() : new java.io.FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // The stream is closed even when reading throws.
            in.close();
        }
    }
}
