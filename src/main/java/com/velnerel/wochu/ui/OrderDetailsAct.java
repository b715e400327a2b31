/*
 * Loads one order by id from the server and shows its address, amounts, goods, delivery window and
 * the actions its status allows. onCreate reads the id from the intent, binds views in initView,
 * then initData starts getOrderDet. Its async response stores the result in the shared orderDet
 * field, then calls setData and after it showUi. Click handlers read that same orderDet to open
 * payment, logistics, after-sale, evaluation or address/time editing screens, or to post cancel
 * and confirm requests through controlOrder. An EventBus subscription reloads the order; it is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.velnerel.wochu.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.OrderItemForOrderDetAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.orders.NewShippingTimeInfos;
import com.velnerel.wochu.beans.orders.OrderDet;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.activity.addman.AlterDistributionAddTimeAct;
import com.velnerel.wochu.ui.activity.aftshop.AftShopGoodsListAct;
import com.velnerel.wochu.ui.activity.logistics.LookLogisticsAct;
import com.velnerel.wochu.utils.CommonUtil;
import com.velnerel.wochu.utils.JSONUtil;
import com.velnerel.wochu.utils.pay.PayManager;
import com.velnerel.wochu.view.dialog.WochuDialog;
import com.velnerel.wochu.view.widget.FullyLinearLayoutManager;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implements OnClickListener so that one onClick method serves every button, the back area and the
 * title control, switching on the view id.
 */
public class OrderDetailsAct extends BaseActivity implements View.OnClickListener{

	protected static final String TAG = "OrderDetailsAct";

	private TextView tv_order_sn, tv_express_info, tv_express_name, tv_express_phone, tv_express_address, tv_express_date,
			tv_good_all_price_num, tv_points_num, tv_coupon_num, tv_express_num,	tv_discount_num,
			tv_code_num, tv_real_pay, tv_pay_date, tv_title,  tv_control, tv_pay_method;
	private TextView   mTvRemark;
	private ImageView  iv_logo;

	private Button btn_customer_ol, btn_customer_phone, btn_aftersale, btn_cancel, btn_confirm_order, btn_express_check,
			btn_pay_now, btn_by_miss;

	private OrderItemForOrderDetAdapter orderItemAdapter;

	/**
	 * mRl_alter and mLl_alter are panels for a pending change of address and of delivery time;
	 * showUi toggles them and fills these TextViews.
	 */
	private TextView mTv_state_alter, mTv_dis_alter_time, mTv_express_address_alter, mTv_express_phone_alter, mTv_express_name_alter, mTv_express_time_alter,
			mTv_control, mTv_title,tv_express_time,mTv_express_date_alter;

	private LinearLayout mLl_alter, mLl_back;

	private RelativeLayout mRl_alter;

	private RecyclerView rv_goods;

	private ViewStub vs_title;

	/**
	 * Defaults to 0 when the intent has no "orderId" extra, and getOrderDet returns at once for 0
	 * or less, so such a screen is never filled.
	 */
	private long orderId;

	/**
	 * Stays null until a response arrives; every click action reads its fields, so those actions
	 * depend on a finished load.
	 */
	private OrderDet orderDet;

	/**
	 * Used by controlOrder to build cancel and confirm URLs; getOrderDet builds its own local
	 * instance instead.
	 */
	private ApiClients apiClients = new ApiClients();

	/**
	 * Public key under which another screen can pass an int flag; it is read into
	 * orderFromAftShopList with a default of 0.
	 */
	public static final String INTENT_ORDER_FROM_AFTER_SHOP_LIST = "intent_order_from_after_shop_list";

	private int orderFromAftShopList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderId  = getIntent().getLongExtra("orderId", 0);
		orderFromAftShopList = getIntent().getIntExtra(INTENT_ORDER_FROM_AFTER_SHOP_LIST,0);
		// The layout must be inflated before initView, because every findViewById there would
		// otherwise return null.
		setContentView(R.layout.act_orderdetails);
		// Registering before the first load lets an "update_OrderDetailsAct" event that arrives
		// while the request is running still be delivered.
		EventBus.getDefault().register(this);
		initView();

		initData();
	}

	private void initView() {
		tv_order_sn = (TextView) findViewById(R.id.tv_order_sn);
		tv_express_info = (TextView) findViewById(R.id.tv_express_info);
		tv_express_name = (TextView) findViewById(R.id.tv_express_name);
		tv_express_phone = (TextView) findViewById(R.id.tv_express_phone);
		tv_express_address = (TextView) findViewById(R.id.tv_express_address);
		tv_express_date = (TextView) findViewById(R.id.tv_express_date);

		tv_good_all_price_num = (TextView) findViewById(R.id.tv_good_all_price_num);
		tv_points_num = (TextView) findViewById(R.id.tv_points_num);
		tv_coupon_num = (TextView) findViewById(R.id.tv_coupon_num);
		tv_express_num = (TextView) findViewById(R.id.tv_express_num);
		tv_discount_num = (TextView) findViewById(R.id.tv_discount_num);
		tv_code_num = (TextView) findViewById(R.id.tv_code_num);
		tv_real_pay = (TextView) findViewById(R.id.tv_real_pay);
		tv_pay_date = (TextView) findViewById(R.id.tv_pay_date);
		mLl_back =(LinearLayout) findViewById(R.id.ll_back);
		mTv_title=(TextView)findViewById(R.id.tv_title);
		mTv_control=(TextView)findViewById(R.id.tv_control);
		tv_express_time=(TextView)findViewById(R.id.tv_express_time);

		btn_customer_ol=(Button)findViewById(R.id.btn_customer_ol);
		btn_customer_phone=(Button)findViewById(R.id.btn_customer_phone);
		btn_aftersale=(Button)findViewById(R.id.btn_aftersale);
		btn_cancel=(Button)findViewById(R.id.btn_cancel);
		btn_confirm_order=(Button)findViewById(R.id.btn_confirm_order);
		btn_express_check=(Button)findViewById(R.id.btn_express_check);
		btn_pay_now=(Button)findViewById(R.id.btn_pay_now);
		btn_by_miss=(Button)findViewById(R.id.btn_by_miss);

		tv_pay_method = (TextView) findViewById(R.id.tv_pay_method_state);
		mTvRemark = (TextView) findViewById(R.id.remark);
		iv_logo = (ImageView) findViewById(R.id.iv_logo);
		btn_customer_ol.setOnClickListener(this);
		btn_customer_phone.setOnClickListener(this);
		btn_aftersale.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		btn_confirm_order.setOnClickListener(this);
		btn_express_check.setOnClickListener(this);
		btn_pay_now.setOnClickListener(this);
		btn_by_miss.setOnClickListener(this);
		iv_logo.setOnClickListener(this);

		rv_goods=(RecyclerView) findViewById(R.id.rv_goods);

		FullyLinearLayoutManager fullListManager = new FullyLinearLayoutManager(this);
		rv_goods.setLayoutManager(fullListManager);

		mRl_alter=(RelativeLayout) findViewById(R.id.rl_alter);
		mTv_express_name_alter=(TextView) findViewById(R.id.tv_express_name_alter);
		mTv_express_phone_alter=(TextView) findViewById(R.id.tv_express_phone_alter);
		mTv_express_address_alter=(TextView) findViewById(R.id.tv_express_address_alter);

		mLl_alter=(LinearLayout) findViewById(R.id.ll_alter);
		mTv_express_time_alter=(TextView) findViewById(R.id.tv_express_time_alter);
		mTv_express_date_alter=(TextView) findViewById(R.id.tv_express_date_alter);
		mTv_dis_alter_time=(TextView)findViewById(R.id.tv_dis_alter_time);
		mTv_state_alter=(TextView) findViewById(R.id.tv_state_alter);

	}

	/**
	 * The title and control labels are set before the fetch, so they appear even when the request
	 * never runs.
	 */
	private void initData(){
		mLl_back.setOnClickListener(this);
		mTv_title.setText(getResources().getString(R.string.order_detail));
		mTv_control.setText(getResources().getString(R.string.alter_order));
		mTv_control.setOnClickListener(this);

		getOrderDet(orderId);
	}

	/**
	 * Fetches the order asynchronously and fills the screen; it is used for the first load and
	 * again by updateMe.
	 */
	private void getOrderDet(long orderId) {
		if (orderId <= 0) {
			return;
		}
		ApiClients apiClients = new ApiClients();

		// Without a network no request is made, so no loading dialog, no toast and no data appear.
		if (baseHasNet()) {
			OkHttpClientManager.getAsyn(apiClients.getOrderDet(orderId), new OkHttpClientManager.ResultCallback<BaseBean<OrderDet>>() {

				@Override
				public void onBefore(Request request) {
					super.onBefore(request);

					showLoadingDialog("");
				}

				@Override
				public void onError(Request request, Exception e) {

					e.printStackTrace();
					ToastCheese("获取订单详情失败");
				}

				@Override
				public void onResponse(BaseBean<OrderDet> u) {

					// The loading dialog is hidden here and again in onAfter; the error path calls
					// only onAfter's hide.
					hideLoadingDialog();

					// setData guards against null by itself, but showUi has no such check, so it
					// runs only when data came back. It runs after setData, so its choice for
					// mTv_control's visibility replaces the one setData made.
					orderDet = u.getData();
					setData();


					if (orderDet != null) {
						showUi();
					}

				}

				@Override
				public void onAfter() {
					super.onAfter();
					hideLoadingDialog();
				}

			});
		}
	}
	/**
	 * Handles the address and time change state. When isChangeShippingTime is 1, the edit entry is
	 * shown and both pending panels are hidden. Otherwise the entry is made invisible and
	 * changeShippingTimeStatus decides: 0 shows the pending panels, 1 and 2 hide them, and any
	 * other value leaves them as they were.
	 */
	private void showUi(){
		if (orderDet.getIsChangeShippingTime() == 1){ //可以修改
			mTv_control.setVisibility(View.VISIBLE);
			mRl_alter.setVisibility(View.GONE);
			mLl_alter.setVisibility(View.GONE);
		} else {
			mTv_control.setVisibility(View.INVISIBLE);
			switch (orderDet.getChangeShippingTimeStatus()){
				case 0: //待审核
					// The two panels are decided apart. With address "" and a non-empty shipping
					// time, the address panel is hidden while the time panel shows.
					NewShippingTimeInfos info = orderDet.getNewShippingTime();
					if (info != null && info.getAddress() != null){
						if (info.getAddress().length() > 0){
							//收货人
							mTv_express_name_alter.setText("收货人：" + orderDet.getNewShippingTime().getConsignee());
							mRl_alter.setVisibility(View.VISIBLE);
							mTv_state_alter.setText("审核中");
							//收货人号码
							mTv_express_phone_alter.setText(orderDet.getNewShippingTime().getMobile());
							//收货地址栏
							mTv_express_address_alter.setText("收货地址：" + orderDet.getNewShippingTime().getAddress());
						} else {
							mRl_alter.setVisibility(View.GONE);
						}
					} else {
						mRl_alter.setVisibility(View.GONE);
					}
					if (info == null || info.getShippingTime() == null || info.getShippingTime().length() <= 0) {
						mLl_alter.setVisibility(View.GONE);
					} else {
						mLl_alter.setVisibility(View.VISIBLE);
						mTv_dis_alter_time.setText("审核中");
						mTv_express_time_alter.setText(orderDet.getNewShippingTime().getShippingTime());
					}
					break;
				case 1:
					mRl_alter.setVisibility(View.GONE);
					mLl_alter.setVisibility(View.GONE);
					break;
				case 2:
					mRl_alter.setVisibility(View.GONE);
					mLl_alter.setVisibility(View.GONE);
					break;
			}
		}
	}


	/**
	 * Copies orderDet into the views; it returns without changes when no data was loaded.
	 */
	void setData(){
		if (orderDet == null) {
			return;
		}
		// The edit control stays visible unless the status is 3, 5, 6, 7, 8, 9, 10 or 13. For
		// example, status 1 shows it and status 9 hides it.
		if(orderDet.status !=3	&& orderDet.status !=5 && orderDet.status !=6 && orderDet.status !=7
				&& orderDet.status !=8 &&orderDet.status !=9 &&orderDet.status !=10 &&orderDet.status !=13){
			mTv_control.setVisibility(View.VISIBLE);
		}else {
			mTv_control.setVisibility(View.GONE);
		}
		tv_order_sn.setText("订单号：" + orderDet.orderSn);
		tv_express_info.setText("快递信息：" + orderDet.shippingName);
		tv_express_name.setText("收货人：" + orderDet.consignee);
		tv_express_phone.setText(orderDet.mobile);
		tv_express_address.setText("收货地址：" + orderDet.address);

		// Amounts are joined as their default string form with no rounding or formatting. The
		// deduction lines get a leading minus sign, and the goods and shipping lines do not.
		tv_good_all_price_num.setText("￥" + orderDet.goodsAmount);
		tv_points_num.setText("-￥" + orderDet.integralMoney);
		tv_coupon_num.setText("-￥" + orderDet.voucherMoney);
		tv_discount_num.setText("-￥" + orderDet.discount );
		tv_code_num.setText("-￥" + orderDet.voucherCodeMoney);
		tv_express_num.setText("￥" + orderDet.shippingFee);
		// A payStatus of 0 or 1 shows needToPay under the order-price label; any other value shows
		// moneyPaid under the paid label.
		if(orderDet.payStatus == 0 || orderDet.payStatus == 1)
			tv_real_pay.setText("订单价：￥" + orderDet.needToPay);
		else
			tv_real_pay.setText("实付款：￥" + orderDet.moneyPaid);

		tv_pay_method.setText(orderDet.payName);
		// The adapter is replaced only when the goods list is non-null; on a reload with a null
		// list, the earlier list stays on screen.
		if(orderDet != null  && orderDet.orderDetail!=null){
			orderItemAdapter=new OrderItemForOrderDetAdapter(this, orderDet.orderDetail);
			rv_goods.setAdapter(orderItemAdapter);
		}
		// bottomStyle must run before the cancel handling below, because that handling can hide or
		// relabel btn_cancel after bottomStyle has set it.
		bottomStyle(orderDet.status, orderDet.payId);

		// When a cancel request exists, the button stops accepting clicks. Review state 0 changes
		// its label and state 2 hides it; other states keep whatever text it already had.
		if(orderDet.getIsCancel() == 1){
			btn_cancel.setClickable(false);

			switch (orderDet.getCancelOrderStatus()){
				case 0:
					btn_cancel.setText("审核中");
					break;
				case 2:
					btn_cancel.setVisibility(View.GONE);
					break;
			}
		}else{
			btn_cancel.setClickable(true);
			btn_cancel.setText("取消订单");
		}
		// The delivery window is built from the begin date plus begin and end hours, giving the
		// form "yyyy-MM-dd HH:mm-HH:mm". The end date is never shown, so a window that crosses
		// midnight shows only the start day.
		SimpleDateFormat dateDf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		SimpleDateFormat hourDf = new SimpleDateFormat("HH:mm", Locale.getDefault());

		String strBeginDate = CommonUtil.unixTimeToStr(orderDet.deliveryTimeBegin, dateDf);// yyyy-MM-dd格式日期
		String strBeginHour = CommonUtil.unixTimeToStr(orderDet.deliveryTimeBegin, hourDf);// HH:mm格式时间
		String strEndHour = CommonUtil.unixTimeToStr(orderDet.deliveryTimeEnd, hourDf);

		String createTime = CommonUtil.unixTimeToStr(orderDet.createTime, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()));
		tv_pay_date.setText("下单时间：" + createTime);
		tv_express_time.setText(strBeginDate + " " + strBeginHour + "-" + strEndHour );
		// A null remark shows as empty text rather than the word "null".
		mTvRemark.setText(orderDet.remark == null ? "" : orderDet.remark);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.btn_customer_phone:
				callCustomer();
				break;
			case R.id.ll_back:
				// Before closing, it posts the value 2 under the tag "update_add_list_to_group" so
				// that subscribers to that tag can react.
				EventBus.getDefault().post(2,"update_add_list_to_group");
				finish();
				break;
			case R.id.tv_control:
				// The whole OrderDet is passed as a Serializable extra. This screen then finishes,
				// so coming back does not return to details that may now be stale.
				Intent adataIntent = new Intent(OrderDetailsAct.this, AlterDistributionAddTimeAct.class);
				Bundle adataBundle = new Bundle();
				adataBundle.putSerializable("INTENT_AlterDistributionAddTimeAct_order_detail",orderDet);
				adataIntent.putExtras(adataBundle);
				startActivity(adataIntent);
				finish();
				break;
			case R.id.btn_cancel:
				new WochuDialog(this, "操作提示", "确定取消订单吗？","取消", "确认",  new WochuDialog.OnDialogButListener() {
					@Override
					public void confirm() {
						// Type 1 selects cancel in controlOrder, and the current status picks
						// which cancel endpoint is used.
						controlOrder(orderDet.orderId,orderDet.orderSn,1,orderDet.status);
					}

					@Override
					public void cancel() {

					}
				}).show();
				break;
			case R.id.btn_aftersale:
				Intent intent1 = new Intent(OrderDetailsAct.this, AftShopGoodsListAct.class);
				Bundle bundle = new Bundle();
				// The goods list is cast to Serializable for the bundle, so its runtime type must
				// implement Serializable or the cast fails.
				bundle.putSerializable("intent_AftShopGoodsListAct",(Serializable)orderDet.orderDetail);
				bundle.putString("intent_order_sn",orderDet.orderSn);
				intent1.putExtras(bundle);
				startActivity(intent1);
				finish();
				break;
			case R.id.btn_express_check:
				Intent i = new Intent(this, LookLogisticsAct.class);
				Bundle b = new Bundle();
				b.putString("ORDER_SN", orderDet.orderSn);
				b.putString("ORDER_SHIPPING_NAME", orderDet.shippingName);
				b.putString("ORDER_PAY_NAME", orderDet.payName);
				i.putExtras(b);
				startActivity(i);

				break;
			case R.id.btn_confirm_order:
				new WochuDialog(this, "操作提示", "确定收到商品吗？", "取消", "确认",  new WochuDialog.OnDialogButListener() {
					@Override
					public void confirm() {
						controlOrder(orderDet.orderId,orderDet.orderSn,2,orderDet.status);
					}

					@Override
					public void cancel() {

					}
				}).show();
				break;
			case R.id.btn_pay_now:
				if(orderDet !=null){
					// With orderType 2 and a payId other than 9, payment starts directly through
					// PayManager. Every other case opens PayAct with the order's id, serial
					// number, amount, type, creation time and pay status.
					if(orderDet.orderType == 2 && orderDet.getPayId() != 9){
						// createTime is joined with "" to make a string, which getStrTime formats
						// as "yyyy-MM-dd HH:mm:ss".
						PayManager pay = new PayManager(this,orderDet.payId,orderDet.orderId,orderDet.orderSn,orderDet.needToPay,CommonUtil.getStrTime(orderDet.createTime + "", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));
						pay.pay(orderDet.orderType,orderDet.payStatus);
					}
					else{
						Intent i1 = new Intent();
						Bundle b1 = new Bundle();
						i1.setClass(this, PayAct.class);
						b1.putSerializable("RECHARGE_PRICE",orderDet.needToPay+"");
						b1.putLong("ORDER_ID",orderDet.orderId);
						b1.putString("ORDER_SN",orderDet.orderSn);
						b1.putDouble("ORDER_NEED_TO_PAY",orderDet.needToPay);
						b1.putInt("ORDER_TYPE",orderDet.orderType);
						b1.putString("ORDER_DATE", CommonUtil.getStrTime(orderDet.createTime + "", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));
						b1.putInt("ORDER_PAY_TYPE",orderDet.payStatus);
						i1.putExtras(b1);
						startActivity(i1);
					}
				}
				break;
			case R.id.btn_by_miss:
				Intent i_evaluate = new Intent(this, EvaluateOrderAct.class);
				Bundle b_eva = new Bundle();
				b_eva.putLong("ORDER_ID", orderDet.orderId);
				b_eva.putString("ORDER_SN", orderDet.orderSn);
				b_eva.putSerializable("ORDER_DETAIL",(Serializable)orderDet.orderDetail);
				i_evaluate.putExtras(b_eva);
				startActivity(i_evaluate);
				break;
		}
	}

	/**
	 * Asks for confirmation, then opens the phone dialer with the number filled in. ACTION_DIAL
	 * does not place the call by itself, and any exception from starting it is caught and ignored.
	 */
	private void callCustomer(){
		WochuDialog dialog = new WochuDialog(this, "提示", "是否拨打客服电话？", "取消", "拨打",
				new WochuDialog.OnDialogButListener() {

					@Override
					public void confirm() {
						try {
							Intent intent = new Intent(Intent.ACTION_DIAL);
							intent.setData(Uri.parse("tel:4000000000"));
							startActivity(intent);
						} catch (Exception e) {
						}

					}

					@Override
					public void cancel() {

					}
				});
		dialog.show();
	}

	/**
	 * Every branch sets all six action buttons, so the result does not depend on earlier
	 * visibility; btn_aftersale is GONE in every branch.
	 */
	private void bottomStyle(int status, int payId) {
		switch (status) {
			case 1:
				btn_cancel.setVisibility(View.VISIBLE);
				// In status 1 the pay button is hidden only when payId is 3. For example, status 1
				// with payId 5 shows both cancel and pay.
				if ( payId == 3 ) {
					btn_pay_now.setVisibility(View.GONE);
				} else {
					btn_pay_now.setVisibility(View.VISIBLE);
				}
				btn_confirm_order.setVisibility(View.GONE);
				btn_express_check.setVisibility(View.GONE);
				btn_by_miss.setVisibility(View.GONE);
				btn_aftersale.setVisibility(View.GONE);
				break;
			case 2:
				btn_cancel.setVisibility(View.VISIBLE);
				btn_pay_now.setVisibility(View.GONE);
				btn_express_check.setVisibility(View.VISIBLE);
				btn_confirm_order.setVisibility(View.VISIBLE);
				btn_by_miss.setVisibility(View.GONE);
				btn_aftersale.setVisibility(View.GONE);
				break;
			case 3:
				btn_cancel.setVisibility(View.GONE);
				btn_pay_now.setVisibility(View.GONE);
				btn_confirm_order.setVisibility(View.GONE);
				btn_express_check.setVisibility(View.VISIBLE);
				btn_by_miss.setVisibility(View.VISIBLE);
				btn_aftersale.setVisibility(View.GONE);
				break;
			case 4:
				btn_cancel.setVisibility(View.VISIBLE);
				btn_pay_now.setVisibility(View.GONE);
				btn_confirm_order.setVisibility(View.GONE);
				btn_aftersale.setVisibility(View.GONE);
				btn_express_check.setVisibility(View.GONE);
				btn_by_miss.setVisibility(View.GONE);
				break;
			case 5:
				btn_cancel.setVisibility(View.GONE);
				btn_pay_now.setVisibility(View.GONE);
				btn_confirm_order.setVisibility(View.GONE);
				btn_aftersale.setVisibility(View.GONE);
				btn_express_check.setVisibility(View.GONE);
				btn_by_miss.setVisibility(View.GONE);
				break;
			case 6:
				btn_cancel.setVisibility(View.GONE);
				btn_pay_now.setVisibility(View.GONE);
				btn_confirm_order.setVisibility(View.GONE);
				btn_aftersale.setVisibility(View.GONE);
				btn_express_check.setVisibility(View.GONE);
				btn_by_miss.setVisibility(View.GONE);
				break;
			case 7:
				btn_cancel.setVisibility(View.GONE);
				btn_pay_now.setVisibility(View.GONE);
				btn_confirm_order.setVisibility(View.GONE);
				btn_aftersale.setVisibility(View.GONE);
				btn_express_check.setVisibility(View.GONE);
				btn_by_miss.setVisibility(View.GONE);
				break;
			case 8:
				btn_cancel.setVisibility(View.GONE);
				btn_pay_now.setVisibility(View.GONE);
				btn_confirm_order.setVisibility(View.GONE);
				btn_aftersale.setVisibility(View.GONE);
				btn_express_check.setVisibility(View.GONE);
				btn_by_miss.setVisibility(View.GONE);
				break;
			case 9:
				btn_cancel.setVisibility(View.GONE);
				btn_pay_now.setVisibility(View.GONE);
				btn_confirm_order.setVisibility(View.GONE);
				btn_aftersale.setVisibility(View.GONE);
				btn_express_check.setVisibility(View.VISIBLE);
				btn_by_miss.setVisibility(View.GONE);
				break;
			case 10:
				btn_cancel.setVisibility(View.GONE);
				btn_pay_now.setVisibility(View.GONE);
				btn_confirm_order.setVisibility(View.GONE);
				btn_aftersale.setVisibility(View.GONE);
				btn_express_check.setVisibility(View.VISIBLE);
				btn_by_miss.setVisibility(View.VISIBLE);
				break;
			case 11:
				btn_cancel.setVisibility(View.VISIBLE);
				btn_pay_now.setVisibility(View.GONE);
				btn_confirm_order.setVisibility(View.GONE);
				btn_aftersale.setVisibility(View.GONE);
				btn_express_check.setVisibility(View.GONE);
				btn_by_miss.setVisibility(View.GONE);
				break;
			case 12:
				btn_cancel.setVisibility(View.VISIBLE);
				btn_pay_now.setVisibility(View.GONE);
				btn_express_check.setVisibility(View.VISIBLE);
				btn_confirm_order.setVisibility(View.GONE);
				btn_by_miss.setVisibility(View.GONE);
				btn_aftersale.setVisibility(View.GONE);
				break;
			case 13:
				btn_cancel.setVisibility(View.GONE);
				btn_pay_now.setVisibility(View.GONE);
				btn_express_check.setVisibility(View.VISIBLE);
				btn_confirm_order.setVisibility(View.GONE);
				btn_by_miss.setVisibility(View.GONE);
				btn_aftersale.setVisibility(View.GONE);
				break;
			default:
				btn_cancel.setVisibility(View.GONE);
				btn_pay_now.setVisibility(View.GONE);
				btn_confirm_order.setVisibility(View.GONE);
				btn_aftersale.setVisibility(View.GONE);
				btn_express_check.setVisibility(View.GONE);
				btn_by_miss.setVisibility(View.GONE);
				break;
		}

	}

	/**
	 * 取消或确认订单
	 * @param orderId
	 * @param orderSn
	 * @param type  1取消  2确认
	 */
	public void controlOrder(long orderId,String orderSn,int type, final int status){

		// Builds the body {"order": {...}}. Type 1 with status 2, 11 or 12 sends orderSn and a
		// fixed reason to the anytime-cancel endpoint. Other type 1 statuses send orderId to the
		// plain cancel endpoint, and type 2 sends orderId to the confirm endpoint. Any other type
		// leaves the URL empty.
		String URL = "";
		JSONObject j=new JSONObject();
		 JSONObject json=new JSONObject();

		if(type == 1){
			if(status == 2 || status == 11 || status == 12){

				JSONUtil.put(json,"orderSn",orderSn);
				JSONUtil.put(json,"cancelReson","你猜猜为啥每条理由都一样？");
				URL =  apiClients.CancelOrderAnytime();

			}else{
                 JSONUtil.put(json,"orderId",orderId);
				 URL =  apiClients.CancelOrder();
			}
		}
		else if(type == 2){
			JSONUtil.put(json,"orderId",orderId);
			URL = apiClients.ConfirmOrder();
		}
		JSONUtil.put(j,"order",json);
		// Without a network the request is skipped silently, and no toast is shown.
		if(baseHasNet()){
			OkHttpClientManager.postAsyn(URL,j.toString(),
					MediaType.parse("application/json"), new OkHttpClientManager.ResultCallback<String>() {

						@Override
						public void onBefore(Request request) {
							super.onBefore(request);

							showLoadingDialog("");


						}

						@Override
						public void onError(Request request, Exception e) {
							e.printStackTrace();
							ToastCheese("订单操作失败");
						}

						@Override
						public void onResponse(String u) {
							// An unparseable body counts as failure. A body with hasError false
							// succeeds when data's "stauts" or "count" is positive, so stauts 0
							// with count 1 still succeeds and closes the screen. A body with
							// hasError true shows the server's errorMessage.
							JSONObject json=JSONUtil.getJSONObject(u);
							if(json == null){
								ToastCheese("订单操作失败");
							}else if(!JSONUtil.getBoolean(json, "hasError")){


								JSONObject o=JSONUtil.getJSONObject(json, "data");
								int resultStatus=JSONUtil.getInt(o, "stauts");
								int count = JSONUtil.getInt(o, "count");
								if(resultStatus > 0 || count > 0){
									ToastCheese("订单操作成功");

									finish();

								}else{
									ToastCheese("订单操作失败，请重试");
								}
							}else{
								ToastCheese(JSONUtil.getString(json, "errorMessage"));
							}
						}

						@Override
						public void onAfter() {
							super.onAfter();
							hideLoadingDialog();
						}
					});
				}
	}
	/**
	 * Returns true only for the value -1, and false for everything else, including 0.
	 */
	private boolean isOrderFromAftShop(int tag){
		if(tag == -1){
			return true;
		}
		return false;
	}
	@Override
	public void onDestroy() {
		// Unregistering pairs with the register call in onCreate, so no events are delivered to a
		// destroyed screen.
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Only the value 1 triggers a reload; the full getOrderDet runs again, including its loading
	 * dialog, and any other value is ignored.
	 */
	@Subscriber(tag = "update_OrderDetailsAct")
	public void updateMe(int tag) {
		if(tag == 1){
			getOrderDet(orderId);
		}
	}
}
