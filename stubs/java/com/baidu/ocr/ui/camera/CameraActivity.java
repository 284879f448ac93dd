/*
 * Stand-in for Baidu OCR's CameraActivity (the ID-card camera screen of the cloud OCR kit,
 * not rebuilt here). There is no camera screen: started, it finishes at once with
 * RESULT_CANCELED and writes no photo.
 */
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.os.Bundle;

public class CameraActivity extends Activity {

    /** extra: where the photo would be written */
    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    /** extra: what is photographed, one of the CONTENT_TYPE_ values */
    public static final String KEY_CONTENT_TYPE = "contentType";
    public static final String CONTENT_TYPE_ID_CARD_FRONT = "IDCardFront";
    public static final String CONTENT_TYPE_ID_CARD_BACK = "IDCardBack";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
