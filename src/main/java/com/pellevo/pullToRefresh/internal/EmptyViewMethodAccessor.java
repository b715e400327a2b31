/*
 * Two ways to set an empty view: public and internal.
 */
package com.pellevo.pullToRefresh.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

	public void setEmptyView(View emptyView);

	public void setEmptyViewInternal(View emptyView);

}
