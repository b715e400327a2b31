/*
 * Callback receiving a WheelDayView with its old and new values.
 */
package com.velnerel.wochu.view.weight;

public interface OnWheelChangedListener {
	public void onChanged(WheelDayView wheel,int oldValue, int newValue);
}
