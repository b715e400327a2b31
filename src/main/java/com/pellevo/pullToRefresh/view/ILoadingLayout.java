/*
 * Setters for the texts, icon drawable and typeface of a pull-to-refresh loading view, covering
 * its pull, release, refreshing and last-updated labels.
 */
package com.pellevo.pullToRefresh.view;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {
    void setPullLabel(CharSequence pullLabel);
    void setRefreshingLabel(CharSequence refreshingLabel);
    void setReleaseLabel(CharSequence releaseLabel);
    void setLastUpdatedLabel(CharSequence label);
    void setLoadingDrawable(Drawable drawable);
    void setTextTypeface(Typeface tf);
}
