// Stand-in for the old WeChat SDK's API (com.tencent.mm.sdk.openapi.IWXAPI), which no registry serves
// (Maven Central has only the newer com.tencent.mm.opensdk packages). See WXAPIFactory for what the
// stand-in answers.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);

    boolean sendResp(BaseResp resp);

    /** Hands a response that WeChat delivered in the intent to the handler; false when the intent holds none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
