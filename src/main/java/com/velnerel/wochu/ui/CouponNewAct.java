/*
 * Shows a paged coupon list with pull-to-refresh, filtered by a radio-button tab. Tab changes,
 * pull-down and every onResume reset to page 1 through onRefresh, while pull-up moves to the next
 * page. Both paths call getPointsList, which fetches asynchronously and adds results to listData,
 * the list given to CouponAdapter. A refreshGen counter lets callbacks from a replaced refresh be
 * dropped. The activity registers on EventBus in onCreate, unregisters in onDestroy, and closes
 * itself on a matching event.
 */
package com.velnerel.wochu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.opensource.pulltorefresh.view.PullToRefreshBase;
import com.opensource.pulltorefresh.view.PullToRefreshListView;
import com.squareup.okhttp.Request;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.CouponAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.coupon.Coupon;
import com.velnerel.wochu.beans.coupon.CouponResult;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CouponNewAct extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener
{

	private LinearLayout ll_back; // 返回
	private PullToRefreshListView list_order; // 优惠券列表
	private TextView tv_title, tv_control; // 标题，控制

	private RadioGroup rg_order_tab; // 帅选tab组
	private RadioButton order_all, order_paying, order_receiving; // 指定的单选框

	private List<Coupon> listData; // 列表数据
	private CouponAdapter myCouponAdapter;
	/**
	 * Page to request next: reset to 1 by onRefresh, raised by pull-up, and stepped back when that
	 * later page fails.
	 */
	private int currentPage = 1; // 当前 页码
	/**
	 * Raised on every onRefresh; each request captures it, so responses from an older refresh are
	 * ignored.
	 */
	private int refreshGen = 0;
	/**
	 * Filter code sent with each list request: 1 for order_all, 2 for order_receiving, 3 for
	 * order_paying.
	 */
	private int type = 1;
	private ApiClients apiClients = new ApiClients();



	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_coupon_new_layout);
		EventBus.getDefault().register(this);
		// initView must run first because initData uses the views it looks up.
		initView();
		initData();
	}

	/**
	 * 页面元素初始化（如事件绑定）
	 */
	private void initView()
	{
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_control = (TextView) findViewById(R.id.tv_control);
		ll_back.setOnClickListener(this);

		rg_order_tab = (RadioGroup) findViewById(R.id.rg_order_tab);
		order_all = (RadioButton) findViewById(R.id.order_all);
		order_paying = (RadioButton) findViewById(R.id.order_paying);
		order_receiving = (RadioButton) findViewById(R.id.order_receiving);

		list_order = (PullToRefreshListView) findViewById(R.id.list_order);
		// BOTH enables the pull-down and pull-up gestures that initData handles.
		list_order.setMode(PullToRefreshBase.Mode.BOTH);

		// Only sets type; no request starts here, because the list first loads in onResume.
		if (order_all.isChecked())
		{
			type = 1;
		}

		rg_order_tab.setOnCheckedChangeListener(this);

	}

	/**
	 * 初始化数据
	 */
	private void initData()
	{
		tv_title.setText("优惠券");
		tv_control.setVisibility(View.INVISIBLE);
		// This list is passed to the adapter, and later code only changes it in place and then
		// calls notifyDataSetChanged.
		listData = new ArrayList<Coupon>();
		myCouponAdapter = new CouponAdapter(this, listData);
		list_order.setAdapter(myCouponAdapter);
		list_order.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				onRefresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// Raised before the request; onError steps it back if this page fails, so the next
				// pull-up asks for the same page again.
				currentPage++;
				getPointsList();
			}
		});

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.ll_back:
			finish();
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// An unknown id leaves type unchanged, but the list still reloads below.
		switch (checkedId)
		{
		case R.id.order_all:
			type = 1;
			break;
		case R.id.order_receiving:
			type = 2;
			break;
		case R.id.order_paying:
			type = 3;
			break;
		default:
			break;
		}
		onRefresh();
	}

	/**
	 * Page and generation are reset before the fetch, so the fetch captures the new values and
	 * callbacks still in flight become stale.
	 */
	private void onRefresh()
	{
		currentPage = 1;
		refreshGen++;
		listData.clear();
		myCouponAdapter.notifyDataSetChanged();
		getPointsList();
	}

	/**
	 * 获取优惠券列表
	 */
	private void getPointsList()
	{
		if (baseHasNet())
		{
			// Generation and page at send time; the callbacks compare them with the live fields.
			final int gen = refreshGen;
			final int requestPage = currentPage;
			OkHttpClientManager.getAsyn(apiClients.getCouponNewList(currentPage, type), new OkHttpClientManager.ResultCallback<BaseBean<CouponResult>>() {

				@Override
				public void onError(Request request, Exception e)
				{
					if (gen != refreshGen) {
						return;
					}
					// Rolls back only when a later page fails and currentPage has not moved since;
					// for example requestPage 3 with currentPage 3 becomes 2. Page 1 is never
					// rolled back.
					if (requestPage > 1 && currentPage == requestPage) {
						currentPage--;
					}
					ToastCheese("连接失败");
				}

				@Override
				public void onResponse(BaseBean<CouponResult> response)
				{
					if (gen != refreshGen) {
						return;
					}
					if (response.isHasError()) {
						ToastCheese(response.getErrorMessage());
					} else {
						if (response.getData() != null && response.getData().getItems() != null) {
							if (response.getData().getItems().size() > 0) {
								// 根据状态的响应判断处理
								if (currentPage == 1) {
									// Page 1 fills the list that onRefresh already emptied.
									listData.addAll(response.getData().getItems());
								} else {
									// Appends after the existing rows; for example 20 rows plus a
									// page of 20 gives 40.
									listData.addAll(listData.size(), response.getData().getItems());
								}
							} else if (currentPage == 1) {
								// An empty page 1 leaves the list empty, while an empty later page
								// keeps the rows already shown.
								listData.clear();
							}
						}
						myCouponAdapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onBefore(Request request)
				{
					super.onBefore(request);
					// onAfter below hides this dialog and ends the pull animation.
					showLoadingDialog("");
				}

				@Override
				public void onAfter()
				{
					super.onAfter();
					hideLoadingDialog();
					list_order.onRefreshComplete();
				}
			});
		} else
		{
			// Without a connection the list is emptied and the pull indicator stopped here, since
			// no callback runs.
			listData.clear();
			myCouponAdapter.notifyDataSetChanged();
			list_order.onRefreshComplete();
		}
	}
	private void getIndividualCenter() {
		if (baseHasNet()) {
			// A toast appears only when JSONUtil returns null for the body; JSON errors are
			// printed and network errors are ignored.
			OkHttpClientManager.getAsyn(apiClients.getIndividualCenter(), new OkHttpClientManager.ResultCallback<String>() {
				@Override
				public void onError(Request request, Exception e) {

				}

				@Override
				public void onResponse(String response) {
					JSONObject json;
					try {
						json = JSONUtil.getJSONObject(response);
						if (json == null) {
							ToastCheese("连接失败");
						} else {

							json.getBoolean("hasError");
							JSONUtil.getJSONObject(json, "data");

						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				@Override
				public void onBefore(Request request) {
					super.onBefore(request);}
				@Override
				public void onAfter() {
					super.onAfter();
				}
			});

		}

	}
	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}


	@Override
	public void onResume()
	{
		super.onResume();
		getIndividualCenter(); // 获取个人信息
		// Runs on every return to the screen, including right after onCreate, so the list always
		// reloads from page 1.
		onRefresh(); // 获取列表数据
	}
	/**
	 * Called for EventBus posts tagged close_recharge_act; finishes only when the posted int is 1.
	 */
	@Subscriber(tag = "close_recharge_act")
	private void closeMe(int tag) {
		if (tag == 1) {
			finish();
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Pairs with the register in onCreate, so closeMe receives no events after this point.
		EventBus.getDefault().unregister(this);
	}
}
