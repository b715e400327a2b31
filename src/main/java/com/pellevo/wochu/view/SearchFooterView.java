/*
 * Wraps a footer layout that holds a single hint TextView. hide and show set its visibility to
 * GONE or VISIBLE, so when it is hidden it takes no space. setText replaces the hint text.
 */
package com.pellevo.wochu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnerel.wochu.R;

/**
 * 搜索记录页面尾部布局
 */
public class SearchFooterView extends LinearLayout {	
	
	private Context mContext;
	private TextView mHintView;
	
	public SearchFooterView(Context context) {
		super(context);
		initView(context);		
	}

	public SearchFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public void hide() {
		mHintView.setVisibility(View.GONE);
	}
	
	public void show() {
		mHintView.setVisibility(View.VISIBLE);
	}
	
	private void initView(Context context) {		
		mContext = context;	
		
		// Inflated without a parent, so MATCH_PARENT width and WRAP_CONTENT height are set before
		// addView.
		LinearLayout view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.common_search_record_footer, null);
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));		
		
		mHintView = (TextView) view.findViewById(R.id.text_footer);
		
		addView(view);
	}
	
	public void setText(String text) {
		mHintView.setText(text);
	}
	
}
