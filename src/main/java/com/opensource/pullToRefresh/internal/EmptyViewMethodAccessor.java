/*
 * Declares a setEmptyViewInternal and a setEmptyView method, each taking one View.
 */
package com.opensource.pullToRefresh.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {
    public void setEmptyViewInternal(View emptyView);

    public void setEmptyView(View emptyView);
}
