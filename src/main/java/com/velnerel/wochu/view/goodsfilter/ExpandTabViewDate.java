/*
 * Shows a horizontal row of toggle buttons, one per shipping date, and keeps at most one of them
 * checked. setValue rebuilds the row from a list, disabling unavailable dates and checking the
 * others from their isCheck flag. A tap on a row either shows that date's sameDayEndDescribe text
 * as a toast, when its button is disabled, or checks only the tapped button, stores its index in
 * selectPosition and passes it to the registered listener.
 */
package com.velnerel.wochu.view.goodsfilter;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.cart.ShippingDate;
import com.velnerel.wochu.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ExpandTabViewDate extends LinearLayout implements PopupWindow.OnDismissListener{
	private Context mContext;
	/** 显示内容数组 **/
	private List<ShippingDate> mTextArray = new ArrayList<>();

	/**
	 * Parallel to mToggleButtons: index i in both lists is the row and button built for entry i of
	 * mTextArray.
	 */
	public ArrayList<View> mToggleViews = new ArrayList<View>();
	public ArrayList<ToggleButton> mToggleButtons = new ArrayList<>();

	private OnButtonClickListener mOnButtonClickListener;
	/** 屏幕的宽度 **/
	private int displayWidth;
	/** 屏幕的高度 **/
	private int displayHeight;
	private final int SMALL = 0;
	
	private View selectedButton;
	/**
	 * Index of the checked date, or -1 before any; setValue only overwrites it when it meets an
	 * enabled, checked entry.
	 */
	private int selectPosition = -1;
	
	public ExpandTabViewDate(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ExpandTabViewDate(Context context) {
		super(context);
		init(context);
	}

	/** 设置tabview中的内容 **/
	public void setTitle(String valueText, int position) {
		// Bounds are checked against mToggleViews, which always has the same size as
		// mToggleButtons.
		if (position < mToggleViews.size()) {
			getToggleButton(position).setText(valueText);
		}
	}

	public ToggleButton getToggleButton(int position) {
		return mToggleButtons.get(position);
	}

	public String getTitle(int position) {
		if (position < mToggleViews.size() && getToggleButton(position).getText() != null)
			return getToggleButton(position).getText().toString();
		else
			return "";
	}

	/**
	 * Example: three dates where entry 1 is checked and entry 2 is unavailable give three rows,
	 * button 1 checked, button 2 disabled and selectPosition 1.
	 */
	public void setValue(List<ShippingDate> shippingDateList) {
		if (mContext == null) {
			return;
		}
		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout toggleLayout;
		mTextArray = shippingDateList;
		// Clearing the view and both lists first makes the tags written below match indexes in the
		// new list.
		removeAllViews();
		mToggleViews.clear();
		mToggleButtons.clear();

		for (int i = 0; i < shippingDateList.size(); i++) {
			// The click handler reads the button back with getChildAt(0), so the toggle button
			// must stay the first child of this layout.
			toggleLayout = (LinearLayout) mInflater.inflate(R.layout.toggle_button_cart_date, this, false);
			final ToggleButton mToggleButton = (ToggleButton) toggleLayout.getChildAt(0);
			addView(toggleLayout);
			mToggleViews.add(toggleLayout);
			mToggleButtons.add(mToggleButton);
			toggleLayout.setTag(i);
			mToggleButton.setTag(i);
			mToggleButton.setText(mTextArray.get(i).shippingWeek);
			if (!mTextArray.get(i).isEnable) {
				mToggleButton.setEnabled(false);
			} else {
				mToggleButton.setChecked(mTextArray.get(i).isCheck);
				if (mTextArray.get(i).isCheck) {
					// If several enabled entries are checked, the last one wins.
					selectPosition = i;
				}
			}
			toggleLayout.setOnClickListener(new OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					ToggleButton mToggle = (ToggleButton) ((LinearLayout) v).getChildAt(0);
					// Unavailable dates never become selected; the row's tag picks the entry whose
					// explanation is shown.
					if (!mToggle.isEnabled()) {
						Toast toast = ToastUtil.makeText(mContext, mTextArray.get((Integer) v.getTag()).sameDayEndDescribe);
						if (toast instanceof Toast) {
							VdsAgent.showToast(toast);
						} else {
							toast.show();
						}
						return;
					}
					selectedButton = v;
					selectPosition = (Integer) selectedButton.getTag();
					// Compares view identity to check the tapped row's button and uncheck all
					// others.
					for (int i = 0; i < mToggleViews.size(); i++) {
						if (mToggleViews.get(i) == selectedButton) {
							getToggleButton(i).setChecked(true);
						} else {
							getToggleButton(i).setChecked(false);
						}
					}

					if (mOnButtonClickListener != null && mToggle.isChecked()) {
						mOnButtonClickListener.onClick(selectPosition);
					}
				}
			});
		}

	}

	private void init(Context context) {
		mContext = context;
		// The context is cast to Activity, so building this view with any other context throws
		// ClassCastException.
		displayWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
		displayHeight = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
		setOrientation(HORIZONTAL);
	}

	public int getSelectPosition() {
		return selectPosition;
	}

	/**
	 * 自定义tabitemview的点击时间回调接口
	 * 
	 * 
	 */
	public interface OnButtonClickListener {

		/**
		 * tabitemview的点击事件
		 * 
		 * @param selectPosition
		 *            选中的位置
		 */
		public void onClick(int selectPosition);

	}

	public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
		mOnButtonClickListener = onButtonClickListener;
	}

	@Override
	public void onDismiss() {

	}
}
