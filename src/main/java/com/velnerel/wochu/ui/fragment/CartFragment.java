/*
 * Runs the shopping-cart screen. It loads delivery dates, then the cart for the chosen date, and
 * shows the grouped goods in an expandable list with totals, promotion hints and a grid of
 * recommended goods. Check, edit, delete and checkout actions are sent to the server. initData is
 * posted 100 ms after view creation and is rerun by event-bus messages and activity results. It
 * starts the address, shipping-date and first recommendation requests, and the shipping-date
 * response triggers getCartInfo, which feeds setCartData and then getAllPrice and
 * getPromationInfo. Most mutating requests finish by calling getCartInfo again, so the adapter is
 * refilled from the server rather than patched locally. Shared state ties these together:
 * shippingDates with dateSelectedPos chooses the date sent with every cart request. isEditMode
 * decides whether selections are posted as ischeck or kept as local ischeckTmp flags.
 * expandListViewState carries the list position across reloads.
 */
package com.velnerel.wochu.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.apkfuns.logutils.LogUtils;
import com.baidu.mobstat.StatService;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tendcloud.tenddata.TCAgent;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.adapter.CartAdapter_bk;
import com.velnerel.wochu.base.BaseFragment;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.address.GetLoadHomeSameDayInfo;
import com.velnerel.wochu.beans.address.ListAddressItemInfo;
import com.velnerel.wochu.beans.cart.CartInfoItem;
import com.velnerel.wochu.beans.cart.CartProduct;
import com.velnerel.wochu.beans.cart.CartPromation;
import com.velnerel.wochu.beans.cart.ShippingDate;
import com.velnerel.wochu.beans.cart.ShippingDateWrap;
import com.velnerel.wochu.beans.cart.ShippingTime;
import com.velnerel.wochu.beans.orders.checkout.CheckoutResult;
import com.velnerel.wochu.bo.CartBO;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.addressmanager.AddressChoiceActivity;
import com.velnerel.wochu.ui.activity.aftershop.dialog.WochuDialog;
import com.velnerel.wochu.ui.activity.cart.adapter.RecommendAdapter;
import com.velnerel.wochu.ui.activity.cart.entity.RecommendBean;
import com.velnerel.wochu.ui.activity.cart.entity.RecommendItemBean;
import com.velnerel.wochu.ui.activity.cart.view.OrderConfirm;
import com.velnerel.wochu.ui.activity.cart.view.PromotionActivity;
import com.velnerel.wochu.ui.activity.cart.view.RedemptionActivity;
import com.velnerel.wochu.ui.activity.goods.view.GoodsDetActivity;
import com.velnerel.wochu.ui.dialog.ChoiceShippingDateDialog;
import com.velnerel.wochu.utils.Arith;
import com.velnerel.wochu.utils.JSONUtil;
import com.velnerel.wochu.utils.NetUtils;
import com.velnerel.wochu.util.ToastUtil;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.view.CustomExpandableListView;
import com.velnerel.wochu.view.goodsfilter.ExpandTabViewDate;
import com.velnerel.wochu.view.goodsfilter.ExpandTabViewTime;
import com.velnerel.wochu.view.widget.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@SuppressLint("InflateParams")
public class CartFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Passed as the "source" extra when opening AddressChoiceActivity from this screen.
	 */
	public static final String TAG_CART = "CART";
	@BindView(R.id.tv_title)
	TextView titleTv;
	@BindView(R.id.tv_control)
	TextView rightTv;
	@BindView(R.id.tv_shipping_time)
	TextView tvShippingTime;
	@BindView(R.id.tv_shipping_time_update)
	TextView tvShippingTimeUpdate;
	@BindView(R.id.ll_back)
	LinearLayout mLl_back;
	@BindView(R.id.btn_all_view)
	LinearLayout mAllCbView;
	@BindView(R.id.btn_all)
	CheckBox mAllCb;
	@BindView(R.id.btn_order)
	Button orderBtn;
	@BindView(R.id.btn_delete)
	Button deleteBtn;
	@BindView(R.id.tv_price_all)
	TextView mTotalTv;
	@BindView(R.id.tv_price_transport)
	TextView transportTv;
	@BindView(R.id.btn_login)
	Button loginBtn;
	@BindView(R.id.total_price_tag)
	TextView totalPriceTag;
	@BindView(R.id.view_cost)
	RelativeLayout costView;
	@BindView(R.id.view_cost_edit)
	RelativeLayout view_cost_edit;
	@BindView(R.id.cart_null)
	LinearLayout cartNullView;
	@BindView(R.id.cart_data)
	RelativeLayout cartDataView;
	@BindView(R.id.view_null)
	LinearLayout noLoginView;
	@BindView(R.id.btn_order_view)
	RelativeLayout btnOrderView;
	@BindView(R.id.cart_bottom)
	RelativeLayout cartBottom;
	@BindView(R.id.scroll_view)
	NestedScrollView mNestedScrollView;
	@BindView(R.id.cart_null_btn)
	Button cartNullBtn;
	@BindView(R.id.view_divider)
	View viewDivider;
	@BindView(R.id.ll_activity)
	LinearLayout llActivity;
	@BindView(R.id.tv_type)
	TextView tvType;
	@BindView(R.id.tv_type_desc)
	TextView tvTypeDesc;
	@BindView(R.id.delete_all)
	TextView delete_all;
	@BindView(R.id.goods_list)
	CustomExpandableListView mExpandListView;
	@BindView(R.id.ll_shipping_date)
	LinearLayout llShippingDate;
	@BindView(R.id.promation_info_tv)
	TextView promation_info_tv;
	@BindView(R.id.txt_tips)
	TextView txtTips;
	@BindView(R.id.txt_tips_b)
	TextView txtTipsB;
	@BindView(R.id.tv_redemption)
	TextView tvRedemption;
	@BindView(R.id.expandtab_view_date)
	ExpandTabViewDate expandTabViewDate;
	@BindView(R.id.expandtab_view_time)
	ExpandTabViewTime expandTabViewTime;

	private TextView shippingDateInfoTv;

	/**
	 * Binding made on every onCreateView call and released in onDestroyView, unlike bind below,
	 * which is made only on first inflation and released in onDestroy.
	 */
	Unbinder unbinder;

	/**
	 * In normal mode (false), checkbox changes are posted to the server. In edit mode (true), they
	 * only set ischeckTmp flags, which cartDelete reads to choose which items to remove.
	 */
	private boolean isEditMode = false;
	private boolean isBack = false;
	private CartAdapter_bk cartAdapter;
	/**
	 * goodsCount and allPrice are recomputed from the adapter contents by getAllPrice each time it
	 * runs; allPrice is also passed to the redemption screen.
	 */
	private int goodsCount = 0;
	private double allPrice = 0.00;
	/**
	 * Groups kept by filter from the last cart response; the clear-expired action reloads them
	 * into the adapter before scanning.
	 */
	private List<CartInfoItem> mList;
	/**
	 * Address information from getRecGooAddTim; toSettle refuses checkout unless its address id is
	 * at least 1, and it is handed to OrderConfirm as "deliveryDate".
	 */
	private GetLoadHomeSameDayInfo dayInfo;
	private CheckoutResult checkOutResult;
	private Unbinder bind;
	private View empty;
	LinearLayout llClearPastDue;
	private TextView clearItems;
	private View footerView;

	private View rootView;
	@BindView(R.id.recycler_view_recommend)
	RecyclerView recyclerViewRecommend;
	RecommendAdapter recommendAdapter;

	ApiClients apiClients = new ApiClients();

	/**
	 * Recommendation page counter: initData resets it to 1, and the scroll-to-bottom listener
	 * increments it before each further request.
	 */
	private int page = 1;
	private List<RecommendItemBean> recommendItemDatas = new ArrayList<>();
	/**
	 * Cleared when a recommendation page comes back empty, which stops scroll-triggered loading
	 * until a later non-empty page sets it again.
	 */
	private boolean isCanLoadMore = true;
	// 日期、时间选项（0, 1, 2, ...）
	int dateSelectedPos = -1;
	/**
	 * Index into the time slots of the selected date; stays -1 until a checked slot or a tab
	 * selection sets it.
	 */
	int timeSelectedPos = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The inflated view is cached, so a fragment that returns from the back stack reuses it;
		// this also keeps the EventBus registration and listener setup to a single run per
		// inflation.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_cart, container, false);
			bind = ButterKnife.bind(this, rootView);
			// Inflated with the list as parent only to get matching layout params; attachToRoot is
			// false, so nothing is added to the list here.
			shippingDateInfoTv = (TextView) inflater.inflate(R.layout.cart_shipping_date_info, mExpandListView, false);

			// The footer holds the empty-space placeholder and the "clear expired items" row,
			// whose visibility follows cartAdapter.hasOverTime().
			footerView = inflater.inflate(R.layout.cart_list_footer, mExpandListView, false);
			empty = footerView.findViewById(R.id.empty_view);
			llClearPastDue = (LinearLayout) footerView.findViewById(R.id.ll_clear_past_due);
			clearItems = (TextView) footerView.findViewById(R.id.tv_clearOverTimeItems);
			clearItems.setOnClickListener(this);
			shippingDateInfoTv.setOnClickListener(this);
			tvRedemption.setOnClickListener(this);
			EventBus.getDefault().register(this);
			initView(rootView);
			showGuide(rootView);
		}

		// Binding again on every call keeps the @BindView fields pointing at the cached rootView
		// after onDestroyView released the previous binding.
		unbinder = ButterKnife.bind(this, rootView);
		// initData is delayed 100 ms on the list's handler, so the view resets and network
		// requests start after this method has returned the view.
		mExpandListView.postDelayed(new Runnable() {
			public void run() {
				initData();
			}
		}, 100);

		return rootView;
	}

	/**
	 * 获取推荐商品列表
	 */
	public void getRecommendGoodsList() {
		// Does nothing when offline; otherwise requests the page held in the page field and merges
		// the result into recommendItemDatas, the list shared with recommendAdapter.
		if (NetUtils.isConnected(getContext())) {
			String recommendGoodsUrl = apiClients.getRecommendList(9, page, "1");
			OkHttpClientManager.getAsyn(recommendGoodsUrl, new OkHttpClientManager.ResultCallback<BaseBean<RecommendBean>>() {
				@Override
				public void onBefore(Request request) {
					super.onBefore(request);
				}

				@Override
				public void onError(Request request, Exception e) {
					e.printStackTrace();

				}

				@Override
				public void onResponse(BaseBean<RecommendBean> response) {
					if (response == null || response.getData() == null || response.getData().getItems() == null) {
						return;
					}
					// Page 1 replaces the list and later pages append. For example, after pages 1
					// and 2 hold 9 items each, the list has 18 items; if page 3 is empty,
					// isCanLoadMore turns false.
					if (page == 1) {
						recommendItemDatas.clear();
					}
					recommendItemDatas.addAll(response.getData().getItems());
					if (response.getData().getItems().size() == 0) {
						isCanLoadMore = false;
					} else {
						isCanLoadMore = true;
					}
					recommendAdapter.notifyDataSetChanged();
				}

				@Override
				public void onAfter() {
					super.onAfter();
				}
			});
		}
	}

	/**
	 * Reads the "isFirstCartRun" flag, which defaults to true, and on the first call writes false
	 * with a synchronous commit, so later calls read false.
	 */
	void showGuide(View rootView) {
		SharedPreferences preferences = getContext().getSharedPreferences("share", Context.MODE_PRIVATE);
		boolean showGuide = preferences.getBoolean("isFirstCartRun", true);// 共享中取出isFirstCartRun，第一次为true
		SharedPreferences.Editor editor = preferences.edit();
		if (showGuide) {
			editor.putBoolean("isFirstCartRun", false);
			editor.commit();
		}
	}

	/**
	 * Detaches the drawable's callback and clears the image and background, so the ImageView no
	 * longer holds the drawable.
	 */
	void releaseImageView(ImageView imageView) {
		Drawable d = imageView.getDrawable();
		if (d != null) {
			d.setCallback(null);
		}
		imageView.setImageDrawable(null);
		imageView.setBackgroundDrawable(null);
	}


	/**
	 * Runs once per inflation from onCreateView. It attaches the shared click listener, the date
	 * and time tab listeners, the scroll and child-click listeners and the footer, then sets up
	 * the recommendation grid.
	 */
	public void initView(View view) {
		titleTv.setText(getString(R.string.address_empty));
		rightTv.setText(getString(R.string.cart_head_edit));
		rightTv.setVisibility(View.GONE);

		mAllCbView.setOnClickListener(this);
		rightTv.setOnClickListener(this);
		orderBtn.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		mLl_back.setOnClickListener(this);
		cartNullBtn.setOnClickListener(this);
		titleTv.setOnClickListener(this);
		promation_info_tv.setOnClickListener(this);
		delete_all.setOnClickListener(this);
		tvRedemption.setOnClickListener(this);
		llActivity.setVisibility(View.GONE);


		expandTabViewDate.setOnButtonClickListener(dateListener);
		expandTabViewTime.setOnButtonClickListener(timeListener);

		// Hides the promotion bar while the list scrolls. When scrolling stops, the list position
		// is saved for the next reload and the bar is shown again if it has text. getPromationInfo
		// clears the text when there is no message, so the bar stays hidden.
		mExpandListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					expandListViewState = mExpandListView.onSaveInstanceState();
					if (!promation_info_tv.getText().equals(""))
						promation_info_tv.setVisibility(View.VISIBLE);
				} else {
					promation_info_tv.setVisibility(View.GONE);
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});


		mExpandListView.setOnChildClickListener(onChildClickListener);

		// Guards against a second footer being added if the list already carries one.
		if (mExpandListView.getFooterViewsCount() < 1) {
			mExpandListView.addFooterView(footerView);
		}

		// On first inflation there is no adapter yet, so this only applies when cart data from an
		// earlier load exists. The placeholder becomes GONE when expired items are present and
		// INVISIBLE, still taking space, otherwise.
		if (cartAdapter != null) {
			cartAdapter.hasCanCheck();
			cartAdapter.hasOverTime();
			clearItems.setVisibility(cartAdapter.hasOverTime() ? View.VISIBLE : View.GONE);
			empty.setVisibility(cartAdapter.hasOverTime() ? View.GONE : View.INVISIBLE);
			llClearPastDue.setVisibility(cartAdapter.hasOverTime() ? View.VISIBLE : View.GONE);
		}
		initRecyclerViewRecommend();
	}

	/**
	 * 初始化推荐列表
	 */
	private void initRecyclerViewRecommend() {
		// Three-column grid inside the NestedScrollView; nested scrolling is turned off so the
		// outer scroll view drives both the cart list and the grid.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
		recyclerViewRecommend.setLayoutManager(gridLayoutManager);
		gridLayoutManager.setSmoothScrollbarEnabled(true);
		gridLayoutManager.setAutoMeasureEnabled(true);
		//提高RecyclerView的性能
		recyclerViewRecommend.setHasFixedSize(true);
		//解决数据加载不完全的方式
		recyclerViewRecommend.setNestedScrollingEnabled(false);
		// Edge and vertical spacing are read from dimension resources and truncated to whole
		// pixels.
		GridItemDecoration.SpaceItemDecoration itemDecoration = new GridItemDecoration.SpaceItemDecoration.Builder()
			.setBottomEdge((int) getContext().getResources().getDimension(R.dimen.margin_14))
			.setVSpace((int) getContext().getResources().getDimension(R.dimen.margin_5))
			.setLeftEdge((int) getContext().getResources().getDimension(R.dimen.margin_14))
			.setRightEdge((int) getContext().getResources().getDimension(R.dimen.margin_14))
			.build();
		recyclerViewRecommend.addItemDecoration(itemDecoration);
		recommendAdapter = new RecommendAdapter(recommendItemDatas, getContext());
		recyclerViewRecommend.setAdapter(recommendAdapter);
		// When an item is added to the cart from a recommendation tile, the cart is reloaded for
		// the currently selected date.
		recommendAdapter.addAddCartSuccess(new CartBO.AddCartSuccess() {
			@Override
			public void onAddSuccess() {
				getCartInfo(getStrShippingDate());
			}
		});
		// 监听页面滑动到底部之后就加载更多商品数据
		mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				// Fires only when the scroll offset equals content height minus viewport height
				// exactly. For example, with content 3000 px tall and a 1200 px viewport, it fires
				// at scrollY 1800, which bumps page and requests the next recommendation page.
				if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
					if (isCanLoadMore) {
						page = page + 1;
						getRecommendGoodsList();
					}
				}
			}
		});
	}

	/**
	 * 获取配送时间
	 */
	public void getShippingDate() {
		// When online, fetches the delivery-date list for this device; its response is the step
		// that starts the first dated cart load.
		if (NetUtils.isConnected(getContext())) {
			String refreshCartUrl = apiClients.getShippingDate(Utils.getDeviceId(getContext()), Utils.getVersion());
			OkHttpClientManager.getAsyn(refreshCartUrl, new OkHttpClientManager.ResultCallback<BaseBean<ShippingDateWrap>>() {
				@Override
				public void onBefore(Request request) {
					super.onBefore(request);

				}

				@Override
				public void onError(Request request, Exception e) {
					e.printStackTrace();

				}

				@Override
				public void onResponse(BaseBean<ShippingDateWrap> response) {
					// A missing list returns without touching the views. An empty list hides the
					// cart area and the edit button, and the cart is then not fetched from here.
					if (response == null ||
						response.getData() == null ||
						response.getData().shippingDateList == null) {
						return;
					}

					if (response.getData().shippingDateList == null || response.getData().shippingDateList.size() < 1) {
						cartDataView.setVisibility(View.GONE);
						rightTv.setVisibility(View.GONE);
						return;
					}

					rightTv.setVisibility(View.VISIBLE);
					cartDataView.setVisibility(View.VISIBLE);
					shippingDates = response.getData().shippingDateList;

					// Passing true reads the server's isCheck flags to set the positions and the
					// label without posting the selection back.
					setTextViewShippingTime(true);

					expandTabViewDate.setValue(shippingDates);

					// The date tab's own selection overrides the position taken from isCheck
					// flags; a negative value falls back to the first date.
					dateSelectedPos = expandTabViewDate.getSelectPosition();
					if (dateSelectedPos < 0)
						dateSelectedPos = 0;

					// The time tab is refilled with the slots and description of the chosen date
					// before the cart for that date is requested.
					expandTabViewTime.setValue(shippingDates.get(dateSelectedPos).shippingTimeList, shippingDates.get(dateSelectedPos).shippingDescribe);
					getCartInfo(getStrShippingDate());
				}

				@Override
				public void onAfter() {
					super.onAfter();
				}
			});
		}
	}

	/**
	 * Bound to the shipping-date row. It does nothing until dates are loaded, and the dialog
	 * receives the same shippingDates list that the label is rebuilt from.
	 */
	@OnClick(R.id.ll_shipping_date)
	public void selectedShippingTime() {
		if (shippingDates == null)
			return;
		ChoiceShippingDateDialog dialog = new ChoiceShippingDateDialog(getContext(), shippingDates);
		VdsAgent.showDialog(dialog);
		dialog.setOnChoiceListener(new ChoiceShippingDateDialog.OnChoiceTimeListener() {
			@Override
			public void onChoiceTime() {
				// Rebuilding with false posts the checked slot to the server, and the cart is then
				// reloaded for the date now selected.
				setTextViewShippingTime(false);
				getCartInfo(getStrShippingDate());
			}
		});
	}

	/**
	 * Builds the label from the week text of each checked date plus the time text of its first
	 * checked slot. For example, if date 1 is checked and its slot 1 is checked, dateSelectedPos
	 * becomes 1, timeSelectedPos becomes 1 and the label joins those two texts. If several dates
	 * are checked, their texts are concatenated and dateSelectedPos ends at the last one.
	 */
	private void setTextViewShippingTime(boolean isTriggerInit) {
		StringBuilder stringBuilder = new StringBuilder();
		if (shippingDates == null) {
			return;
		}

		for (int i = 0; i < shippingDates.size(); i++) {
			ShippingDate sDate = shippingDates.get(i);
			if (!sDate.isCheck) {
				continue;
			}

			dateSelectedPos = i;
			stringBuilder.append(sDate.shippingWeek);
			for (int j = 0; j < sDate.shippingTimeList.size(); j++) {
				ShippingTime sTime = sDate.shippingTimeList.get(j);
				if (!sTime.isCheck) {
					continue;
				}

				timeSelectedPos = j;
				stringBuilder.append(sTime.shippingTime);
				// Only manual choices post the slot; the initial load passes true and sends
				// nothing.
				if (!isTriggerInit) {
					updateShippingTime(sDate.shippingDate, sTime.shippingTime, sTime.startTime, sTime.endTime);
				}
				break;
			}
		}

		tvShippingTime.setText(stringBuilder.toString());
	}

	/**
	 * When online, posts the device id and date; a null time text, start or end is left out of the
	 * body. dateListener relies on this to send a date-only change. The response body is not read;
	 * only the loading dialog is shown and hidden.
	 */
	void updateShippingTime(String shippingDate, String shippingTime, Integer startTime, Integer endTime) {
		if (NetUtils.isConnected(getContext())) {
			JSONObject params = new JSONObject();
			JSONUtil.put(params, "deviceId", Utils.getDeviceId(getContext()));
			JSONUtil.put(params, "shippingDate", shippingDate);

			if (shippingTime != null)
				JSONUtil.put(params, "shippingTime", shippingTime);
			if (startTime != null)
				JSONUtil.put(params, "startTime", startTime);
			if (endTime != null)
				JSONUtil.put(params, "endTime", endTime);

			String url = apiClients.updateShippingTime();
			OkHttpClientManager.postAsyn(
				url,
				params.toString(),
				MediaType.parse("application/json"),
				new OkHttpClientManager.ResultCallback<BaseBean<String>>() {
					@Override
					public void onBefore(Request request) {
						super.onBefore(request);
						showLoadingDialog("");
					}

					@Override
					public void onError(Request request, Exception e) {
						e.printStackTrace();
					}

					@Override
					public void onResponse(BaseBean<String> response) {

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
	 * The three requests are asynchronous, so the cart itself is loaded later from
	 * getShippingDate's response, not here.
	 */
	private void initData() {
		getRecGooAddTim();
		getShippingDate();
		page = 1;
		getRecommendGoodsList();

		// mAllCb is null once the views are unbound, so the UI reset is skipped, but the requests
		// above have already been sent.
		if (mAllCb == null) {
			return;
		}

		mAllCb.setChecked(false);
		mTotalTv.setText("0.0");
		orderBtn.setText(getString(R.string.cart_order, 0));
		Bundle bundle = getArguments();
		if (bundle != null) {
			isBack = bundle.getBoolean("isBack");
		}
		// The "isBack" argument decides whether the back button is shown; INVISIBLE keeps its
		// space in the header.
		if (isBack) {
			mLl_back.setVisibility(View.VISIBLE);
		} else {
			mLl_back.setVisibility(View.INVISIBLE);
		}
		// Forcing edit mode on and then calling cartEdit flips it off, so every reload lands in
		// normal mode. Clearing the saved list state makes the next setCartData start from the
		// top.
		isEditMode = true;
		expandListViewState = null;
		cartEdit();
	}

	// 配送日期列表
	List<ShippingDate> shippingDates;

	/**
	 * Returns null until dates are loaded. Otherwise a negative position is clamped to 0 and
	 * written back; with position -1 and three dates, it returns the first date and leaves
	 * dateSelectedPos at 0.
	 */
	public String getStrShippingDate() {
		String shippingDate = null;

		if (shippingDates != null &&
			shippingDates.size() > 0) {
			if (dateSelectedPos < 0)
				dateSelectedPos = 0;
			shippingDate = shippingDates.get(dateSelectedPos).shippingDate;
		}

		return shippingDate;
	}


	/**
	 * The cart is reloaded on every resume; before the date list arrives, the request carries a
	 * null date.
	 */
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		getCartInfo(getStrShippingDate());
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * Like the subscribers below, this reacts only to one result value; 1 here reloads the address
	 * and then runs the full initData sequence.
	 */
	@Subscriber(tag = "default_success")
	private void updateTodayAddTimeByDefault(int result) {
		if (result == 1) {
			getRecGooAddTim();
			initData();
		}
	}

	@Subscriber(tag = "delete_success")
	private void updateTodayAddTimeByDelete(int result) {
		if (result == 1) {
			getRecGooAddTim();
			initData();
		}
	}

	@Subscriber(tag = "login_success")
	private void resetData(int result) {
		if (result == 1) {
			initData();
		}
	}


	/**
	 * Shows a confirmation dialog; only the confirm button calls clearCart.
	 */
	void isClearCart() {
		WochuDialog dialog = new WochuDialog(getContext(), "", "主人你真的不要我了吗", "取消", "确认", new WochuDialog.OnDialogButListener() {
			@Override
			public void confirm() {
				clearCart();
			}

			@Override
			public void cancel() {

			}
		});
		VdsAgent.showDialog(dialog);
	}

	/**
	 * Confirm calls cartDelete, which collects the selected ids and shows its own confirmation
	 * before deleting.
	 */
	void isDeleteCart() {
		WochuDialog dialog = new WochuDialog(getContext(), "删除", "真的要删除这些商品吗", "取消", "确认", new WochuDialog.OnDialogButListener() {
			@Override
			public void confirm() {

				cartDelete();
			}

			@Override
			public void cancel() {

			}
		});
		VdsAgent.showDialog(dialog);
	}

	/**
	 * When online, posts the device id to clear the cart. An error flag or missing data refetches
	 * the cart and shows the server message. On success, the cart-count event is sent only when
	 * "count" is above 0, and the cart is refetched either way.
	 */
	private void clearCart() {
		if (NetUtils.isConnected(getContext())) {
			JSONObject postParam = new JSONObject();
			JSONUtil.put(postParam, "deviceNumber", Utils.getDeviceId(getContext()));

			CartBO.getInstance().clearCart(getContext(), postParam.toString(), new OkHttpClientManager.ResultCallback<String>() {
				@Override
				public void onBefore(Request request) {
					super.onBefore(request);
					showLoadingDialog("");
				}

				@Override
				public void onError(Request request, Exception e) {
					e.printStackTrace();
				}

				@Override
				public void onResponse(String response) {
					// The loading dialog is hidden here and again in onAfter.
					hideLoadingDialog();
					JSONObject result = JSONUtil.getJSONObject(response);
					if (result == null) {
						return;
					}
					boolean hasError = JSONUtil.getBoolean(result, "hasError");
					String errorMessage = JSONUtil.getString(result, "errorMessage");
					JSONObject data = JSONUtil.getJSONObject(result, "data");

					if (hasError || data == null) {
						getCartInfo(getStrShippingDate());
						ToastCheese("" + errorMessage);
						return;
					}

					//清空购物车成功
					int count = JSONUtil.getInt(data, "count");
					if (count > 0) {
						getCartCount();
					}
					getCartInfo(getStrShippingDate());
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
	 * Posts a checkout request with UsedScore 0 and the app version. With isOrder true, a success
	 * opens OrderConfirm for result code 6, which reloads the cart on return. With false, only the
	 * address title is updated through setData. Network errors show a toast only when isOrder is
	 * true.
	 */
	private void preOrder(boolean isOrder) {
		JSONObject post = new JSONObject();
		JSONObject checkout = new JSONObject();

		JSONUtil.put(checkout, "UsedScore", 0);
		JSONUtil.put(checkout, "versionNo", Utils.getVersion(getContext()));
		JSONUtil.put(post, "checkout", checkout);

		if (NetUtils.isConnected(getContext())) {
			String orderJiesuan = apiClients.preOrder();
			OkHttpClientManager.postAsyn(orderJiesuan, post.toString(), MediaType.parse("application/json"), new OkHttpClientManager.ResultCallback<BaseBean<CheckoutResult>>() {
				@Override
				public void onBefore(Request request) {
					super.onBefore(request);
					showLoadingDialog("");
				}

				@Override
				public void onError(Request request, Exception e) {
					e.printStackTrace();
					if (isOrder) {
						ToastCheese("网络错误，请稍后重试");
					}
				}

				@Override
				public void onResponse(BaseBean<CheckoutResult> response) {
					if (response == null) {
						return;
					}
					// Both error branches show the server message and stop before checkOutResult
					// is replaced.
					if (response.isHasError() && response.getErrorCode() != null) {
						ToastCheese("" + response.getErrorMessage());
						return;
					}

					if (response.isHasError()) {
						ToastCheese("" + response.getErrorMessage());
						return;
					}

					checkOutResult = response.getData();

					//更新界面数据
					if (isOrder) {
						Intent intent = new Intent(getContext(), OrderConfirm.class);
						intent.putExtra("deliveryDate", dayInfo);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivityForResult(intent, 6);
					} else {
						setData(checkOutResult);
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
	 * A null result puts the empty-address text back into the title.
	 */
	void setData(CheckoutResult result) {
		if (result != null) {
			setAddress(result.address);
		} else {
			setAddress(null);
		}

	}

	/**
	 * Ignores a null guid. Result code 4 makes onActivityResult reload the cart when the detail
	 * screen returns.
	 */
	private void toDet(String goodsGuid) {
		if (goodsGuid == null)
			return;
		Intent intent = new Intent(getContext(), GoodsDetActivity.class);
		intent.putExtra("goodsGuid", goodsGuid);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, 4);
	}

	/**
	 * The "update" tag has a second subscriber below: result 2 here reruns initData, while result
	 * 1 there only refreshes the address.
	 */
	@Subscriber(tag = "update")
	private void updateTodayAddTimeByEdit(int result) {
		if (result == 2) {
			getRecGooAddTim();
			initData();
		}
	}

	@Subscriber(tag = "alter_time_success")
	private void alterTime(int result) {
		if (result == 1) {
			getRecGooAddTim();
			initData();
		}
	}

	/**
	 * Fetches the cart for the given date, or a null date. The response is then processed in a
	 * fixed order: the adapter is refilled, totals are recomputed, the promotion hint is requested
	 * and the footer is refreshed.
	 */
	private void getCartInfo(String shippingDate) {
		if (NetUtils.isConnected(getContext())) {
			String cartListUrl = apiClients.getCartList(Utils.getDeviceId(getContext()), shippingDate);
			OkHttpClientManager.getAsyn(cartListUrl, new OkHttpClientManager.ResultCallback<BaseBean<List<CartInfoItem>>>() {
				@Override
				public void onBefore(Request request) {
					super.onBefore(request);
					showLoadingDialog("");
				}

				@Override
				public void onError(Request request, Exception e) {
					e.printStackTrace();

				}

				@Override
				public void onResponse(BaseBean<List<CartInfoItem>> response) {
					if (response == null) {
						return;
					}
					List<CartInfoItem> cartLists = response.getData();

					// The redemption group is shown only while the second delivery date (index 1)
					// is selected; getAllPrice adds redemption goods to the total under the same
					// condition.
					boolean isRedemption = dateSelectedPos == 1;
					setCartData(cartLists, isRedemption);

					// getAllPrice must run before getPromationInfo, because it sets
					// allPriceContainRedemption, the amount the promotion request is built from.
					double price = getAllPrice(false);
					allPrice = price;
					getPromationInfo(allPriceContainRedemption);
					getCartCount();
					if (cartAdapter != null) {
						clearItems.setVisibility(cartAdapter.hasOverTime() ? View.VISIBLE : View.GONE);
						llClearPastDue.setVisibility(cartAdapter.hasOverTime() ? View.VISIBLE : View.GONE);
						cartAdapter.setTotalPrice(price);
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
	 * Finds the first group of type "redemption". If any of its products has ischeck 1, the banner
	 * is hidden. Otherwise the banner is shown with text for the tier the total falls in. For
	 * example, with tier prices A=50, B=100, C=150 and a total of 70, the second branch applies
	 * and shows the remaining 100-70=30 from Arith.sub. A total exactly equal to A, B or C matches
	 * no branch and leaves the earlier text.
	 */
	private void handleRedemption(List<CartInfoItem> cartLists, double totalPrice) {
		CartPromation cartPromation = null;
		List<CartProduct> cartProducts = null;
		for (CartInfoItem infoItem : cartLists) {
			if ("redemption".equals(infoItem.getPromotion().type)) {
				cartPromation = infoItem.getPromotion();
				cartProducts = infoItem.getGoodsDetails();
				break;
			}
		}
		if (cartPromation != null) {
			boolean hasCheck = false;
			for (CartProduct item : cartProducts) {
				if (item.ischeck == 1) {
					hasCheck = true;
				}
			}
			if (hasCheck) {
				llActivity.setVisibility(View.GONE);
			} else {
				llActivity.setVisibility(View.VISIBLE);
				if (totalPrice < Double.valueOf(cartPromation.APrice)) {
					String detail = getContext().getResources().getString(R.string.redemption_desc_1, String.valueOf(cartPromation.APrice), String.valueOf(cartPromation.ADetail), String.valueOf(Arith.sub(String.valueOf(cartPromation.APrice), String.valueOf(totalPrice))));
					tvTypeDesc.setText(detail);
				} else if (totalPrice > Double.valueOf(cartPromation.APrice) && totalPrice < Double.valueOf(cartPromation.BPrice)) {
					String detail = getContext().getResources().getString(R.string.redemption_desc_2, String.valueOf(cartPromation.APrice), cartPromation.ADetail, cartPromation.BPrice, cartPromation.BDetail, String.valueOf(Arith.sub(String.valueOf(cartPromation.BPrice), String.valueOf(totalPrice))));
					tvTypeDesc.setText(detail);
				} else if (totalPrice > Double.valueOf(cartPromation.BPrice) && totalPrice < Double.valueOf(cartPromation.CPrice)) {
					String detail = getContext().getResources().getString(R.string.redemption_desc_2, String.valueOf(cartPromation.BPrice), cartPromation.BDetail, cartPromation.CPrice, cartPromation.CDetail, String.valueOf(Arith.sub(String.valueOf(cartPromation.CPrice), String.valueOf(totalPrice))));
					tvTypeDesc.setText(detail);
				} else if (totalPrice > Double.valueOf(cartPromation.CPrice)) {
					String detail = getContext().getResources().getString(R.string.redemption_desc_3, String.valueOf(cartPromation.CPrice), cartPromation.CDetail);
					tvTypeDesc.setText(detail);
				}
			}
		}
	}

	/**
	 * Requests the promotion message for the given amount. An error flag, missing data or an empty
	 * message hides and clears the bar. Otherwise the bar shows the message and stores minAmount
	 * as the view's tag, which onClick reads when the bar is tapped.
	 */
	private void getPromationInfo(double price) {
		if (NetUtils.isConnected(getContext())) {
			String url = apiClients.getPromation(price);
			OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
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
					if (response == null) {
						return;
					}

					JSONObject jsonData = JSONUtil.getJSONObject(response);
					if (jsonData == null) {
						return;
					}

					try {
						JSONObject result = JSONUtil.getJSONObject(jsonData, "data");
						if (JSONUtil.getBoolean(jsonData, "hasError") ||
							result == null) {
							promation_info_tv.setVisibility(View.GONE);
							promation_info_tv.setText("");
							return;
						}

						String message = JSONUtil.getString(result, "message");
						double minAmount = JSONUtil.getDouble(result, "minAmount");
						if (message == null || message.equals("")) {
							promation_info_tv.setVisibility(View.GONE);
							promation_info_tv.setText("");
						} else {
							promation_info_tv.setVisibility(View.VISIBLE);
							promation_info_tv.setText(message);
							promation_info_tv.setTag(minAmount);
						}
					} catch (Exception e) {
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

	/**
	 * Posts 1 under "getCartCnt" for subscribers that refresh the cart count; nothing here
	 * receives it.
	 */
	private void getCartCount() {
		EventBus.getDefault().post(1, "getCartCnt");
	}

	/**
	 * Records an analytics event and opens PromotionActivity with the total, minimum amount and
	 * id. Result code 5 reloads the cart on return.
	 */
	void toProm(double allPrice, double minAmount, int prom_id) {
		TCAgent.onEvent(getContext(), "凑单");
		Intent intent = new Intent(getContext(), PromotionActivity.class);
		intent.putExtra("all_price", allPrice);
		intent.putExtra("minAmount", minAmount);
		intent.putExtra("prom_id", prom_id);
		startActivityForResult(intent, 5);
	}

	/**
	 * postParam is a JSON array of item updates. An error flag or missing data refetches the cart
	 * and shows the message. Otherwise a "count" of 0 or more sends the count event, and the cart
	 * is refetched either way.
	 */
	private void updateCart(String postParam) {
		if (NetUtils.isConnected(getContext())) {
			CartBO.getInstance().updateCart(getContext(), postParam, new OkHttpClientManager.ResultCallback<String>() {
				@Override
				public void onBefore(Request request) {
					super.onBefore(request);
					showLoadingDialog("");
				}

				@Override
				public void onError(Request request, Exception e) {
					e.printStackTrace();

				}

				@Override
				public void onResponse(String response) {
					hideLoadingDialog();

					JSONObject result = JSONUtil.getJSONObject(response);
					if (result == null) {
						return;
					}
					boolean hasError = JSONUtil.getBoolean(result, "hasError");
					String errorMessage = JSONUtil.getString(result, "errorMessage");
					JSONObject data = JSONUtil.getJSONObject(result, "data");

					if (hasError || data == null) {
						getCartInfo(getStrShippingDate());
						ToastCheese("" + errorMessage);
						return;
					}

					int count = JSONUtil.getInt(data, "count");
					if (count >= 0) {
						getCartCount();
					}

					getCartInfo(getStrShippingDate());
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
	 * The ids list goes straight to CartBO. An error flag or missing data returns without a
	 * refetch, and the cart and count are reloaded only when the server reports a positive
	 * "count".
	 */
	private void deleteCart(List<Long> itemIds) {
		JSONObject data = new JSONObject();
		JSONUtil.put(data, "ids", new JSONArray(itemIds));
		if (NetUtils.isConnected(getContext())) {
			CartBO.getInstance().deleteCartGoods(getContext(), itemIds, new OkHttpClientManager.ResultCallback<String>() {
				@Override
				public void onBefore(Request request) {
					super.onBefore(request);
					showLoadingDialog("");
				}

				@Override
				public void onError(Request request, Exception e) {
					e.printStackTrace();
				}

				@Override
				public void onResponse(String response) {
					hideLoadingDialog();
					JSONObject result = JSONUtil.getJSONObject(response);

					if (result == null) {
						return;
					}
					boolean hasError = JSONUtil.getBoolean(result, "hasError");
					JSONObject resultData = JSONUtil.getJSONObject(result, "data");

					if (hasError || resultData == null) {
						return;
					}
					int count = JSONUtil.getInt(resultData, "count");
					// 删除成功
					if (count > 0) {
						getCartInfo(getStrShippingDate());
						getCartCount();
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
	 * A null list clears any adapter and shows the empty view. The adapter is created on the first
	 * non-null list with the listener, edit mode and redemption flag. Later loads keep that
	 * adapter and only update the redemption flag and items.
	 */
	void setCartData(List<CartInfoItem> cartLists, boolean isShowRedemption) {
		if (cartLists == null) {
			if (cartAdapter != null)
				cartAdapter.clear();
			showGoods(false);
			return;
		}

		mList = filter(cartLists);
		if (cartAdapter != null) {
			cartAdapter.setShowRedemption(isShowRedemption);
			cartAdapter.addItems(mList);
		} else {
			cartAdapter = new CartAdapter_bk(getContext(), mList);
			cartAdapter.setmListener(cartOpListener);
			cartAdapter.setEditMode(isEditMode);
			cartAdapter.setShowRedemption(isShowRedemption);
			mExpandListView.setAdapter(cartAdapter);
		}

		// The goods list counts as non-empty when a group that survives filtering holds goods; the
		// redemption group is kept even when it is empty.
		boolean hasGoods = false;
		for (CartInfoItem item : mList) {
			if (item.getGoodsDetails() != null && item.getGoodsDetails().size() > 0) hasGoods = true;
		}
		if (hasGoods) {
			showGoods(true);
		} else {
			showGoods(false);
		}

		// Every group is expanded after each load, so goods are never shown collapsed.
		for (int i = 0; i < cartAdapter.getGroupCount(); i++) {
			mExpandListView.expandGroup(i);
		}

		// Restores the position saved before an update, a delete or an idle scroll; initData
		// clears it, so a full reload starts at the top.
		if (expandListViewState != null) {
			mExpandListView.onRestoreInstanceState(expandListViewState);
		}
	}

	/**
	 * Only the empty-cart view is toggled; the goods list stays visible in both cases so its
	 * footer remains shown.
	 */
	public void showGoods(boolean isShow) {
		if (isShow) {
			cartNullView.setVisibility(View.GONE);
			mExpandListView.setVisibility(View.VISIBLE);
		} else {
			cartNullView.setVisibility(View.VISIBLE);
			mExpandListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Keeps groups that have goods and empty "redemption" groups, and drops every other empty
	 * group. An empty "stocktip" group is dropped, but its name and type are copied as vmName and
	 * vmType onto the next group that has goods. For example, [stocktip(empty), A(goods),
	 * B(empty)] becomes [A], with A carrying the stocktip's name and type. A stocktip with no
	 * later group that has goods is discarded.
	 */
	public List<CartInfoItem> filter(List<CartInfoItem> list) {
		List<CartInfoItem> slist = new ArrayList<>();
		CartPromation cartPromation = null;
		for (CartInfoItem infoItem : list) {
			// 如果有商品列表
			if (infoItem.getGoodsDetails() != null && infoItem.getGoodsDetails().size() > 0) {
				if (cartPromation != null) {
					infoItem.getPromotion().vmName = cartPromation.name;
					infoItem.getPromotion().vmType = cartPromation.type;
					cartPromation = null;
				}
				slist.add(infoItem);
			} else {
				if (infoItem.getPromotion() != null && infoItem.getPromotion().type != null && infoItem.getPromotion().type.equals("stocktip")) {
					cartPromation = infoItem.getPromotion();
					continue;
				}
				if (infoItem.getPromotion() != null && infoItem.getPromotion().type != null && infoItem.getPromotion().type.equals("redemption")) {
					slist.add(infoItem);
					continue;
				}
			}

		}

		return slist;
	}


	@Override
	@Instrumented
	public void onClick(View v) {
		// The analytics hook runs before the click is dispatched by view id.
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
			case R.id.tv_control:
				cartEdit();
				break;
			case R.id.btn_order:
				toSettle();
				break;
			case R.id.btn_delete:
				cartDelete();
				break;
			case R.id.btn_all_view:
				checkAll(!mAllCb.isChecked());
				break;
			case R.id.btn_login:
				toLogin();
				break;
			case R.id.tv_title:
			case R.id.lay_addr:
				toSelectAddr();
				break;
			case R.id.cart_null_btn:
				toIndex();
				break;
			case R.id.ll_back:
				getActivity().finish();
				break;


			case R.id.promation_info_tv:
				// The tag is the minAmount Double stored by getPromationInfo; when it is missing
				// or 0, 99 is used.
				Double minAmount = (Double) v.getTag();
				if (minAmount == null || minAmount == 0) {
					minAmount = 99d;
				}
				toProm(getAllPrice(false), minAmount, 0);
				break;
			// 购物车清除过期商品
			case R.id.tv_clearOverTimeItems:
				// Collects the ids of products with status 3 or 4, skipping children with group 1,
				// and deletes them without a confirmation dialog; an empty list is still sent.
				cartAdapter.addItems(mList);
				List<Long> itemIds = new ArrayList<>();
				if (cartAdapter != null) {
					for (int i = 0; i < cartAdapter.getGroupCount(); i++) {
						CartInfoItem cartInfoItem = (CartInfoItem) cartAdapter.getGroup(i);
						CartPromation promation = cartInfoItem.getPromotion();

						if (promation != null && promation.type != null && promation.type.equals("package") && promation.ischeckTmp) {
							for (int j = 0; j < cartAdapter.getChildrenCount(i); j++) {
								CartProduct cartProduct = (CartProduct) cartAdapter.getChild(i, j);
								if (cartProduct.group == 1) {
									continue;
								}

								if (cartProduct.status == 3 || cartProduct.status == 4) {
									itemIds.add(cartProduct.id);
								}
							}
						} else {
							for (int j = 0; j < cartAdapter.getChildrenCount(i); j++) {
								CartProduct cartProduct = (CartProduct) cartAdapter.getChild(i, j);

								if ((cartProduct.status == 3 || cartProduct.status == 4) && cartProduct.group != 1)
									itemIds.add(cartProduct.id);
							}
						}
					}
				}
				// 删除购物车
				deleteCart(itemIds);
				break;
			case R.id.delete_all:
				isClearCart();
				break;
			case R.id.tv_redemption:
				isLogin();
				break;
			default:
				break;
		}

	}

	/**
	 * Requires a login and otherwise opens the login flow instead of the address chooser.
	 */
	void toSelectAddr() {
		if (!WochuApplication.getInstance().isLogin()) {
			toLogin();
			return;
		}

		LogUtils.i("toSelectAddr");
		Intent intent = new Intent(getActivity(), AddressChoiceActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("source", TAG_CART);
		intent.putExtras(bundle);
		startActivity(intent);
	}


	/**
	 * Opens MainAct with "currentPos" 1.
	 */
	void toIndex() {
		Intent intent = new Intent(getActivity(), MainAct.class);
		intent.putExtra("currentPos", 1);
		startActivity(intent);
	}

	/**
	 * In edit mode, only local ischeckTmp flags are set: on the promotion for package groups, and
	 * on products other than group 1 elsewhere. The entries built there only decide whether to
	 * refresh the list and the checkbox. In normal mode, one entry per package group and one per
	 * product with status 0 or 2 and an empty remark are posted through updateCart. The checkbox
	 * then follows the refetched data. For example, a normal-mode cart with one package group and
	 * items with statuses 0, 3 and 2 posts 3 entries.
	 */
	void checkAll(boolean val) {
		if (cartAdapter != null) {
			JSONArray postParam = new JSONArray();

			for (int i = 0; i < cartAdapter.getGroupCount(); i++) {
				CartPromation promation = ((CartInfoItem) cartAdapter.getGroup(i)).getPromotion();
				// Assumes every group has a promotion object; package groups are sent as one entry
				// keyed by packageId, with an empty goodsGuid and cartId 0.
				if (promation.type != null && promation.type.equals("package")) {
					// 遍历product
					if (cartAdapter.isEditMode()) {
						JSONObject param = new JSONObject();
						JSONUtil.put(param, "goodsGuid", "");
						JSONUtil.put(param, "count", promation.count);
						JSONUtil.put(param, "ischeck", val ? 1 : 0);
						JSONUtil.put(param, "cartId", 0);
						JSONUtil.put(param, "packageId", promation.packageId);
						postParam.put(param);
						promation.ischeckTmp = val;
					} else {
						// In normal mode, the package entry takes its status from the group's
						// first child.
						CartProduct cartProduct = (CartProduct) cartAdapter.getChild(i, 0);
						JSONObject param = new JSONObject();
						JSONUtil.put(param, "goodsGuid", "");
						JSONUtil.put(param, "count", promation.count);
						JSONUtil.put(param, "ischeck", val ? 1 : 0);
						JSONUtil.put(param, "cartId", 0);
						JSONUtil.put(param, "packageId", promation.packageId);
						JSONUtil.put(param, "packageIndex", promation.packageIndex);
						JSONUtil.put(param, "status", cartProduct.status);
						JSONUtil.put(param, "deliveryTime", getStrShippingDate());
						JSONUtil.put(param, "deviceNumber", Utils.getDeviceId(getContext()));
						postParam.put(param);

					}

				} else {
					for (int j = 0; j < cartAdapter.getChildrenCount(i); j++) {
						CartProduct cartProduct = (CartProduct) cartAdapter.getChild(i, j);
						// In edit mode, a product with group 1 falls through to the else branch,
						// so it can add a JSON entry without its ischeckTmp changing.
						if (cartAdapter.isEditMode() && cartProduct.group != 1) {
							JSONObject param = new JSONObject();
							JSONUtil.put(param, "goodsGuid", cartProduct.goodsGuid);
							JSONUtil.put(param, "count", cartProduct.count);
							JSONUtil.put(param, "ischeck", val ? 1 : 0);
							JSONUtil.put(param, "cartId", cartProduct.id);
							JSONUtil.put(param, "packageId", "0");
							JSONUtil.put(param, "status", cartProduct.status);
							JSONUtil.put(param, "deliveryTime", getStrShippingDate());
							JSONUtil.put(param, "deviceNumber", Utils.getDeviceId(getContext()));
							postParam.put(param);
							cartProduct.ischeckTmp = val;
						} else {
							if ((cartProduct.status == 0 || cartProduct.status == 2) && (cartProduct.remark == null || cartProduct.remark.equals(""))) {
								JSONObject param = new JSONObject();
								JSONUtil.put(param, "goodsGuid", cartProduct.goodsGuid);
								JSONUtil.put(param, "count", cartProduct.count);
								JSONUtil.put(param, "ischeck", val ? 1 : 0);
								JSONUtil.put(param, "cartId", cartProduct.id);
								JSONUtil.put(param, "packageId", "0");
								JSONUtil.put(param, "status", cartProduct.status);
								JSONUtil.put(param, "deliveryTime", getStrShippingDate());
								JSONUtil.put(param, "deviceNumber", Utils.getDeviceId(getContext()));
								postParam.put(param);
							}

						}
					}

				}

			}

			// Nothing happens when no entry was built, so a cart with nothing checkable leaves the
			// checkbox unchanged.
			if (postParam.length() > 0 && !cartAdapter.isEditMode()) {
				updateCart(postParam.toString());
			} else if (postParam.length() > 0 && cartAdapter.isEditMode()) {
				cartAdapter.notifyDataSetChanged();
				mAllCb.setChecked(val);
			}

		}

	}

	/**
	 * Checks run in order: login, then at least one selected product, then an address id of at
	 * least 1; only then is preOrder called with true.
	 */
	void toSettle() {
		if (!WochuApplication.getInstance().isLogin()) {
			toLogin();
			return;
		}

		JSONArray selects = getSelects();

		if (selects == null || selects.length() == 0) {
			ToastCheese("请选择商品");
			return;
		}

		if (dayInfo == null || dayInfo.getAddressId() < 1) {
			ToastCheese("您还没有添加收货地址，请在页面顶部填写");
			return;
		}

		preOrder(true);

	}

	/**
	 * Returns one JSON object for each product with ischeck 1 and status 0 or 2, or null when no
	 * adapter exists yet; toSettle uses it to check that something is selected.
	 */
	JSONArray getSelects() {
		if (cartAdapter != null) {
			JSONArray result = new JSONArray();
			for (int i = 0; i < cartAdapter.getGroupCount(); i++) {
				for (int j = 0; j < cartAdapter.getChildrenCount(i); j++) {
					CartProduct cartProduct = (CartProduct) cartAdapter.getChild(i, j);
					if (cartProduct.ischeck == 1 && (cartProduct.status == 0 || cartProduct.status == 2)) {
						JSONObject data = new JSONObject();
						JSONUtil.put(data, "goodsGuid", cartProduct.goodsGuid);
						JSONUtil.put(data, "goodsName", cartProduct.goodsName);
						JSONUtil.put(data, "goodsSn", cartProduct.goodsSn);
						JSONUtil.put(data, "cnt", cartProduct.count);
						JSONUtil.put(data, "amount", cartProduct.amount);
						JSONUtil.put(data, "price", cartProduct.price);
						JSONUtil.put(data, "promotedPrice", cartProduct.promotedPrice);
						JSONUtil.put(data, "icon",cartProduct.icon);
						result.put(data);
					}
				}
			}

			return result;
		}
		return null;
	}


	/**
	 * Fetches the address and day information into dayInfo and shows the address in the title;
	 * titleTv is checked because the reply can arrive after the views are unbound.
	 */
	private void getRecGooAddTim() {
		if (NetUtils.isConnected(getContext())) {
			String refrIndexUrl = apiClients.getLoadHomeSameDayInfo();
			OkHttpClientManager.getAsyn(refrIndexUrl, new OkHttpClientManager.ResultCallback<BaseBean<GetLoadHomeSameDayInfo>>() {
				@Override
				public void onBefore(Request request) {
					super.onBefore(request);
				}

				@Override
				public void onError(Request request, Exception e) {
					e.printStackTrace();

				}

				@Override
				public void onResponse(BaseBean<GetLoadHomeSameDayInfo> response) {
					if (response == null || response.getData() == null) {
						return;
					}
					dayInfo = response.getData();
					String address = dayInfo.getAddress();
					if (titleTv != null && address != null) {
						titleTv.setText(address);
					}

				}

				@Override
				public void onAfter() {
					super.onAfter();
				}


			});
		}

	}


	// 在普通和编辑状态之间切换
	private void cartEdit() {


		// Switching to edit mode swaps the order button for the delete button and the price bar
		// for the edit bar; leaving edit mode swaps them back.
		if (isEditMode == false) {
			isEditMode = true;
			rightTv.setText(getString(R.string.cart_head_finish));
			orderBtn.setVisibility(View.GONE);
			deleteBtn.setVisibility(View.VISIBLE);
			costView.setVisibility(View.INVISIBLE);
			view_cost_edit.setVisibility(View.VISIBLE);
		} else {
			isEditMode = false;
			rightTv.setText(getString(R.string.cart_head_edit));
			orderBtn.setVisibility(View.VISIBLE);
			deleteBtn.setVisibility(View.GONE);
			costView.setVisibility(View.VISIBLE);
			view_cost_edit.setVisibility(View.INVISIBLE);
		}

		if (cartAdapter != null) {
			cartAdapter.setEditMode(isEditMode);
		}
		// The select-all box is recomputed because edit mode judges it by ischeckTmp flags and
		// normal mode by ischeck.
		mAllCb.setChecked(isSelectAll());

	}

	/**
	 * Callbacks from the adapter. Price changes recompute totals locally, while updates and
	 * deletes go to the server and end in a cart reload.
	 */
	CartAdapter_bk.CartListener cartOpListener = new CartAdapter_bk.CartListener() {

		@Override
		public void updatePrice(boolean isCardView) {
			// Stores the adapter's flag and recomputes totals and the order button without a
			// request.
			isShowRedemption1 = isCardView;
			getAllPrice(false);
		}

		// 修改购物车位置
		@Override
		public void edit(List<CartProduct> mList, int editType, int editCount, String packageId, int cartId, int oldPackageIndex, int packageIndex) {
		}

		// 修改购物车操作
		@Override
		public void update(List<CartProduct> mList, int count, int isCheck, String packageId, int packageIndex) {

			// In edit mode, a negative count only resyncs the select-all box and sends nothing.
			if (cartAdapter != null && cartAdapter.isEditMode() && count < 0) {
				boolean isSelect = isSelectAll();
				mAllCb.setChecked(isSelect);
				return;
			}

			// Saves the list position so the reload after updateCart can restore it. Every entry
			// carries the same count, ischeck, packageId and packageIndex; with packageIndex 2 and
			// three products, only the first product is sent.
			expandListViewState = mExpandListView.onSaveInstanceState();
			// packageIndex不为0时只提交第一件商品
			JSONArray postParam = new JSONArray();
			for (CartProduct cartProduct : mList) {

				JSONObject postParmteItem = new JSONObject();
				JSONUtil.put(postParmteItem, "goodsGuid", cartProduct.goodsGuid);
				JSONUtil.put(postParmteItem, "count", count);
				JSONUtil.put(postParmteItem, "ischeck", isCheck);

				JSONUtil.put(postParmteItem, "packageId", packageId);
				JSONUtil.put(postParmteItem, "status", cartProduct.status);
				JSONUtil.put(postParmteItem, "cartId", cartProduct.id);

				JSONUtil.put(postParmteItem, "packageIndex", packageIndex);
				JSONUtil.put(postParmteItem, "deliveryTime", getStrShippingDate());
				JSONUtil.put(postParmteItem, "deviceNumber", Utils.getDeviceId(getContext()));
				postParam.put(postParmteItem);
				if (packageIndex != 0) {
					break;
				}
			}
			updateCart(postParam.toString());
		}

		// 删除购物车商品
		@Override
		public void delete(List<CartProduct> mList) {
			// Saves the list position and deletes the given products' ids directly, without a
			// confirmation dialog.
			expandListViewState = mExpandListView.onSaveInstanceState();
			List<Long> ids = new ArrayList<>();
			for (CartProduct cartProduct : mList) {
				ids.add(cartProduct.id);
			}
			deleteCart(ids);
		}

		@Override
		public void toRedemption(boolean isCardView) {
			// Requires a login; the redemption screen receives allPrice, the total without
			// redemption goods, as a string.
			if (!WochuApplication.getInstance().isLogin()) {
				toLogin();
			}else{
				Intent intent = new Intent(getActivity(), RedemptionActivity.class);
				intent.putExtra("key_cart_total_price",String.valueOf(allPrice));
				startActivity(intent);
			}

		}
	};

	/**
	 * In package groups whose promotion ischeckTmp is set, every child except group 1 is taken.
	 * Elsewhere, children with ischeckTmp set and a group other than 1 are taken. An empty
	 * selection shows a toast; otherwise a confirmation dialog runs deleteCart.
	 */
	private void cartDelete() {
		if (cartAdapter != null) {
			List<Long> ids = new ArrayList<>();
			for (int i = 0; i < cartAdapter.getGroupCount(); i++) {
				CartInfoItem cartInfoItem = (CartInfoItem) cartAdapter.getGroup(i);
				CartPromation promation = cartInfoItem.getPromotion();

				if (promation != null && promation.type != null && promation.type.equals("package") && promation.ischeckTmp) {
					for (int j = 0; j < cartAdapter.getChildrenCount(i); j++) {
						CartProduct cartProduct = (CartProduct) cartAdapter.getChild(i, j);
						if (cartProduct.group == 1)
							continue;
						ids.add(cartProduct.id);
					}
				} else {
					for (int j = 0; j < cartAdapter.getChildrenCount(i); j++) {
						CartProduct cartProduct = (CartProduct) cartAdapter.getChild(i, j);
						if (cartProduct.ischeckTmp && cartProduct.group != 1)
							ids.add(cartProduct.id);
					}
				}
			}

			if (ids.size() < 1) {
				Toast toast = ToastUtil
					.makeText(getContext(), "请选择商品");
				VdsAgent.showToast(toast);
				return;
			}


			WochuDialog dialog = new WochuDialog(getContext(), "", "真的要删除这些商品吗", "取消", "确认", new WochuDialog.OnDialogButListener() {
				@Override
				public void confirm() {
					deleteCart(ids);
				}

				@Override
				public void cancel() {

				}
			});
			VdsAgent.showDialog(dialog);
		}

	}

	/**
	 * allPrice plus qualifying redemption goods while the second date is selected, otherwise equal
	 * to allPrice; it is what the total label shows and what the promotion request is built from.
	 */
	private double allPriceContainRedemption = 0.00;

	/**
	 * Recomputes the checked total and goods count from the adapter. A checked package group whose
	 * getVmStatus is 0 or 2 adds its packagePrice once and its children's counts. Other groups add
	 * promotedAmount, or amount when promotedAmount is negative, for checked products with status
	 * 0 or 2. For example, items (amount 30, promoted -1) and (amount 20, promoted 15) give
	 * 30+15=45. With isSubmit false, redemption groups are excluded from the sum but remembered in
	 * redemptionCarInfo.
	 */
	private Double getAllPrice(boolean isSubmit) {
		if (cartAdapter == null)
			return 0.0;

		allPrice = 0;
		goodsCount = 0;
		for (int i = 0; i < cartAdapter.getGroupCount(); i++) {
			CartInfoItem cartInfoItem = (CartInfoItem) cartAdapter.getGroup(i);
			if (cartInfoItem != null && cartInfoItem.getPromotion() != null && cartInfoItem.getPromotion().type != null && cartInfoItem.getPromotion().type.equals("package") && cartInfoItem.getPromotion().ischeck == 1) {
				cartAdapter.getVmStatus(cartInfoItem);
				if (cartAdapter.getVmStatus(cartInfoItem) == 0 || cartAdapter.getVmStatus(cartInfoItem) == 2) {
					allPrice = Arith.add(Double.toString(allPrice), Double.toString(cartInfoItem.getPromotion().packagePrice));
					for (int j = 0; j < cartAdapter.getChildrenCount(i); j++) {
						CartProduct cartProduct = (CartProduct) cartAdapter.getChild(i, j);
						goodsCount += cartProduct.count;
					}
				}
			} else {

				if (cartInfoItem != null && cartInfoItem.getPromotion() != null && "redemption".equals(cartInfoItem.getPromotion().type)) {
					redemptionCarInfo = cartInfoItem;
				}

				for (int j = 0; j < cartAdapter.getChildrenCount(i); j++) {

					CartProduct cartProduct = (CartProduct) cartAdapter.getChild(i, j);

					if (isSubmit) {
						// On the isSubmit path, redemption products are included too, and a
						// product is added only once the running total already exceeds its
						// redemptionAmount.
						if (cartProduct.ischeck == 1 && (cartProduct.status == 0 || cartProduct.status == 2)) {
							goodsCount += cartProduct.count;
							double redemptionAmount = Double.valueOf(cartProduct.redemptionAmount);
							if (allPrice > redemptionAmount) {
								allPrice = Arith.add(Double.toString(allPrice), Double.toString(cartProduct.promotedAmount < 0 ? cartProduct.amount : cartProduct.promotedAmount));
							}

						}
					} else {
						if (cartProduct.ischeck == 1 && (cartProduct.status == 0 || cartProduct.status == 2) && cartInfoItem != null && !"redemption".equals(cartInfoItem.getPromotion().type)) {
							goodsCount += cartProduct.count;
							allPrice = Arith.add(Double.toString(allPrice), Double.toString(cartProduct.promotedAmount < 0 ? cartProduct.amount : cartProduct.promotedAmount));
						}
					}
				}
			}
		}
		// Redemption goods are added only for the second date, matching the adapter flag set in
		// getCartInfo.
		if (dateSelectedPos==1) {
			allPriceContainRedemption =  addRedemptionPrice(allPrice);
		}else{
			allPriceContainRedemption=allPrice;
		}
		mTotalTv.setText("￥" + allPriceContainRedemption);
		if (allPrice >= 99) {
			transportTv.setText("不含运费");
		} else {
			transportTv.setText("不含运费");
		}
		// getString needs the fragment to be attached; the order button is enabled only when at
		// least one item is counted.
		if (isAdded()) {
			if (goodsCount > 0) {
				orderBtn.setEnabled(true);
			} else {
				orderBtn.setEnabled(false);

			}
			orderBtn.setText(getString(R.string.cart_order, goodsCount));
		}
		// The returned value is allPrice without redemption goods, even though the label shows the
		// larger figure.
		mAllCb.setChecked(isSelectAll());
		return allPrice;
	}
	/**
	 * 计算包含换购商品的总价
	 * @param price 商品总价
	 * @return 包含换购商品的总价
	 */
	private double addRedemptionPrice(double price) {
		// Without a redemption group, or with a price below tier A, the price is returned
		// unchanged.
		if (redemptionCarInfo!=null) {
			CartPromation redemptionPromation = redemptionCarInfo.getPromotion();
			double APrice = Double.valueOf(redemptionPromation.APrice);
			double BPrice = Double.valueOf(redemptionPromation.BPrice);
			double CPrice = Double.valueOf(redemptionPromation.CPrice);
			if (price < APrice) {
				return price;
			}else{
				double tempA_money=0,tempB_money=0,tempC_money=0;
				// Sums the amount of every product in the redemption group by tier, checked or
				// not. A product joins a tier when its redemptionAmount string equals that tier's
				// price string exactly.
				for (CartProduct cartProduct : redemptionCarInfo.getGoodsDetails()) {
					if (redemptionPromation.APrice.equals(cartProduct.redemptionAmount)) {
						tempA_money=Arith.add(String.valueOf(cartProduct.amount),String.valueOf(tempA_money));
					}
					if (redemptionPromation.BPrice.equals(cartProduct.redemptionAmount)) {
						tempB_money=Arith.add(String.valueOf(cartProduct.amount),String.valueOf(tempB_money));
					}
					if (redemptionPromation.CPrice.equals(cartProduct.redemptionAmount)) {
						tempC_money=Arith.add(String.valueOf(tempC_money),String.valueOf(cartProduct.amount));
					}
				}
				// Each reached tier adds its goods, and a tier's goods may push the sum into the
				// next tier. For example, with A=50, B=100, C=150, price 80, A goods 25 and B
				// goods 10, 105 reaches B and the result is 115. With A goods 10, the result is
				// 90.
				if (price < BPrice) {
					double tempFullPrice =Arith.add(String.valueOf(tempA_money),String.valueOf(price));
					if (tempFullPrice>=BPrice) {
						return Arith.add(String.valueOf(tempB_money),String.valueOf(tempFullPrice));
					}else {
						return tempFullPrice;
					}
				}else if (price<CPrice) {
					double tempFullPrice =Arith.add(String.valueOf(tempB_money),String.valueOf(Arith.add(String.valueOf(tempA_money), String.valueOf(price))));
					if (tempFullPrice>=CPrice) {
						return Arith.add(String.valueOf(tempC_money),String.valueOf(tempFullPrice));
					}else {
						return tempFullPrice;
					}
				}else if(price>=CPrice){
					// At or above C, all three tiers are added.
					double tempFullPrice =Arith.add(String.valueOf(tempB_money),String.valueOf(Arith.add(String.valueOf(tempA_money),String.valueOf(price))));
					return Arith.add(String.valueOf(tempC_money),String.valueOf(tempFullPrice));
				}
			}
		}
		return price;
	}
	/**
	 * Returns false when there is no adapter, no group or nothing checkable. In normal mode, a
	 * package group needs ischeck 1, and an unchecked product with status 0 or 2 fails the check
	 * when its group is 0, or when its group is 1 and it has an empty remark. In edit mode, every
	 * ischeckTmp flag must be set, including those of expired products.
	 */
	boolean isSelectAll() {

		if (cartAdapter == null || cartAdapter.getGroupCount() == 0 || !cartAdapter.hasCanCheck()) {
			return false;
		}

		for (int i = 0; i < cartAdapter.getGroupCount(); i++) {
			CartInfoItem cartInfoItem = (CartInfoItem) cartAdapter.getGroup(i);
			CartPromation promation = cartInfoItem.getPromotion();
			if (promation != null && promation.type != null && promation.type.equals("package")) {
				if (!cartAdapter.isEditMode() && promation.ischeck != 1) {
					return false;
				}

				if (cartAdapter.isEditMode() && promation.ischeckTmp == false) {
					return false;
				}
			} else {
				for (int j = 0; j < cartAdapter.getChildrenCount(i); j++) {
					CartProduct cartProduct = (CartProduct) cartAdapter.getChild(i, j);
					// 如果不是编辑状态，对于未选中物品，也就是其中有一个没有选中，就认为全选否定。
					if (!cartAdapter.isEditMode() && cartProduct.ischeck == 0 && (cartProduct.status == 0 || cartProduct.status == 2) && cartProduct.group == 0) {
						return false;
					}

					if (!cartAdapter.isEditMode() && cartProduct.ischeck == 0 && cartProduct.group == 1 && (cartProduct.status == 0 || cartProduct.status == 2) && (cartProduct.remark == null || cartProduct.remark.equals(""))) {
						return false;
					}

					// 编辑状态，对于未选中物品，也就是其中有一个点选过，就认为全选否定。
					if (cartAdapter.isEditMode() && cartProduct.ischeckTmp == false) {
						return false;
					}

				}
			}
		}

		return true;
	}

	/**
	 * Code 0 reloads only on RESULT_OK; codes 4, 5 and 6 reload whatever the result, after
	 * returning from goods detail, the promotion screen and order confirmation.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 0:
				if (resultCode == Activity.RESULT_OK) {
					initData();
				}
				break;
			// 重新获取 购物车数据
			case 4:
				initData();
				break;
			case 5:
				initData();
				break;
			case 6:
				initData();
				initData();
				break;
		}
	}

	/**
	 * A new address refetches the address information from the server, while an edited address is
	 * written into the title directly from the event payload.
	 */
	@Subscriber(tag = "new_address")
	private void showAddByNew(ListAddressItemInfo addressInfo) {
		getRecGooAddTim();
	}

	@Subscriber(tag = "edit_address")
	private void showAddByEdit(ListAddressItemInfo addressInfo) {
		setAddress(addressInfo);
	}

	/**
	 * Result 1 on "update" refreshes only the address; result 2 is handled by
	 * updateTodayAddTimeByEdit.
	 */
	@Subscriber(tag = "update")
	private void updateTodayAddTimeByUpdate(int result) {
		if (result == 1) {
			getRecGooAddTim();
		}
	}

	@Subscriber(tag = "update_add_list")
	private void updateAddr(int result) {
		if (result == 1) {
			getRecGooAddTim();
		}
	}

	@Subscriber(tag = "edit_success")
	private void edit_success(int result) {
		if (result == 1) {
			getRecGooAddTim();
		}
	}

	/**
	 * Shows the given address in the title, or the empty-address text for null.
	 */
	private void setAddress(ListAddressItemInfo info) {
		if (info != null) {
			titleTv.setText(info.getAddress());
		} else {
			titleTv.setText(getString(R.string.address_empty));
		}
	}


	/**
	 * Set from the adapter's updatePrice callback.
	 */
	private boolean isShowRedemption1 = false;
	/**
	 * The last redemption group seen by getAllPrice; addRedemptionPrice reads it for the tier
	 * sums.
	 */
	private CartInfoItem redemptionCarInfo = null;

	/**
	 * Refills the time tab with the tapped date's slots. It then posts a date-only change, with
	 * the time fields null and so left out, and reloads the cart for that date. It assumes
	 * shippingDates is already loaded.
	 */
	ExpandTabViewDate.OnButtonClickListener dateListener = new ExpandTabViewDate.OnButtonClickListener(){
		@Override
		public void onClick(int position) {
			expandTabViewTime.setValue(shippingDates.get(position).shippingTimeList, shippingDates.get(position).shippingDescribe);

			dateSelectedPos = position;
			updateShippingTime(shippingDates.get(dateSelectedPos).shippingDate, null, null, null);
			getCartInfo(getStrShippingDate());
		}
	};

	/**
	 * Takes the position from the tab itself rather than from the argument, waits until both
	 * positions are non-negative, and posts the full slot with its start and end times.
	 */
	ExpandTabViewTime.OnButtonClickListener timeListener = new ExpandTabViewTime.OnButtonClickListener(){
		@Override
		public void onClick(int position) {
			timeSelectedPos = expandTabViewTime.getSelectPosition();

			if (dateSelectedPos < 0 || timeSelectedPos < 0) {
				return;
			}

			ShippingDate shippingDate = shippingDates.get(dateSelectedPos);
			ShippingTime shippingTime = shippingDate.shippingTimeList.get(timeSelectedPos);

			updateShippingTime(shippingDate.shippingDate, shippingTime.shippingTime, shippingTime.startTime, shippingTime.endTime);
		}
	};

	/**
	 * Saved when a scroll goes idle and before updates and deletes, restored after setCartData,
	 * and cleared by initData.
	 */
	private Parcelable expandListViewState;

	/**
	 * Opens goods detail for the tapped product; returning false leaves the list's default
	 * child-click handling in place.
	 */
	ExpandableListView.OnChildClickListener onChildClickListener =
		new ExpandableListView.OnChildClickListener() {
			@Override
			@Instrumented
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				VdsAgent.onChildClick(this, parent, v, groupPosition, childPosition, id);
				CartProduct data = (CartProduct) cartAdapter.getChild(groupPosition, childPosition);
				toDet(data.goodsGuid);
				VdsAgent.handleClickResult(new Boolean(false));
				return false;
			}
		};

	/**
	 * Unregisters from EventBus and releases the first-inflation binding. Nulling rootView makes a
	 * later onCreateView inflate again and register again.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);

		if (bind != null) {
			bind.unbind();
		}

		shippingDateInfoTv = null;
		rootView = null;
	}
	/**
	 * Releases only the binding from the latest onCreateView; rootView stays cached, so the next
	 * onCreateView reuses it and binds again.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

}
