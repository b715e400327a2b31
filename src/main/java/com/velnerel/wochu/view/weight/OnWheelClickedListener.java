/*
 * Callback receiving a WheelDayView and the index of a clicked item.
 */
package com.velnerel.wochu.view.weight;

public interface OnWheelClickedListener {
	
	public void onItemClicked(WheelDayView wheel,int itemIndex);
}
