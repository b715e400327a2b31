package com.velnerel.wochu.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

/**
 * GridLayoutManager for grids placed inside a ScrollView or another list. With a wrap_content size
 * and an unbounded parent, auto-measure lays out every row, so the grid takes the full size of its
 * content.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * A ScrollView (API 23+) passes its visible room as the size of the UNSPECIFIED measure spec it
     * gives its content, and auto-measure would lay out only that much along the scrolling
     * direction. No size is reported there, so every item is laid out.
     */
    @Override
    public int getWidth() {
        return getOrientation() == HORIZONTAL && getWidthMode() == View.MeasureSpec.UNSPECIFIED ? 0 : super.getWidth();
    }

    @Override
    public int getHeight() {
        return getOrientation() == VERTICAL && getHeightMode() == View.MeasureSpec.UNSPECIFIED ? 0 : super.getHeight();
    }
}
