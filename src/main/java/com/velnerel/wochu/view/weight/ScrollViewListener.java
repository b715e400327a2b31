/*
 * Callback receiving a CustScrollView with its new and old scroll offsets.
 */
package com.velnerel.wochu.view.weight;

/**
 * Title:ScrollViewListener
 * Description: 层级监听
 */
public interface ScrollViewListener {
	public void onScrollChanged(CustScrollView scrollView, int x, int y, int oldx, int oldy);
}
