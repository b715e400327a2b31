/*
 * Loads one order from the server by the id in the launching intent and shows it. The screen shows
 * the address, the price breakdown, the delivery window, the goods list, any pending address or
 * time change, and the action buttons allowed for the order's status. onCreate reads the extras,
 * inflates the layout, registers on EventBus, binds the views in initView, then calls getOrderDet
 * through initData. A successful response is stored in orderDet; setData fills the views and calls
 * bottomStyle, and showUi then decides the change panels. Click handlers read that shared
 * orderDet, and cancel or confirm goes through a dialog to controlOrder, which posts JSON and
 * closes the screen on success.
 */
package com.velnerel.wochu.ui.activity.cart.view;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.OrderItemForOrderDetAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.orders.NewShippingTimeInfos;
import com.velnerel.wochu.beans.orders.OrderDet;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.activity.addressmanager.AlterDistributionAddTimeAct;
import com.velnerel.wochu.ui.activity.aftershop.AftShopGoodsListAct;
import com.velnerel.wochu.ui.activity.aftershop.dialog.WochuDialog;
import com.velnerel.wochu.ui.activity.goods.view.EvaluateOrderAct;
import com.velnerel.wochu.ui.activity.logistics.LookLogisticsAct;
import com.velnerel.wochu.utils.CommonUtil;
import com.velnerel.wochu.utils.JSONUtil;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.utils.pay.PayManager;
import com.velnerel.wochu.view.widget.FullyLinearLayoutManager;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The activity is its own click listener, so a single onClick dispatches by view id for the
 * buttons registered in initView and for the back and title controls registered in initData.
 */
public class OrderDetailsAct extends BaseActivity implements View.OnClickListener {
    private Button btn_customer_ol;
    private TextView tv_order_sn, tv_express_info, tv_express_name, tv_express_phone, tv_express_address, tv_express_date, tv_pay_date, tv_control;
    /**
     * Read from the "orderId" extra with a default of 0; getOrderDet ignores zero or negative ids,
     * so a missing extra leaves every view at its layout default.
     */
    private long orderId;
    private LinearLayout mLl_back;
    private TextView mTv_title;
    private TextView mTv_control;
    private RelativeLayout mRl_alter;
    private TextView mTv_express_name_alter;
    private TextView mTv_express_phone_alter;
    private TextView mTv_express_address_alter;
    private LinearLayout mLl_alter;
    private TextView mTv_express_time_alter, mTv_express_date_alter;
    private TextView tv_express_time, mTv_dis_alter_time, mTv_state_alter;
    private Button btn_customer_phone;
    private Button btn_aftersale;
    private Button btn_cancel;
    private Button btn_confirm_order;
    private Button btn_express_check;
    private Button btn_by_miss, btn_pay_now;
    private ImageView iv_logo;
    private RecyclerView rv_goods;
    private TextView tv_pay_method;

    private TextView mTvRemark;
    /**
     * Builds the endpoint URLs for controlOrder; getOrderDet creates its own local ApiClients
     * instead.
     */
    private ApiClients apiClients = new ApiClients();
    private OrderItemForOrderDetAdapter orderItemAdapter;
    /**
     * Null until a load succeeds and replaced on every reload; setData and showUi return early
     * while it is null, and the click handlers read their order fields from it.
     */
    private OrderDet orderDet;
    protected static final String TAG = "OrderDetailsAct";
    /**
     * Read from INTENT_ORDER_FROM_AFTER_SHOP_LIST with default 0; isOrderFromAftShop treats only
     * -1 as true.
     */
    private int orderFromAftShopList;
    public static final String INTENT_ORDER_FROM_AFTER_SHOP_LIST = "intent_order_from_after_shop_list";
    private TextView tv_points_num;
    private TextView tv_coupon_num;
    private TextView tv_express_num;
    private TextView tv_discount_num;
    private TextView tv_code_num;
    private TextView tv_real_pay;
    private TextView tv_good_all_price_num;
    private TextView tv_title;
    private ViewStub vs_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getIntent().getLongExtra("orderId", 0);
        orderFromAftShopList = getIntent().getIntExtra(INTENT_ORDER_FROM_AFTER_SHOP_LIST, 0);
        // The layout must be inflated before initView, because findViewById returns null for ids
        // that are not in the current content view.
        setContentView(R.layout.act_orderdetails);
        // Registers before the first load so a later "update_OrderDetailsAct" post can reach
        // updateMe; onDestroy removes the registration.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    /**
     * Every id used here must exist in act_orderdetails. A missing button id makes findViewById
     * return null, and the setOnClickListener call below it then throws.
     */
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
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_control = (TextView) findViewById(R.id.tv_control);
        tv_express_time = (TextView) findViewById(R.id.tv_express_time);

        btn_customer_ol = (Button) findViewById(R.id.btn_customer_ol);
        btn_customer_phone = (Button) findViewById(R.id.btn_customer_phone);
        btn_aftersale = (Button) findViewById(R.id.btn_aftersale);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_confirm_order = (Button) findViewById(R.id.btn_confirm_order);
        btn_express_check = (Button) findViewById(R.id.btn_express_check);
        btn_pay_now = (Button) findViewById(R.id.btn_pay_now);
        btn_by_miss = (Button) findViewById(R.id.btn_by_miss);
        // The pay method text lives under the tv_pay_method_state id, not an id matching the field
        // name.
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

        // The goods list gets only its layout manager here; setData attaches the adapter once the
        // order's item list has arrived.
        rv_goods = (RecyclerView) findViewById(R.id.rv_goods);
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this);
        rv_goods.setLayoutManager(layoutManager);

        mRl_alter = (RelativeLayout) findViewById(R.id.rl_alter);
        mTv_express_name_alter = (TextView) findViewById(R.id.tv_express_name_alter);
        mTv_express_phone_alter = (TextView) findViewById(R.id.tv_express_phone_alter);
        mTv_express_address_alter = (TextView) findViewById(R.id.tv_express_address_alter);
        mLl_alter = (LinearLayout) findViewById(R.id.ll_alter);
        mTv_express_time_alter = (TextView) findViewById(R.id.tv_express_time_alter);
        mTv_express_date_alter = (TextView) findViewById(R.id.tv_express_date_alter);
        mTv_dis_alter_time = (TextView) findViewById(R.id.tv_dis_alter_time);
        mTv_state_alter = (TextView) findViewById(R.id.tv_state_alter);
    }

    /**
     * Wires the back button and the title-bar control, then starts the load, so the title texts
     * are set before any response can arrive.
     */
    private void initData() {
        mLl_back.setOnClickListener(this);
        mTv_title.setText(getResources().getString(R.string.order_detail));
        mTv_control.setText(getResources().getString(R.string.alter_order));
        mTv_control.setOnClickListener(this);

        getOrderDet(orderId);
    }

    /**
     * Sends no request and shows no message when the id is not positive or baseHasNet reports no
     * network. Otherwise onBefore shows the loading dialog, onResponse stores the data and fills
     * the views, and onAfter hides the dialog.
     */
    private void getOrderDet(long orderId) {
        if (orderId <= 0) {
            return;
        }
        ApiClients apiClients = new ApiClients();
        if (baseHasNet()) {
            // The app version from Utils.getVersion is sent along with the order id when building
            // the detail URL.
            String url = apiClients.getOrderDet(orderId, Utils.getVersion(this));
            OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseBean<OrderDet>>() {
                @Override
                public void onError(Request request, Exception e) {
                    // A failed load keeps the views at their layout defaults, shows a message,
                    // and onAfter dismisses the loading dialog.
                    e.printStackTrace();
                    ToastCheese("获取订单详情失败");
                }

                @Override
                public void onResponse(BaseBean<OrderDet> response) {
                    hideLoadingDialog();
                    // getData may yield null; setData and showUi then return at once and the
                    // screen keeps whatever it showed before.
                    orderDet = response.getData();
                    // setData runs before showUi, and both set mTv_control visibility, so the
                    // choice made in showUi is the one that remains.
                    setData();
                    showUi();
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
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
     * Decides whether the change-order control is offered and whether a pending change is shown.
     * The control appears only when isChangeShippingTime is 1 and isPresale is 0, and then both
     * change panels are hidden. For example, isChangeShippingTime 1 with isPresale 1 takes the
     * else branch, hiding the control and showing panels by changeShippingTimeStatus.
     */
    private void showUi() {
        if (orderDet == null) {
            return;
        }
        if (orderDet.getIsChangeShippingTime() == 1 && orderDet.getIsPresale() == 0) {
            mTv_control.setVisibility(View.VISIBLE);
            mRl_alter.setVisibility(View.GONE);
            mLl_alter.setVisibility(View.GONE);
        } else {
            // INVISIBLE rather than GONE keeps the control's space in the title bar, so the title
            // does not shift.
            mTv_control.setVisibility(View.INVISIBLE);
            // Only statuses 0, 1 and 2 are handled. Status 0 shows the pending change, 1 and 2
            // hide both panels, and any other value leaves the panels as they were.
            switch (orderDet.getChangeShippingTimeStatus()) {
                case 0:
                    NewShippingTimeInfos newShippingTime = orderDet.getNewShippingTime();
                    // The address panel needs a non-null newShippingTime whose address is non-null
                    // and non-empty; any of those missing hides it.
                    if (newShippingTime == null || newShippingTime.getAddress() == null) {
                        mRl_alter.setVisibility(View.GONE);
                    } else {
                        if (newShippingTime.getAddress().length() > 0) {
                            mTv_express_name_alter.setText("收货人：" + orderDet.getNewShippingTime().getConsignee());
                            mRl_alter.setVisibility(View.VISIBLE);
                            mTv_state_alter.setText("审核中");
                            mTv_express_phone_alter.setText(orderDet.getNewShippingTime().getMobile());
                            // Region and address are joined with no separator here, while setData
                            // puts a space between them on the main address line.
                            mTv_express_address_alter.setText("收货地址：" + orderDet.getNewShippingTime().getRegion() + orderDet.getNewShippingTime().getAddress());
                        } else {
                            mRl_alter.setVisibility(View.GONE);
                        }
                    }
                    // The time panel is decided separately from the address panel, so a pending
                    // change can show either panel, both or neither. Only mTv_express_time_alter
                    // gets text; mTv_express_date_alter is not set anywhere in this class.
                    if (newShippingTime == null || newShippingTime.getShippingTime() == null || newShippingTime.getShippingTime().length() <= 0) {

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
     * Fills every static field of the screen from orderDet, picks the bottom buttons and the
     * cancel-button state, and formats the dates. It returns without touching any view while
     * orderDet is null.
     */
    void setData() {
        if (orderDet == null) {
            return;
        }
        // Statuses 3, 5, 6, 7, 8, 9, 10 and 13 hide the change control and all others show it,
        // though showUi, called right after, sets its visibility again.
        if (orderDet.status == 3 || orderDet.status == 5 || orderDet.status == 6 || orderDet.status == 7 || orderDet.status == 8 || orderDet.status == 9
                || orderDet.status == 10 || orderDet.status == 13) {
            mTv_control.setVisibility(View.GONE);
        } else {
            mTv_control.setVisibility(View.VISIBLE);
        }
        tv_order_sn.setText("订单号：" + orderDet.orderSn);
        tv_express_info.setText("快递信息：" + orderDet.shippingName);
        tv_express_name.setText("收货人：" + orderDet.consignee);
        tv_express_phone.setText(orderDet.mobile);
        tv_express_address.setText("收货地址：" + orderDet.getRegion() + " " + orderDet.address);
        // Amounts go through the goods_price string resource, and deductions get a leading minus.
        // The points line is built by plain concatenation of a currency sign and the raw
        // integralMoney value instead of that resource.
        tv_good_all_price_num.setText(getString(R.string.goods_price, orderDet.goodsAmount));
        tv_points_num.setText("-" + "￥" + (orderDet.integralMoney));
        tv_coupon_num.setText("-" + getString(R.string.goods_price, orderDet.voucherMoney));
        tv_discount_num.setText("-" + getString(R.string.goods_price, orderDet.discount));
        tv_code_num.setText("-" + getString(R.string.goods_price, orderDet.voucherCodeMoney));
        tv_express_num.setText(getString(R.string.goods_price, orderDet.shippingFee));
        // With payStatus 0 or 1 the order price label shows needToPay; any other payStatus, for
        // example 2, switches to the paid label with moneyPaid.
        if (orderDet.payStatus == 0 || orderDet.payStatus == 1) {
            tv_real_pay.setText("订单价：" + (getString(R.string.goods_price, orderDet.needToPay)));
        } else {
            tv_real_pay.setText("实付款：" + (getString(R.string.goods_price, orderDet.moneyPaid)));
        }
        tv_pay_method.setText(orderDet.payName);
        // A new adapter replaces the old one on each load, but only when orderDetail is non-null;
        // a null item list leaves the previous adapter in place.
        if (orderDet != null && orderDet.orderDetail != null) {
            orderItemAdapter = new OrderItemForOrderDetAdapter(this, orderDet.orderDetail, false, orderDet.orderSn, orderDet.payName, orderDet.payId);
            rv_goods.setAdapter(orderItemAdapter);
        }
        // bottomStyle runs before the cancel block, so the cancel rules below override whatever
        // bottomStyle set for btn_cancel.
        bottomStyle(orderDet.status, orderDet.payId);
        // A pending or decided cancel request makes the button unclickable. Sub-status 0 changes
        // its text, 2 hides it, and 1 keeps the bottomStyle visibility with the old text.
        // Otherwise clickability and the default text are restored, which matters when a reload
        // follows an earlier cancel state.
        if (orderDet.getIsCancel() == 1) {
            btn_cancel.setClickable(false);
            switch (orderDet.getCancelOrderStatus()) {
                case 0:
                    btn_cancel.setText("审核中");
                    break;
                case 1:
                    break;
                case 2:
                    btn_cancel.setVisibility(View.GONE);
                    break;
            }
        } else {
            btn_cancel.setClickable(true);
            btn_cancel.setText("取消订单");
        }
        // Both formatters use the device's default locale. The delivery line becomes the begin
        // date, a space, then the begin and end times joined by a hyphen.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat df0 = new SimpleDateFormat("HH:mm", Locale.getDefault());

        String strDate = CommonUtil.unixTimeToStr(orderDet.deliveryTimeBegin, df);
        String s1 = CommonUtil.unixTimeToStr(orderDet.deliveryTimeBegin, df0);
        String s2 = CommonUtil.unixTimeToStr(orderDet.deliveryTimeEnd, df0);
        String strTime = CommonUtil.unixTimeToStr(orderDet.createTime, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()));
        tv_pay_date.setText("下单时间：" + strTime);
        tv_express_time.setText(strDate + " " + s1 + "-" + s2);
        // A null remark is turned into an empty string before it is shown.
        mTvRemark.setText(orderDet.remark == null ? "" : orderDet.remark);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before any handling, so every branch below is
        // tracked.
        VdsAgent.onClick(this, v);
        Intent intent;
        Bundle bundle;
        switch (v.getId()) {
            case R.id.btn_customer_phone:
                callCustomer();
                break;
            // Passes the item list and order number to the after-sale goods list and closes this
            // screen, so going back does not return here.
            case R.id.btn_aftersale:
                intent = new Intent(this, AftShopGoodsListAct.class);
                bundle = new Bundle();
                bundle.putSerializable("intent_AftShopGoodsListAct", (Serializable) orderDet.orderDetail);
                bundle.putString("intent_order_sn", orderDet.orderSn);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_by_miss:
                LogUtils.i(orderDet.getOrderStatus());
                // Status 14 only shows statusDescribe in a toast instead of opening the evaluation
                // screen. bottomStyle shows this button for status 14 with a different background,
                // but it stays clickable.
                if (orderDet.getStatus() == 14) {
                    ToastCheese(orderDet.getStatusDescribe());
                    break;
                }
                intent = new Intent(this, EvaluateOrderAct.class);
                bundle = new Bundle();
                bundle.putLong("ORDER_ID", orderDet.orderId);
                bundle.putString("ORDER_SN", orderDet.orderSn);
                bundle.putSerializable("ORDER_DETAIL", (Serializable) orderDet.orderDetail);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.btn_cancel:
                // Cancelling always goes through a confirmation dialog; confirm calls controlOrder
                // with action 1 and the current status, which chooses the cancel endpoint.
                WochuDialog dialogCancel = new WochuDialog(this, "操作提示", "确定取消订单吗？", "取消", "确认", new WochuDialog.OnDialogButListener() {
                    @Override
                    public void confirm() {
                        controlOrder(orderDet.orderId, orderDet.orderSn, 1, orderDet.status);
                    }

                    @Override
                    public void cancel() {
                    }
                });
                // When WochuDialog is a Dialog, it is shown through VdsAgent.showDialog so the
                // agent can track it; otherwise show is called directly. The same pattern repeats
                // for every dialog in this class.
                if (!(dialogCancel instanceof Dialog)) {
                    dialogCancel.show();
                } else {
                    VdsAgent.showDialog((Dialog) dialogCancel);
                }
                break;
            case R.id.btn_confirm_order:
                // Confirming receipt uses action 2, which always posts the order id to the confirm
                // endpoint whatever the status.
                WochuDialog dialogConfirm = new WochuDialog(this, "操作提示", "确定收到商品吗？", "取消", "确认", new WochuDialog.OnDialogButListener() {
                    @Override
                    public void confirm() {
                        controlOrder(orderDet.orderId, orderDet.orderSn, 2, orderDet.status);
                    }

                    @Override
                    public void cancel() {
                    }
                });
                if (!(dialogConfirm instanceof Dialog)) {
                    dialogConfirm.show();
                } else {
                    VdsAgent.showDialog((Dialog) dialogConfirm);
                }
                break;
            case R.id.btn_express_check:
                intent = new Intent(this, LookLogisticsAct.class);
                bundle = new Bundle();
                bundle.putString("ORDER_SN", orderDet.orderSn);
                bundle.putString("ORDER_SHIPPING_NAME", orderDet.shippingName);
                bundle.putString("ORDER_PAY_NAME", orderDet.payName);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.btn_pay_now:
                if (orderDet != null) {
                    // Only an orderType of 2 with a payId other than 9 starts payment here through
                    // PayManager. Every other case, for example orderType 2 with payId 9 or any
                    // other orderType, opens PayAct with the same order data in the bundle.
                    if (orderDet.orderType == 2 && orderDet.getPayId() != 9) {

                        new PayManager(this, orderDet.payId,
                                orderDet.orderId, orderDet.orderSn, orderDet.needToPay,
                                CommonUtil.getStrTime("" + orderDet.createTime,
                                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")), orderDet.getPayName())
                                .pay(orderDet.orderType, orderDet.payStatus);
                    } else {
                        Intent intent1 = new Intent();
                        Bundle bundle1 = new Bundle();
                        intent1.setClass(this, PayAct.class);
                        // The price is sent twice: once as a String under RECHARGE_PRICE and once
                        // as a double under ORDER_NEED_TO_PAY.
                        bundle1.putSerializable("RECHARGE_PRICE", orderDet.needToPay + "");
                        bundle1.putLong("ORDER_ID", orderDet.orderId);
                        bundle1.putString("ORDER_SN", orderDet.orderSn);
                        bundle1.putDouble("ORDER_NEED_TO_PAY", orderDet.needToPay);
                        bundle1.putInt("ORDER_TYPE", orderDet.orderType);
                        bundle1.putString("ORDER_DATE", CommonUtil.getStrTime("" + orderDet.createTime, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));
                        bundle1.putInt("ORDER_PAY_TYPE", orderDet.payStatus);
                        intent1.putExtras(bundle1);
                        startActivity(intent1);
                    }
                }
                break;
            case R.id.ll_back:
                // Before closing, posts the value 2 under the "update_add_list_to_group" tag for
                // any subscriber listening for it.
                EventBus.getDefault().post(2, "update_add_list_to_group");
                finish();

                break;
            case R.id.tv_control:
                intent = new Intent(this, AlterDistributionAddTimeAct.class);
                bundle = new Bundle();
                // putSerializable accepts the whole order object, which requires OrderDet to
                // implement Serializable; this screen then closes itself.
                bundle.putSerializable("INTENT_AlterDistributionAddTimeAct_order_detail",
                        orderDet);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                break;
        }
    }


    /**
     * Asks before dialing. ACTION_DIAL only opens the dialer with the number filled in and does
     * not place the call, so no call permission is needed. Any exception from startActivity, such
     * as no app handling the intent, is caught and ignored without feedback.
     */
    private void callCustomer() {
        WochuDialog dialogConfirm = new WochuDialog(this, "提示", "是否拨打客服电话？", "取消", "拨打", new WochuDialog.OnDialogButListener() {
            @Override
            public void confirm() {
                try {
                    Intent myIntentDial = new Intent("android.intent.action.DIAL");
                    myIntentDial
                            .setData(Uri
                                    .parse("tel:" + "4000000000"));
                    startActivity(myIntentDial);
                } catch (Exception e) {
                }
            }

            @Override
            public void cancel() {
            }
        });
        if (!(dialogConfirm instanceof Dialog)) {
            dialogConfirm.show();
        } else {
            VdsAgent.showDialog((Dialog) dialogConfirm);
        }
    }

    // Shows the action buttons that fit the order status.
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void bottomStyle(int status, int payId) {
        // Each case sets all six buttons explicitly, so a reload fully replaces the previous
        // layout. The after-sale button is hidden in every case. Statuses 5 to 8 and unknown
        // values hide all six. Example: status 1 with payId 3 shows only the cancel button, while
        // status 1 with any other payId adds the pay button.
        switch (status) {
            case 1:
                btn_cancel.setVisibility(View.VISIBLE);
                if (payId == 3) {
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
                btn_express_check.setVisibility(View.VISIBLE);
                btn_confirm_order.setVisibility(View.GONE);
                btn_by_miss.setVisibility(View.VISIBLE);
                btn_aftersale.setVisibility(View.GONE);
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
            case 14:
                btn_cancel.setVisibility(View.GONE);
                btn_pay_now.setVisibility(View.GONE);
                btn_express_check.setVisibility(View.VISIBLE);
                btn_confirm_order.setVisibility(View.GONE);
                btn_by_miss.setVisibility(View.VISIBLE);
                // setBackground needs API 16, which is what the TargetApi annotation on this
                // method covers; no other case resets this background.
                btn_by_miss.setBackground(getResources().getDrawable(R.drawable.bg_order_btn_unenable));
                btn_aftersale.setVisibility(View.GONE);
                break;
            case 15:
                btn_cancel.setVisibility(View.GONE);
                btn_pay_now.setVisibility(View.GONE);
                btn_express_check.setVisibility(View.VISIBLE);
                btn_confirm_order.setVisibility(View.VISIBLE);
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
     * Builds a JSON body of the form {"order": {...}, "version": ...} and posts it. Action 1
     * cancels: statuses 2, 11 and 12 send the order number with a fixed reason to
     * CancelOrderAnytime, and other statuses send the order id to CancelOrder. Action 2 sends the
     * order id to ConfirmOrder. Any other action leaves the URL empty and the order object empty.
     */
    public void controlOrder(long orderId, String orderSn, int orderControl, int status) {
        String url = "";
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObjectOrder = new JSONObject();
        if (orderControl == 1) {
            if (status == 2 || status == 11 || status == 12) {
                JSONUtil.put(jsonObjectOrder, "orderSn", orderSn);
                JSONUtil.put(jsonObjectOrder, "cancelReson",
                        "你猜猜为啥每条理由都一样？");
                url = apiClients.CancelOrderAnytime();
            } else {
                JSONUtil.put(jsonObjectOrder, "orderId", orderId);
                url = apiClients.CancelOrder();
            }
        } else if (orderControl == 2) {
            JSONUtil.put(jsonObjectOrder, "orderId", orderId);
            url = apiClients.ConfirmOrder();
        }
        JSONUtil.put(jsonObject, "order", jsonObjectOrder);
        JSONUtil.put(jsonObject, "version", Utils.getVersion(this));

        // With no network nothing is posted and no message is shown.
        if (baseHasNet()) {
            OkHttpClientManager.postAsyn(url, jsonObject.toString(), MediaType.parse("application/json"), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                    ToastCheese("订单操作失败");
                }

                @Override
                public void onResponse(String response) {
                    // A body that does not parse as JSON counts as a failure. When hasError is
                    // true, the server's errorMessage is shown instead.
                    JSONObject responseObj = JSONUtil.getJSONObject(response);
                    if (responseObj == null) {
                        ToastCheese("订单操作失败");
                    } else {
                        if (!JSONUtil.getBoolean(responseObj, "hasError")) {
                            JSONObject data = JSONUtil.getJSONObject(responseObj, "data");
                            // The server's key is read as "stauts" exactly as spelled. The
                            // operation counts as failed only when both values are zero or below;
                            // for example stauts 0 with count 1 still counts as success.
                            int stauts = JSONUtil.getInt(data, "stauts");
                            int count = JSONUtil.getInt(data, "count");
                            if (stauts <= 0 && count <= 0) {
                                ToastCheese("订单操作失败，请重试");
                            } else {
                                ToastCheese("订单操作成功");
                                // On success the screen closes instead of reloading, so it never
                                // shows the changed order.
                                finish();
                            }
                        } else {
                            ToastCheese(JSONUtil.getString(responseObj, "errorMessage"));
                        }
                    }
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the destroyed activity stops receiving
        // EventBus posts.
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "update_OrderDetailsAct")
    public void updateMe(int msg) {
        // Only the value 1 reloads, which rebuilds the adapter and reruns every visibility rule;
        // other values are ignored.
        if (msg == 1) {
            getOrderDet(orderId);
        }
    }

    private boolean isOrderFromAftShop(int orderFromAftShopList) {
        // The default extra value 0 gives false; only -1 gives true.
        return orderFromAftShopList == -1;
    }

}
