package com.master.familytree.http.callback;

import com.master.familytree.http.JsonCallback;

/**
 * 功能描述：不依赖界面的后台请求回调，出错时不提示
 */
public abstract class FamilyHttpCallback<T> extends JsonCallback<T> {
}
