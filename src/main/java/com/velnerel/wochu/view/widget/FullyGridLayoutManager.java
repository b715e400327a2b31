package com.velnerel.wochu.view.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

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
}
