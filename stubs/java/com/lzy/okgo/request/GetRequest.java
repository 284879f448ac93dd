/*
 * Stand-in for OkGo's GET request (OkGo is not served): the params go in the query string.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.request.base.Request;

public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super("GET", url);
    }

    @Override
    protected okhttp3.Request generateRequest(Callback<T> callback) {
        return newBuilder(params).get().build();
    }
}
