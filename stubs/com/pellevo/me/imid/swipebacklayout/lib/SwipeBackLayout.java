// SwipeBackLayout (working replacement of the swipe-back library): a frame around the activity's
// content that follows a drag from an enabled edge and finishes the activity when the drag is
// let go past a third of the width.
package com.pellevo.me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = 1;
    public static final int EDGE_RIGHT = 2;
    public static final int EDGE_BOTTOM = 8;
    public static final int EDGE_ALL = EDGE_LEFT | EDGE_RIGHT | EDGE_BOTTOM;

    private Activity activity;
    private int edges;
    private boolean enabled = true;
    private float downX;
    private boolean dragging;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public void setEdgeTrackingEnabled(int edgeFlags) { edges = edgeFlags; }

    public void setEnableGesture(boolean enable) { enabled = enable; }

    /** Moves the activity's decor content into this layout. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        if (content == null) return;
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    /**
     * Finishes the activity at once with no slide-out, unlike the library, which scrolls the
     * content off screen before finishing.
     */
    public void scrollToFinishActivity() {
        if (activity != null) activity.finish();
    }

    private int edgeSize() { return (int) (20 * getResources().getDisplayMetrics().density); }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the left edge is tracked in this stub. EDGE_RIGHT and EDGE_BOTTOM are stored but
        // never start a drag, unlike the library, which follows each enabled edge.
        if (!enabled || (edges & EDGE_LEFT) == 0) return false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = downX <= edgeSize();
        }
        return dragging && ev.getAction() == MotionEvent.ACTION_MOVE && ev.getX() - downX > 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging || getChildCount() == 0) return super.onTouchEvent(ev);
        View content = getChildAt(0);
        float dx = Math.max(0, ev.getX() - downX);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(dx);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (dx > getWidth() / 3f) scrollToFinishActivity();
                else content.setTranslationX(0);
                return true;
        }
        return true;
    }
}
