// Stand-in for the brivono OCR library interface (com.brivono.ocrlib.impl.OcrlibInterface), which no
// registry serves. The app's own OcrlibInterfaceImpl implements it. Scans run in an activity the
// caller starts with the prepared intent; results come back in onActivityResult and are passed to
// the ...ActivityResult methods.
package com.brivono.ocrlib.impl;

import android.content.Intent;

public interface OcrlibInterface {

    /** Sets the recognition service address and key. */
    void ocrService(String serviceUrl, String key);

    /** Prepares the intent for an ID card scan; cardSide 1 is the front, 2 the back. */
    void startScanIDCardActivity(Intent intent, int cardSide, int quality);

    /** Prepares the intent for a bank card scan. */
    void startScanBankCardActivity(Intent intent);

    void ScanIDCardActivityResult(int resultCode, Intent data);

    void ScanBankCardActivityResult(int resultCode, Intent data);
}
