/*
 * Maps an address tag label to its background drawable: the three recognised labels (none, home,
 * company) each get their own resource, while a null tag or any other label yields null, so
 * callers must handle a missing background.
 */
package com.velnerel.wochu.ui.activity.addman.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.velnerel.wochu.R;

public class AddManUtils {
    public static Drawable getBgByTag(String tag, Context context) {
        Drawable tagDrawable = null;
        if (tag != null) {
            if (tag.equals("无")) {
                tagDrawable = context.getResources().getDrawable(R.drawable.add_tag_no_bg);

            } else if (tag.equals("家")) {
                tagDrawable = context.getResources().getDrawable(R.drawable.add_tag_home_bg);

            } else if (tag.equals("公司")) {
                tagDrawable = context.getResources().getDrawable(R.drawable.add_tag_company_bg);
            }
        }
        return tagDrawable;

    }
}
