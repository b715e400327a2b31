package com.velnerel.wochu.ccb.Listener;

/**
 * Result of a runtime permission check made for the CCB page (camera for OCR and face scan,
 * phone state and location for the security data).
 */
public interface CheckPermissionListener {

    /**
     * Raw result of a permission request, as handed to onRequestPermissionsResult.
     */
    void onPermissionRequestResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * The permission asked for with requestCode is granted.
     */
    void onPermissionGranted(int requestCode);

    /**
     * The permission asked for with requestCode is not (yet) granted.
     */
    void onPermissionDeny(int requestCode);
}
