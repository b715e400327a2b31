/*
 * Lets an outer parent take over a vertical drag once this ScrollView is at its bottom. On
 * ACTION_DOWN it records the start Y and whether it is at the bottom; on an upward move of more
 * than 2 px from there it stops consuming for the rest of the gesture and lets the parent
 * intercept.
 */
package com.velnerel.wochu.view.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * @Description: 解决 xml外层套scrollview,内层套viewpager的竖向滑动嵌套问题
 */
public class CustScrollView extends ScrollView {
    /**
     * Set on each ACTION_DOWN; true when the gesture began at the bottom.
     */
    boolean allowDragBottom = true;
    float downY = 0;
    /**
     * Once false, stays false until the next ACTION_DOWN.
     */
    boolean needConsumeTouch = true;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
            needConsumeTouch = true;
            //是否已滚动到底部
            if (getScrollY() + getMeasuredHeight() >= computeVerticalScrollRange() - 2) {
                // Bottom allows a 2 px margin: range 1000, height 400, scrollY 598 gives 998 >=
                // 998, so this counts as the bottom.
                allowDragBottom = true;
            } else {
                allowDragBottom = false;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (!needConsumeTouch) {
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
            // Example: downY 500, rawY 497 gives 3 > 2, so the drag is handed to the parent.
            if (allowDragBottom && downY - ev.getRawY() > 2) {
                needConsumeTouch = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;// 到底部后继续向上拖动时事件交给父控件处理 ,大于2是为了滑动的灵敏度
            }
        }

        // While consuming, the parent is asked not to intercept, so the inner view keeps the
        // gesture.
        getParent().requestDisallowInterceptTouchEvent(needConsumeTouch);
        return super.dispatchTouchEvent(ev);
    }

    public CustScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustScrollView(Context context) {
        this(context, null);
    }
}
