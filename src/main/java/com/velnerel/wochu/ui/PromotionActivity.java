/*
 * Shows the goods of one promotion, chosen by the prom_id and all_price intent extras, and lets
 * the user pick goods and add them to the cart. Pages of 10 come from getCartSingle and are
 * appended to one PromotionAdapter, and pulling from the list end requests the next page while
 * more remain. The latest response is kept in promInfo and diffPrice. Every change to checks or
 * counts runs getAllPrice, which recomputes the checked total, shows the amount still needed
 * (never below zero) and syncs the select-all box. The add-cart button posts the guid and count of
 * each checked item as a JSON array.
 */
package com.velnerel.wochu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.opensource.pulltorefresh.view.PullToRefreshBase;
import com.opensource.pulltorefresh.view.PullToRefreshListView;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.PromotionAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.base.interfaces.ICntChange;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.PageInfo;
import com.velnerel.wochu.beans.cart.CartItem;
import com.velnerel.wochu.beans.cart.OneCartInfo;
import com.velnerel.wochu.beans.cart.PromotionInfo;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.utils.Arith;
import com.velnerel.wochu.utils.JSONUtil;
import com.velnerel.wochu.utils.cart.CartUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 促销活动列表
 *
 */
public class PromotionActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout mLl_back;
	private TextView titleTv, rightTv;
	/**
	 * Amount still needed, as reported by the latest loaded page; getAllPrice subtracts the
	 * checked total from it before showing it.
	 */
	private double diffPrice = 0d;
	private CheckBox mAllCb;
	private TextView needPriceTv, stipTv;
	private Button addCartBtn;
	/**
	 * Cart total from the all_price extra; it is sent unchanged with every page request.
	 */
	private double allPrice;
	private int promId;
	/**
	 * Latest page response; its pagination drives load-more, and while it is null a pull only
	 * closes the refresh indicator.
	 */
	private PromotionInfo promInfo;
	/**
	 * Null until the first non-empty page arrives, so several methods return early or skip work
	 * while it is null.
	 */
	private PromotionAdapter mAdapter;
	private PullToRefreshListView mListView;
	private ApiClients apiClients = new ApiClients();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read before the first request so it can use them; without extras both values
		// stay 0.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			allPrice = bundle.getDouble("all_price");
			promId = bundle.getInt("prom_id");
		}
		// The layout must be set before initView looks up views, and initView must run before
		// initData, because the request callbacks use mListView and needPriceTv.
		setContentView(R.layout.act_promotions);
		initView();
		initData();
	}

	void initData() {
		// Shows zero until the first response supplies the real difference.
		needPriceTv.setText(getString(R.string.cart_need_price, 0.0));
		// Requests page 1 with 10 items; load-more continues from the pagination index plus one
		// with the same size.
		getPromotion(allPrice, promId, 10, 1);
	}

	private void initView() {
		mLl_back = (LinearLayout) findViewById(R.id.ll_back);
		titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText(getString(R.string.cart_promotions_combine));
		rightTv = (TextView) findViewById(R.id.tv_control);
		rightTv.setVisibility(View.GONE);
		stipTv = (TextView) findViewById(R.id.stip_detail);
		addCartBtn = (Button) findViewById(R.id.btn_add_cart);
		mListView = (PullToRefreshListView) findViewById(R.id.goods_list);
		// Only pulling from the end is enabled, so a refresh here always means loading the next
		// page.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mListView.setOnRefreshListener(onRefreshListener);
		mListView.setOnItemClickListener(itemClickListener);
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		needPriceTv = (TextView) findViewById(R.id.tv_price_need);
		mAllCb = (CheckBox) findViewById(R.id.btn_all);
		mAllCb.setOnClickListener(this);
		addCartBtn.setOnClickListener(this);
		mLl_back.setOnClickListener(this);
	}

	/**
	 * 更新ListView数据
	 *
	 * @param mDataList
	 */
	private void setCartData(List<CartItem> mDataList) {
		// A null or empty page leaves the list as it is; if it is the first page, no adapter is
		// created.
		if (mDataList == null || mDataList.size() == 0) {
			return;
		}
		// The first page creates the adapter and attaches cartListener; later pages are appended,
		// so adapter positions run across all loaded pages.
		if (mAdapter == null) {
			mAdapter = new PromotionAdapter(PromotionActivity.this, mDataList);
			mAdapter.setmListener(cartListener);//商品数量的改变回掉接口
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.addItems(mDataList);
		}
	}

	/**
	 * 跳转到商品详细
	 *
	 * @param guid
	 */
	private void toDet(String guid) {
		if (guid != null) {
			Intent mIntent = new Intent(PromotionActivity.this, GoodsDetActivity.class);
			mIntent.putExtra("goodsGuid", guid);
			startActivityForResult(mIntent, 4);
		}
	}

	/**
	 * 获取促销活动列表
	 */
	private void getPromotion(double allPrice, int promId, int pageSize, int pageIndex) {
		// Without network only the refresh indicator is closed, so the pull spinner does not stay
		// visible.
		if (baseHasNet()) {
			OkHttpClientManager.getAsyn(apiClients.getCartSingle(allPrice, promId, pageSize, pageIndex), new OkHttpClientManager.ResultCallback<BaseBean<PromotionInfo>>() {

				@Override
				public void onBefore(Request request) {
					super.onBefore(request);
				}

				@Override
				public void onError(Request request, Exception e) {
					e.printStackTrace();
					// Closing the indicator on failure lets the user pull again to retry the same
					// page.
					mListView.onRefreshComplete();
				}

				@Override
				public void onResponse(BaseBean<PromotionInfo> response) {
					if (response.isHasError()) {
						mListView.onRefreshComplete();
						ToastCheese(response.getErrorMessage());
					} else {
						mListView.onRefreshComplete();
						if (response == null || response.getData() == null) {
							return;
						}
						// Replaced on each successful page, so pagination and difference come from
						// the most recent one.
						promInfo = response.getData();
						if (promInfo != null) {
							// diffPrice must be stored before getAllPrice runs, because
							// getAllPrice derives the displayed amount from it and overwrites the
							// text set on the next line.
							diffPrice = promInfo.difference;
							needPriceTv.setText(String.format(getString(R.string.cart_need_price), promInfo.difference));
							List<CartItem> cartitem = response.getData().items;
							setCartData(cartitem);
							// Recalculates over all loaded items, including those checked on
							// earlier pages.
							getAllPrice();
						}
					}
				}

				@Override
				public void onAfter() {
					super.onAfter();
				}
			});
		} else {
			mListView.onRefreshComplete();
		}
	}


	private void getCartCount() {
		if (baseHasNet()) {
			OkHttpClientManager.getAsyn(apiClients.getCartCount(), new OkHttpClientManager.ResultCallback<String>() {

				@Override
				public void onBefore(Request request) {
					super.onBefore(request);
				}

				@Override
				public void onError(Request request, Exception e) {
					e.printStackTrace();
				}

				@Override
				public void onResponse(String response) {
					// Reads hasError and data.count from the raw JSON; a count of zero or more is
					// passed to ToastCheese and broadcast under the extra cart_count.
					JSONObject jb = JSONUtil.getJSONObject(response);
					if (jb != null) {
						boolean hasError = JSONUtil.getBoolean(jb, "hasError");
						JSONObject info = JSONUtil.getJSONObject(jb, "data");
						if (!hasError && info != null) {
							int count = JSONUtil.getInt(info,
									"count");
							if (count >= 0) {
								ToastCheese(count + "");
								Intent it = new Intent("com.velnerel.wochu.cart.count");
								it.putExtra("cart_count", count);
								getBaseContext().sendBroadcast(it);

							}
						}
					}
				}

				@Override
				public void onAfter() {
					super.onAfter();
				}
			});
		}
	}

	/**
	 * 上拉加载更多监听
	 */
	PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
			// With no page loaded there is nothing to page from, so the indicator is only closed,
			// after 500 ms.
			if (promInfo == null || promInfo.pagination == null) {
				mListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mListView.onRefreshComplete();
					}
				}, 500);
				return;
			}
			PageInfo pi = promInfo.pagination;
			// Example: index 2, size 10 and count 25 give 20 < 25, so page 3 is requested; with
			// count 20 the test fails and only the indicator is closed.
			if (pi.getIndex() * pi.getSize() < pi.getCount()) {
				getPromotion(allPrice, promId, 10, pi.getIndex() + 1);
			} else {
				mListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mListView.onRefreshComplete();
					}
				}, 500);
			}
		}
	};
	/**
	 * 商品列表ListItem点击监听
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		// Maps list position i to adapter index i - 1, clamping 0 to 0; for example, position 3
		// opens the goods at adapter index 2.
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			// the adapter holds the items of all loaded pages
			CartItem ci = (CartItem) mAdapter.getItem(i - 1 < 0 ? 0 : i - 1);
			if (ci != null) {
				toDet(ci.goodsGuid);
			}
		}
	};
	/**
	 * 商品数量增加
	 */
	ICntChange cartListener = new ICntChange() {
		// Recalculates from each item's current cnt; the guid and cnt arguments are not used here.
		@Override
		public void onAddClick(String guid, int cnt) {
			getAllPrice();
		}

		/**
		 * 商品数量减少
		 *
		 * @param guid
		 * @param cnt
		 */
		@Override
		public void onDesClick(String guid, int cnt) {
			getAllPrice();

		}

		/**
		 * 商品删除
		 *
		 * @param cartId
		 */
		@Override
		public void onDeleteClick(long cartId) {

		}

		// Stores the new check state on the item at adapter position pos, then refreshes the
		// needed amount and the select-all box.
		@Override
		public void onChecked(int pos, boolean checked) {
			CartItem item = (CartItem) mAdapter.getItem(pos);
			item.checked = checked;
			getAllPrice();
		}
	};

	/**
	 * 获取总价
	 */
	private Double getAllPrice() {
		// Sums price × cnt over checked items with a non-negative id, using Arith on string forms
		// of the numbers. Example: diffPrice 50 with checked items 12.5×2 and 9.9×1 gives a total
		// of 34.9 and shows 15.1.
		double totalPrice = 0d;
		if (mAdapter != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				CartItem item = (CartItem) mAdapter.getItem(i);
				if (item.id >= 0) {
					if (item.checked) {
						totalPrice = Arith.add(Double.toString(totalPrice), Double.toString(Arith.mul(Double.toString(item.price), Integer.toString(item.cnt))));
					}
				}
			}
			double tmpDiffPrice = Arith.sub(Double.toString(diffPrice), Double.toString(totalPrice));
			// If the checked total is above the difference, 0 is shown instead of a negative
			// amount.
			if (tmpDiffPrice < 0) {
				tmpDiffPrice = 0;
			}
			// Keeps the select-all box in step with the items, so unchecking any one item clears
			// it.
			mAllCb.setChecked(isSelectAll());
			needPriceTv.setText(String.format(getString(R.string.cart_need_price), tmpDiffPrice));
		}
		return totalPrice;
	}

	/**
	 * Returns false for any item that is unchecked or has a negative id; null items are skipped,
	 * and an empty adapter yields true. It is called only from getAllPrice, inside its mAdapter
	 * null check.
	 */
	boolean isSelectAll() {
		boolean isAll = true;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			CartItem virtualBook = (CartItem) mAdapter.getItem(i);
			if (virtualBook != null) {
				if (virtualBook.id < 0 || !virtualBook.checked) {
					isAll = false;
					break;
				}

			}
		}
		return isAll;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_all:
				// The box has already toggled when the click arrives, so its new state is pushed
				// to every item before recalculating.
				checks(mAllCb.isChecked());
				getAllPrice();
				break;
			case R.id.btn_add_cart:
				addCart();
				break;
			case R.id.ll_back:
				finish();
				break;
		}
	}

	/**
	 * 选择全部
	 */
	private void checks(boolean flag) {
		// Does nothing before the first page has created the adapter.
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			CartItem item = (CartItem) mAdapter.getItem(i);
			if (item != null) {
				item.checked = flag;
			}
		}
		// Redraws the rows so their check boxes show the new state.
		mAdapter.notifyDataSetChanged();
	}

	public void addCart() {
		if (mAdapter == null) {
			return;
		}
		ApiClients apiClients = new ApiClients();
		JSONArray jgs = new JSONArray();
		// Builds one {goodsGuid, count} object per checked item across all loaded pages; if none
		// is checked, nothing is sent.
		for (int i = 0; i < mAdapter.getCount(); i++) {
			CartItem item = (CartItem) mAdapter.getItem(i);
			if (item != null) {
				if (item.checked) {
					JSONObject jg = new JSONObject();
					JSONUtil.put(jg, "goodsGuid", item.goodsGuid);
					JSONUtil.put(jg, "count", item.cnt);
					jgs.put(jg);
				}
			}
		}
		if (jgs.length() < 1)
			return;

		if (baseHasNet()) {
			OkHttpClientManager.postAsyn(apiClients.addCart(),
					jgs.toString(), MediaType.parse("text/json"),
					new OkHttpClientManager.ResultCallback<BaseBean<OneCartInfo>>() {
						@Override
						public void onBefore(Request request) {
							super.onBefore(request);
							// The loading dialog is shown here and hidden in onAfter.
							showLoadingDialog("");
						}

						@Override
						public void onError(Request request, Exception e) {
							e.printStackTrace();
							ToastCheese("加入购物车失败，请重试");
						}

						@Override
						public void onAfter() {
							super.onAfter();
							hideLoadingDialog();
						}

						@Override
						public void onResponse(BaseBean<OneCartInfo> response) {
							if (response.isHasError()) {
								// Error codes 001, 002 and 003 only pass the message to
								// ToastCheese and stop. Any other error code goes to
								// CartUtils.showAddTimeDialog, and the success check below still
								// runs.
								if (response.getErrorCode().equals("001")|| response.getErrorCode().equals("002")|| response.getErrorCode().equals("003") ) {
									ToastCheese(response.getErrorMessage());
									return;
								} else {
									CartUtils.showAddTimeDialog(PromotionActivity.this,response.getErrorCode(),response.getErrorMessage());
								}
							}
							// The success message appears only when the returned data has an id
							// above 0.
							if (response != null && response.getData() != null && response.getData().getId() > 0) {
								ToastCheese(getResources().getString(R.string.str_one_key_add_success));
							}
						}
					});
		}
	}
}
