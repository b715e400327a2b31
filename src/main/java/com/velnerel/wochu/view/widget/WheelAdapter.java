/*
 * Declares string items by index, their count, and a maximum length.
 */
package com.velnerel.wochu.view.widget;

public interface WheelAdapter {

	public int getItemsCount();

	public String getItem(int index);

	public int getMaximumLength();
}
