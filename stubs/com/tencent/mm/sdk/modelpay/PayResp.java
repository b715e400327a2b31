// Stand-in for the old WeChat SDK's pay response (com.tencent.mm.sdk.modelpay.PayResp), which no
// registry serves (Maven Central has only the newer com.tencent.mm.opensdk packages). Plain data holder.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    /** The SDK's command type of a payment. */
    public static final int TYPE = 5;

    public String prepayId;
    public String returnKey;
    public String extData;

    @Override
    public int getType() {
        return TYPE;
    }
}
