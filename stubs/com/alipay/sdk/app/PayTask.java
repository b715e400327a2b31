// Stand-in for the Alipay payment SDK (com.alipay.sdk.app.PayTask), which no registry serves. No
// payment ever happens: pay answers the result string Alipay gives when the user cancels
// (resultStatus 6001), which the app treats as not paid.
//
// Tests only: set PayTask.paid = true to have pay answer success (resultStatus 9000) instead.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** Test switch; production code never sets it. While false, every payment is cancelled. */
    public static volatile boolean paid = false;

    /** resultStatus Alipay uses for a cancelled payment. */
    public static final String STATUS_CANCELLED = "6001";
    /** resultStatus Alipay uses for a completed payment. */
    public static final String STATUS_SUCCESS = "9000";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Called off the main thread with the signed order string. Answers in Alipay's format,
     * {@code resultStatus={...};memo={...};result={...}}.
     */
    public String pay(String orderInfo) {
        if (paid) {
            return "resultStatus={" + STATUS_SUCCESS + "};memo={};result={" + orderInfo
                    + "&success=\"true\"}";
        }
        return "resultStatus={" + STATUS_CANCELLED + "};memo={用户取消};result={}";
    }
}
