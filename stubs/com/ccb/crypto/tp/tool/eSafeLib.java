// Stand-in for the China Construction Bank eSafe crypto library (com.ccb.crypto.tp.tool.eSafeLib),
// which no registry serves (the real one is a native library). It holds no keys and decrypts
// nothing: the identity getters answer empty strings, IMEI and GPS answer null, and tranDecrypt
// answers null, which the app treats as an empty result.
package com.ccb.crypto.tp.tool;

import android.content.Context;

public class eSafeLib {

    public eSafeLib(Context context, String securityKey) {
    }

    public String getSYS_CODE() {
        return "";
    }

    public String getAPP_NAME() {
        return "";
    }

    public String getMP_CODE() {
        return "";
    }

    public String getVersion() {
        return "";
    }

    /** Null: no device id is read. */
    public String getIMEI() {
        return null;
    }

    /** Null: no position is read. */
    public String getGPS() {
        return null;
    }

    /** Null: nothing can be decrypted without the bank's library. */
    public String tranDecrypt(String cipherText) {
        return null;
    }
}
