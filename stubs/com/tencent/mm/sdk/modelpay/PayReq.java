// Stand-in for the old WeChat SDK's pay request (com.tencent.mm.sdk.modelpay.PayReq), which no
// registry serves (Maven Central has only the newer com.tencent.mm.opensdk packages). Plain data
// holder with the SDK's field names; the stand-in IWXAPI sends nothing, so no payment happens.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
    public String extData;

    /** True when the fields WeChat needs are all present. */
    public boolean checkArgs() {
        return appId != null && appId.length() > 0
                && partnerId != null && partnerId.length() > 0
                && prepayId != null && prepayId.length() > 0
                && packageValue != null && packageValue.length() > 0
                && nonceStr != null && nonceStr.length() > 0
                && timeStamp != null && timeStamp.length() > 0
                && sign != null && sign.length() > 0;
    }
}
