// Stand-in for the old WeChat SDK's share request (com.tencent.mm.sdk.modelmsg.SendMessageToWX), which
// no registry serves. Plain data holder; scene values as in the SDK.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {

        /** Share to a single chat. */
        public static final int WXSceneSession = 0;
        /** Share to Moments. */
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
