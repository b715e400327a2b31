// Stand-in for the Sina Weibo SDK's share handler (com.sina.weibo.sdk.share.WbShareHandler), which no
// registry serves. The Weibo app is treated as absent: registerApp answers false, shareMessage sends
// nothing (it records the message in `shared`), and doResultIntent finds no Weibo answer in the
// intent, so it calls no callback.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

import java.util.ArrayList;
import java.util.List;

public class WbShareHandler {

    /** The messages the app asked to share, oldest first. */
    public static final List<WeiboMultiMessage> shared = new ArrayList<>();

    public WbShareHandler(Activity activity) {
    }

    public boolean registerApp() {
        return false;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        shared.add(message);
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
    }
}
