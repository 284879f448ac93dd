/*
 * Stand-in for OkGo's HTTP error (OkGo is not served): an answer that is not 2xx,
 * with the message "HTTP <code> <reason>".
 */
package com.lzy.okgo.exception;

public class HttpException extends RuntimeException {

    private final int code;

    public HttpException(okhttp3.Response response) {
        super("HTTP " + response.code() + " " + response.message());
        code = response.code();
    }

    public int code() {
        return code;
    }
}
