// Stand-in for CameraKit's event callback (com.wonderkiln.camerakit.CameraKitEventCallback), which the
// registries this build uses do not serve. The app implements it.
package com.wonderkiln.camerakit;

public interface CameraKitEventCallback<T> {

    void callback(T event);
}
