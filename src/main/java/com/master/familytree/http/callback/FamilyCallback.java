/*
 * Shows failed network requests to the user as toasts, but only when the host Activity is a
 * BaseActivity. A CallBackException's own message appears as an info toast, and any other
 * exception gets a fixed network-error toast.
 */
package com.master.familytree.http.callback;

import android.app.Activity;
import android.widget.Toast;

import com.lzy.okgo.model.Response;
import com.master.familytree.http.JsonCallback;
import com.master.toolslibrary.base.activity.BaseActivity;
import com.master.toolslibrary.http.CallBackException;
import com.master.toolslibrary.rxtools.RxToast;

public abstract class FamilyCallback<T> extends JsonCallback<T> {

    private Activity activity;

    public FamilyCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Response<T> response) {
        // The parent's error handling runs first, and the toast is added on top of it;
        // non-BaseActivity hosts see nothing.
        super.onError(response);
        if (response.getException() instanceof CallBackException) {
            if (activity instanceof BaseActivity) {
                RxToast.info(activity, response.getException().getMessage(), Toast.LENGTH_SHORT, true).show();
            }
        } else {
            if (activity instanceof BaseActivity) {
                RxToast.error(activity, "网络错误！请稍后重试！", Toast.LENGTH_SHORT, true).show();
            }
        }

    }

}
