// SlidingMenu library (stand-in; a plain two-layer frame): the menu lies behind the activity's content and toggle() slides the content aside to show it or back to hide it; no drag gestures, shadow or fade.
package com.pellevo.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int SLIDING_CONTENT = 1;

    private View mMenu;
    private View mContent;
    private int mBehindOffset;
    private boolean mMenuShowing;
    /** Views whose drags must not move the menu; kept for the caller, as nothing here drags. */
    private final List<View> mIgnoredViews = new ArrayList<View>();

    public SlidingMenu(Context context) {
        super(context);
    }

    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int touchMode) {
    }

    public void setShadowDrawable(int resId) {
    }

    public void setShadowWidthRes(int resId) {
    }

    /** Width of the content still in view while the menu shows. */
    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getResources().getDimensionPixelSize(resId);
    }

    public void setFadeDegree(float degree) {
    }

    /** Moves the activity's content view into this frame and puts the frame in its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        mContent = parent.getChildAt(0);
        parent.removeView(mContent);
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Inflates the menu behind the content; hidden until toggle(). */
    public void setMenu(int layoutId) {
        if (mMenu != null) {
            removeView(mMenu);
        }
        mMenu = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        mMenu.setVisibility(View.INVISIBLE);
        addView(mMenu, 0);
    }

    public void toggle() {
        mMenuShowing = !mMenuShowing;
        if (mMenu != null) {
            mMenu.setVisibility(mMenuShowing ? View.VISIBLE : View.INVISIBLE);
        }
        if (mContent != null) {
            mContent.setTranslationX(mMenuShowing ? Math.max(0, getWidth() - mBehindOffset) : 0);
        }
    }

    public void addIgnoredView(View v) {
        mIgnoredViews.add(v);
    }

    public void removeIgnoredView(View v) {
        mIgnoredViews.remove(v);
    }
}
