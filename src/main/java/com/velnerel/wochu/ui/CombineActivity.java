/*
 * Shows the goods combinations offered for one goods item, passed in as the "goodsGuid" extra, and
 * lets the user pick optional goods to add to the cart. onCreate builds the views, then fetches
 * the plans asynchronously. The response fills one tab per plan and lists the first plan's goods.
 * Every count change, tick, select-all click or tab switch ends in getAllPrice, which totals the
 * required goods plus the ticked optional goods and keeps the select-all box in step. The
 * add-to-cart button sends that same set of goods, with their counts, to CartBO.
 */
package com.velnerel.wochu.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.opensource.pulltorefresh.view.PullToRefreshListView;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.GoodsCombineAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.base.interfaces.ICntChange;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.goods.GoodsCombine;
import com.velnerel.wochu.bo.CartBO;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.utils.Arith;
import com.velnerel.wochu.utils.JSONUtil;
import com.velnerel.wochu.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.List;

import okhttp3.Request;

/**
 * @ContentView 商品为你配
 */
public class CombineActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout mLl_back;
	private TextView titleTv, rightTv;

	private String goodsGuid;

	private PullToRefreshListView mListView;
	/**
	 * Adapter for the plan on screen. It is replaced on each tab switch, and the price, select-all
	 * and add-to-cart code all read the shown plan through it.
	 */
	private GoodsCombineAdapter mAdapter;
	/**
	 * Plans from the last response. This is null until the response arrives, and tab tags are
	 * indexes into it.
	 */
	private List<GoodsCombine> combines;
	private LinearLayout combineView;
	/**
	 * Tab currently highlighted. It is set to the first tab when the tabs are built, so tab clicks
	 * expect it to be non-null.
	 */
	private View selectedView;

	private TextView needPriceTv;
	private CheckBox mAllCb;
	private Button addCartBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goodsGuid = getIntent().getExtras().getString("goodsGuid");
		setContentView(R.layout.act_combine);

		// initView must run first, because the response callbacks and getAllPrice write into the
		// views it looks up.
		initView();
		initData();

	}

	private void initView() {
		mLl_back = (LinearLayout) this.findViewById(R.id.ll_back);
		titleTv = (TextView) this.findViewById(R.id.tv_title);
		titleTv.setText(getString(R.string.goods_conbine_title));
		rightTv = (TextView) this.findViewById(R.id.tv_control);
		rightTv.setVisibility(View.GONE);

		combineView = (LinearLayout) findViewById(R.id.combine_tab_view);
		addCartBtn = (Button) this.findViewById(R.id.btn_add_cart);

		mListView = (PullToRefreshListView) this.findViewById(R.id.goods_list);

		needPriceTv = (TextView) findViewById(R.id.tv_price_need);
		mAllCb = (CheckBox) findViewById(R.id.btn_all);
		mAllCb.setOnClickListener(this);
		addCartBtn.setOnClickListener(this);
		mLl_back.setOnClickListener(this);

		// Shows a zero total until the first plan's goods are listed.
		needPriceTv.setText(String.format(
				getString(R.string.cart_total_price), 0f));
	}

	private void initData() {
		getGoodsCombine(goodsGuid);
	}

	/**
	 * Builds a fresh adapter over the chosen plan's goods and recomputes the total. If there are
	 * no plans or the index is past the end, the list is left unchanged.
	 */
	private void setListData(int index) {
		if (combines == null)
			return;

		if (index >= combines.size())
			return;

		mAdapter = new GoodsCombineAdapter(this, combines.get(index).goodsList);
		mAdapter.setmListener(cartListener);
		mListView.setAdapter(mAdapter);
		getAllPrice();
	}

	private void setHorizontalData(List<GoodsCombine> combineList) {
		if (combineList == null)
			return;

		// Tabs share the window width. With 1 to 3 plans each tab gets an equal share, so 2 plans
		// on a 1080 px window are 540 px each. With more plans, each tab gets a third of the
		// width; with none, the loop adds nothing.
		int windowWidth = Utils.getWindowWidth(this);
		int size = combineList.size();
		int childWidth ;
		if (size <= 3 && size >= 1) {
			childWidth = windowWidth / size;
		}else{
			childWidth = windowWidth / 3;
		}
		for (int i = 0; i < size; i++) {
			View childView = LayoutInflater.from(getBaseContext()).inflate(
					R.layout.combine_tab_item, null);
			childView.setLayoutParams(new ViewGroup.LayoutParams(childWidth,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			TextView nameTv = (TextView) childView
					.findViewById(R.id.goods_combine_name);
			nameTv.setText(combineList.get(i).planName);
			// The tag holds the plan index that the click handler passes to setListData.
			childView.setTag(i);
			childView.setOnClickListener(new View.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// Clicking the tab already shown only keeps it selected. Clicking another tab
					// moves the highlight and relists that plan's goods.
					if (selectedView != v) {
						selectedView.setSelected(false);
						selectedView = v;
						int tag = (Integer) v.getTag();
						setListData(tag);
					}
					v.setSelected(true);
				}
			});

			combineView.addView(childView);
			// The first tab starts selected to match the setListData(0) call in the response
			// handler.
			if (i == 0) {
				childView.setSelected(true);
				selectedView = childView;
			}
		}
	}

	private void getGoodsCombine(String goodsGuid) {
		// With no network nothing is requested, so the screen stays empty with a zero total.
		if (baseHasNet()) {
			ApiClients mApiClients = new ApiClients();
			String url = mApiClients.getGoodsCombine(goodsGuid);
			OkHttpClientManager
					.getAsyn(
							url,
							new OkHttpClientManager.ResultCallback<BaseBean<List<GoodsCombine>>>() {

								@Override
								public void onError(Request request, Exception e) {
									e.printStackTrace();
									Toast.makeText(CombineActivity.this, "加载失败，请稍后重试",
											Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onResponse(
										BaseBean<List<GoodsCombine>> response) {
									// A null data list makes both calls below return at once.
									combines = response.getData();
									setHorizontalData(combines);
									setListData(0);
								}

								@Override
								public void onBefore(Request request) {
									super.onBefore(request);
									// onBefore and onAfter bracket the request with the loading
									// dialog.
									showLoadingDialog("");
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
	 * Adapter callbacks. Count changes only reprice, deletion is ignored, and a tick is written
	 * onto the item before repricing.
	 */
	ICntChange cartListener = new ICntChange() {
		@Override
		public void onAddClick(String goodsGuid, int cnt) {
			getAllPrice();
		}

		@Override
		public void onDesClick(String goodsGuid, int cnt) {
			getAllPrice();
		}

		@Override
		public void onDeleteClick(long goodsGuid) {

		}

		@Override
		public void onChecked(int position, boolean checked) {
			GoodsCombine.GoodsCombineInfo info = (GoodsCombine.GoodsCombineInfo) mAdapter
					.getItem(position);
			info.checked = checked;
			getAllPrice();
		}
	};

	/**
	 * Adds price × count for each required item and each ticked optional item, passing decimal
	 * strings to Arith. For example, required 3.0 × 1 plus ticked 12.5 × 2 gives 28.0. With no
	 * adapter the total is 0. It also syncs the select-all box to the items and returns the sum.
	 */
	private Double getAllPrice() {
		if (mAdapter == null) {
			needPriceTv.setText(String.format(
					getString(R.string.cart_total_price), 0.0));
			return 0.0;
		}

		double needPrice = 0.0;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			GoodsCombine.GoodsCombineInfo info = (GoodsCombine.GoodsCombineInfo) mAdapter
					.getItem(i);
			if (info.isRequired == 1) { // required items always count
				needPrice = Arith.add(Double.toString(needPrice),
						Double.toString(Arith.mul(
								Double.toString(info.getPrice()),
								Integer.toString(info.count))));
			} else {
				if (info.checked) {
					needPrice = Arith.add(Double.toString(needPrice),
							Double.toString(Arith.mul(Double.toString(info
									.getPrice()), Integer
									.toString(info.count))));
				}
			}
		}

		mAllCb.setChecked(isSelectAll());
		needPriceTv.setText(String.format(
				getString(R.string.cart_total_price), needPrice));
		return needPrice;
	}

	private static class MyHandler extends Handler {
		private WeakReference<Context> reference;

		public MyHandler(Context context) {
			reference = new WeakReference<Context>(context);
		}

		@Override
		public void handleMessage(Message msg) {
			CombineActivity activity = (CombineActivity) reference.get();
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;

		case R.id.btn_add_cart:
			// Adds what the total counts: the required goods and the ticked ones, each at its count.
			JSONArray goods = new JSONArray();
			// With no adapter the loop is skipped and an empty array reaches CartBO.
			for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
				GoodsCombine.GoodsCombineInfo info = (GoodsCombine.GoodsCombineInfo) mAdapter.getItem(i);
				if (info.isRequired == 1 || info.checked) {
					JSONObject item = new JSONObject();
					JSONUtil.put(item, "goodsGuid", info.getGoodsGuid());
					JSONUtil.put(item, "count", info.count);
					goods.put(item);
				}
			}
			CartBO.getInstance().addCart(this, goods);
			break;
		case R.id.btn_all:
			// The box has already toggled on click, so its new state is copied onto every item.
			// getAllPrice then re-derives the box from the items.
			checks(mAllCb.isChecked());
			getAllPrice();
			break;
		default:
			break;
		}
	}

	/**
	 * Sets the tick on every item, required ones included. This changes no total, since required
	 * goods always count. The list is then redrawn.
	 */
	private void checks(boolean isChecked) {
		if (mAdapter == null)
			return;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			GoodsCombine.GoodsCombineInfo cartInfo = (GoodsCombine.GoodsCombineInfo) mAdapter
					.getItem(i);
			if (cartInfo != null)
				cartInfo.checked = isChecked;
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * True when every optional item is ticked. Required items are skipped, so an empty list or one
	 * with no optional items counts as all selected. No adapter gives false.
	 */
	boolean isSelectAll() {
		if (mAdapter == null)
			return false;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			GoodsCombine.GoodsCombineInfo cartInfo = (GoodsCombine.GoodsCombineInfo) mAdapter
					.getItem(i);
			if (cartInfo != null) {
				if (cartInfo.isRequired == 1)
					continue;
				if (!cartInfo.checked) {
					return false;
				}

			}
		}
		return true;
	}
}
