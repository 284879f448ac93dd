/*
 * Stand-in for Baidu OCR's CameraNativeHelper (native image quality control of the cloud OCR
 * kit, not rebuilt here). There is no native library: init reports error code 10 through the
 * callback.
 */
package com.baidu.ocr.ui.camera;

import android.content.Context;

public class CameraNativeHelper {

    /** error code: the native quality-control library can't be loaded */
    private static final int NATIVE_LIBRARY_MISSING = 10;

    public interface CameraNativeInitCallback {
        void onError(int errorCode, Throwable e);
    }

    public static void init(Context context, String license, CameraNativeInitCallback callback) {
        callback.onError(NATIVE_LIBRARY_MISSING, new UnsupportedOperationException("no native quality control"));
    }
}
