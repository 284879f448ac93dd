/*
 * Stand-in for OkGo's download callback (OkGo is not served): saves the answer's body to a file
 * and gives the File. The folder defaults to the app's external cache dir (else its cache dir);
 * without a file name the name comes from Content-Disposition or the url's last segment.
 * Download progress goes to downloadProgress on the main thread.
 */
package com.lzy.okgo.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

/**
 * Streams the body into the file given, or into the app's cache folder under the header's or url's
 * name, and deletes a partly written file when writing throws.
 */
public abstract class FileCallback implements Callback<File> {

    private static final Pattern DISPOSITION_NAME = Pattern.compile("filename\\*?=\"?(?:UTF-8'')?([^\";]+)\"?",
            Pattern.CASE_INSENSITIVE);

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileName) {
        this(null, destFileName);
    }

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public void onStart(Request<File, ? extends Request> request) {
    }

    @Override
    public void onError(Response<File> response) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void uploadProgress(Progress progress) {
    }

    @Override
    public void downloadProgress(Progress progress) {
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty body");
        }
        File file = new File(folder(), destFileName != null ? destFileName : nameOf(response));
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        Handler main = new Handler(Looper.getMainLooper());
        long total = body.contentLength();
        long done = 0;
        long lastDone = 0;
        long lastTime = SystemClock.elapsedRealtime();
        byte[] buffer = new byte[8192];
        boolean complete = false;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                long now = SystemClock.elapsedRealtime();
                // Progress is posted at most every 100 ms, with speed in bytes per second: 8192
                // bytes in 100 ms gives 81920.
                if (now - lastTime >= 100) {
                    post(main, new Progress(done, total, (done - lastDone) * 1000 / (now - lastTime),
                            file.getName(), file.getAbsolutePath()));
                    lastTime = now;
                    lastDone = done;
                }
            }
            complete = true;
        } finally {
            if (!complete) {
                file.delete();
            }
        }
        long elapsed = Math.max(1, SystemClock.elapsedRealtime() - lastTime);
        // When the length is unknown (contentLength -1), the final Progress takes the bytes
        // written as its total.
        post(main, new Progress(done, total > 0 ? total : done, (done - lastDone) * 1000 / elapsed,
                file.getName(), file.getAbsolutePath()));
        return file;
    }

    private void post(Handler main, final Progress progress) {
        main.post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(progress);
            }
        });
    }

    private File folder() {
        if (destFileDir != null) {
            return new File(destFileDir);
        }
        Context context = OkGo.getInstance().getContext();
        if (context == null) {
            return new File(System.getProperty("java.io.tmpdir"));
        }
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    private static String nameOf(okhttp3.Response response) {
        String disposition = response.header("Content-Disposition");
        if (disposition != null) {
            Matcher matcher = DISPOSITION_NAME.matcher(disposition);
            if (matcher.find()) {
                return new File(matcher.group(1).trim()).getName();
            }
        }
        List<String> segments = response.request().url().pathSegments();
        String last = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        return last.isEmpty() ? "download" : last;
    }
}
