/*
 * Stand-in for OkGo's DELETE request (OkGo is not served): the params go in the query string.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.request.base.Request;

public class DeleteRequest<T> extends Request<T, DeleteRequest<T>> {

    public DeleteRequest(String url) {
        super("DELETE", url);
    }

    @Override
    protected okhttp3.Request generateRequest(Callback<T> callback) {
        // Params go in the query string here. OkGo's DeleteRequest is a body request and sends
        // them as a form body.
        return newBuilder(params).delete().build();
    }
}
