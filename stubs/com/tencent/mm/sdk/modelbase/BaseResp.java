// Stand-in for the old WeChat SDK's response base (com.tencent.mm.sdk.modelbase.BaseResp), which no
// registry serves (Maven Central has only the newer com.tencent.mm.opensdk packages). Plain data holder.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public String transaction;
}
