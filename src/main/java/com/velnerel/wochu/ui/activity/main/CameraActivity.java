/*
 * Shows a camera preview and captures one photo when the shutter image is tapped. The JPEG bytes
 * and the capture size are passed back through ResultHolder, not through the result Intent, and
 * then the activity finishes with RESULT_OK. The camera runs between onResume and onPause, and the
 * shutter stays hidden until 600 ms after the window regains focus.
 */
package com.velnerel.wochu.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.wonderkiln.camerakit.CameraKitEventCallback;
import com.wonderkiln.camerakit.CameraKitImage;
import com.wonderkiln.camerakit.CameraView;

public class CameraActivity extends BaseActivity {

    @BindView(R.id.camera) CameraView camera;
    @BindView(R.id.ibtn) ImageView ibtn;

    /**
     * Fixed settings applied once in onCreate; cropping of the output is turned off.
     */
    private int cameraMethod = 0;
    private boolean cropOutput = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        ButterKnife.bind(this);

        camera.setMethod(cameraMethod);
        camera.setCropOutput(cropOutput);
    }

    @OnClick(R.id.ibtn)
    public void takePhoto() {
        camera.captureImage(new CameraKitEventCallback<CameraKitImage>() {
            @Override
            public void callback(CameraKitImage event) {
                imageCaptured(event.getJpeg());
            }
        });
    }

    private void imageCaptured(byte[] jpeg) {
        // Clears any earlier result before storing the new one, so a reader of ResultHolder sees
        // only this capture.
        ResultHolder.dispose();
        ResultHolder.setImage(jpeg);
        ResultHolder.setNativeCaptureSize(camera.getCaptureSize());
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        camera.start();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ibtn.setVisibility(View.VISIBLE);
                }
            }, 600);
        }
    }

    @Override
    public void onPause() {
        // The camera stops before the superclass pause. The shutter is hidden until
        // onWindowFocusChanged shows it again after the delay.
        camera.stop();
        super.onPause();
        ibtn.setVisibility(View.GONE);
    }
}
