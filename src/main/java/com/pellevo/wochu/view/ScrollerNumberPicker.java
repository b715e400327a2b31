/*
 * Wraps the library wheel view for lists of text: setData copies the caller's list before handing
 * it on, and setEnable simply sets the view's enabled flag.
 */
package com.pellevo.wochu.view;

import android.content.Context;
import android.util.AttributeSet;

import com.opensource.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器：文字列表的滚轮（setData/setDefault/getSelectedText/OnSelectListener 来自 WheelView），
 * setEnable(false) 时不响应滑动。
 */
public class ScrollerNumberPicker extends WheelView {

	public ScrollerNumberPicker(Context context) {
		super(context);
	}

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollerNumberPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 设置列表数据，选中第一项 */
	public void setData(List<String> data) {
		// Passing a copy means later changes to the caller's list leave the copy unchanged; a null
		// list is passed on as null.
		super.setData(data == null ? null : new ArrayList<String>(data));
	}

	/** 是否可以滑动选择 */
	public void setEnable(boolean enable) {
		setEnabled(enable);
	}
}
