/*
 * Reads the default display's pixel metrics through WindowManager, or from Resources when that
 * service is unavailable.
 */
package com.velnerel.wochu.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen size in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return getMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getMetrics(context).heightPixels;
    }

    private static DisplayMetrics getMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return context.getResources().getDisplayMetrics();
        }
        DisplayMetrics outMetrics = new DisplayMetrics();
        // These metrics can leave out system decorations such as a navigation bar, so heightPixels
        // may be below the panel's physical height.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics;
    }
}
