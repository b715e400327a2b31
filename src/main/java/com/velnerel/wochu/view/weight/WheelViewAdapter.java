/*
 * Supplies a wheel's item views by index, reusing convertView, plus an empty filler view and an
 * item count, and lets observers register for data changes.
 */
package com.velnerel.wochu.view.weight;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Title:WheelViewAdapter
 * Description: 定义界面样式
 */
public interface WheelViewAdapter {
	
	public View getItem(int index, View convertView, ViewGroup parent);
	
	public View getEmptyItem(View convertView, ViewGroup parent);
	
	public int getItemsCount();
		
	public void registerDataSetObserver(DataSetObserver observer);
	public void unregisterDataSetObserver(DataSetObserver observer);
}
