// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.WbSdk), which no registry serves. install
// registers nothing; the Weibo app is treated as absent.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public final class WbSdk {

    private WbSdk() {
    }

    public static void install(Context context, AuthInfo authInfo) {
    }
}
