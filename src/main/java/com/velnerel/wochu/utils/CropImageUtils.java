package com.velnerel.wochu.utils;

import android.app.Activity;

/**
 * Picture cropping for one activity. The photo dialog makes one for its activity; it keeps the
 * activity that crop results return to.
 */
public class CropImageUtils {

    private final Activity activity;

    public CropImageUtils(Activity activity) {
        this.activity = activity;
    }
}
