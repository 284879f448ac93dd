/*
 * Stand-in for OkGo's result wrapper (OkGo is not served): the converted body or the error,
 * with okhttp's call and raw answer (either may be null when the request never got an answer).
 */
package com.lzy.okgo.model;

import okhttp3.Call;

public final class Response<T> {

    private final T body;
    private final Throwable exception;
    private final Call rawCall;
    private final okhttp3.Response rawResponse;

    private Response(T body, Throwable exception, Call rawCall, okhttp3.Response rawResponse) {
        this.body = body;
        this.exception = exception;
        this.rawCall = rawCall;
        this.rawResponse = rawResponse;
    }

    public static <T> Response<T> success(T body, Call rawCall, okhttp3.Response rawResponse) {
        return new Response<>(body, null, rawCall, rawResponse);
    }

    public static <T> Response<T> error(Throwable exception, Call rawCall, okhttp3.Response rawResponse) {
        return new Response<>(null, exception, rawCall, rawResponse);
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    public int code() {
        return rawResponse == null ? -1 : rawResponse.code();
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Call getRawCall() {
        return rawCall;
    }

    public okhttp3.Response getRawResponse() {
        return rawResponse;
    }
}
