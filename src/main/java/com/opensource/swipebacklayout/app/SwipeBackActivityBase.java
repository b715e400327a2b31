package com.opensource.swipebacklayout.app;

import com.opensource.swipebacklayout.SwipeBackLayout;

/**
 * Implemented by activities that can be closed by swiping; the swipe itself is handled by the
 * returned SwipeBackLayout.
 */
public interface SwipeBackActivityBase
{
    /**
     * 返回SwipeBackLayout对象
     * @return SwipeBackLayout
     */
    SwipeBackLayout getSwipeBackLayout();

    /**
     * 设置是否响应滑动返回消息
     * @param b true为响应
     */
    void setSwipeBackEnable(boolean b);

    /**
     * 滑动关闭当前Activity
     */
    void scrollToFinishActivity();

    /**
     * 设置系统状态栏是否打开
     * @param b true为打开
     */
    void isSystemBarOpen(boolean b);
}
