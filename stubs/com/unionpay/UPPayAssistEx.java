// Stand-in for the UnionPay payment SDK (com.unionpay.UPPayAssistEx), which no registry serves.
// No payment ever happens:
// - getSEPayInfo answers onError: no device pay (Samsung/Huawei/Mi Pay...) is available;
// - startPay / startSEPay hand the calling activity the result UnionPay gives for a cancelled
//   payment, onActivityResult(REQUEST_CODE, RESULT_CANCELED, data with pay_result="cancel"),
//   which the app treats as not paid.
//
// Tests only: set UPPayAssistEx.paid = true to have the activity receive pay_result="success"
// (with a result_data JSON holding "sign" and "data") instead.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public final class UPPayAssistEx {

    /** Test switch; production code never sets it. While false, every payment is cancelled. */
    public static volatile boolean paid = false;

    /** Request code UnionPay uses for its payment screen. */
    public static final int REQUEST_CODE = 10;

    /** startPay return value: the payment was started. */
    public static final int PLUGIN_VALID = 0;

    private UPPayAssistEx() {
    }

    /** Answers onError on the main thread: no device pay is supported. */
    public static void getSEPayInfo(Context context, final UPQuerySEPayInfoCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError("", "", "01", "device pay not supported");
            }
        });
    }

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        answer(context);
        return PLUGIN_VALID;
    }

    public static int startSEPay(Context context, String spId, String sysProvider, String orderInfo, String mode,
                                 String seType) {
        answer(context);
        return PLUGIN_VALID;
    }

    private static void answer(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) context;
        final boolean ok = paid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent data = new Intent();
                if (ok) {
                    data.putExtra("pay_result", "success");
                    data.putExtra("result_data", "{\"sign\":\"\",\"data\":\"\"}");
                } else {
                    data.putExtra("pay_result", "cancel");
                }
                deliver(activity, REQUEST_CODE, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
            }
        });
    }

    /** Calls the activity's protected onActivityResult, as the platform does when a payment screen closes. */
    private static void deliver(Activity activity, int requestCode, int resultCode, Intent data) {
        if (activity.isFinishing()) {
            return;
        }
        try {
            Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            m.invoke(activity, requestCode, resultCode, data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot deliver UnionPay result", e);
        }
    }
}
