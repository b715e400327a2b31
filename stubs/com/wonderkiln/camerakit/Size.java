// Stand-in for CameraKit's size value (com.wonderkiln.camerakit.Size), which the registries this build
// uses do not serve. Returned by CameraView.getCaptureSize.
package com.wonderkiln.camerakit;

public class Size {

    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
