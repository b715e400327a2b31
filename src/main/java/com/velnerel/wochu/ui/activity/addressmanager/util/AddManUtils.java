/*
 * Maps an address tag string to the background drawable used for its label.
 */
package com.velnerel.wochu.ui.activity.addressmanager.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.velnerel.wochu.R;

public class AddManUtils {

    /**
     * Compares the tag exactly against three strings and returns the no-tag, home or company
     * background; a null or unmatched tag returns null.
     */
    public static Drawable getBgByTag(String tag, Context context) {
        if (tag == null) {
            return null;
        } else if (tag.equals("无")) {
            return context.getResources().getDrawable(R.drawable.add_tag_no_bg);
        } else if (tag.equals("家")) {
            return context.getResources().getDrawable(R.drawable.add_tag_home_bg);
        } else if (tag.equals("公司")) {
            return context.getResources().getDrawable(R.drawable.add_tag_company_bg);
        }

        return null;
    }
}
