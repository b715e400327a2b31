package com.opensource.pullToRefresh.view;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Setters for the text, image and typeface of a loading layout; the three labels match the pull,
 * release and refreshing states.
 */
public interface ILoadingLayout {

    /**
     * 下拉刷新时显示的文字
     * @param pullLabel
     */
    public void setPullLabel(CharSequence pullLabel);

    /**
     * 刷新是显示的文字
     * @param refreshingLabel
     */
    public void setRefreshingLabel(CharSequence refreshingLabel);

    /**
     * 松开刷新时显示的文字
     * @param releaseLabel
     */
    public void setReleaseLabel(CharSequence releaseLabel);

    /**
     * 加载时显示的IMG
     * @param imageDrawable
     */
    public void setLoadingDrawable(Drawable imageDrawable);

    /**
     * LastUpdatedLabel
     * @param label
     */
	public void setLastUpdatedLabel(CharSequence label);

    /**
     * 设置文字的字体
     * @param tf
     */
    public void setTextTypeface(Typeface tf);
}
