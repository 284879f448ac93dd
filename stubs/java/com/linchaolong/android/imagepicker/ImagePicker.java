/*
 * Stand-in for linchaolong ImagePicker (com.linchaolong.android:imagepicker, not served): picks a
 * picture from the gallery (ACTION_GET_CONTENT) or the camera, asking for the storage / camera
 * permission first, hands its Uri to Callback.onPickImage and, when cropping is on, opens the
 * crop screen (CropImage) configured by Callback.cropConfig and hands the cropped Uri to
 * onCropImage. The host forwards onActivityResult and onRequestPermissionsResult.
 */
package com.linchaolong.android.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.linchaolong.android.imagepicker.cropper.CropImage;

import java.io.File;

public class ImagePicker {

    public static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 200;
    public static final int PICK_IMAGE_PERMISSIONS_REQUEST_CODE = 201;
    public static final int CAMERA_CAPTURE_REQUEST_CODE = 2010;
    public static final int CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE = 2011;

    /** What the host does with the picked and the cropped picture. */
    public abstract static class Callback {
        public void onPickImage(Uri imageUri) {
        }

        public void onCropImage(Uri imageUri) {
        }

        /** the crop screen's options (aspect ratio, size…) */
        public void cropConfig(CropImage.ActivityBuilder builder) {
        }

        public void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults) {
        }
    }

    private String title;
    private boolean cropImage;
    private Callback callback;
    private Uri cameraUri;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCropImage(boolean cropImage) {
        this.cropImage = cropImage;
    }

    public void startGallery(Activity activity, Callback callback) {
        startGallery(activity, null, callback);
    }

    public void startGallery(Fragment fragment, Callback callback) {
        startGallery(fragment.getActivity(), fragment, callback);
    }

    public void startCamera(Activity activity, Callback callback) {
        startCamera(activity, null, callback);
    }

    public void startCamera(Fragment fragment, Callback callback) {
        startCamera(fragment.getActivity(), fragment, callback);
    }

    private void startGallery(Activity activity, Fragment fragment, Callback callback) {
        this.callback = callback;
        if (!granted(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            request(activity, fragment, PICK_IMAGE_PERMISSIONS_REQUEST_CODE, Manifest.permission.READ_EXTERNAL_STORAGE);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        start(activity, fragment, Intent.createChooser(intent, title), PICK_IMAGE_CHOOSER_REQUEST_CODE);
    }

    private void startCamera(Activity activity, Fragment fragment, Callback callback) {
        this.callback = callback;
        if (!granted(activity, Manifest.permission.CAMERA)) {
            request(activity, fragment, CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE, Manifest.permission.CAMERA);
            return;
        }
        File dir = new File(activity.getCacheDir(), "camera");
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        cameraUri = Uri.fromFile(file);
        Uri output = cameraUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".FileProvider", file);
            } catch (RuntimeException e) {
                output = cameraUri;
            }
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(activity, fragment, intent, CAMERA_CAPTURE_REQUEST_CODE);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        onActivityResult(activity, null, requestCode, resultCode, data);
    }

    public void onActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        onActivityResult(fragment.getActivity(), fragment, requestCode, resultCode, data);
    }

    private void onActivityResult(Activity activity, Fragment fragment, int requestCode, int resultCode, Intent data) {
        if (callback == null || resultCode != Activity.RESULT_OK && requestCode != CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            return;
        }
        if (requestCode == PICK_IMAGE_CHOOSER_REQUEST_CODE || requestCode == CAMERA_CAPTURE_REQUEST_CODE) {
            Uri uri = requestCode == CAMERA_CAPTURE_REQUEST_CODE ? cameraUri : data == null ? null : data.getData();
            if (uri == null) {
                return;
            }
            callback.onPickImage(uri);
            if (cropImage) {
                CropImage.ActivityBuilder builder = CropImage.activity(uri);
                callback.cropConfig(builder);
                if (fragment != null) {
                    builder.start(activity, fragment);
                } else {
                    builder.start(activity);
                }
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (result != null && result.getError() == null) {
                callback.onCropImage(result.getUri());
            }
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        onRequestPermissionsResult(activity, null, requestCode, permissions, grantResults);
    }

    public void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
        onRequestPermissionsResult(fragment.getActivity(), fragment, requestCode, permissions, grantResults);
    }

    private void onRequestPermissionsResult(Activity activity, Fragment fragment, int requestCode, String[] permissions,
                                            int[] grantResults) {
        if (callback == null || (requestCode != PICK_IMAGE_PERMISSIONS_REQUEST_CODE
                && requestCode != CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE)) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted) {
            callback.onPermissionDenied(requestCode, permissions, grantResults);
        } else if (requestCode == PICK_IMAGE_PERMISSIONS_REQUEST_CODE) {
            startGallery(activity, fragment, callback);
        } else {
            startCamera(activity, fragment, callback);
        }
    }

    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static void request(Activity activity, Fragment fragment, int requestCode, String permission) {
        if (fragment != null) {
            fragment.requestPermissions(new String[]{permission}, requestCode);
        } else {
            android.support.v4.app.ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    private static void start(Activity activity, Fragment fragment, Intent intent, int requestCode) {
        try {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (android.content.ActivityNotFoundException e) {
            android.widget.Toast.makeText(activity, "没有找到可以打开的应用", android.widget.Toast.LENGTH_SHORT).show();
        }
    }
}
