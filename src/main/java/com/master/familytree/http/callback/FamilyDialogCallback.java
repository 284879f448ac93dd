/*
 * Request callback that adds a progress spinner and error toasts to JsonCallback parsing. onStart
 * starts a countdown timer and, when the constructor asked for it, shows the spinner at once. The
 * timer's finish callback can show the spinner later for a request that is still open, and
 * onFinish cancels the timer and hides the spinner. Errors are shown the same way as in
 * FamilyCallback, and only for BaseActivity hosts.
 */
package com.master.familytree.http.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.Window;
import android.widget.Toast;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.master.familytree.http.HttpCountDownTimer;
import com.master.familytree.http.JsonCallback;
import com.master.toolslibrary.base.activity.BaseActivity;
import com.master.toolslibrary.http.CallBackException;
import com.master.toolslibrary.rxtools.RxToast;

public abstract class FamilyDialogCallback<T> extends JsonCallback<T> implements HttpCountDownTimer.OnHttpCountDownTimerCallback {
    private ProgressDialog dialog;
    private Activity activity;
    private boolean isShowDialog = false;

    private HttpCountDownTimer httpCountDownTimer;
    /**
     * Timer span and tick in milliseconds. These initializers run before the constructor body, so
     * initDialog sees 3000 and 100 when it builds the timer.
     */
    private long millisInFuture = 3000;
    private long countDownInterval = 100;


    /**
     * The flag defaults to false here, so onStart shows nothing and the spinner can only appear
     * through onHttpCountDownTimerFinish.
     */
    public FamilyDialogCallback(Activity activity) {
        initDialog(activity);
    }

    public FamilyDialogCallback(Activity activity, boolean isShowDialog) {
        initDialog(activity, isShowDialog);
    }

    /*不显示*/
    private void initDialog(Activity activity) {
        initDialog(activity, false);
    }

    private void initDialog(Activity activity, boolean isShowDialog) {
        this.activity = activity;
        this.isShowDialog = isShowDialog;
        // One untitled spinner dialog is built per callback, and touching outside it does not
        // dismiss it.
        dialog = new ProgressDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("请求网络中...");
        httpCountDownTimer = new HttpCountDownTimer(millisInFuture, countDownInterval, this);
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        if (httpCountDownTimer != null) {
            httpCountDownTimer.start();
        }

        if (isShowDialog && dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    @Override
    public void onError(Response<T> response) {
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

    @Override
    public void onFinish() {
        // The timer is cancelled before the dialog is dismissed. Any RuntimeException thrown by
        // either step is swallowed rather than passed to the caller.
        try {
            if (httpCountDownTimer != null) {
                httpCountDownTimer.cancel();
            }

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (RuntimeException e) {
            //consume exception
        }
    }

    @Override
    public void onHttpCountDownTimerFinish() {
        // The spinner is shown only when the host isn't finishing and the dialog isn't already
        // visible. This means no window is opened on a closing activity and a visible dialog is
        // never shown twice.
        if (!activity.isFinishing() && dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
