// Stand-in for the Intsig ID card scanning screen (com.intsig.idcardscan.sdk.ISCardScanActivity),
// which no registry serves (the real one needs the camera and a native engine). It closes at once
// with RESULT_CANCELED and no data, as when the user backs out.
package com.intsig.idcardscan.sdk;

import android.app.Activity;
import android.os.Bundle;

public class ISCardScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
