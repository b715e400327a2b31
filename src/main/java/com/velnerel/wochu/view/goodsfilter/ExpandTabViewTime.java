/*
 * Shows a horizontal row of toggle buttons, one per delivery time slot, and keeps at most one
 * checked. Unlike the date row, setValue keeps the current selection across calls while it is
 * still in range, so a refreshed list with the same slots stays on the chosen slot. If the kept
 * slot has become unavailable, the selection falls back to slot 0. Unavailable slots are disabled;
 * tapping one shows the exceptionMsg passed to setValue, tapping an enabled one checks only that
 * button and reports its index to the listener. disablePosition exposes the last unavailable index
 * found.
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
import com.velnerel.wochu.beans.cart.ShippingTime;
import com.velnerel.wochu.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货时间
 */
public class ExpandTabViewTime extends LinearLayout implements PopupWindow.OnDismissListener{
	private Context mContext;
	/** 显示内容数组 **/
	private List<ShippingTime> mTextArray = new ArrayList<>();

	public ArrayList<View> mToggleViews = new ArrayList<View>();
	/**
	 * Holds the buttons by row index; inside setValue a local variable of the same name shadows
	 * this field, which is why the list is reached there through this.
	 */
	public ArrayList<ToggleButton> mToggleButton = new ArrayList<>();

	private OnButtonClickListener mOnButtonClickListener;
	/** 屏幕的宽度 **/
	private int displayWidth;
	/** 屏幕的高度 **/
	private int displayHeight;
	private final int SMALL = 0;
	
	private View selectedButton;
	/**
	 * Index of the checked slot, or -1 when none; kept between setValue calls unless it falls
	 * outside the new list.
	 */
	private int selectPosition = -1;
	private int disablePosition = -1;//不可选的点击item

	public ExpandTabViewTime(Context context) {
		super(context);
		init(context);
	}

	public ExpandTabViewTime(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/** 设置tabview中的内容 **/
	public void setTitle(String valueText, int position) {
		if (position < mToggleButton.size()) {
			mToggleButton.get(position).setText(valueText);
		}
	}

	public String getTitle(int position) {
		if (position < mToggleButton.size() && mToggleButton.get(position).getText() != null)
			return mToggleButton.get(position).getText().toString();
		else
			return "";
	}

	/**
	 * exceptionMsg is captured by every row's click handler and shown when a disabled slot is
	 * tapped.
	 */
	public void setValue(List<ShippingTime> shippingTimeList, final String exceptionMsg) {
		if (mContext == null) {
			return;
		}
		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout toggleLayout;
		mTextArray = shippingTimeList;
		removeAllViews();
		mToggleViews.clear();
		mToggleButton.clear();
		disablePosition = -1;//清空
		// Example: a kept selection of 3 with a new list of three slots is reset to -1, so isCheck
		// flags decide again.
		if (selectPosition >= shippingTimeList.size()) {
			selectPosition = -1;
		}
		
		for (int i = 0; i < shippingTimeList.size(); i++) {
			toggleLayout = (LinearLayout) mInflater.inflate(R.layout.toggle_button_cart_time, this, false);
			final ToggleButton mToggleButton = (ToggleButton) toggleLayout.getChildAt(0);
			addView(toggleLayout);
			
			mInflater.inflate(R.layout.toggle_button_cart_line, this, false);
			
			mToggleViews.add(toggleLayout);
			this.mToggleButton.add(mToggleButton);
			toggleLayout.setTag(i);
			mToggleButton.setTag(i);
			mToggleButton.setText(mTextArray.get(i).shippingTime);
			toggleLayout.setOnClickListener(new OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					ToggleButton mToggle = (ToggleButton) ((LinearLayout) v).getChildAt(0);
					// A disabled button means the slot was unavailable in the list given to
					// setValue.
					if (!mToggle.isEnabled()) {
						Toast toast = ToastUtil.makeText(mContext, exceptionMsg);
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
			// Runs once, on the first pass, before any row is marked: if the kept slot is
			// unavailable in the new list, the selection moves to slot 0. performClick is invoked
			// on the button, not on the row, so the row's click handler is not reached by it.
			if (i == 0 && selectPosition >=0 && !mTextArray.get(selectPosition).isEnable) {
				selectPosition = 0;
				mToggleButton.setChecked(true);
				mToggleButton.performClick();
			}
			if (!mTextArray.get(i).isEnable) {
				mToggleButton.setEnabled(false);
				// Overwritten on each unavailable slot, so it ends as the highest such index, or
				// -1 when every slot is available.
				disablePosition = i;
			} else {
				// A kept selection wins over isCheck; flags are read only while nothing is
				// selected, so the first enabled, checked slot becomes the selection and later
				// flags are ignored.
				if(selectPosition >=0 && selectPosition == i){
					mToggleButton.setChecked(true);
				}else if(selectPosition < 0){
					mToggleButton.setChecked(mTextArray.get(i).isCheck);
					if (mTextArray.get(i).isCheck) {
						selectPosition = i;
					}
				}
			}
			
			
		}

	}

	private void init(Context context) {
		mContext = context;
		// The context is cast to Activity, so any other context throws ClassCastException.
		displayWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
		displayHeight = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
		setOrientation(HORIZONTAL);
	}

	public int getSelectPosition() {
		return selectPosition;
	}

	public int getDisablePosition() {
		return disablePosition;
	}

	public ToggleButton getToggleButton(int position) {
		return mToggleButton.get(position);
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
