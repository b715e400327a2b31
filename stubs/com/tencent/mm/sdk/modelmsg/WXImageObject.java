// Stand-in for the old WeChat SDK's image message part (com.tencent.mm.sdk.modelmsg.WXImageObject),
// which no registry serves. Plain data holder.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {

    public Bitmap bitmap;

    public WXImageObject(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
