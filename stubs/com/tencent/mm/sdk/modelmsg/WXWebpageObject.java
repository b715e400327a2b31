// Stand-in for the old WeChat SDK's web page message part (com.tencent.mm.sdk.modelmsg.WXWebpageObject),
// which no registry serves. Plain data holder.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
