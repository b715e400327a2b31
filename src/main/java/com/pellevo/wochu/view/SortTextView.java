/*
 * Shows a sort arrow to the right of the text. It picks one of four icons from two flags:
 * descending or ascending, and selected or not. Each setter stores its flag and calls refresh at
 * once, which draws the matching icon. The flags start as descending and unselected, but no icon
 * is drawn until refresh or a setter runs.
 */
package com.pellevo.wochu.view;

import com.velnerel.wochu.utils.DensityUtil;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.velnerel.wochu.R;

/**
 * 排序按钮
 */
@SuppressWarnings("deprecation")
public class SortTextView extends TextView{
	private Context mContext;

	private Drawable mDrawableRight;
	private Drawable mRightDesc, mRightDescSelect, mRightAsc, mRightAscSelect;

	/** 是否倒序 */
	private boolean isDesc = true;
	/** 是否选中 */
	private boolean isSelected = false;

	public SortTextView(Context context) {
		super(context);
		this.initialize (context);
	}

	public SortTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initialize (context);
	}

	private void initialize(Context context) {
		this.mContext = context;

		// The padding and the icon width and height are derived through DensityUtil.dip2px from 3,
		// 8 and 11.
		int paddingDis = DensityUtil.dip2px(mContext, 3);
		int width = DensityUtil.dip2px(mContext, 8);
		int height = DensityUtil.dip2px(mContext, 11);
		mRightDesc = mContext.getResources().getDrawable(R.drawable.sort_desc);
		// setCompoundDrawables draws each drawable at the bounds it already has, so every icon
		// needs bounds set here.
		mRightDesc.setBounds(0, 0, width, height);
		mRightDescSelect = mContext.getResources().getDrawable(R.drawable.sort_desc_select);
		mRightDescSelect.setBounds(0, 0, width, height);

		mRightAsc = mContext.getResources().getDrawable(R.drawable.sort_asc);
		mRightAsc.setBounds(0, 0, width, height);
		mRightAscSelect = mContext.getResources().getDrawable(R.drawable.sort_asc_select);
		mRightAscSelect.setBounds(0, 0, width, height);

		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setPadding(paddingDis, paddingDis, paddingDis, paddingDis);
		this.setCompoundDrawablePadding(paddingDis);
	}

	/**
	 * 设置是否倒序
	 * @param isDesc
	 */
	public void setIsDesc(boolean isDesc) {
		this.isDesc = isDesc;
		refresh();
	}

	/**
	 * 设置是否选中
	 * @param isSelected
	 */
	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
		refresh();
	}

	/**
	 * 刷新
	 */
	public void refresh(){
		// For example, isDesc false and isSelected true selects mRightAscSelect.
		if (isDesc){
			if (isSelected){
				this.mDrawableRight = this.mRightDescSelect;
			}else{
				this.mDrawableRight = this.mRightDesc;
			}
		} else {
			if (isSelected){
				this.mDrawableRight = this.mRightAscSelect;
			} else {
				this.mDrawableRight = this.mRightAsc;
			}
		}

		// Only the right slot is filled, and the left, top and bottom drawables are cleared.
		this.setCompoundDrawables(null, null, this.mDrawableRight, null);
	}

}
