/*
 * Shows a modal progress dialog that downloads one URL into a directory and hands the resulting
 * file to a listener. showDialog stores the listener and both paths, blocks the back key and
 * cancelling, and shows the dialog. onCreate then binds the views and starts the request, but only
 * if a download URL is set. The OkGo request is tagged with the dialog itself, so the cancel
 * button can abort it through cancelTag. Progress callbacks drive the number bar, and onFinish
 * dismisses the dialog once the request ends.
 */
package com.master.familytree.album.popu;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.master.familytree.R;
import com.master.toolslibrary.utils.StringUtils;
import com.master.toolslibrary.widgit.numberprogressbar.NumberProgressBar;

import java.io.File;

public class DownloadDialog extends Dialog {

    private TextView messageTv;
    private TextView cancelTv;
    private TextView tryUpTv;

    private String downPath;
    private String savePath;

    private OnDownloadListener onDownloadListener;

    private Context mContext;

    private NumberProgressBar numberProgressBar;

    /**
     * Cancels every request tagged with this dialog, then closes the dialog.
     */
    private View.OnClickListener canceOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OkGo.getInstance().cancelTag(DownloadDialog.this);
            dismiss();
        }
    };

    /**
     * Private; instances come from showDialog, which sets the paths and listener before show
     * triggers onCreate.
     */
    private DownloadDialog(Context context) {
        super(context, R.style.NobackDialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download);
        messageTv = (TextView) findViewById(R.id.message);
        cancelTv = (TextView) findViewById(R.id.cancel);
        tryUpTv = (TextView) findViewById(R.id.tryUp);
        numberProgressBar = (NumberProgressBar) findViewById(R.id.numberbar1);

        // The setters must run before show, because onCreate is where the download starts. An
        // empty or null URL leaves the dialog open with nothing running.
        if (!StringUtils.isEmpty(downPath)) {
            startDown();
        }
    }

    private void startDown() {
        cancelTv.setText("取消");
        cancelTv.setOnClickListener(canceOnClickListener);
        // The dialog instance is the request tag, the same key the cancel listener passes to
        // cancelTag. savePath is the target directory; a null file name in the callback leaves the
        // name to OkGo.
        OkGo.<File>get(downPath).tag(DownloadDialog.this)
                .execute(new FileCallback(savePath, null) {  //指定下载的文件目录，文件名不指定
                    @Override
                    public void onSuccess(Response<File> response) {
                        if (numberProgressBar != null) {
                            numberProgressBar.setProgress(100);
                        }
                        // Hands the downloaded file from the response body to the listener, which
                        // must have been set.
                        onDownloadListener.onDownOver(response.body());
                    }

                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                        if (numberProgressBar != null) {
                            numberProgressBar.setProgress(0);
                        }
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        if (numberProgressBar != null) {
                            numberProgressBar.setMax(100);
                            // fraction runs from 0 to 1, so 0.437 becomes 43 once the cast
                            // truncates; setMax(100) makes the bar read as a percentage.
                            numberProgressBar.setProgress((int) (progress.fraction * 100));
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (numberProgressBar != null) {
                            numberProgressBar.setProgress(100);
                        }
                        // onFinish follows both success and error in OkGo, so the dialog closes
                        // either way and the listener callbacks handle any follow-up.
                        dismiss();
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        onDownloadListener.onError();
                    }
                });
    }

    public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
    }

    public void setDownPath(String downPath) {
        this.downPath = downPath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * Builds, configures and shows the dialog in one call and returns it. cancelable false plus
     * consuming KEYCODE_BACK keep the dialog open until the cancel button or the end of the
     * download closes it.
     */
    public static DownloadDialog showDialog(Context context, String downPath, String savePath, OnDownloadListener listener) {
        DownloadDialog popuWind = new DownloadDialog(context);
        popuWind.setOnDownloadListener(listener);
        popuWind.setDownPath(downPath);
        popuWind.setSavePath(savePath);
        popuWind.setCancelable(false);
        popuWind.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        // Any Throwable from show is swallowed, so the dialog is returned even if it never
        // appeared.
        try {
            popuWind.show();
        } catch (Throwable e) {
        }
        return popuWind;
    }

    /**
     * onDownOver receives the saved file; onError is called with no details.
     */
    public interface OnDownloadListener {

        void onDownOver(File file);

        void onError();
    }
}
