// Stand-in for the BestPay (Yizhifu) payment SDK (com.bestpay.app.PaymentTask), which no registry
// serves. No payment ever happens: pay hands the calling activity the result BestPay gives for a
// cancelled payment, onActivityResult(REQUEST_CODE, RESULT_CANCELED, data with "result"), which the
// app treats as not paid.
//
// Tests only: set PaymentTask.paid = true to have the activity receive RESULT_OK instead.
package com.bestpay.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class PaymentTask {

    /** Test switch; production code never sets it. While false, every payment is cancelled. */
    public static volatile boolean paid = false;

    /** The parameter string of the last payment asked for (for tests to read). */
    public static volatile String lastParams;

    /** Request code of the result handed to the calling activity. */
    public static final int REQUEST_CODE = 1000;

    private final Activity activity;

    public PaymentTask(Activity activity) {
        this.activity = activity;
    }

    /** Takes the signed parameter string; the result arrives later in the activity's onActivityResult. */
    public void pay(String params) {
        lastParams = params;
        final boolean ok = paid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent data = new Intent();
                data.putExtra("result", ok ? "支付成功" : "支付取消");
                deliver(activity, REQUEST_CODE, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
            }
        });
    }

    /** Calls the activity's protected onActivityResult, as the platform does when a payment screen closes. */
    private static void deliver(Activity activity, int requestCode, int resultCode, Intent data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            m.invoke(activity, requestCode, resultCode, data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot deliver BestPay result", e);
        }
    }
}
