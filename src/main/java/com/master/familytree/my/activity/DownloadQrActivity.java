/*
 * Screen for sharing a QR code. Tapping saveQr decodes the bundled QR drawable, writes it as a
 * JPEG into DCIM/Camera on external storage under a timestamp name, asks the media scanner to
 * index it, and shows a success or failure toast.
 */
package com.master.familytree.my.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import butterknife.BindView;

import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.RxUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownloadQrActivity extends BaseFamilyTitleActivity {

    @BindView(R.id.saveQr)
    TextView saveQr;

    @Override
    protected void initTitle() {
        setTitleMiddle("二维码分享");
        setTitleLeftBack();
    }

    @Override
    protected void onClickTitleLeft() {
        onBackPressed();
    }

    @Override
    protected void onClickTitleRight() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download_qr;
    }

    @Override
    protected void init() {
        // Clicks on saveQr run the whole save synchronously in saveBitmap.
        RxUtil.click(saveQr).subscribe(aVoid -> {
            saveBitmap();
        });
    }

    private void saveBitmap() {
        Bitmap mBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.qr);
        String fileName;
        File file;
        // The Camera directory is not created here; if it is missing, opening the stream fails and
        // the failure toast is shown.
        file = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator);
        long currentTime = System.currentTimeMillis();
        // The name is the current epoch milliseconds plus ".jpg", so two saves in the same
        // millisecond would overwrite one file.
        fileName = file.getAbsolutePath() + "/" + currentTime + ".jpg";
        BufferedOutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(fileName));
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
            os.flush();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
            RxToast.error("保存失败");
            // Returning here skips the scan broadcast and the success toast.
            return;
        } finally {
            // Closes the stream when compress or flush threw before the close in the try block
            // ran.
            try {
                if (os != null)
                    os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Without this broadcast, gallery apps may not list the new file until a later media scan.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(fileName));
        intent.setData(uri);
        sendBroadcast(intent);
        RxToast.success("图片保存成功");

    }
}
