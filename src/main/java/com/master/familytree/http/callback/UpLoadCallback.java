/*
 * Base class for upload callbacks; the no-arg constructor passes a null Activity to
 * FamilyCallback, the other passes the given screen.
 */
package com.master.familytree.http.callback;

import android.app.Activity;

/**
 * 功能描述：上传文件的回调，通过 uploadProgress 显示进度；传入界面时出错提示
 */
public abstract class UpLoadCallback<T> extends FamilyCallback<T> {

    public UpLoadCallback() {
        super(null);
    }

    public UpLoadCallback(Activity activity) {
        super(activity);
    }
}
