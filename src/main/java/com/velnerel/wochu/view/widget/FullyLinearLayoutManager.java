package com.velnerel.wochu.view.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * LinearLayoutManager for lists placed inside a ScrollView or another list. With a wrap_content
 * size and an unbounded parent, auto-measure lays out every item, so the list takes the full height
 * (or width) of its content instead of one screen.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    /** Default smooth-scroll speed of LinearSmoothScroller, in ms per inch. */
    private static final float DEFAULT_MS_PER_INCH = 25f;
    /** Speed used after {@link #setSpeedSlow()}: eight times slower, for ticker-like lists. */
    private static final float SLOW_MS_PER_INCH = 200f;

    private float millisecondsPerInch = DEFAULT_MS_PER_INCH;

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Makes {@link #smoothScrollToPosition} scroll slowly, so an auto-scrolling list glides from
     * one item to the next.
     */
    public void setSpeedSlow() {
        millisecondsPerInch = SLOW_MS_PER_INCH;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return millisecondsPerInch / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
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
