// Stand-in for the Tencent QQ Connect SDK (com.tencent.tauth.Tencent), which no registry serves. QQ is
// treated as absent: shareToQQ shares nothing (it records what it was given in `shared`) and calls
// the listener's onCancel on the main thread, and onActivityResultData finds no QQ answer.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Tencent {

    /** What the app asked to share, oldest first (the title, summary, link and picture it passed). */
    public static final List<Bundle> shared = new ArrayList<>();

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        shared.add(new Bundle(params));
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }

    /** False: the result did not come from QQ. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
