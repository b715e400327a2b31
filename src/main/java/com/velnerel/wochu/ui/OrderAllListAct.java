/*
 * Shows the user's orders in a pull-to-refresh list that is filtered by a numeric type chosen with
 * four radio tabs and loaded page by page from the server. A tab change, a pull-down, the first
 * setType call and a return after onPause all go through onRefreshUp, which resets to page 1,
 * empties the list and bumps a generation counter before fetching. A pull-up only advances the
 * page. Each request captures the generation so callbacks from a replaced request are dropped, and
 * a failed page load rolls the page number back.
 */
package com.velnerel.wochu.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.opensource.pulltorefresh.view.PullToRefreshBase;
import com.opensource.pulltorefresh.view.PullToRefreshListView;
import com.squareup.okhttp.Request;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.OrderListAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.orders.OrderInfo;
import com.velnerel.wochu.beans.orders.OrderResult;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.view.ListEmptyView;

import java.util.ArrayList;
import java.util.List;

public class OrderAllListAct extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private PullToRefreshListView list_order;
	private LinearLayout ll_back;
	private RadioGroup rg_order_tab;
	private RadioButton order_all;
	private RadioButton order_paying;
	private RadioButton order_receiving;
	private RadioButton order_by_missing;
	private List<OrderInfo> listData;
	/**
	 * Page last requested, starting at 1. Pull-up increments it before the request and failures
	 * undo that step, so a failing page 3 leaves it at 2 and the next pull-up asks for page 3
	 * again.
	 */
	private int currentPage = 1;
	/**
	 * Generation of the current list load. onRefreshUp increments it and each request compares its
	 * captured copy, so a response that arrives after a tab switch or pull-down is ignored.
	 */
	private int requestGen = 0;
	private OrderListAdapter adapter;
	/**
	 * Set in onPause so the next onResume reloads from page 1. It starts false, so the first
	 * onResume adds no second load to the one setType starts.
	 */
	private boolean needRefresh = false;
	private ViewStub vs_orderlist_group;
	private TextView tv_title;
	private TextView tv_control;
	private ListEmptyView emptyView;

	/**
	 * Static, so the chosen category is shared by all instances and outlives the activity. Values
	 * 0 to 3 correspond to the order_all, order_paying, order_receiving and order_by_missing tabs.
	 */
	public static int type = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_msg);
		initView();
		initData();
	}

	private void initView() {
		vs_orderlist_group = (ViewStub) findViewById(R.id.vs_orderlist_group);
		// Making the stub visible inflates its layout, and this is done before the lookups below.
		vs_orderlist_group.setVisibility(View.VISIBLE);

		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_control = (TextView) findViewById(R.id.tv_control);

		ll_back.setOnClickListener(this);

		rg_order_tab = (RadioGroup) findViewById(R.id.rg_order_tab);
		order_all = (RadioButton) findViewById(R.id.order_all);
		order_paying = (RadioButton) findViewById(R.id.order_paying);
		order_receiving = (RadioButton) findViewById(R.id.order_receiving);
		order_by_missing = (RadioButton) findViewById(R.id.order_by_missing);

		list_order = (PullToRefreshListView) findViewById(R.id.list_msg);
		list_order.setMode(PullToRefreshBase.Mode.BOTH);

		emptyView = new ListEmptyView(this);
		list_order.setEmptyView(emptyView);

		rg_order_tab.setOnCheckedChangeListener(this);

		// ORDER_CATEGORY from the intent picks the starting tab, defaulting to 0; initData passes
		// it to setType.
		type = getIntent().getIntExtra("ORDER_CATEGORY", 0);
	}

	private void initData() {
		tv_title.setText("我的订单");
		tv_control.setVisibility(View.INVISIBLE);

		listData = new ArrayList<OrderInfo>();
		adapter = new OrderListAdapter(this, listData);

		list_order.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		list_order.setAdapter(adapter);
		list_order.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				onRefreshUp();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				currentPage++;
				getOrderList();
			}
		});

		setType(type);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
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
				type = 2;
				break;
			case R.id.order_paying:
				type = 1;
				break;
			case R.id.order_by_missing:
				type = 3;
				break;
			default:
				break;
		}
		onRefreshUp();
	}

	/**
	 * Checks the tab for the given type. For cases 1 to 3 the reload comes from onCheckedChanged,
	 * which RadioGroup calls when the checked button changes, while case 0 calls onRefreshUp
	 * itself. Any other value checks the all tab without a reload of its own.
	 */
	public void setType(int _type) {
		type = _type;
		switch (_type) {
			case 0:
				type = 0;
				order_all.setChecked(true);
				onRefreshUp();
				break;
			case 1:
				type = 1;
				order_paying.setChecked(true);
				break;
			case 2:
				type = 2;
				order_receiving.setChecked(true);
				break;
			case 3:
				type = 3;
				order_by_missing.setChecked(true);
				break;
			default:
				order_all.setChecked(true);
				break;
		}
	}

	/**
	 * 下拉刷新
	 */
	public void onRefreshUp() {
		// Clears the shown rows before the request so rows of the previous type disappear at once.
		currentPage = 1;
		requestGen++;
		listData.clear();
		adapter.notifyDataSetChanged();
		getOrderList();
	}

	/**
	 * 按当前类型分页获取订单列表
	 */
	private void getOrderList() {
		tv_title.setText("我的订单");
		ApiClients apiClients = new ApiClients();
		// Captured generation, compared in the callbacks to discard results of a request that a
		// later refresh has replaced.
		final int gen = requestGen;

		if (baseHasNet()) {
			OkHttpClientManager.getAsyn(apiClients.GetOrderList(currentPage, type), new OkHttpClientManager.ResultCallback<BaseBean<OrderResult>>() {

				@Override
				public void onBefore(Request request) {
					super.onBefore(request);
					showLoadingDialog("");
				}

				@Override
				public void onError(Request request, Exception e) {
					e.printStackTrace();
					// A stale error neither rolls back the page nor shows a toast.
					if (gen != requestGen) {
						return;
					}
					// Undoes the pull-up increment so the failed page is retried, while page 1
					// stays at 1.
					if (currentPage > 1) {
						currentPage--;
					}
					ToastCheese(e.getMessage());
				}

				@Override
				public void onResponse(BaseBean<OrderResult> result) {
					if (gen != requestGen) {
						return;
					}
					// An error reported by the server rolls the page back the same way.
					if (result.isHasError()) {
						if (currentPage > 1) {
							currentPage--;
						}
						ToastCheese(result.getErrorMessage());
					} else {
						// Null data or null items leave the list unchanged, but the adapter is
						// still notified.
						if (result.getData() != null && result.getData().getItems() != null) {
							if (result.getData().getItems().size() > 0) {
								if (currentPage == 1) {
									listData.addAll(result.getData().getItems());
								} else {
									listData.addAll(listData.size(), result.getData().getItems());
								}
							} else {
								// 返回列表为空,清空数据
								if (currentPage == 1) {
									listData.clear();
								}
							}
						}

						adapter.notifyDataSetChanged();
					}
				}

				// Not checked against the generation, so it also clears the dialog and the refresh
				// indicator for replaced requests.
				@Override
				public void onAfter() {
					super.onAfter();
					hideLoadingDialog();
					list_order.onRefreshComplete();
				}
			});
		} else {
			// With no network nothing is requested; a first-page load empties the list, a later
			// page keeps it, and the refresh indicator stops.
			if (currentPage > 1) {
				currentPage--;
			} else {
				listData.clear();
				adapter.notifyDataSetChanged();
			}
			list_order.onRefreshComplete();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
		needRefresh = true;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (needRefresh) {
			needRefresh = false;
			onRefreshUp();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
