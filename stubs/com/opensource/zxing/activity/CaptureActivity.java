// ZXing QR code capture screen (stand-in; the camera is a device): com.opensource.zxing.activity.CaptureActivity.
// There is no camera to scan with: the screen closes at once with RESULT_CANCELED and no scan result.
package com.opensource.zxing.activity;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
