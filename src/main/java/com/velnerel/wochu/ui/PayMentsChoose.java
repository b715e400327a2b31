/*
 * Bottom picker for a payment method. The list arrives as the serializable extra "PayMentList",
 * its names fill a WheelView, and the first entry starts as the selection. Choosing a wheel item
 * maps its name back to a PayMent. finish(View) returns that PayMent's id and name with RESULT_OK.
 * close(View), or any touch the views leave unconsumed, finishes without setting a result.
 */
package com.velnerel.wochu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.velnerel.wochu.R;
import com.pellevo.wochu.base.BaseActivity;
import com.pellevo.wochu.bean.DistrictModel;
import com.pellevo.wochu.bean.PayMent;
import com.opensource.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

public class PayMentsChoose extends BaseActivity {

	private List<PayMent> mList;
	private int payId;
	private WheelView mWheelView;
	private PayMent mPayment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isSystemBarOpen(false);
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.bottom_choose_pay_ment);
		mList = (List<PayMent>) getIntent().getSerializableExtra("PayMentList");
		if(mList != null && mList.size()>0){
			// Preselects the first entry so finish(View) has a value even if the wheel is never
			// moved.
			mPayment = mList.get(0);
		}
	}

	@Override
	protected void initView() {
		mWheelView = (WheelView) findViewById(R.id.wheel_pay_ment);
		mWheelView.setOffset(1);
		List<DistrictModel> districtList = new ArrayList<DistrictModel>();
		for (int i = 0; i < mList.size(); i++) {
			DistrictModel model = new DistrictModel(mList.get(i).getPay_name(), "");
			districtList.add(model);
		}

		mWheelView.setItems(districtList);
		mWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, DistrictModel item) {
				// Matches by name, so when names repeat, the first PayMent with that name is
				// chosen.
				for(PayMent payment : mList){
					if(payment.getPay_name().equals(item.getValue())){
						mPayment = payment;
						break;
					}
				}
			}
		});
	}
	
	/*取消*/
	public void close(View view)
	{
		finish();
	}
	
	public void finish(View view)
	{
		Intent intent = new Intent();
		// With no list or no selection, the result is still RESULT_OK but has no PayId or PayName
		// extras.
		if(mList == null || mList.size()<=0 || mPayment == null){ // 空数据
			
		}else{
			intent.putExtra("PayId", mPayment.getPay_id());
			intent.putExtra("PayName", mPayment.getPay_name());
		}
		setResult(RESULT_OK, intent);
        finish();
	}
	
	/*触屏时间*/
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
}
