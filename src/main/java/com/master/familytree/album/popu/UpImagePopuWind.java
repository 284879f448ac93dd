/*
 * Shows a non-cancelable dialog that uploads a list of media files to one album, one file at a
 * time, with an "n/total" message and a percentage bar. Each file is handed to compressorImage,
 * then postFile, and the request's onFinish calls iteration, which finds the file just handled and
 * starts the next. Failed files collect in failureResult, and at the end of a pass the dialog
 * either notifies the listener and dismisses, or offers a retry over only the failed files.
 * Requests are tagged with the dialog so cancelling can abort them, and isShowing checks stop the
 * chain after dismissal.
 */
package com.master.familytree.album.popu;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.master.familytree.R;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.UpLoadCallback;
import com.master.familytree.media.entity.MediaFile;
import com.master.familytree.utils.OnSinglePictureCompressorListener;
import com.master.familytree.utils.ToolsUtils;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.StringUtils;
import com.master.toolslibrary.widgit.numberprogressbar.NumberProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UpImagePopuWind extends Dialog {

    private TextView messageTv;
    private TextView cancelTv;
    private TextView tryUpTv;
    private String message;

    private DialogInterface.OnClickListener onClickListener;
    /**
     * The list set by showDialog; onCreate starts uploading it only when non-null, and it must
     * hold at least one entry because the first pass reads index 0.
     */
    private List<MediaFile> obtainPathResult;

    private String albumId;

    /**
     * Files whose compression or upload failed in the current pass; each failure adds one entry,
     * so the end-of-pass count equals the number of failed attempts.
     */
    private List<MediaFile> failureResult = new ArrayList<>();


    /**
     * A separate copy for the retry pass, so failureResult can be cleared and refilled with that
     * pass's new failures while iteration walks this list.
     */
    private List<MediaFile> tryResult = new ArrayList<>();

    private Context mContext;

    private OnUpListener onUpListener;


    private NumberProgressBar numberProgressBar;

    private View.OnClickListener canceOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /**
     * Aborting the tagged request makes its onError record the file and its onFinish call
     * iteration, which then returns early because the dialog is no longer showing.
     */
    private View.OnClickListener canceTagOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                OkGo.getInstance().cancelTag(UpImagePopuWind.this);
            } catch (RuntimeException e) {
            }
            dismiss();
        }
    };


    /**
     * Only reachable after a pass ended with failures, so tryResult is non-empty when iteration
     * reads its first element; the cancel button goes back to abort mode for the new pass.
     */
    private View.OnClickListener tryOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tryResult.clear();
            tryResult.addAll(failureResult);
            failureResult.clear();
            cancelTv.setOnClickListener(canceTagOnClickListener);
            iteration(tryResult, null);
        }
    };

    /**
     * Instances are built through showDialog, which sets the list, album and listener before show
     * triggers onCreate.
     */
    private UpImagePopuWind(Context context) {
        super(context, R.style.NobackDialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popu_wind_upimage);
        messageTv = (TextView) findViewById(R.id.message);
        cancelTv = (TextView) findViewById(R.id.cancel);
        tryUpTv = (TextView) findViewById(R.id.tryUp);
        numberProgressBar = (NumberProgressBar) findViewById(R.id.numberbar1);
        // While uploads run, cancel aborts pending requests instead of only closing the dialog.
        cancelTv.setOnClickListener(canceTagOnClickListener);
        if (obtainPathResult != null) {
            iteration(obtainPathResult, null);
        }
    }

    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * A null mediaFile starts a pass at the first entry; otherwise mediaFile is the entry just
     * handled and the next one is chosen from its position.
     */
    private void iteration(final List<MediaFile> obtainPathResult, final MediaFile mediaFile) {
        // A non-null mediaFile means a callback finished after the dialog was dismissed, so the
        // chain stops here.
        if (mediaFile != null && !isShowing()) {//已取消上传
            return;
        }
        int position = 0;
        if (mediaFile != null) {
            // Matching is by original path; the first match wins, and if none matches position
            // stays 0, so the second entry is uploaded next.
            for (int i = 0; i < obtainPathResult.size(); i++) {
                MediaFile mediaFile1 = obtainPathResult.get(i);
                if (mediaFile1.getOriginalPath().equals(mediaFile.getOriginalPath())) {
                    position = i;
                    break;
                }
            }
            // Example with three files: finishing index 1 gives positionTemp 2 and the message
            // "(3/3)"; finishing index 2 fails this test and ends the pass.
            if (position < obtainPathResult.size() - 1) {
                int positionTemp = position + 1;
                MediaFile mediaFileTemp = obtainPathResult.get(positionTemp);
                messageTv.setText("文件上传中(" + (positionTemp + 1) + "/" + obtainPathResult.size() + ")");
                compressorImage(obtainPathResult, mediaFileTemp);
            } else if (failureResult.size() > 0) {
                if (onUpListener != null) {
                    onUpListener.onUpOver();
                }
                messageTv.setText("有" + failureResult.size() + "个文件未上传成功！是否再次上传？");
                cancelTv.setText("取消");
                cancelTv.setOnClickListener(canceOnClickListener);
                tryUpTv.setText("再传一次");
                tryUpTv.setOnClickListener(tryOnClickListener);
            } else {
                messageTv.setText("上传文件全部完成");
                cancelTv.setText("取消");
                cancelTv.setOnClickListener(canceOnClickListener);
                tryUpTv.setText("完成");
                tryUpTv.setOnClickListener(canceOnClickListener);
                if (onUpListener != null) {
                    onUpListener.onUpOver();
                }
                dismiss();
            }
        } else {
            MediaFile mediaFileTemp = obtainPathResult.get(0);
            messageTv.setText("文件上传中(" + 1 + "/" + obtainPathResult.size() + ")");
            compressorImage(obtainPathResult, mediaFileTemp);
        }
    }

    private void compressorImage(final List<MediaFile> obtainPathResult, final MediaFile mediaFile) {
        if (mediaFile.isVideo()) {
            postFile(obtainPathResult, mediaFile, mediaFile.getOriginalPath());
        } else {
            String filePath = mediaFile.getOriginalPath();
            if (!StringUtils.isEmpty(mediaFile.getEditPath())) {
                filePath = mediaFile.getEditPath();
            }
            // Images are recompressed to JPEG before upload, starting from the edited copy when
            // one exists.
            ToolsUtils.compressorImage(mContext, filePath, Bitmap.CompressFormat.JPEG, new OnSinglePictureCompressorListener() {
                @Override
                public void compressorSuccess(File outFile) {
                    // Compression may finish after the user cancelled; skipping the upload here
                    // ends the chain.
                    if (isShowing()) {
                        postFile(obtainPathResult, mediaFile, outFile.getAbsolutePath());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A compression failure counts as a failed file and moves straight on to the
                    // next entry.
                    failureResult.add(mediaFile);
                    iteration(obtainPathResult, mediaFile);
                }
            });
        }
    }

    private void postFile(final List<MediaFile> obtainPathResult, final MediaFile mediaFile, String targetPath) {
        Map<String, String> map = new ArrayMap<>();
        // The server tells videos from images by this flag: "1" for video, "0" for image.
        map.put("type", mediaFile.isVideo() ? "1" : "0");

        List<File> files = new ArrayList<>();

        files.add(new File(targetPath));

        // The dialog is the tag, which is what cancelTag in the abort listener matches.
        OkGo.<FamilyResponse<String>>post(HttpPathJava.ABLUM + "/" + albumId + "/file/upload")
                .tag(UpImagePopuWind.this)
                .params(map)
                .addFileParams("file", files)
                .isMultipart(false)
                .execute(new UpLoadCallback<FamilyResponse<String>>() {
                    @Override
                    public void onStart(Request<FamilyResponse<String>, ? extends Request> request) {
                        super.onStart(request);
                        if (numberProgressBar != null) {
                            numberProgressBar.setProgress(0);
                        }
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        super.uploadProgress(progress);
                        if (numberProgressBar != null) {
                            numberProgressBar.setMax(100);
                            // fraction runs from 0 to 1, so 0.375 shows as 37 after the int cast.
                            numberProgressBar.setProgress((int) (progress.fraction * 100));
                        }
                    }

                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        if (numberProgressBar != null) {
                            numberProgressBar.setProgress(100);
                        }
                    }

                    // Runs after both success and error, so the sequence advances whether or not
                    // this file was stored.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        iteration(obtainPathResult, mediaFile);
                    }

                    @Override
                    public void onError(Response<FamilyResponse<String>> response) {
                        // Aborted requests show a notice but are still recorded as failed, though
                        // the dismissed dialog never offers a retry for them.
                        if (response.getRawCall().isCanceled()) {
                            RxToast.error("你已取消上传！");
                        }
                        failureResult.add(mediaFile);
                    }
                });
    }

    public void setObtainPathResult(List<MediaFile> obtainPathResult) {
        // Starting a new list drops failures left from any earlier one.
        failureResult.clear();
        this.obtainPathResult = obtainPathResult;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setOnUpListener(OnUpListener onUpListener) {
        this.onUpListener = onUpListener;
    }

    /**
     * Setting the list before show matters because onCreate reads it to start the first upload;
     * back key presses are consumed and outside taps ignored, so only the buttons close the
     * dialog. An exception from show is swallowed and the instance is still returned.
     */
    public static UpImagePopuWind showDialog(Context context, String albumId, List<MediaFile> obtainPathResult, OnUpListener listener) {
        UpImagePopuWind popuWind = new UpImagePopuWind(context);
        popuWind.setObtainPathResult(obtainPathResult);
        popuWind.setAlbumId(albumId);
        popuWind.setOnUpListener(listener);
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
        try {
            popuWind.show();
        } catch (Throwable e) {
        }
        return popuWind;
    }


    /**
     * Called once at the end of each pass, both when every file succeeded (just before dismissal)
     * and when some failed.
     */
    public interface OnUpListener {

        void onUpOver();
    }
}
