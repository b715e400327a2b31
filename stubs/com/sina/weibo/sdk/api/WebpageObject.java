// Stand-in for the Sina Weibo SDK's web page message part (com.sina.weibo.sdk.api.WebpageObject), which
// no registry serves. Plain data holder.
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
}
