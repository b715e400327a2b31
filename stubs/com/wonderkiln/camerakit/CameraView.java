// Stand-in for CameraKit's camera preview (com.wonderkiln.camerakit.CameraView), which the registries
// this build uses do not serve (the real one drives the device camera). A plain, empty FrameLayout:
// there is no camera, so start opens nothing and captureImage never calls back.
package com.wonderkiln.camerakit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CameraView extends FrameLayout {

    private int method;
    private boolean cropOutput;
    private boolean started;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Capture method (0 standard, 1 still, 2 speed). */
    public void setMethod(int method) {
        this.method = method;
    }

    public void setCropOutput(boolean cropOutput) {
        this.cropOutput = cropOutput;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    /** No camera: the callback is never called. */
    public void captureImage(CameraKitEventCallback<CameraKitImage> callback) {
    }

    /** Null: no camera, so no capture size. */
    public Size getCaptureSize() {
        return null;
    }
}
