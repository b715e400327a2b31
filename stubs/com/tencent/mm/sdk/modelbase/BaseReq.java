// Stand-in for the old WeChat SDK's request base (com.tencent.mm.sdk.modelbase.BaseReq), which no
// registry serves (Maven Central has only the newer com.tencent.mm.opensdk packages). Plain data holder.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;
}
