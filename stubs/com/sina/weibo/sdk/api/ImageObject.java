// Stand-in for the Sina Weibo SDK's image message part (com.sina.weibo.sdk.api.ImageObject), which no
// registry serves. Plain data holder.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {

    public Bitmap image;

    public void setImageObject(Bitmap bitmap) {
        this.image = bitmap;
    }
}
