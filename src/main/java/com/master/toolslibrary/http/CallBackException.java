/*
 * Checked exception for a server error code, carrying the message, an optional parsed error object
 * and the raw JSON. getMessage reads its own field, so setMessage changes what callers see after
 * construction.
 */
package com.master.toolslibrary.http;

/**
 * 服务器返回了错误码：带着解析出的错误对象与原始 json
 */
public class CallBackException extends Exception {

    public Object errObject;
    private String json;
    private String message;

    public CallBackException(String message) {
        super(message);
        this.message = message;
    }

    public void setErrObject(Object errObject) {
        this.errObject = errObject;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
