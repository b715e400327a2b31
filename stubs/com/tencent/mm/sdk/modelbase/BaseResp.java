// Stand-in for the old WeChat SDK's response base (com.tencent.mm.sdk.modelbase.BaseResp), which no
// registry serves (Maven Central has only the newer com.tencent.mm.opensdk packages). Plain data
// holder with the SDK's error codes; getType names the kind of answer (5 for a payment).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String errStr;
    public String transaction;

    /** The kind of answer; 0 where the SDK has none for it. */
    public int getType() {
        return 0;
    }
}
