/*
 * Stand-in for OkGo's PUT request (OkGo is not served): see BodyRequest.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

public class PutRequest<T> extends BodyRequest<T, PutRequest<T>> {

    public PutRequest(String url) {
        super("PUT", url);
    }
}
