/*
 * Lets an outer parent take over a downward drag that starts with this ScrollView at scrollY 0.
 * After a downward move of more than 2 px it stops consuming until the next ACTION_DOWN, except
 * that multi-pointer events always resume consuming.
 */
package com.velnerel.wochu.view.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * @Description: 解决 xml外层套scrollview,内层套viewpager的滑动嵌套问题
 */
public class CustScrollViewBottomView extends ScrollView {
    boolean allowDragTop = true;
    float downY = 0;
    boolean needConsumeTouch = true;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //多指触控由自身处理
        if (ev.getPointerCount() > 1) {
            // A second finger turns consuming back on even after a hand-off, and such events skip
            // the drag checks below.
            needConsumeTouch = true;
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
            needConsumeTouch = true;
            //是否允许拖动到顶部，只有在滚动顶部的状态时才允许
            allowDragTop = isAtTop();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (!needConsumeTouch) {
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
            // Example: downY 300, rawY 303 gives 3 > 2, so the drag goes to the parent.
            if (allowDragTop && ev.getRawY() - downY > 2) {
                needConsumeTouch = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;// 在顶部向下拖动时事件交给父控件处理
            }
        }
        // While consuming, the parent is asked not to intercept this gesture.
        getParent().requestDisallowInterceptTouchEvent(needConsumeTouch);
        return super.dispatchTouchEvent(ev);
    }

    private boolean isAtTop() {
        // Only exactly 0 counts as the top, with no tolerance.
        return getScrollY() == 0;
    }

    public CustScrollViewBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustScrollViewBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustScrollViewBottomView(Context context) {
        this(context, null);
    }
}
