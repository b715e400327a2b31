package com.velnerel.wochu.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that reports scrolling to an {@link OnScrollListener}: every position change, while
 * scrolling, and once the scroll has come to rest (no change for {@value #STOP_CHECK_DELAY} ms).
 * Also tells whether it is at the top or bottom and whether a child is on screen.
 */
public class MyScrollView extends ScrollView {

    private static final long STOP_CHECK_DELAY = 100;

    private OnScrollListener onScrollListener;
    private int lastCheckedY = -1;
    private final Runnable stopChecker = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            if (y == lastCheckedY) {
                lastCheckedY = -1;
                if (onScrollListener != null) {
                    onScrollListener.onScrollStopped();
                }
            } else {
                lastCheckedY = y;
                postDelayed(this, STOP_CHECK_DELAY);
            }
        }
    };

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(x, y, oldX, oldY);
            onScrollListener.onScrolling();
        }
        // (Re)start the rest detection.
        removeCallbacks(stopChecker);
        lastCheckedY = y;
        postDelayed(stopChecker, STOP_CHECK_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(stopChecker);
        super.onDetachedFromWindow();
    }

    /** True when scrolled to the very top. */
    public boolean isAtTop() {
        return getScrollY() <= 0;
    }

    /** True when scrolled to the very bottom (or when the content fits without scrolling). */
    public boolean isAtBottom() {
        if (getChildCount() == 0) {
            return true;
        }
        View content = getChildAt(0);
        return getScrollY() + getHeight() >= content.getBottom() + getPaddingBottom() - 1;
    }

    /**
     * True when at least part of the given descendant is inside the visible area.
     */
    public boolean isChildVisible(View child) {
        if (child == null || child.getVisibility() != View.VISIBLE || getChildCount() == 0) {
            return false;
        }
        Rect rect = new Rect();
        child.getDrawingRect(rect);
        try {
            offsetDescendantRectToMyCoords(child, rect);
        } catch (IllegalArgumentException e) {
            // Not a descendant of this view.
            return false;
        }
        int visibleTop = getScrollY();
        int visibleBottom = visibleTop + getHeight();
        return rect.bottom > visibleTop && rect.top < visibleBottom;
    }

    public interface OnScrollListener {
        void onScrolling();

        void onScrollChanged(int x, int y, int oldX, int oldY);

        void onScrollStopped();
    }
}
