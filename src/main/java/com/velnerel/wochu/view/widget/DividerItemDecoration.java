package com.velnerel.wochu.view.widget;

import android.content.Context;

/**
 * Divider between the items of a linear list. The orientation is {@link #VERTICAL} (1, lines under
 * rows) or {@link #HORIZONTAL} (0, lines after columns). The divider is the theme's
 * android:listDivider unless {@link #setDrawable} replaces it.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
