// Stand-in for CameraKit's captured image event (com.wonderkiln.camerakit.CameraKitImage), which the
// registries this build uses do not serve. Holds the JPEG bytes.
package com.wonderkiln.camerakit;

public class CameraKitImage {

    private final byte[] jpeg;

    public CameraKitImage(byte[] jpeg) {
        this.jpeg = jpeg;
    }

    public byte[] getJpeg() {
        return jpeg;
    }
}
