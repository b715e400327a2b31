// Stand-in for the Sina Weibo SDK's text message part (com.sina.weibo.sdk.api.TextObject), which no
// registry serves. Plain data holder.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {

    public String text;
}
