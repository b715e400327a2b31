/*
 * Shows the user's points balance and a paged, pull-to-refresh list of points entries filtered by
 * three radio tabs. Every onResume, including the first, fetches the balance and reloads the list
 * from page 1. Tab changes and pull-down also reload, while pull-up fetches the next page. A
 * sequence counter bumped on each reload lets list callbacks ignore results from older requests.
 * An EventBus subscription finishes the activity on a close_recharge_act event carrying 1.
 */
package com.velnerel.wochu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.opensource.pulltorefresh.view.PullToRefreshBase;
import com.opensource.pulltorefresh.view.PullToRefreshListView;
import com.squareup.okhttp.Request;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.PointListAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.points.Points;
import com.velnerel.wochu.beans.points.PointsResult;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PointsAct extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private PullToRefreshListView list_order;

	private LinearLayout ll_back;
	private Button btn_recharge;
	private TextView tv_points;

	private TextView tv_title;

	private TextView tv_control;

	private RadioGroup rg_order_tab;
	private RadioButton order_all;
	private RadioButton order_paying;
	private RadioButton order_receiving;

	private List<Points> listData;
	private int currentPage = 1;
	/**
	 * Sequence of the current list load, incremented by onRefresh and checked by the list
	 * callbacks.
	 */
	private int refreshSeq = 0;
	private PointListAdapter adapter;

	/**
	 * Filter sent to GetPointsList: 0 for order_all, 1 for order_receiving, 2 for order_paying.
	 */
	private int type = 0;

	private static final String TAG = "PointsAct";
	/**
	 * One instance serves both the list request and the balance request.
	 */
	private ApiClients apiClients = new ApiClients();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_points);

		// Registered here and unregistered in onDestroy, so closeMe can receive events for the
		// activity's whole lifetime.
		EventBus.getDefault().register(this);

		initView();
		initData();
	}

	private void initView() {

		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_control = (TextView) findViewById(R.id.tv_control);

		ll_back.setOnClickListener(this);

		btn_recharge = (Button) findViewById(R.id.btn_recharge);
		tv_points = (TextView) findViewById(R.id.tv_points);
		rg_order_tab = (RadioGroup) findViewById(R.id.rg_order_tab);
		order_all = (RadioButton) findViewById(R.id.order_all);
		order_paying = (RadioButton) findViewById(R.id.order_paying);
		order_receiving = (RadioButton) findViewById(R.id.order_receiving);

		list_order = (PullToRefreshListView) findViewById(R.id.list_order);
		list_order.setMode(PullToRefreshBase.Mode.BOTH);

		if (order_all.isChecked()) {

		}

		rg_order_tab.setOnCheckedChangeListener(this);

		btn_recharge.setOnClickListener(this);
		tv_points.setOnClickListener(this);
	}

	/**
	 * Nothing is requested here; the first load comes from onResume.
	 */
	private void initData() {
		tv_title.setText("积分");
		tv_control.setVisibility(View.INVISIBLE);
		listData = new ArrayList<Points>();

		adapter = new PointListAdapter(this, listData);

		list_order.setAdapter(adapter);
		list_order.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				onRefresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				currentPage++;
				getPointsList();
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_recharge:
				// closeMe finishes this activity when a close_recharge_act event carries 1.
				intentTo(this, RechargeAct.class);
				break;
			case R.id.ll_back:
				finish();
				break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.order_all:
				type = 0;
				break;
			case R.id.order_receiving:
				type = 1;
				break;
			case R.id.order_paying:
				type = 2;
				break;
		}
		onRefresh();
	}

	private void onRefresh() {
		// Starts from page 1 with an empty list, so pull-down, tab change and resume all rebuild
		// the list from scratch.
		currentPage = 1;
		refreshSeq++;
		listData.clear();
		adapter.notifyDataSetChanged();
		getPointsList();
	}

	/**
	 * 获取积分明细
	 */
	private void getPointsList() {
		if (baseHasNet()) {
			// Captured so the callbacks can tell whether a newer onRefresh has replaced this
			// request.
			final int seq = refreshSeq;
			OkHttpClientManager.getAsyn(apiClients.GetPointsList(currentPage, type),
					new OkHttpClientManager.ResultCallback<BaseBean<PointsResult>>() {

						@Override
						public void onBefore(Request request) {
							super.onBefore(request);

						}

						@Override
						public void onError(Request request, Exception e) {
							e.printStackTrace();
							// The page is rolled back only for the current request past page 1, so
							// a failing page 4 leaves currentPage at 3. The toast is shown either
							// way.
							if (seq == refreshSeq && currentPage > 1) {
								currentPage--;
							}
							ToastCheese(e.getMessage());
						}

						@Override
						public void onResponse(BaseBean<PointsResult> result) {
							if (seq != refreshSeq) {
								return;
							}
							if (result.isHasError()) {
								ToastCheese(result.getErrorMessage());
							} else {
								// Null data or null items leave the list unchanged, but the
								// adapter is still notified.
								if (result.getData() != null && result.getData().getItems() != null) {
									if (result.getData().getItems().size() > 0) {
										if (currentPage == 1) {
											listData.addAll(result.getData().getItems());
										} else {
											listData.addAll(listData.size(), result.getData().getItems());
										}
									} else {
										// An empty first page clears the list, while an empty
										// later page leaves it as it is.
										if (currentPage == 1) {
											listData.clear();
										}
									}
								}

								adapter.notifyDataSetChanged();
							}
						}

						@Override
						public void onAfter() {
							super.onAfter();
							// Ends the pull indicator for each finished request, whether current
							// or not.
							list_order.onRefreshComplete();
						}

					});
		} else {
			// Without network the list is emptied whatever the page, and currentPage keeps its
			// value.
			listData.clear();
			adapter.notifyDataSetChanged();
			list_order.onRefreshComplete();
		}

	}

	/**
	 * Fetches the balance as raw JSON text and shows the integer score from data when hasError is
	 * false. A null parse result shows a connection-failure toast. A missing hasError or score key
	 * raises a JSONException that is only printed, and onError does nothing, so any failure leaves
	 * the shown score unchanged.
	 */
	private void getIndividualCenter() {
		if (baseHasNet()) {
			OkHttpClientManager.getAsyn(apiClients.getIndividualCenter(), new OkHttpClientManager.ResultCallback<String>() {

				@Override
				public void onBefore(Request request) {
					super.onBefore(request);
				}

				@Override
				public void onError(Request request, Exception e) {
				}

				@Override
				public void onResponse(String response) {

					try {
						JSONObject json = JSONUtil.getJSONObject(response);
						if (json == null) {
							ToastCheese("连接失败");
						} else {

							boolean hasError = json.getBoolean("hasError");
							JSONObject data = JSONUtil.getJSONObject(json, "data");

							if (!hasError && data != null) {
								tv_points.setText(data.getInt("score") + "");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onAfter() {
					super.onAfter();
				}
			});
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on first display and on every return, so the balance and the list are both fetched
		// again each time.
		getIndividualCenter();
		onRefresh();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@SuppressWarnings("unused")
	@Subscriber(tag = "close_recharge_act")
	private void closeMe(int tag) {
		if (tag == 1) {
			finish();
		}
	}
}
