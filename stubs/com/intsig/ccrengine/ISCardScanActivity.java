// Stand-in for the Intsig bank card scanning screen (com.intsig.ccrengine.ISCardScanActivity), which
// no registry serves (the real one needs the camera and a native engine). It closes at once with
// RESULT_CANCELED and no data, as when the user backs out.
package com.intsig.ccrengine;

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
