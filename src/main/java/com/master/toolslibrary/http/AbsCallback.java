/*
 * Adapter for the OkGo Callback: the lifecycle and progress hooks are empty overrides, so
 * subclasses only have to supply onSuccess and convertResponse.
 */
package com.master.toolslibrary.http;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * 请求回调的基类：除 onSuccess 与 convertResponse 外都为空实现
 */
public abstract class AbsCallback<T> implements Callback<T> {

    @Override
    public void onStart(Request<T, ? extends Request> request) {
    }

    /**
     * Does nothing by default, so a subclass that does not override it reports no failure.
     */
    @Override
    public void onError(Response<T> response) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void uploadProgress(Progress progress) {
    }

    @Override
    public void downloadProgress(Progress progress) {
    }
}
