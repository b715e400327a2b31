/*
 * Lets the user pick a coupon for the order whose id comes from the "orderId" extra, or 0 if it is
 * absent. initView fetches the coupons from the server and parses the JSON array into
 * CouponPayMents. It then adds one RadioButton per coupon, tags each button with its coupon, and
 * checks the first. Checking a button copies that coupon's currency, type and id into three
 * strings. finish(View) returns them with RESULT_OK, or just finishes while the price or id is
 * empty; close(View) returns all three as empty strings.
 */
package com.velnerel.wochu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnerel.wochu.R;
import com.pellevo.wochu.adapter.CouponChooseAdapter;
import com.pellevo.wochu.base.BaseActivity;
import com.pellevo.wochu.bean.CouponPayMents;
import com.pellevo.wochu.net.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class PayMentsCouponChoose extends BaseActivity {
	
	private int orderId; // 订单Id
	private List<CouponPayMents> couponList = new ArrayList<CouponPayMents>();
	private CouponChooseAdapter couponAdapter;
	private TextView couponPayMent;
	private RadioGroup rgCouponPayMent;
	/**
	 * Empty strings mean no coupon is chosen; they stay empty until a radio button is checked.
	 */
	private String couponPrice = "",couponId = "", couponType = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isSystemBarOpen(false);
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.pay_ment_coupon_choose);
		orderId = getIntent().getIntExtra("orderId", 0);
	}

	@Override
	protected void initView() {
		couponPayMent = (TextView)findViewById(R.id.pay_coupon_tip);
		rgCouponPayMent = (RadioGroup)findViewById(R.id.rg_pay_coupon);
		getPayMentsCoupon();
		
		// The listener is set before the async reply arrives, so the check of the first button in
		// initCouponListView fires it and fills the three strings.
		rgCouponPayMent.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton rb = (RadioButton)findViewById(checkedId);
				// The tag is the CouponPayMents attached in initCouponListView.
				CouponPayMents cpm = (CouponPayMents) rb.getTag();
				couponPrice = String.valueOf(cpm.getCurrency());
				couponType = String.valueOf(cpm.getCoupon_type());
				couponId = String.valueOf(cpm.getCoupon_id());
			}
		});
	}
	
	// 获取支持优惠券支持的支付方式
		private void getPayMentsCoupon() {
			if (baseHasNet()) {
				ApiClient.getCouponPayments(orderId, new Handler(new Handler.Callback() {

					@Override
					public boolean handleMessage(Message msg) {
						if (PayMentsCouponChoose.this == null || isFinishing()) {
							return true;
						}
						diaLoading.hide();
						switch (msg.what) {
						case 0:
							Gson gson = new Gson();
							// The parsed list then replaces couponList entirely, so the clear only
							// empties the old list object.
							couponList.clear();
							// 设置公共支持的优惠列表
							couponList = gson.fromJson(msg.obj.toString(), new TypeToken<List<CouponPayMents>>() {
							}.getType());
							initCouponListView(couponList);
							break;
						case -1:
						case -2:
							ToastMessage(msg.obj.toString());
							break;
						}
						return true;
					}
				}));
			}
		}
		
		private void initCouponListView(List<CouponPayMents> list){
			for (int i = 0; i < list.size(); i++) {
				CouponPayMents c = list.get(i);
				// Inflated with no parent, so the layout root itself must be the RadioButton; any
				// other root throws before buttons are added.
				View v = LayoutInflater.from(this).inflate(R.layout.coupon_pay_ment_list, null);
				if (!(v instanceof RadioButton)) {
					throw new RuntimeException("The attr child_layout's root must be a RadioButton!");
				}
				RadioButton cb = (RadioButton) v;
				// Appends the coupon's remaining count in parentheses to its name.
				String name = c.getCoupon_name() + " (剩余" + c.getCouponsurpluscount() + "张)";
				cb.setText(name);
				cb.setTag(c);
				rgCouponPayMent.addView(cb);
				if(i==0){
					rgCouponPayMent.check(cb.getId());
				}
			}
		}
	
	public void close(View view){
		couponPrice = "";
		couponId = "";
		couponType = "";
		Intent intent = new Intent();
		intent.putExtra("couponPrice", couponPrice);
		intent.putExtra("coupon_id", couponId);
		intent.putExtra("coupon_type", couponType);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	public void finish(View view){
		// Without a checked coupon, the activity finishes without setting a result.
		if(couponPrice.equals("") || couponId.equals("")){
			finish();
		}else{
			Intent intent = new Intent();
			intent.putExtra("couponPrice", couponPrice);
			intent.putExtra("coupon_id", couponId);
			intent.putExtra("coupon_type", couponType);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
