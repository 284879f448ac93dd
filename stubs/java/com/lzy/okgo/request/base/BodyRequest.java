/*
 * Stand-in for OkGo's body-carrying request base (OkGo is not served): the params go as an
 * application/x-www-form-urlencoded body, or multipart/form-data when files were added or
 * isMultipart(true); upJson replaces the body, and the params then go in the query
 * string. Upload progress goes to the callback's uploadProgress on the main thread.
 */
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {

    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    private boolean isMultipart;
    private RequestBody upBody;

    protected BodyRequest(String method, String url) {
        super(method, url);
    }

    public R isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return (R) this;
    }

    public R addFileParams(String key, List<File> files) {
        params.putFileParams(key, files);
        return (R) this;
    }

    public R upJson(String json) {
        upBody = RequestBody.create(JSON, json);
        return (R) this;
    }

    @Override
    protected okhttp3.Request generateRequest(Callback<T> callback) {
        RequestBody body = upBody != null ? upBody : paramsBody();
        // The params go into the query string whenever upJson set the body; OkGo itself adds them
        // to the url only after isSpliceUrl(true), which this stub does not offer.
        return newBuilder(upBody != null ? params : null)
                .method(method, new ProgressBody(body, callback))
                .build();
    }

    private RequestBody paramsBody() {
        boolean noFiles = params.fileParamsMap.isEmpty();
        if (noFiles && (!isMultipart || params.urlParamsMap.isEmpty())) { // a multipart body needs a part
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) {
                    form.add(entry.getKey(), value);
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                multipart.addFormDataPart(entry.getKey(), value);
            }
        }
        for (Map.Entry<String, List<File>> entry : params.fileParamsMap.entrySet()) {
            for (File file : entry.getValue()) {
                String type = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                multipart.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(mediaType, file));
            }
        }
        return multipart.build();
    }

    /** Hands the body on, posting the bytes written to the callback's uploadProgress. */
    private static final class ProgressBody extends RequestBody {

        private final RequestBody delegate;
        private final Callback<?> callback;
        private final Handler main = new Handler(Looper.getMainLooper());

        ProgressBody(RequestBody delegate, Callback<?> callback) {
            this.delegate = delegate;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;
                private long lastTime = SystemClock.elapsedRealtime();
                private long lastWritten;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    long now = SystemClock.elapsedRealtime();
                    if (now - lastTime >= 100 || written == total) {
                        long speed = (written - lastWritten) * 1000 / Math.max(1, now - lastTime);
                        lastTime = now;
                        lastWritten = written;
                        final Progress progress = new Progress(written, total, speed, null, null);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.uploadProgress(progress);
                            }
                        });
                    }
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
