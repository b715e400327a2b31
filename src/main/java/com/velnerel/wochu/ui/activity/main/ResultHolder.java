package com.velnerel.wochu.ui.activity.main;

import com.wonderkiln.camerakit.Size;

/**
 * Hands the photo taken in {@link CameraActivity} to the screen that opened it. A JPEG is too
 * large for an Intent, so it is kept here until the next capture or {@link #dispose()}.
 */
public class ResultHolder {

    private static byte[] image;
    private static Size nativeCaptureSize;
    private static long timeToCallback;

    private ResultHolder() {
    }

    /**
     * JPEG 数据
     */
    public static synchronized void setImage(byte[] image) {
        ResultHolder.image = image;
    }

    /**
     * 最近一次拍照的 JPEG 数据，没有时为 null
     */
    public static synchronized byte[] getImage() {
        return image;
    }

    public static synchronized void setNativeCaptureSize(Size nativeCaptureSize) {
        ResultHolder.nativeCaptureSize = nativeCaptureSize;
    }

    /**
     * 相机输出尺寸，没有时为 null
     */
    public static synchronized Size getNativeCaptureSize() {
        return nativeCaptureSize;
    }

    public static synchronized void setTimeToCallback(long timeToCallback) {
        ResultHolder.timeToCallback = timeToCallback;
    }

    public static synchronized long getTimeToCallback() {
        return timeToCallback;
    }

    /**
     * 清除保存的结果
     */
    public static synchronized void dispose() {
        image = null;
        nativeCaptureSize = null;
        timeToCallback = 0;
    }
}
