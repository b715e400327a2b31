// Stand-in for the brivono face-liveness library interface (com.brivono.facelib.impl.FacelibInterface),
// which no registry serves. IBank.getInstance hands out an implementation that always answers
// "cancelled".
package com.brivono.facelib.impl;

import android.content.Context;

public interface FacelibInterface {

    /** Result code for a completed liveness check; anything else is a failure or cancel. */
    int RESULT_OK = 0;
    /** Result code for a check the user cancelled. */
    int RESULT_CANCELLED = 1;

    /** Starts a liveness check; the result arrives in the callback. */
    void startLivenessAsync(Context context, String wavData, FaceCallback<faceInfo[]> callback);

    interface FaceCallback<T> {
        void onResult(int retCode, T result);
    }

    /** One captured face. */
    class faceInfo {
        /** JPEG bytes of the face image. */
        public byte[] img;
    }
}
