/*
 * Stand-in for OkGo's POST request (OkGo is not served): see BodyRequest.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

public class PostRequest<T> extends BodyRequest<T, PostRequest<T>> {

    public PostRequest(String url) {
        super("POST", url);
    }
}
