// Stand-in for the UnionPay payment SDK's device-pay query callback
// (com.unionpay.UPQuerySEPayInfoCallback), which no registry serves. The app implements it.
package com.unionpay;

import android.os.Bundle;

public interface UPQuerySEPayInfoCallback {

    void onResult(String seName, String seType, int cardNumber, Bundle reserved);

    void onError(String seName, String seType, String errorCode, String errorDesc);
}
