// Stand-in for the old WeChat SDK's response base (com.tencent.mm.sdk.modelbase.BaseResp), which no
// registry serves (Maven Central has only the newer com.tencent.mm.opensdk packages). Plain data holder.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public String transaction;

    /** 0 success, -1 failure, -2 cancelled by the user (the SDK's ErrCode values). */
    public int errCode;

    public String errStr;

    /** The SDK's command type of this response (5 for a payment); 0 when not given. */
    public int getType() {
        return 0;
    }
}
