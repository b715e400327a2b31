/*
 * Contract for a swipe-back activity: expose its SwipeBackLayout, toggle whether swiping may close
 * it, scroll itself out to finish, and set whether the system bar is open.
 */
package com.pellevo.me.imid.swipebacklayout.lib.app;

import com.pellevo.me.imid.swipebacklayout.lib.SwipeBackLayout;

public abstract interface SwipeBackActivityBase {
    /**
     * 获得滑动返回的整个布局
     * @return 滑动返回的整个布局
     */
    public abstract SwipeBackLayout getSwipeBackLayout();

    /**
     * 设置是否可以滑动返回
     * @param enable 是否可以滑动返回
     */
    public abstract void setSwipeBackEnable(boolean enable);

    /**
     * 滑动返回时，滚动到完全返回关闭Activity
     */
    public abstract void scrollToFinishActivity();
    

    /**
     * 设置是否开启状态栏
     * @param bool
     */
	public abstract void isSystemBarOpen(boolean bool);
}
