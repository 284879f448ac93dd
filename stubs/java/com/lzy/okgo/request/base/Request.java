/*
 * Stand-in for OkGo's request base (OkGo is not served): collects url, params, headers and tag,
 * then execute() hands the request to okhttp3 on OkGo's OkHttpClient. The callback's onStart
 * runs first, on the calling thread (it may add params and headers); the answer is converted on
 * okhttp's thread and onSuccess/onError, then onFinish, run on the main thread. A request
 * cancelled through OkGo.cancelTag / cancelAll (or whose okhttp call was cancelled) delivers only
 * onFinish; one made under an application that is gone (the app was started again) delivers nothing.
 * Failed connections are retried OkGo.getRetryCount() times; there is no response cache (any
 * CacheMode goes to the network).
 */
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Request<T, R extends Request> {

    protected final String method;
    protected final String url;
    protected Object tag;
    protected final HttpParams params = new HttpParams();
    protected final Map<String, String> headers = new LinkedHashMap<>();
    private volatile Call rawCall;
    private volatile boolean canceled;

    /** The executed requests whose results are not delivered yet. */
    private static final Set<Request<?, ?>> PENDING =
            Collections.newSetFromMap(new ConcurrentHashMap<Request<?, ?>, Boolean>());

    protected Request(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Null values are dropped. */
    public R headers(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    /** Each value as String.valueOf (Map<String, ?>: one app call passes a Map<String, Object>). */
    public R params(Map<String, ?> params, boolean... isReplace) {
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                Object value = entry.getValue();
                params(entry.getKey(), value == null ? null : String.valueOf(value), isReplace);
            }
        }
        return (R) this;
    }

    /** isReplace (default true): replace the key's earlier values rather than add to them. */
    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace.length == 0 || isReplace[0]);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, long value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, float value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, double value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, boolean value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public HttpParams getParams() {
        return params;
    }

    /** The okhttp call of the latest attempt, null before execute(). */
    public Call getRawCall() {
        return rawCall;
    }

    /** Builds the okhttp request (may wrap the body to report upload progress to the callback). */
    protected abstract okhttp3.Request generateRequest(Callback<T> callback);

    /** A builder with the url (plus the given params in its query string), headers and tag. */
    protected okhttp3.Request.Builder newBuilder(HttpParams query) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("unexpected url: " + url);
        }
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        if (query != null) {
            for (Map.Entry<String, List<String>> entry : query.urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) {
                    urlBuilder.addQueryParameter(entry.getKey(), value);
                }
            }
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(urlBuilder.build()).tag(tag);
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        return builder;
    }

    public void execute(final Callback<T> callback) {
        callback.onStart(this);
        final Handler main = new Handler(Looper.getMainLooper());
        final Object app = currentApplication();
        final okhttp3.Request request;
        try {
            request = generateRequest(callback);
        } catch (RuntimeException e) {
            deliver(main, app, callback, null, null, null, e);
            return;
        }
        final OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        // OkGo's requests also take their own retryCount(int). Here only the global count applies.
        final int retryCount = OkGo.getInstance().getRetryCount();
        PENDING.add(this);
        enqueue(client.newCall(request), new okhttp3.Callback() {
            private int retried;

            @Override
            public void onFailure(Call call, IOException e) {
                // OkGo itself retries only after a SocketTimeoutException. This stub retries any
                // failure of a call that was not cancelled.
                if (!canceled && !call.isCanceled() && retried < retryCount) {
                    retried++;
                    enqueue(client.newCall(request), this);
                    return;
                }
                deliver(main, app, callback, call, null, null, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                T body = null;
                Throwable error = null;
                try {
                    // OkGo itself treats only 404 and codes from 500 up as errors and hands other
                    // answers to convertResponse. Here any non-2xx answer fails before conversion.
                    if (!response.isSuccessful()) {
                        error = new HttpException(response);
                    } else {
                        body = callback.convertResponse(response);
                    }
                } catch (Throwable t) {
                    error = t;
                } finally {
                    response.close();
                }
                deliver(main, app, callback, call, response, body, error);
            }
        });
    }

    private void enqueue(Call call, okhttp3.Callback callback) {
        rawCall = call;
        if (canceled) {
            call.cancel();
        }
        call.enqueue(callback);
    }

    /** Cancels the executed requests made with this tag, or all of them for null (see OkGo.cancelTag, cancelAll). */
    public static void cancelTag(Object tag) {
        for (Request<?, ?> request : PENDING) {
            if (tag == null || tag.equals(request.tag)) {
                request.canceled = true;
                Call call = request.rawCall;
                if (call != null) {
                    call.cancel();
                }
            }
        }
    }

    /** The application the process runs now (another one once the app has been started again). */
    private static Object currentApplication() {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private void deliver(Handler main, final Object app, final Callback<T> callback, final Call call,
                         final okhttp3.Response raw, final T body, final Throwable error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                PENDING.remove(Request.this);
                if (app != currentApplication()) {
                    return; // made under an application that is gone (the app was started again)
                }
                if (!canceled && (call == null || !call.isCanceled())) {
                    if (error == null) {
                        callback.onSuccess(Response.success(body, call, raw));
                    } else {
                        callback.onError(Response.<T>error(error, call, raw));
                    }
                }
                callback.onFinish();
            }
        });
    }
}
