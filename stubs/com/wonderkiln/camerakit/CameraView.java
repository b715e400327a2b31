// Stand-in for CameraKit's camera preview (com.wonderkiln.camerakit.CameraView), which the registries
// this build uses do not serve (the real one drives the device camera). A plain, empty FrameLayout:
// there is no camera, so start opens nothing and captureImage calls back with a JPEG of a plain frame.
package com.wonderkiln.camerakit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;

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

    /** No camera: calls back (on the UI thread) with a JPEG of one solid grey frame of the capture size. */
    public void captureImage(final CameraKitEventCallback<CameraKitImage> callback) {
        Size size = getCaptureSize();
        Bitmap frame = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        final CameraKitImage image = new CameraKitImage(jpeg.toByteArray());
        post(new Runnable() {
            @Override
            public void run() {
                callback.callback(image);
            }
        });
    }

    /** The view's size, or 640x480 while it has none. */
    public Size getCaptureSize() {
        return getWidth() > 0 && getHeight() > 0 ? new Size(getWidth(), getHeight()) : new Size(640, 480);
    }
}
