/*
 * Stand-in for linchaolong ImagePicker's CropImage (the library is not served): builds the crop
 * request (aspect ratio, requested size, output format) for CropImageActivity and reads its
 * result (the cropped picture's Uri, or the error).
 */
package com.linchaolong.android.imagepicker.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String CROP_IMAGE_EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";
    static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";
    static final String CROP_IMAGE_EXTRA_ERROR = "CROP_IMAGE_EXTRA_ERROR";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** the result CropImageActivity handed back, null when there is none */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null || (!data.hasExtra(CROP_IMAGE_EXTRA_RESULT) && !data.hasExtra(CROP_IMAGE_EXTRA_ERROR))) {
            return null;
        }
        return new ActivityResult((Uri) data.getParcelableExtra(CROP_IMAGE_EXTRA_SOURCE),
                (Uri) data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT),
                (Exception) data.getSerializableExtra(CROP_IMAGE_EXTRA_ERROR));
    }

    public static final class ActivityBuilder {
        private final Uri source;
        private final Bundle options = new Bundle();

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        /**
         * Only stored in the options bundle: the crop screen of this stub never reads it, so
         * multi-touch has no effect, whereas the library's crop view honours this setting.
         */
        public ActivityBuilder setMultiTouchEnabled(boolean multiTouchEnabled) {
            options.putBoolean("multiTouch", multiTouchEnabled);
            return this;
        }

        /**
         * Likewise only stored and never read here, so this stub's crop screen draws no
         * guidelines, while the library's crop view shows them as set.
         */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            options.putString("guidelines", guidelines.name());
            return this;
        }

        /** the crop window's fixed ratio of width to height */
        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            options.putInt("aspectX", aspectRatioX);
            options.putInt("aspectY", aspectRatioY);
            return this;
        }

        /** the size the cropped picture is scaled down to (at most) */
        public ActivityBuilder setRequestedSize(int reqWidth, int reqHeight) {
            options.putInt("reqWidth", reqWidth);
            options.putInt("reqHeight", reqHeight);
            return this;
        }

        public ActivityBuilder setOutputCompressFormat(Bitmap.CompressFormat format) {
            options.putString("format", format.name());
            return this;
        }

        public Intent getIntent(Context context) {
            return new Intent(context, CropImageActivity.class)
                    .putExtra(CROP_IMAGE_EXTRA_SOURCE, source)
                    .putExtra(CROP_IMAGE_EXTRA_OPTIONS, options);
        }

        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        public void start(Context context, Fragment fragment) {
            fragment.startActivityForResult(getIntent(context), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri originalUri;
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri originalUri, Uri uri, Exception error) {
            this.originalUri = originalUri;
            this.uri = uri;
            this.error = error;
        }

        public Uri getOriginalUri() {
            return originalUri;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }

        public boolean isSuccessful() {
            return error == null;
        }
    }
}
