// Stand-in for the old WeChat SDK's "content asked for by WeChat" messages
// (com.tencent.mm.sdk.modelmsg.GetMessageFromWX), which no registry serves. Plain data holder.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

public final class GetMessageFromWX {

    private GetMessageFromWX() {
    }

    public static class Resp extends BaseResp {

        public WXMediaMessage message;
    }
}
