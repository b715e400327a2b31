package com.velnerel.wochu.view.widget;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Two full-height pages stacked vertically (the first two children). Dragging the first page up
 * past a threshold (or flinging it up) slides the second page in; dragging the second page down
 * brings the first back. The pages' own scroll views keep the gesture while they can still scroll
 * (they call requestDisallowInterceptTouchEvent); only when they hand it over does this layout drag.
 * {@link ShowNextPageNotifier#onDragNext()} is called each time the second page is brought in.
 */
public class DragLayout extends ViewGroup {

    /** Fling speed, in dp per second, that switches the page whatever the distance. */
    private static final int VEL_THRESHOLD_DP = 100;
    /** Drag distance, in dp, past which releasing switches the page. */
    private static final int DISTANCE_THRESHOLD_DP = 100;

    private ViewDragHelper mDragHelper;
    private GestureDetectorCompat mGestureDetector;
    private View frameView1;
    private View frameView2;
    private int viewHeight;
    private int velThreshold;
    private int distanceThreshold;
    private ShowNextPageNotifier nextPageListener;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        velThreshold = (int) (VEL_THRESHOLD_DP * density);
        distanceThreshold = (int) (DISTANCE_THRESHOLD_DP * density);
        mDragHelper = ViewDragHelper.create(this, 10f, new DragHelperCallback());
        mGestureDetector = new GestureDetectorCompat(context, new YScrollDetector());
    }

    public void setNextPageListener(ShowNextPageNotifier nextPageListener) {
        this.nextPageListener = nextPageListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        frameView1 = getChildAt(0);
        frameView2 = getChildAt(1);
    }

    private boolean hasPages() {
        if (frameView1 == null || frameView2 == null) {
            frameView1 = getChildAt(0);
            frameView2 = getChildAt(1);
        }
        return frameView1 != null && frameView2 != null;
    }

    /** True for gestures that are more vertical than horizontal. */
    private class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            return Math.abs(dy) > Math.abs(dx);
        }
    }

    private class DragHelperCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == frameView1 || child == frameView2;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // The two pages always move together.
            if (changedView == frameView1) {
                frameView2.offsetTopAndBottom(dy);
            } else if (changedView == frameView2) {
                frameView1.offsetTopAndBottom(dy);
            }
            ViewCompat.postInvalidateOnAnimation(DragLayout.this);
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return viewHeight;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if (child == frameView1) {
                // The first page only moves up, out of the screen.
                return Math.max(-viewHeight, Math.min(0, top));
            }
            // The second page only moves down, out of the screen.
            return Math.max(0, Math.min(viewHeight, top));
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int finalTop;
            if (releasedChild == frameView1) {
                if (yvel < -velThreshold || releasedChild.getTop() < -distanceThreshold) {
                    finalTop = -viewHeight;
                    if (nextPageListener != null) {
                        nextPageListener.onDragNext();
                    }
                } else {
                    finalTop = 0;
                }
            } else {
                if (yvel > velThreshold || releasedChild.getTop() > distanceThreshold) {
                    finalTop = viewHeight;
                } else {
                    finalTop = 0;
                }
            }
            if (mDragHelper.smoothSlideViewTo(releasedChild, 0, finalTop)) {
                ViewCompat.postInvalidateOnAnimation(DragLayout.this);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!hasPages()) {
            return false;
        }
        // No new drag while a page is still sliding into place.
        if (frameView1.getBottom() > 0 && frameView1.getTop() < 0) {
            return false;
        }
        boolean yScroll = mGestureDetector.onTouchEvent(ev);
        boolean shouldIntercept = false;
        try {
            shouldIntercept = mDragHelper.shouldInterceptTouchEvent(ev);
        } catch (Exception e) {
            // ViewDragHelper can throw on pointer ids it has not seen; treat as no intercept.
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDragHelper.processTouchEvent(ev);
        }
        return shouldIntercept && yScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasPages()) {
            return super.onTouchEvent(event);
        }
        try {
            mDragHelper.processTouchEvent(event);
        } catch (Exception e) {
            // See onInterceptTouchEvent.
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(resolveSizeAndState(width, widthMeasureSpec, 0),
                resolveSizeAndState(height, heightMeasureSpec, 0));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        viewHeight = getMeasuredHeight();
        if (!hasPages()) {
            return;
        }
        // Keep the current page on screen when laid out again.
        int top1 = frameView1.getTop();
        if (top1 != 0 && top1 != -viewHeight) {
            top1 = top1 < -viewHeight / 2 ? -viewHeight : 0;
        }
        int width = r - l;
        frameView1.layout(0, top1, width, top1 + viewHeight);
        frameView2.layout(0, top1 + viewHeight, width, top1 + 2 * viewHeight);
    }

    /**
     * Told when the second page is dragged in.
     */
    public interface ShowNextPageNotifier {
        void onDragNext();
    }
}
