package com.pellevo.wochu.tools;

import android.content.Context;

/**
 * The old version's screen-size helper, as ImageLoaderConfig calls it (the rest of that version's
 * CommonUtil is not in the first commit; the built one is com.velnerel.wochu.utils.CommonUtil).
 */
public class CommonUtil {

    /** dp to pixels at the device's density, rounded. */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
