/*
 * Adds to the list scroll listener two callbacks, for reaching the top and the bottom once
 * scrolling goes idle.
 */
package com.pellevo.wochu.base;

import android.widget.AbsListView;

/**
 * 实现ListView的OnScrollListener类，加入OnTopWhenScrollIdle和OnBottomWhenScrollIdle状态
 */
public interface OnAdapterScrollListener extends AbsListView.OnScrollListener {
	
	public void onTopWhenScrollIdle(AbsListView view);	
	public void onBottomWhenScrollIdle(AbsListView view);	
}
