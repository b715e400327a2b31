/*
 * Abstracts how a Camera is obtained, so callers must handle a null result.
 */
package com.opensource.zxing.camera.open;

import android.hardware.Camera;

public interface OpenCameraInterface {
    /**
     * @return 已打开的摄像头;没有可用的摄像头时可能返回null.
     */
    Camera open();
}
