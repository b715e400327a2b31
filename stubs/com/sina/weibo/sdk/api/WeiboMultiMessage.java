// Stand-in for the Sina Weibo SDK's share message (com.sina.weibo.sdk.api.WeiboMultiMessage), which no
// registry serves. Plain data holder.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
