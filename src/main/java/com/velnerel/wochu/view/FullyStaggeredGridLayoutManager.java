package com.velnerel.wochu.view;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * StaggeredGridLayoutManager for grids placed inside a ScrollView or another list. With a
 * wrap_content size and an unbounded parent, auto-measure lays out every item, so the grid takes
 * the full size of its content.
 */
public class FullyStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public FullyStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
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
