// Stand-in for the old WeChat SDK's share message (com.tencent.mm.sdk.modelmsg.WXMediaMessage), which
// no registry serves. Plain data holder.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** Content part of a message: an image, a web page... */
    public interface IMediaObject {
    }
}
