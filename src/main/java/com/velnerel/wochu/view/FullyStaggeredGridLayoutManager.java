package com.velnerel.wochu.view;

import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * StaggeredGridLayoutManager for grids placed inside a ScrollView or another list. With a
 * wrap_content size and an unbounded parent, auto-measure lays out every item, so the grid takes
 * the full size of its content.
 */
public class FullyStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public FullyStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
