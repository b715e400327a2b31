// Stand-in for the Agricultural Bank of China app caller (com.example.caller.BankABCCaller), which no
// registry serves. The bank app is never installed, so isBankABCAvaiable answers false and the app
// falls back to its own web payment page; nothing is paid.
//
// Tests only: set BankABCCaller.paid = true to make the bank app look installed; startBankABC then
// reopens the given activity with the bank's success answer (extra "from_bankabc_param" whose STT
// field is 0000), as the bank app does after a payment.
package com.example.caller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class BankABCCaller {

    /** Test switch; production code never sets it. While false, the bank app is absent. */
    public static volatile boolean paid = false;

    private BankABCCaller() {
    }

    public static boolean isBankABCAvaiable(Context context) {
        return paid;
    }

    /** Launches nothing unless {@link #paid} is set. */
    public static void startBankABC(Activity activity, String appId, String className, String method,
                                    String tokenId) {
        if (!paid) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(appId, className);
        intent.putExtra("from_bankabc_param", "TokenID=" + tokenId + "&STT=0000&Msg=" + method);
        activity.startActivity(intent);
    }
}
