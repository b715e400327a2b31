// Stand-in for the brivono face-liveness library entry point (com.brivono.facelib.impl.IBank), which
// no registry serves (the real one needs the camera and a native engine). Every liveness check is
// answered on the main thread with RESULT_CANCELLED and no faces.
package com.brivono.facelib.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class IBank implements FacelibInterface {

    private static IBank instance;

    private IBank() {
    }

    public static synchronized FacelibInterface getInstance(Context context) {
        if (instance == null) {
            instance = new IBank();
        }
        return instance;
    }

    @Override
    public void startLivenessAsync(Context context, String wavData, final FaceCallback<faceInfo[]> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(RESULT_CANCELLED, null);
            }
        });
    }
}
