/*
 * Callbacks for when a WheelDayView starts and finishes scrolling.
 */
package com.velnerel.wochu.view.weight;

public interface OnWheelScrollListener {
	
	public void onScrollingStarted(WheelDayView wheel);
	public void onScrollingFinished(WheelDayView wheel);
}
