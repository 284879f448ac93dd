/*
 * Stand-in for OkGo's converter interface (OkGo is not served): turns okhttp's answer into
 * the callback's type; called on okhttp's thread.
 */
package com.lzy.okgo.convert;

import okhttp3.Response;

public interface Converter<T> {

    T convertResponse(Response response) throws Throwable;
}
