/*
 * Shows the signed-in user's shopping cart as an expandable list, with a selected-goods total, an
 * edit mode for deleting items, the delivery date and time, the delivery address and a freight
 * promotion banner. initData starts several independent async requests: delivery info, the freight
 * promotion, a pre-order checkout that supplies the address, and the cart contents. Their
 * callbacks fill shared fields (dayInfo, addInfo, promFreight, checkOutResult, mList) that later
 * clicks read. Every cart write (check, count change, delete) goes to the server and then reloads
 * the cart, which rebuilds the list and recomputes the total. Event-bus messages and results from
 * launched activities trigger the same loads again.
 */
package com.velnerel.wochu.ui.fragment.tab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.tendcloud.tenddata.TCAgent;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.CartAdapter_bk;
import com.velnerel.wochu.base.BaseFragment;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.address.GetLoadHomeSameDayInfo;
import com.velnerel.wochu.beans.address.ListAddressItemInfo;
import com.velnerel.wochu.beans.cart.CartInfoItem;
import com.velnerel.wochu.beans.cart.CartItem;
import com.velnerel.wochu.beans.cart.CartProduct;
import com.velnerel.wochu.beans.cart.PromotionInfo;
import com.velnerel.wochu.beans.orders.checkout.CheckoutResult;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.GoodsDetActivity;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.OrderConfirm;
import com.velnerel.wochu.ui.PromotionActivity;
import com.velnerel.wochu.ui.TimeSelectActivity;
import com.velnerel.wochu.ui.activity.addman.account.AccRecAddListAct;
import com.velnerel.wochu.utils.Arith;
import com.velnerel.wochu.utils.CommonUtil;
import com.velnerel.wochu.utils.JSONUtil;
import com.velnerel.wochu.utils.NetUtils;
import com.velnerel.wochu.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The view is inflated without a parent in onCreateView, which is the inflation lint warning this
 * suppresses.
 */
@SuppressLint("InflateParams")
public class CartFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Cached so the layout is inflated only once per fragment instance, even when onCreateView
	 * runs again.
	 */
	private View rootView;
	private ExpandableListView mExpandListView;
	private CartAdapter_bk cartAdapter;
	private TextView mTotalTv, rightTv, titleTv;
	private CheckBox mAllCb;
	private Button orderBtn, deleteBtn, loginBtn, cartNullBtn;
	private LinearLayout mLl_back;
	private View noLoginView, cartNullView, cartDataView;
	private View costView;
	private TextView deliveryLblTv, noDateTv, deliveryDateTv, nameTv, phoneTv, noAddrTv, freightTv, addrTv;
	private View timeLayout, addrView;
	private TextView freightBtn;
	/**
	 * Scroll and expansion state of the list, saved when scrolling stops or before a write, and
	 * restored after each reload so the list keeps its position.
	 */
	private Parcelable expandListViewState;
	private List<CartInfoItem> mList;
	/**
	 * initData sets this to true and then calls cartEdit, which flips it, so each initData leaves
	 * the screen in normal (non-edit) mode.
	 */
	private boolean isEditMode = false;
	private boolean isBack = false;
	private int goodsCount = 0;
	private double allPrice = 0;
	private String shippingDate = "";
	private String shippingTime = "";
	/**
	 * Required by the submit path of preOrder. It is set from the checkout result, the address
	 * picker result, or the new/edit address events.
	 */
	private ListAddressItemInfo addInfo;
	/**
	 * A null value makes initData fetch the promotion again; the time-picker result clears it for
	 * that reason.
	 */
	private List<CartItem> promFreight;
	/**
	 * Delivery info from getRecGooAddTim; toSettle refuses to continue while it is null.
	 */
	private GetLoadHomeSameDayInfo dayInfo;
	/**
	 * Cached checkout; initData runs a non-submit preOrder only while this is still null.
	 */
	private CheckoutResult checkOutResult;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

		// Registration with EventBus happens together with the one-time inflate, which keeps it to
		// a single registration that onDestroy undoes. initData still runs on every view creation.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_cart, null);
			EventBus.getDefault().register(this);
			initView(rootView);
		}
		initData();

		return rootView;
	}

	public void initView(View v){
		mExpandListView = (ExpandableListView) v.findViewById(R.id.goods_list);
		mTotalTv = (TextView) v.findViewById(R.id.tv_price_all);
		mAllCb = (CheckBox) v.findViewById(R.id.btn_all);

		titleTv = (TextView) v.findViewById(R.id.tv_title);
		titleTv.setText(getString(R.string.cart_head_title));

		rightTv = (TextView) v.findViewById(R.id.tv_control);
		rightTv.setText(getString(R.string.cart_head_edit));
		rightTv.setVisibility(View.GONE);

		orderBtn = (Button) v.findViewById(R.id.btn_order);
		deleteBtn = (Button) v.findViewById(R.id.btn_delete);
		loginBtn = (Button) v.findViewById(R.id.btn_login);
		costView = v.findViewById(R.id.view_cost);

		mLl_back = (LinearLayout) v.findViewById(R.id.ll_back);

		noLoginView = v.findViewById(R.id.view_null);
		noDateTv = (TextView) v.findViewById(R.id.tv_no_date);

		cartNullView = v.findViewById(R.id.cart_null);
		cartNullBtn = (Button) v.findViewById(R.id.cart_null_btn);

		cartDataView = v.findViewById(R.id.cart_data);

		noLoginView = v.findViewById(R.id.view_null);

		deliveryLblTv = (TextView) v.findViewById(R.id.delivery_time_lbl);
		deliveryDateTv = (TextView) v.findViewById(R.id.tv_date);

		timeLayout = v.findViewById(R.id.layout_time);

		freightTv = (TextView) v.findViewById(R.id.freight_stip_detail);
		freightBtn = (TextView) v.findViewById(R.id.freight_btn);

		mAllCb.setOnClickListener(this);
		rightTv.setOnClickListener(this);
		orderBtn.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		freightBtn.setOnClickListener(this);
		mLl_back.setOnClickListener(this);
		cartNullBtn.setOnClickListener(this);

		mExpandListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// Saving only when scrolling goes idle avoids capturing state at every frame
					// of a fling.
					expandListViewState = mExpandListView.onSaveInstanceState();
				}
			}

			@Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		mExpandListView.setOnChildClickListener(onChildClickListener);

		nameTv = (TextView) v.findViewById(R.id.tv_name);
		phoneTv = (TextView) v.findViewById(R.id.tv_phone);
		addrTv = (TextView) v.findViewById(R.id.tv_address);
		noAddrTv = (TextView) v.findViewById(R.id.tv_no_address);
		addrView = v.findViewById(R.id.lay_addr);
		addrView.setOnClickListener(this);
	}

	private void initData(){
		noLoginView.setVisibility(View.GONE);
		// The four loads below are independent async calls, so their responses can arrive in any
		// order.
		getRecGooAddTim();
		if(promFreight == null) {
			promotionFreight();
		}
		if(checkOutResult == null) preOrder(false);
		getCartInfo();

		// Placeholder totals until the cart response arrives and getAllPrice overwrites them.
		mAllCb.setChecked(false);
		mTotalTv.setText("0.0");
		orderBtn.setText(getString(R.string.cart_order, 0));

		Bundle bundle = getArguments();
		if(bundle != null){
			isBack = bundle.getBoolean("isBack");
		}

		if(isBack){
			mLl_back.setVisibility(View.VISIBLE);
		}else{
			mLl_back.setVisibility(View.INVISIBLE);
		}

		isEditMode = true;

		// Cleared so a fresh load does not restore a stale scroll position in setCartData.
		expandListViewState = null;

		cartEdit();
	}

    @Override
    public void onResume(){
        super.onResume();
        // Page-level tracking with the Baidu analytics SDK, paired with onPause.
        StatService.onResume(this);
    }
    @Override
    public void onPause(){
        super.onPause();
        StatService.onPause(this);
    }

	/**
	 * A message with this tag and value 1 re-runs the checkout preview, which refreshes the shown
	 * address.
	 */
	@Subscriber(tag = "default_success")
	private void updateTodayAddTimeByDefault(int tag){
		if(tag == 1){
			preOrder(false);
		}
	}

	/**
	 * Posts {"checkout":{"UsedScore":0,"CouponCode":""}} and adds "confidenceMark":"T" when
	 * submitting. With submit false, a successful response only refreshes the address. With submit
	 * true, it opens the order confirmation screen. When offline it does nothing and shows no
	 * message.
	 */
	private void preOrder(boolean isSubmit){
		ApiClients apiClients = new ApiClients();
		JSONObject j = new JSONObject();
		JSONObject json = new JSONObject();
		JSONUtil.put(json, "UsedScore", 0);
		JSONUtil.put(json, "CouponCode", "");
		if(isSubmit){
			JSONUtil.put(json,"confidenceMark","T");
		}
		JSONUtil.put(j, "checkout", json);
		if(NetUtils.isConnected(getContext())) {
			OkHttpClientManager.postAsyn(apiClients.preOrder(), j.toString(), MediaType.parse("application/json"), new OkHttpClientManager.ResultCallback<BaseBean<CheckoutResult>>() {

				@Override
				public void onBefore(Request request) {
					super.onBefore(request);
					showLoadingDialog("");
				}

				@Override
				public void onError(Request request, Exception e) {
					e.printStackTrace();
					// Network errors are reported only for a user-started submit; background
					// refreshes fail silently.
					if (isSubmit) {
						ToastCheese("网络错误，请稍后重试");
					}
				}

				@Override
				public void onResponse(BaseBean<CheckoutResult> u) {
					if (u != null) {
						// Both error branches show the server message. Concatenating with "" turns
						// a null message into the text "null" and does not throw.
						if (u.isHasError() && u.getErrorCode() != null) {
							ToastCheese("" + u.getErrorMessage());
						} else if (u.isHasError()){
							ToastCheese("" + u.getErrorMessage());
						} else {
							// Stored in both modes, so initData stops repeating the preview once
							// one has succeeded.
							checkOutResult = u.getData();
							if (isSubmit) {
								if (addInfo == null) {
									ToastCheese("请选择收货地址");
								} else {
									Intent intent = new Intent(getContext(), OrderConfirm.class);
									intent.putExtra("deliveryDate", dayInfo);
									intent.putExtra("addr", addInfo);
									// Request code 6 makes onActivityResult run initData when the
									// confirmation screen returns.
									startActivityForResult(intent, 6);
								}
							} else {
								setData(checkOutResult);
							}
						}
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

	void setData(CheckoutResult result){
		// Reset first so a null result leaves no address behind for the submit check. setAddress
		// does not hide the views when the address is null.
		addInfo = null;
		if(result != null){
			addInfo = result.address;
			setAddress(result.address);
		}
	}

	private void toDet(String guid) {
		if(guid != null){
			Intent intent = new Intent(getContext(), GoodsDetActivity.class);
			intent.putExtra("goodsGuid", guid);
			// Request code 4 has no case in onActivityResult, so returning from the detail screen
			// causes no reload.
			startActivityForResult(intent, 4);
		}


	}

	/**
	 * Shares the "update" tag with updateTodayAddTimeByUpdate: value 2 reloads the delivery time
	 * here, and value 1 re-runs the checkout preview there.
	 */
	@Subscriber(tag = "update")
	private void updateTodayAddTimeByEdit(int tag){
		if(tag == 2){
			getRecGooAddTim();
		}
	}

	@Subscriber(tag = "alter_time_success")
	private void alterTime(int tag){
		if(tag == 1){
			getRecGooAddTim();
		}
	}

	void toSelectTime() {
		Intent i = new Intent();
		i.setClass(getContext(), TimeSelectActivity.class);
		Bundle bundle = new Bundle();
		// The current date and time are passed so the picker can start from them. The result comes
		// back as request code 0.
		bundle.putString("intent_select_date", shippingDate);
		bundle.putString("intent_select_time", shippingTime);
		i.putExtras(bundle);
		startActivityForResult(i, 0);
	}

	/**
	 * Loads the cart without a loading dialog. An empty or null list switches to the empty-cart
	 * view and hides the edit button. Otherwise the adapter is filled first and the total is
	 * computed afterwards, because getAllPrice reads the products from the adapter.
	 */
	private void getCartInfo() {
		if(NetUtils.isConnected(getContext())) {
			ApiClients apiClients = new ApiClients();
			OkHttpClientManager.getAsyn(apiClients.getCartInfo(Utils.getVersion(getContext())), new OkHttpClientManager.ResultCallback<BaseBean<List<CartInfoItem>>>() {

				@Override
				public void onBefore(Request request) {
					super.onBefore(request);
				}

				@Override
				public void onError(Request request, Exception e) {
					e.printStackTrace();
				}

				@Override
				public void onResponse(BaseBean<List<CartInfoItem>> u) {
					mList = u.getData();
					if (mList == null || mList.size() < 1) {
						cartDataView.setVisibility(View.GONE);
						cartNullView.setVisibility(View.VISIBLE);
						rightTv.setVisibility(View.GONE);
					} else {
						rightTv.setVisibility(View.VISIBLE);
						cartDataView.setVisibility(View.VISIBLE);
						cartNullView.setVisibility(View.GONE);
						setCartData(mList);
						getAllPrice();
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
	 * Reads data.count from the raw JSON and sends it in a broadcast with action
	 * com.velnerel.wochu.cart.count and extra cart_count, but only when there is no error and the
	 * count is zero or more.
	 */
	private void getCartCount(){
		if(NetUtils.isConnected(getContext())) {
			ApiClients apiClients = new ApiClients();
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
				public void onResponse(String u) {
					JSONObject json = JSONUtil.getJSONObject(u);
					if (json != null) {
						boolean hasError = JSONUtil.getBoolean(json, "hasError");
						JSONObject j1 = JSONUtil.getJSONObject(json, "data");
						if (!hasError && j1 != null) {
							int cnt = JSONUtil.getInt(j1, "count");
							if (cnt >= 0) {
								ToastCheese("" + cnt);
								Intent intent = new Intent("com.velnerel.wochu.cart.count");
								intent.putExtra("cart_count", cnt);
								getContext().sendBroadcast(intent);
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
	 * Logs an analytics event and opens the promotion screen with the current selected total and
	 * promotion id. Request code 5 reloads the cart on return, whatever the result.
	 */
	void toProm(double price, int id){
		TCAgent.onEvent(getContext(), "凑单");
		Intent intent = new Intent(getContext(), PromotionActivity.class);
		intent.putExtra("all_price",price);
		intent.putExtra("prom_id",id);
		startActivityForResult(intent, 5);
	}

	/**
	 * The body is a JSON array of {goodsGuid,count,ischeck,cartId} objects. After any parsed
	 * response, successful or not, the cart is reloaded so the list matches server state; an error
	 * also shows the server message. Transport errors cause no reload.
	 */
	private void updateCart(String jsonStr) {
		if(NetUtils.isConnected(getContext())) {
			ApiClients apiClients = new ApiClients();

			OkHttpClientManager.postAsyn(apiClients.updateCart(), jsonStr, MediaType.parse("text/json"), new OkHttpClientManager.ResultCallback<String>() {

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
				public void onResponse(String u) {
					// The dialog is hidden here and again in onAfter.
					hideLoadingDialog();
					JSONObject json = JSONUtil.getJSONObject(u);
					if (json != null) {
						boolean hasError = JSONUtil.getBoolean(json, "hasError");
						String message = JSONUtil.getString(json, "errorMessage");
						JSONObject j1 = JSONUtil.getJSONObject(json, "data");
						if (!hasError && j1 != null) {
							// The returned count is read but not used; only the reload matters.
							JSONUtil.getInt(j1, "count");
							getCartInfo();
						} else {
							getCartInfo();
							ToastCheese("" + message);
						}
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
	 * The ids go both to the URL builder and into the body as {"ids":[...]}. The cart is reloaded
	 * only when the server reports a count above zero, so a zero count leaves the list as it was.
	 */
	private void deleteCart(List<Long> ids){
		JSONObject json = new JSONObject();
		JSONArray arry = new JSONArray(ids);
		JSONUtil.put(json, "ids", arry);
		if(NetUtils.isConnected(getContext())) {
			ApiClients apiClients = new ApiClients();
			OkHttpClientManager.postAsyn(apiClients.deleteCart(ids), json.toString(), MediaType.parse("text/json"), new OkHttpClientManager.ResultCallback<String>() {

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
				public void onResponse(String u) {
					hideLoadingDialog();
					JSONObject json = JSONUtil.getJSONObject(u);
					if (json != null) {
						boolean hasError = JSONUtil.getBoolean(json, "hasError");
						JSONObject j1 = JSONUtil.getJSONObject(json, "data");
						if (!hasError && j1 != null) {
							int cnt = JSONUtil.getInt(j1, "count");
							if(cnt > 0){
								getCartInfo();
							}
						}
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

	// promotion freight
	private void promotionFreight(){
		// Only the first promotion item is shown. It is also stored as the tag of freightBtn, and
		// onClick later reads its Id from there.
		if(NetUtils.isConnected(getContext())) {
			ApiClients apiClients = new ApiClients();
			OkHttpClientManager.getAsyn(apiClients.promotionFreight(), new OkHttpClientManager.ResultCallback<BaseBean<PromotionInfo>>() {

				@Override
				public void onBefore(Request request) {
					super.onBefore(request);
				}

				@Override
				public void onError(Request request, Exception e) {
					e.printStackTrace();
				}

				@Override
				public void onResponse(BaseBean<PromotionInfo> u) {
					if(u != null && u.getData() != null){
						promFreight = u.getData().items;
						if(promFreight != null && promFreight.size() > 0){
							freightTv.setText(promFreight.get(0).Name);
							freightBtn.setTag(promFreight.get(0));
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
	 * The first call creates the adapter and wires its listener and edit mode; later calls hand
	 * the new list to the same adapter. Every group is expanded and then the saved state is
	 * restored, so a reload keeps the user's position. A null list empties the existing adapter.
	 */
	void setCartData(List<CartInfoItem> list){
		if(list != null){
			if (cartAdapter != null) {
				cartAdapter.addItems(list);
			} else {
				cartAdapter = new CartAdapter_bk(getContext(),list);
				cartAdapter.setmListener(cartOpListener);
				cartAdapter.setEditMode(isEditMode);
				mExpandListView.setAdapter(cartAdapter);
			}
			for (int i = 0; i < cartAdapter.getGroupCount(); i++) {
				mExpandListView.expandGroup(i);
			}
			if (expandListViewState != null) {
				mExpandListView.onRestoreInstanceState(expandListViewState);
			}
		}else{
			if(cartAdapter != null) cartAdapter.clear();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.btn_all:
			// The checkbox has already toggled when the click arrives, so isChecked is the new
			// state to apply.
			checkAll(mAllCb.isChecked());
			break;
		case R.id.btn_delete:
			cartDelete();
			break;
		case R.id.ll_back:
			getActivity().finish();
			break;
		case R.id.tv_control:
			cartEdit();
			break;
		case R.id.cart_null_btn:
			toIndex();
			break;
		case R.id.lay_addr:
			toSelectAddr();
			break;
		case R.id.layout_time:
			toSelectTime();
			TCAgent.onEvent(getContext(), "修改时间地址", "购物车");
			break;
		case R.id.freight_btn:
			// The tag is null until the promotion request has returned an item, and the click is
			// then ignored.
			CartItem cartItem = (CartItem) v.getTag();
			if(cartItem != null){
				// getAllPrice also refreshes the shown totals as a side effect before its value is
				// passed on.
				toProm(getAllPrice(),cartItem.Id);
			}
			break;
		case R.id.btn_order:
			toSettle();
			break;
		case R.id.btn_login:
			toLogin();
			break;
		}
	}

	void toSelectAddr(){
		Intent i = new Intent();
		i.setClass(getContext(), AccRecAddListAct.class);
		startActivityForResult(i, 1);
	}

	void toIndex(){
		Intent i = new Intent(getActivity(), MainAct.class);
		// Opens the main screen on position 1 instead of finishing this one.
		i.putExtra("currentPos", 1);
		startActivity(i);
	}

	/**
	 * In edit mode, each product whose group is not 1 has only its local ischeckTmp flag changed,
	 * and the list is redrawn without a request. Outside edit mode, it sends one update for every
	 * product with status 0 or 2 and an empty remark. Example: three products with statuses 0, 1
	 * and 2 and no remarks give a two-entry array, and the status-1 item is left unchanged.
	 */
	void checkAll(boolean checked) {
		if(cartAdapter != null){
			JSONArray array = new JSONArray();
			for (int i = 0; i < cartAdapter.getGroupCount(); i++) {
				for (int j = 0; j < cartAdapter.getChildrenCount(i); j++) {
					CartProduct product = (CartProduct) cartAdapter.getChild(i, j);
					if (cartAdapter.isEditMode() && product.group != 1) {
						JSONObject json = new JSONObject();
						JSONUtil.put(json, "goodsGuid", product.goodsGuid);
						JSONUtil.put(json, "count", product.count);
						JSONUtil.put(json, "ischeck", checked ? 1 : 0);
						JSONUtil.put(json, "cartId", product.id);
						array.put(json);
						product.ischeckTmp = checked;
					} else if ((product.status == 0 || product.status == 2)
							&& (product.remark == null || product.remark.equals(""))) {
						JSONObject json = new JSONObject();
						JSONUtil.put(json, "goodsGuid", product.goodsGuid);
						JSONUtil.put(json, "count", product.count);
						JSONUtil.put(json, "ischeck", checked ? 1 : 0);
						JSONUtil.put(json, "cartId", product.id);
						array.put(json);
					}
				}
			}
			if (array.length() > 0 && !cartAdapter.isEditMode()) {
				updateCart(array.toString());
			} else if(array.length() > 0 && cartAdapter.isEditMode()){
				cartAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * The order of checks matters: selected goods first, then delivery info, and only then the
	 * submit preview, which checks the address itself.
	 */
	void toSettle() {
		JSONArray products = getSelects();
		if(products == null || products.length() == 0){
			ToastCheese("请选择商品");
			return;
		}
		if(dayInfo == null){
			ToastCheese("请选择派送时间");
			return;
		}
		preOrder(true);
	}

	/**
	 * Collects products that are server-checked (ischeck 1) with status 0 or 2. It returns null
	 * when there is no adapter and an empty array when nothing matches. toSettle uses only the
	 * length of the result.
	 */
	JSONArray getSelects(){
		if (cartAdapter != null) {
			JSONArray array = new JSONArray();
			for (int i = 0; i < cartAdapter.getGroupCount(); i++) {
				for (int j = 0; j < cartAdapter.getChildrenCount(i); j++) {
					CartProduct product = (CartProduct) cartAdapter.getChild(i, j);
					if (product.ischeck == 1 && (product.status == 0 || product.status == 2)) {
						JSONObject json = new JSONObject();
						JSONUtil.put(json, "goodsGuid", product.goodsGuid);
						JSONUtil.put(json, "goodsName", product.goodsName);
						JSONUtil.put(json, "goodsSn", product.goodsSn);
						JSONUtil.put(json, "cnt", product.count);
						JSONUtil.put(json, "amount", product.amount);
						JSONUtil.put(json, "price", product.price);
						JSONUtil.put(json, "promotedPrice", product.promotedPrice);
						JSONUtil.put(json, "icon", product.icon);
						array.put(json);
					}
				}
			}
			return array;
		}
		return null;
	}

	/**
	 * Loads the delivery date and time. The date is reformatted as yyyy-MM-dd through
	 * CommonUtil.getStrTime. An empty date keeps the previous shippingDate. The labels change only
	 * when both parts are non-null. dayInfo is replaced even by a null response, which then blocks
	 * toSettle.
	 */
	private void getRecGooAddTim() {
		if(NetUtils.isConnected(getContext())) {
			ApiClients apiClients = new ApiClients();
			OkHttpClientManager.getAsyn(apiClients.getLoadHomeSameDayInfo(), new OkHttpClientManager.ResultCallback<BaseBean<GetLoadHomeSameDayInfo>>() {
				@Override
				public void onBefore(Request request) {
					super.onBefore(request);
				}

				@Override
				public void onError(Request request, Exception e) {
					e.printStackTrace();
				}

				@Override
				public void onResponse(BaseBean<GetLoadHomeSameDayInfo> u) {
					dayInfo = u.getData();
					if (dayInfo != null) {
						if (dayInfo.getShippingDate() != null && !dayInfo.getShippingDate().equals("")) {
							shippingDate = CommonUtil.getStrTime(dayInfo.getShippingDate()+"", new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
						}
						shippingTime = dayInfo.getShippingTime();
						if (shippingDate != null && shippingTime != null) {
							deliveryDateTv.setText(shippingDate + " " + shippingTime);
							deliveryDateTv.setVisibility(View.VISIBLE);
							noDateTv.setVisibility(View.GONE);
							deliveryLblTv.setVisibility(View.VISIBLE);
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
	 * Toggles between edit mode (delete button) and normal mode (order button and totals).
	 * INVISIBLE keeps the cost area's space, so the bottom bar does not shift. The select-all box
	 * is recomputed because isSelectAll uses a different rule in each mode.
	 */
	private void cartEdit() {

		if (!isEditMode) {
			isEditMode = true;
			rightTv.setText(getString(R.string.cart_head_finish));
			orderBtn.setVisibility(View.GONE);
			deleteBtn.setVisibility(View.VISIBLE);
			costView.setVisibility(View.INVISIBLE);
		} else {
			isEditMode = false;
			rightTv.setText(getString(R.string.cart_head_edit));
			orderBtn.setVisibility(View.VISIBLE);
			deleteBtn.setVisibility(View.GONE);
			costView.setVisibility(View.VISIBLE);
		}

		if(cartAdapter != null){
			cartAdapter.setEditMode(isEditMode);
		}

		mAllCb.setChecked(isSelectAll());
	}

	/**
	 * Uses the local edit-mode flag ischeckTmp rather than the server's ischeck. Products in group
	 * 1 are never deleted from here, and nothing is sent when none are marked.
	 */
	private void cartDelete() {
		if (cartAdapter != null) {
			List<Long> ids = new ArrayList<Long>();
			for (int i = 0; i < cartAdapter.getGroupCount(); i++) {
				for (int j = 0; j < cartAdapter.getChildrenCount(i); j++) {
					CartProduct product = (CartProduct) cartAdapter.getChild(i, j);
					if (product.ischeckTmp && product.group != 1) {
						ids.add(product.id);
					}
				}
			}
			if(ids.size() > 0) deleteCart(ids);
		}
	}

	/**
	 * Sums the count and amount of server-checked products with status 0 or 2. A negative
	 * promotedAmount means no promotion, so the plain amount is used. Example: amount 12.5 with
	 * promotedAmount -1, plus amount 8.0 with promotedAmount 6.9, adds 12.5 and 6.9.
	 */
	private Double getAllPrice() {
		if (cartAdapter != null) {
			allPrice = 0;
			goodsCount = 0;
			for (int i = 0; i < cartAdapter.getGroupCount(); i++) {
				for (int j = 0; j < cartAdapter.getChildrenCount(i); j++) {
					CartProduct product = (CartProduct) cartAdapter.getChild(i, j);
					if (product.ischeck == 1 && (product.status == 0 || product.status == 2)) {
						goodsCount += product.count;
						allPrice = Arith.add(Double.toString(allPrice), Double.toString(product.promotedAmount < 0 ? product.amount : product.promotedAmount));
					}
				}
			}
			mTotalTv.setText("￥" + allPrice);
			// getString needs an attached fragment, and this can run from a network callback after
			// the fragment is detached.
			if(isAdded()) orderBtn.setText(getString(R.string.cart_order, goodsCount));

			mAllCb.setChecked(isSelectAll());
			return allPrice;
		}
		// Without an adapter the totals shown are left untouched.
		return 0.0;
	}

	/**
	 * Returns false when there are no groups. In edit mode, any product without ischeckTmp makes
	 * it false. In normal mode, an unchecked product with status 0 or 2 makes it false, but in
	 * group 1 only when its remark is empty. Groups without children count as fully selected.
	 */
	boolean isSelectAll(){
		if(cartAdapter != null) {
			if (cartAdapter.getGroupCount() == 0) {
				return false;
			}
			for (int i = 0; i < cartAdapter.getGroupCount(); i++) {
				for (int j = 0; j < cartAdapter.getChildrenCount(i); j++) {
					CartProduct product = (CartProduct) cartAdapter.getChild(i, j);

					if (((!cartAdapter.isEditMode() && product.ischeck == 0
							&& (product.status == 0 || product.status == 2) && product.group == 0)
							|| (!cartAdapter.isEditMode() && product.ischeck == 0
							&& product.group == 1 && (product.status == 0 || product.status == 2)
							&& (product.remark == null || product.remark.equals("")))
							|| (cartAdapter.isEditMode() && !product.ischeckTmp))) {
						return false;
					}
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// Time picker (request 0): only a confirmed result reloads, and clearing promFreight
			// first makes initData fetch the freight promotion again.
			case 0://返回时间

				if (resultCode == Activity.RESULT_OK) {
					promFreight = null;
					initData();
				}

				break;
			case 1:
				// Address picker (request 1): reads the "addr" extra and shows it. No request is
				// made here.
				if(data != null && data.getExtras() != null){
					addInfo = (ListAddressItemInfo) data.getExtras().getSerializable("addr");
					if(addInfo != null){
						nameTv.setText(addInfo.getConsignee());
						phoneTv.setText(addInfo.getMobile());
						addrTv.setText(addInfo.getAddress());
						nameTv.setVisibility(View.VISIBLE);
						phoneTv.setVisibility(View.VISIBLE);
						addrTv.setVisibility(View.VISIBLE);
						noAddrTv.setVisibility(View.GONE);
					}
				}
				break;
			case 3:
				if(resultCode == Activity.RESULT_OK){
					initData();
				}
				break;
			// Promotion (5) and order confirmation (6) reload on any result code, cancel included.
			case 5:
				initData();
				break;
			case 6:
				initData();
				break;
		}
	}

	/**
	 * Event-bus delivery of an address created elsewhere; it replaces the submit address and shows
	 * it.
	 */
	@Subscriber(tag = "new_address")
	private void showAddByNew(ListAddressItemInfo info) {
		addInfo = info;
		setAddress(info);
	}

	@Subscriber(tag = "edit_address")
	private void showAddByEdit(ListAddressItemInfo info){
		addInfo = info;
		setAddress(info);
	}

	@Subscriber(tag = "update")
	private void updateTodayAddTimeByUpdate(int tag){
		if(tag == 1){
			preOrder(false);
		}
	}

	/**
	 * Value 1 re-runs the checkout preview so the address from the refreshed list is shown.
	 */
	@Subscriber(tag = "update_add_list")
	private void updateAddr(int tag) {
		if(tag == 1){
			preOrder(false);
		}
	}

	/**
	 * A null info leaves the address views as they are.
	 */
	private void setAddress(ListAddressItemInfo info) {
		if (info != null) {
			nameTv.setText(info.getConsignee());
			phoneTv.setText(info.getMobile());
			addrTv.setText(info.getAddress());
			nameTv.setVisibility(View.VISIBLE);
			phoneTv.setVisibility(View.VISIBLE);
			addrTv.setVisibility(View.VISIBLE);
			noAddrTv.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the single registration made when the view was first inflated.
		EventBus.getDefault().unregister(this);
	}

	ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			// Opens the goods detail for the tapped product. Returning false leaves default
			// handling to the list.
			CartProduct product = (CartProduct) cartAdapter.getChild(groupPosition, childPosition);
			toDet(product.goodsGuid);
			return false;
		}
	};

	/**
	 * Adapter callbacks. A count change or check toggle becomes a one-entry update request, and
	 * the scroll state is saved first so the reload can restore it.
	 */
	CartAdapter_bk.CartListener cartOpListener = new CartAdapter_bk.CartListener() {
		@Override
		public void update(String goosGuid, int count, int ischeck, long id) {
			// in edit mode a negative count only toggles the local selection
			if(cartAdapter != null && cartAdapter.isEditMode() && count < 0){
				mAllCb.setChecked(isSelectAll());
			}else{
				expandListViewState = mExpandListView.onSaveInstanceState();
				JSONArray array = new JSONArray();
				JSONObject json = new JSONObject();
				JSONUtil.put(json, "goodsGuid", goosGuid);
				JSONUtil.put(json, "count", count);
				JSONUtil.put(json, "ischeck", ischeck);
				JSONUtil.put(json, "cartId", id);
				array.put(json);
				updateCart(array.toString());
			}

		}

		@Override
		public void delete(long id) {
			// The same single-id delete path used by the edit-mode delete button, again saving the
			// scroll position before the reload.
			expandListViewState = mExpandListView.onSaveInstanceState();
			List<Long> ids = new ArrayList<Long>();
			ids.add(id);
			deleteCart(ids);
		}
	};
}
