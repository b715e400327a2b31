package com.velnerel.wochu.utils;

import android.content.Context;

/**
 * dp to pixel conversion and screen size.
 */
public class DensityUtil {

    /**
     * @return dpValue in pixels for the screen density, rounded to the nearest pixel
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * @return the screen width in pixels
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
