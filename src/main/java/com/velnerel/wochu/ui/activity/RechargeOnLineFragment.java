/*
 * Runs the online top-up screen. On view creation it binds the views and sets up a horizontal list
 * of top-up amounts and a vertical list of payment types. It then starts two async GETs: one fills
 * both lists and preselects the server's defaults, the other shows the member's balance. Adapter
 * callbacks and the agreement checkbox update the shared selection fields (goodsEntity,
 * paytypesEntity, amount and three flags), and after each change handleBtnStatus decides whether
 * the bottom button is enabled. Tapping that button posts an order built from the selection and
 * hands the returned order to PayManager. Tapping the agreement link fetches the agreement text
 * and opens RechargeAgreementAct.
 */
package com.velnerel.wochu.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.apkfuns.logutils.LogUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.adapter.newcharge.RechargeInfoAdapter;
import com.velnerel.wochu.adapter.recharge.RechargeOnLinePayAdapter;
import com.velnerel.wochu.base.BaseFragment;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.BaseBeanNew;
import com.velnerel.wochu.beans.category.GoodsGrid;
import com.velnerel.wochu.beans.orders.OrderCreateBean;
import com.velnerel.wochu.beans.orders.PaytypeListInfo;
import com.velnerel.wochu.beans.recharge.GetAccountMemberBean;
import com.velnerel.wochu.beans.recharge.RechargeAgreementBean;
import com.velnerel.wochu.beans.recharge.RechargeListBean;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.utils.CommonUtil;
import com.velnerel.wochu.utils.DensityUtil;
import com.velnerel.wochu.utils.JSONUtil;
import com.velnerel.wochu.utils.NetUtils;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.utils.math.MathUtils;
import com.velnerel.wochu.utils.pay.PayManager;
import com.velnerel.wochu.view.NoScrollRecyclerview;
import com.velnerel.wochu.view.dialognew.WCMultiDialog;
import com.velnerel.wochu.view.widget.DividerItemDecoration;
import com.velnerel.wochu.view.widget.FullyLinearLayoutManager;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 在线充值
 */
public class RechargeOnLineFragment extends BaseFragment {
	@BindView(R.id.tv_money)
	TextView tvMoney;
	@BindView(R.id.tv_bottom)
	TextView tvBottom;
	@BindView(R.id.tv_recharge_agreement)
	TextView tvRechargeAgreement;
	@BindView(R.id.cb_agreement)
	CheckBox cbAgreement;
	/**
	 * Created only when the recharge list response holds at least one goods entry, so it stays
	 * null otherwise.
	 */
	private RechargeInfoAdapter rechargeOnLineChargeAdapter;
	private RechargeOnLinePayAdapter rechargeOnLinePayAdapter;
	@BindView(R.id.rv_item_recharge)
	NoScrollRecyclerview rvItemRecharge;
	@BindView(R.id.rv_item_pay_list)
	NoScrollRecyclerview rvItemPayList;
	private Unbinder mUnbinder;
	/**
	 * Kept as a field so the recharge list callback can scroll the horizontal amount list to the
	 * default entry through moveToPosition.
	 */
	private FullyLinearLayoutManager manager;
	/**
	 * Goods list from the last recharge list response; the item click and check listeners index
	 * into it by adapter position.
	 */
	private List<RechargeListBean.GoodsEntity> goodsEntities;

	/**
	 * 传递给支付的参数
	 */
	private RechargeListBean.GoodsEntity goodsEntity;
	/**
	 * Chosen payment type. It is set from the server default or from a checked row, and it is
	 * never cleared when a row is unchecked; only isPaySelected drops back to false.
	 */
	private RechargeListBean.PaytypesEntity paytypesEntity;
	/**
	 * Price of the selected goods entry, reset to 0.00 when the selection is cleared; it becomes
	 * the order's goods price and needToPay and is passed to PayManager.
	 */
	private double amount = 0.00;

	/**
	 * 记录是否选中了充值金额
	 */
	private boolean isRechargeSelected = false;
	/**
	 * 记录是否选中了充值方式
	 */
	private boolean isPaySelected = false;

	/**
	 * 记录用户是否已点击协议 前提是默认选中的情况下
	 */
	private boolean isAgreementSelected = false;

	/**
	 * Views must be bound before initView touches them. Both fetches are async, so the
	 * handleBtnStatus call here still sees both selection flags false and leaves the button
	 * disabled until responses arrive.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_recharge_on_line, container, false);
		mUnbinder = ButterKnife.bind(RechargeOnLineFragment.this, view);
		initView();
		fetchDataFromServer();
		handleBtnStatus();
		fetchMemberAccount();
		return view;
	}

	/**
	 * Fetches the member account and shows its balance, keeping a loading dialog up from onBefore
	 * to onAfter. Request errors are ignored, and when offline only a toast is shown.
	 */
	private void fetchMemberAccount() {
		if (NetUtils.isConnected(getActivity())) {
			String memberAccountUrl = new ApiClients().getMemberAccount();
			OkHttpClientManager.getAsyn(memberAccountUrl,
					new OkHttpClientManager.ResultCallback<BaseBean<GetAccountMemberBean>>() {
						@Override
						public void onBefore(Request request) {
							super.onBefore(request);

							showLoadingDialog("");
						}

						@Override
						public void onError(Request request, Exception e) {

						}

						@Override
						public void onResponse(BaseBean<GetAccountMemberBean> response) {
							// A null payload leaves the previously shown balance text unchanged. Once
							// the view is destroyed its views are unbound (null) and the answer is dropped.
							if (response.getData() != null && tvMoney != null) {
								// The score is passed through MathUtils.subOneHundred before
								// display; an empty string is prepended so the double becomes
								// text.
								tvMoney.setText("" + MathUtils.subOneHundred(Double.valueOf(response.getData().getScore())));
							}
						}

						@Override
						public void onAfter() {
							super.onAfter();
							hideLoadingDialog();
						}
					});
		} else {
			ToastCheese(getString(R.string.net_no));
		}
	}

	/**
	 * Loads the top-up options and payment types in one request, tagged with the app version and
	 * source "A", then builds both adapters and wires their listeners to the shared selection
	 * fields.
	 */
	private void fetchDataFromServer() {
		if (NetUtils.isConnected(getActivity())) {
			String rechargeListUrl = new ApiClients().getRechargeList(Utils.getVersion(getActivity()), "A", "", "");
			OkHttpClientManager.getAsyn(rechargeListUrl,
					new OkHttpClientManager.ResultCallback<BaseBeanNew<RechargeListBean>>() {
						@Override
						public void onBefore(Request request) {
							super.onBefore(request);

							showLoadingDialog("");
						}

						@Override
						public void onError(Request request, Exception e) {
						}

						@Override
						public void onResponse(BaseBeanNew<RechargeListBean> response) {
							// Dropped once the view is destroyed and its views are unbound.
							if (rvItemRecharge == null) {
								return;
							}
							// A missing payload shows the server's error message and leaves both
							// lists empty.
							if (response.getData() == null) {
								ToastCheese(response.getErrorMessage());
								return;
							}
							if (response.getData() != null) {
								goodsEntities = response.getData().getGoods();
								if (goodsEntities != null && goodsEntities.size() > 0) {
									rechargeOnLineChargeAdapter = new RechargeInfoAdapter(getActivity(),
											goodsEntities, rvItemRecharge);
									rvItemRecharge.setAdapter(rechargeOnLineChargeAdapter);
									// When some goods entry has isDefault == 1, the first such
									// entry is preselected. For defaults [0, 1, 1] the index is 1,
									// so goodsEntity and amount both come from entry 1. With no
									// default, goodsEntity keeps its previous value and amount is
									// 0.00.
									if (isHasPayItem(goodsEntities)) {
										isRechargeSelected = true;
										LogUtils.i(isRechargeSelected);
										handleBtnStatus();
										goodsEntity = getDefaultPayItemModel(goodsEntities);
										amount = goodsEntities.get(getDefaultPayItemModelId(goodsEntities)).getPrice();
									} else {
										isRechargeSelected = false;
										LogUtils.i(isRechargeSelected);
										amount = 0.00;
									}
									handleBtnStatus();
									// Scrolls to the default entry, or to position 0 when none is
									// flagged.
									if (manager != null && goodsEntities != null && goodsEntities.size() > 0 && rvItemRecharge != null) {
										moveToPosition(manager, getDefaultPos(goodsEntities));
									}
									rechargeOnLineChargeAdapter.setOnRecyclerViewItemClickListener(new RechargeInfoAdapter.OnRecyclerViewItemClickListener() {
										@Override
										public void onRcItemClick(View v, int position) {
											// Only entries with vouchers open a detail dialog; its
											// title and subtitle are built from that entry's
											// price.
											if (goodsEntities.get(position).getVouchers() != null &&
													goodsEntities.get(position).getVouchers().size() > 0) {
												WCMultiDialog rechargeInfoDialog = new WCMultiDialog(getActivity(), "充值" + goodsEntities.get(position).getPrice() + "元礼包明细", "充" + goodsEntities.get(position).getPrice() + "元送"
														, goodsEntities.get(position).getVouchers());
												// When the dialog is a Dialog it is shown through
												// VdsAgent, so the GrowingIO agent records the
												// display.
												if (!(rechargeInfoDialog instanceof Dialog)) {
													rechargeInfoDialog.show();
												} else {
													VdsAgent.showDialog((Dialog) rechargeInfoDialog);
												}
											}
										}
									});
									rechargeOnLineChargeAdapter.setOnMyCheckedChangeListener(new RechargeInfoAdapter.OnMyCheckedChangeListener() {
										@Override
										public void onMyChangeListener(boolean isChecked, int position) {
											// The bounds check covers any position outside the
											// list. An out-of-range or unchecked event clears
											// amount and the flag but keeps the last goodsEntity.
											if (isChecked && position >= 0 && position < goodsEntities.size()) {
												amount = goodsEntities.get(position).getPrice();
												goodsEntity = goodsEntities.get(position);
												isRechargeSelected = true;
												LogUtils.i(isRechargeSelected);
											} else {
												amount = 0.00;
												isRechargeSelected = false;
												LogUtils.i(isRechargeSelected);
											}
											handleBtnStatus();
										}
									});
								}
								// Payment types are processed even when the goods list is empty,
								// so the pay list can appear without amounts.
								final List<RechargeListBean.PaytypesEntity> paytypesEntities = response.getData().getPaytypes();
								if (paytypesEntities != null && paytypesEntities.size() > 0) {
									rechargeOnLinePayAdapter = new RechargeOnLinePayAdapter(getActivity(), paytypesEntities, rvItemPayList);
									rvItemPayList.setAdapter(rechargeOnLinePayAdapter);
									if (isHasDefaultPayWay(paytypesEntities)) {
										isPaySelected = true;
										paytypesEntity = getDefaultPayWayModel(paytypesEntities);
										handleBtnStatus();
									} else {
										isPaySelected = false;
									}
									rechargeOnLinePayAdapter.setOnRecyclerViewItemClickListener(new RechargeOnLinePayAdapter.OnRecyclerViewItemClickListener() {
										@Override
										public void onRcItemClick(View v, int position) {
										}
									});
									rechargeOnLinePayAdapter.setOnMyCheckedChangeListener(new RechargeOnLinePayAdapter.OnMyCheckedChangeListener() {
										@Override
										public void onMyChangeListener(boolean isChecked, int position) {
											LogUtils.i(isChecked + "|" + position);
											// Same pattern as the amounts list: a valid checked
											// row becomes paytypesEntity, and any other event only
											// clears isPaySelected.
											if (isChecked && position >= 0 && position < paytypesEntities.size()) {
												paytypesEntity = paytypesEntities.get(position);
												LogUtils.i(paytypesEntity);
												isPaySelected = true;
											} else {
												isPaySelected = false;
											}
											handleBtnStatus();
										}
									});
								}
							}
						}

						@Override
						public void onAfter() {
							super.onAfter();
							hideLoadingDialog();
						}
					});
		} else {
			ToastCheese(getString(R.string.net_no));
		}
	}

	/**
	 * Returns the index of the first entry with isDefault == 1, or 0 when none is flagged or the
	 * list is empty.
	 */
	private int getDefaultPayItemModelId(List<RechargeListBean.GoodsEntity> goodsEntities) {
		int defaultIndex = 0;
		for (int i = 0; i < goodsEntities.size(); i++) {
			if (goodsEntities.get(i).getIsDefault() == 1) {
				defaultIndex = i;
				break;
			}
		}
		return defaultIndex;
	}

	/**
	 * Returns the first default entry, or null when none exists; the caller invokes it only after
	 * isHasPayItem returned true.
	 */
	private RechargeListBean.GoodsEntity getDefaultPayItemModel(List<RechargeListBean.GoodsEntity> goodsEntities) {
		RechargeListBean.GoodsEntity defaultPayItemModel = null;
		for (RechargeListBean.GoodsEntity goodsEntity : goodsEntities) {
			if (goodsEntity.getIsDefault() == 1) {
				defaultPayItemModel = goodsEntity;
				break;
			}
		}
		return defaultPayItemModel;
	}

	/**
	 * True when at least one goods entry has isDefault == 1; false for an empty list.
	 */
	private boolean isHasPayItem(List<RechargeListBean.GoodsEntity> goodsEntities) {
		boolean isHasDefaultPay = false;
		for (RechargeListBean.GoodsEntity goodsEntity : goodsEntities) {
			if (goodsEntity.getIsDefault() == 1) {
				isHasDefaultPay = true;
				break;
			}
		}
		return isHasDefaultPay;
	}

	/**
	 * Same search as getDefaultPayItemModelId, used for the scroll target; it also falls back to
	 * 0.
	 */
	private int getDefaultPos(List<RechargeListBean.GoodsEntity> goodsEntities) {
		int pos = 0;
		for (int i = 0; i < goodsEntities.size(); i++) {
			if (goodsEntities.get(i).getIsDefault() == 1) {
				pos = i;
				break;
			}
		}
		return pos;
	}

	/**
	 * True when at least one payment type has isDefault == 1.
	 */
	private boolean isHasDefaultPayWay(List<RechargeListBean.PaytypesEntity> paytypesEntity) {
		boolean isHasDefaultPayWay = false;
		for (RechargeListBean.PaytypesEntity paytypes : paytypesEntity) {
			if (paytypes.getIsDefault() == 1) {
				isHasDefaultPayWay = true;
				break;
			}
		}
		return isHasDefaultPayWay;
	}

	/**
	 * Returns the first default payment type, or null; it is called only after isHasDefaultPayWay
	 * returned true.
	 */
	private RechargeListBean.PaytypesEntity getDefaultPayWayModel(List<RechargeListBean.PaytypesEntity> paytypesEntity) {
		RechargeListBean.PaytypesEntity defaultPayWayModel = null;
		for (int i = 0; i < paytypesEntity.size(); i++) {
			if (paytypesEntity.get(i).getIsDefault() == 1) {
				defaultPayWayModel = paytypesEntity.get(i);
				break;
			}
		}
		return defaultPayWayModel;
	}

	private void initView() {
		manager = new FullyLinearLayoutManager(getActivity());
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		rvItemRecharge.setLayoutManager(manager);
		rvItemPayList.setLayoutManager(new FullyLinearLayoutManager(getActivity()));
		rvItemPayList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
		// The box is checked before its listener is attached, so isAgreementSelected stays false.
		// For that reason handleBtnStatus also reads cbAgreement.isChecked().
		cbAgreement.setChecked(true);
		handleBtnStatus();
		cbAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			@Instrumented
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				VdsAgent.onCheckedChanged(this, buttonView, isChecked);
				if (isChecked) {
					isAgreementSelected = true;
				} else {
					isAgreementSelected = false;
				}
				handleBtnStatus();
			}
		});
	}

	/**
	 * Scrolls item n to an offset of half the screen width minus half of 280dp in pixels. For a
	 * 1080px screen where 280dp converts to 840px, the offset is 540 - 420 = 120px, which centres
	 * a 280dp-wide item.
	 */
	public void moveToPosition(LinearLayoutManager llm, int n) {
		llm.scrollToPositionWithOffset(n, DensityUtil.getScreenWidth(getActivity()) / 2 - DensityUtil.dip2px(getActivity(), 280) / 2);
		llm.setStackFromEnd(true);
	}

	/**
	 * Unbinding sets the ButterKnife fields to null. The async callbacks that check tvMoney or
	 * rvItemRecharge for null then skip their view updates.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mUnbinder.unbind();
	}

	@OnClick({R.id.tv_recharge_agreement, R.id.tv_bottom})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_recharge_agreement:
				fetchRechargeAgreementFromServer();
				break;
			case R.id.tv_bottom:
				doRechargeTask();
				break;
			default:
				break;
		}
	}

	/**
	 * Builds the order from the current selection: a GoodsGrid carrying the selected goods with
	 * amount as its price, plus the chosen payment id and name. It reads goodsEntity and
	 * paytypesEntity directly, so it relies on the button being enabled only after both have been
	 * selected.
	 */
	private void doRechargeTask() {
		JSONObject object = new JSONObject();
		GoodsGrid grid = new GoodsGrid();
		grid.setGoodsGuid(goodsEntity.getGoodsGuid());
		grid.setGoodsName(goodsEntity.getGoodsName());
		grid.setPrice(amount);
		PaytypeListInfo paytypeListInfo = new PaytypeListInfo();
		paytypeListInfo.setId(paytypesEntity.getId());
		paytypeListInfo.setName(paytypesEntity.getName());
		JSONObject orderParams = orderParams(paytypeListInfo, grid);
		if (null == orderParams) {
			return;
		}
		JSONUtil.put(object, "order", orderParams);
		// When offline the order is not sent and, unlike the other requests, no toast is shown.
		if (NetUtils.isConnected(getActivity())) {
			String orderCreate = new ApiClients().createOrder();
			LogUtils.i(object.toString());
			OkHttpClientManager.postAsyn(orderCreate, object.toString(), MediaType.parse("application/json"),
					new OkHttpClientManager.ResultCallback<BaseBean<OrderCreateBean>>() {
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
						public void onResponse(BaseBean<OrderCreateBean> response) {
							// A server error is shown as a toast and no payment is started.
							if (response.isHasError()) {
								ToastCheese(response.getErrorMessage());
								return;
							}
							if (response.getData() != null) {
								OrderCreateBean orderCreateBean = response.getData();
								// Payment starts only when the created order carries a non-empty
								// order number. PayManager receives the payment id, order id,
								// order number, amount and payment name.
								if (!TextUtils.isEmpty(orderCreateBean.getOrderSN())) {
									PayManager payManager = new PayManager(getActivity(), paytypesEntity.getId(),
											orderCreateBean.getId(), orderCreateBean.getOrderSN(),
											amount, "", paytypesEntity.getName());
									payManager.pay(3, 0);
									payManager.setPayType(1);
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
	 * Builds the "order" body with source "A" and orderType 3. Both delivery times are the current
	 * time, and moneyPaid is 0. goodsAmount, orderAmount and the single detail line's price come
	 * from grid, whose price doCharge set to amount, so all of them equal needToPay. For amount
	 * 100, each of these reads 100 and orderDetail holds one entry with price 100.
	 */
	private JSONObject orderParams(PaytypeListInfo paytypeListInfo, GoodsGrid grid) {
		JSONObject object = new JSONObject();
		// 数据源
		JSONUtil.put(object, "source", "A");
		// 订单类型
		JSONUtil.put(object, "orderType", 3);
		// 订单收件人
		JSONUtil.put(object, "consignee", WochuApplication.getInstance().getLoginInfo().getAccount());
		// 收货时间范围开始
		JSONUtil.put(object, "deliveryTimeBegin", CommonUtil.getCurrentTime());
		// 收货时间范围结束
		JSONUtil.put(object, "deliveryTimeEnd", CommonUtil.getCurrentTime());
		// 支付ID
		JSONUtil.put(object, "payId", paytypeListInfo.getId());
		// 支付名称
		JSONUtil.put(object, "payName", paytypeListInfo.getName());
		// 商品总金额
		JSONUtil.put(object, "goodsAmount", grid.getPrice());
		// 已付款金额
		JSONUtil.put(object, "moneyPaid", 0);
		// 订单总金额
		JSONUtil.put(object, "orderAmount", grid.getPrice());
		// 应付款金额
		JSONUtil.put(object, "needToPay", amount);
		// 充值推广码
		JSONUtil.put(object, "rechargePromoCode", "");
		// 订单详情
		JSONArray array = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		// 关联商品编号
		JSONUtil.put(jsonObject, "goodsGuid", grid.getGoodsGuid());
		// 关联商品名称
		JSONUtil.put(jsonObject, "goodsName", grid.getGoodsName());
		// 关联商品应付款
		JSONUtil.put(jsonObject, "price", grid.getPrice());
		array.put(jsonObject);
		JSONUtil.put(object, "orderDetail", array);
		return object;
	}

	/**
	 * Fetches the agreement text and passes it to RechargeAgreementAct under the key
	 * "intent_recharge_agreement". Request errors are ignored, and offline only a toast appears.
	 */
	private void fetchRechargeAgreementFromServer() {
		if (NetUtils.isConnected(getActivity())) {
			String rechargeAgreementUrl = new ApiClients().getRechargeGuideline();
			OkHttpClientManager.getAsyn(rechargeAgreementUrl,
					new OkHttpClientManager.ResultCallback<BaseBean<RechargeAgreementBean>>() {
						@Override
						public void onBefore(Request request) {
							super.onBefore(request);

							showLoadingDialog("");
						}

						@Override
						public void onError(Request request, Exception e) {

						}

						@Override
						public void onResponse(BaseBean<RechargeAgreementBean> response) {
							if (response.isHasError()) {
								ToastCheese(response.getErrorMessage());
								return;
							}
							if (response.getData() != null) {
								String guideline = response.getData().getContent();
								Intent intent = new Intent(getActivity(), RechargeAgreementAct.class);
								Bundle bundle = new Bundle();
								bundle.putString("intent_recharge_agreement", guideline);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						}

						@Override
						public void onAfter() {
							super.onAfter();
							hideLoadingDialog();
						}
					});
		} else {
			ToastCheese(getString(R.string.net_no));
		}
	}

	/**
	 * Enables the bottom button only when an amount and a payment type are selected and the
	 * agreement is accepted. For example, with both selected and the box left checked from
	 * initView, isAgreementSelected is false but isChecked() is true, so the button is enabled.
	 * Unchecking the box makes both checks false and disables it.
	 */
	private void handleBtnStatus() {
		LogUtils.i(isRechargeSelected);
		if (isRechargeSelected && isPaySelected &&
				(isAgreementSelected || cbAgreement.isChecked())) {
			tvBottom.setEnabled(true);
		} else {
			tvBottom.setEnabled(false);
		}
	}
}
