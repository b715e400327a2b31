/*
 * Opens the first back-facing camera through the no-argument Camera.open().
 */
package com.opensource.zxing.camera.open;

import android.hardware.Camera;

final class DefaultOpenCameraInterface implements OpenCameraInterface {
    @Override
    public Camera open() {
        return Camera.open();
    }
}
