/*
 * Declares a callback that receives the Uri of a screenshot.
 */
package com.velnerel.wochu.utils.screen;

import android.net.Uri;

public interface OnScreenshotListener {
    void onScreenshotTaken(Uri uri);
}
