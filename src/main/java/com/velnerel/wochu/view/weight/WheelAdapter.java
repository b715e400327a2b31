/*
 * Text data source for a wheel: items by index, a count and a maximum length.
 */
package com.velnerel.wochu.view.weight;

/**
 * Title:WheelAdapter
 * Description:  定义数据
 */
public interface WheelAdapter {
	
	public String getItem(int index);
	
	public int getItemsCount();
	
	public int getMaximumLength();
	
}
