/*
 * Stand-in for linchaolong ImagePicker's crop screen (the library is not served): shows the
 * picture with 取消 / 完成; 完成 cuts the largest window of the asked aspect ratio from the
 * middle, scales it down to the requested size, saves it in the cache and hands back its Uri.
 */
package com.linchaolong.android.imagepicker.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    private Uri source;
    private Bundle options;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        source = getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        options = getIntent().getBundleExtra(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
        if (options == null) {
            options = new Bundle();
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        root.addView(image, new LinearLayout.LayoutParams(-1, 0, 1));
        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.CENTER);
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(v -> crop());
        buttons.addView(cancel);
        buttons.addView(done);
        root.addView(buttons);
        setContentView(root);
        try (InputStream in = getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            bitmap = null;
        }
        image.setImageBitmap(bitmap);
    }

    private void crop() {
        Intent data = new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE, source);
        if (bitmap == null) {
            data.putExtra(CropImage.CROP_IMAGE_EXTRA_ERROR, new IOException("cannot read " + source));
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, data);
            finish();
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int aspectX = options.getInt("aspectX");
        int aspectY = options.getInt("aspectY");
        // The crop window is fixed in this stub: the largest window of the ratio, centred, or the
        // whole picture when no ratio was set. For example, a 4000x3000 picture with a 1:1 ratio
        // gives 3000x3000 starting at x=500. The library's crop screen instead lets the user drag
        // and resize the crop window.
        if (aspectX > 0 && aspectY > 0) {
            if (width * aspectY > height * aspectX) {
                width = height * aspectX / aspectY;
            } else {
                height = width * aspectY / aspectX;
            }
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                Math.max(1, width), Math.max(1, height));
        int reqWidth = options.getInt("reqWidth");
        int reqHeight = options.getInt("reqHeight");
        if (reqWidth > 0 && reqHeight > 0 && (cropped.getWidth() > reqWidth || cropped.getHeight() > reqHeight)) {
            float scale = Math.min(reqWidth / (float) cropped.getWidth(), reqHeight / (float) cropped.getHeight());
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropped.getWidth() * scale)),
                    Math.max(1, Math.round(cropped.getHeight() * scale)), true);
        }
        Bitmap.CompressFormat format = Bitmap.CompressFormat.valueOf(options.getString("format", "JPEG"));
        File out = new File(getCacheDir(), "cropped_" + System.currentTimeMillis()
                + (format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg"));
        try (OutputStream stream = new FileOutputStream(out)) {
            cropped.compress(format, 90, stream);
            data.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, Uri.fromFile(out));
            setResult(RESULT_OK, data);
        } catch (IOException e) {
            data.putExtra(CropImage.CROP_IMAGE_EXTRA_ERROR, e);
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, data);
        }
        finish();
    }
}
