/*
 * Shows one order's details and drives the actions the user can take on it. Each resume asks a
 * presenter for the order whose id came in the launching intent. The answer arrives in
 * onGetOrderDetail, which fills the address, payment and price fields, sets the header from the
 * status, picks the bottom button labels and builds the goods list. It can also show a pending
 * change of delivery address and time. The four bottom buttons share one click path that acts on
 * the label text set earlier, so labels and handlers must stay in step. Cancelling and confirming
 * receipt post JSON through controlOrder and finish the screen on success, while paying,
 * reviewing, refunding and viewing logistics open other screens.
 */
package com.velnerel.wochu.ui.activity.cart.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.opensource.pulltorefresh.view.PullToRefreshBase;
import com.opensource.pulltorefresh.view.PullToRefreshScrollView;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.OrderItemForOrderDetAdapter;
import com.velnerel.wochu.base.AppManager;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.logistics.LogisticStatus;
import com.velnerel.wochu.beans.orders.BuyAgainInfo;
import com.velnerel.wochu.beans.orders.NewShippingTimeInfos;
import com.velnerel.wochu.beans.orders.OrderDet;
import com.velnerel.wochu.beans.orders.OrderGoods;
import com.velnerel.wochu.decorator.MyDivider;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.presenter.OrderDetailCallback;
import com.velnerel.wochu.presenter.OrderDetailPresenter;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.aftershop.AftShopRefundForOrderAct;
import com.velnerel.wochu.ui.activity.aftershop.dialog.WochuDialog;
import com.velnerel.wochu.ui.activity.goods.view.EvaluateOrderAct;
import com.velnerel.wochu.ui.activity.logistics.LookLogisticsAct;
import com.velnerel.wochu.utils.CommonUtil;
import com.velnerel.wochu.utils.JSONUtil;
import com.velnerel.wochu.util.ToastUtil;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.utils.pay.PayManager;
import com.velnerel.wochu.view.HighlightTextView;
import com.velnerel.wochu.view.NoScrollRecyclerview;
import com.velnerel.wochu.view.OrderClock;
import com.velnerel.wochu.view.widget.FullyLinearLayoutManager;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * Keeps the last loaded order in orderDet, and most click handlers and status helpers read it.
 * They therefore need a detail response to have arrived before they run.
 */
public class OrderDetAct extends BaseActivity implements OrderDetailCallback {

    /**
     * Read from the launching intent's "orderId" extra. It is 0 when the extra is missing, and
     * that 0 is still sent to the presenter.
     */
    private long orderId;
    /**
     * Intent extra key for an int flag. onCreate reads it into orderFromAftShopList, with 0 as the
     * default.
     */
    public static final String INTENT_ORDER_FROM_AFTER_SHOP_LIST = "intent_order_from_after_shop_list";
    private int orderFromAftShopList;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_order_state)
    ImageView ivOrderState;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    /**
     * Shown for the waiting-to-pay and waiting-to-confirm statuses. For waiting-to-send its
     * visibility depends on the time-change fields checked in switchStatus.
     */
    @BindView(R.id.icon_change)
    ImageView iconChangeAddress;
    /**
     * Subtitle under the status header. Each status branch in switchStatus sets its text, and some
     * branches also set its colour.
     */
    @BindView(R.id.tv_shengyu)
    TextView tvShengyu;
    @BindView(R.id.icon_location)
    ImageView iconLocation;
    @BindView(R.id.tv_express_name)
    TextView tvExpressName;
    @BindView(R.id.tv_contact_num)
    TextView tvContactNum;
    @BindView(R.id.tv_express_address)
    TextView tvExpressAddress;
    @BindView(R.id.rl_postman)
    RelativeLayout rlPostman;
    @BindView(R.id.card_status)
    CardView cardStatus;
    @BindView(R.id.rl_info)
    RelativeLayout rlInfo;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.view_line2)
    View viewLine2;
    @BindView(R.id.tv_express_cost)
    TextView tvExpressCost;
    @BindView(R.id.tv_payway)
    TextView tvPayway;
    @BindView(R.id.title_invoice_type)
    TextView titleInvoiceType;
    @BindView(R.id.tv_invoice_type)
    TextView tvInvoiceType;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.rl_order)
    RelativeLayout rlOrder;
    @BindView(R.id.title_express_way)
    TextView titleExpressWay;
    @BindView(R.id.tv_expressWay)
    TextView tvExpressWay;
    @BindView(R.id.rl_personinfo)
    RelativeLayout rlPersoninfo;
    @BindView(R.id.rv_items)
    NoScrollRecyclerview rvItems;
    @BindView(R.id.tv_order_sn)
    TextView tvOrderSn;
    @BindView(R.id.rl_showmore)
    RelativeLayout rlShowmore;
    /**
     * The four action buttons. switchBottome sets their labels and visibility for each status, and
     * onViewClicked reads the label back to choose the action, so the label text is the only link
     * between a button and what it does.
     */
    @BindView(R.id.btn_1)
    Button btn1;
    @BindView(R.id.btn_2)
    Button btn2;
    @BindView(R.id.btn_3)
    Button btn3;
    @BindView(R.id.btn_4)
    Button btn4;
    /**
     * Each matched status branch in switchStatus hides this view. For a status with no case, its
     * visibility stays as the layout defines it.
     */
    @BindView(R.id.clock_order)
    OrderClock clockOrder;
    @BindView(R.id.tv_postman)
    TextView tvPostman;
    @BindView(R.id.tv_expressTime)
    TextView tvPostTime;
    @BindView(R.id.tv_showmore)
    TextView tvShowmore;
    @BindView(R.id.rl_buttons)
    RelativeLayout rlButtons;
    @BindView(R.id.ptr_order)
    PullToRefreshScrollView ptrOrder;
    @BindView(R.id.tv_order)
    TextView tvOrder;
    @BindView(R.id.rl_newaddress)
    RelativeLayout rlNewaddress;
    @BindView(R.id.rl_new_expressTime)
    RelativeLayout rlNewExpressTime;
    @BindView(R.id.tv_total_money)
    TextView tvTotalMoney;
    @BindView(R.id.tv_coupon)
    TextView tvCoupon;
    @BindView(R.id.tv_zhekou)
    TextView tvZhekou;
    @BindView(R.id.tv_youhuima)
    TextView tvYouhuima;
    @BindView(R.id.tv_yuedikou)
    TextView tvYuedikou;
    @BindView(R.id.tv_order_cost)
    TextView tvOrderCost;
    @BindView(R.id.tv_remartDet)
    TextView tvRemartDet;
    @BindView(R.id.tv_contact_num_new)
    TextView tvContactNumNew;
    /**
     * Custom views whose beginHighlightTo receives the whole text, the length of the part before
     * the review-state suffix, and the suffix length; showNewShipping supplies all three.
     */
    @BindView(R.id.tv_express_address_new)
    HighlightTextView tvExpressAddressNew;
    @BindView(R.id.tv_express_name_new)
    TextView tvExpressNameNew;
    @BindView(R.id.tv_payName)
    TextView tvPayName;
    @BindView(R.id.tv_express_time)
    TextView tvExpressTime;
    @BindView(R.id.tv_express_time_new)
    HighlightTextView tvExpressTimeNew;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.tv_control)
    TextView tvControl;
    @BindView(R.id.tv_copy)
    TextView tvCopy;
    @BindView(R.id.tv_orderTime)
    TextView tvOrderTime;
    @BindView(R.id.tv_orderTime_data)
    TextView tvOrderTimeData;

    /**
     * Fetches the order and its logistics. Its results come back through the onGetOrderDetail and
     * onLogistGet callbacks.
     */
    private OrderDetailPresenter presenter;
    /**
     * Null until the first successful detail response, then replaced by each later one.
     */
    private OrderDet orderDet;
    /**
     * Full goods list of the last order. The adapter first receives at most three items, and
     * tapping rl_showmore hands it this full list.
     */
    private List<OrderGoods> dataList;
    private Timer timer;
    /**
     * Supplies the cancel and confirm endpoint URLs that controlOrder posts to.
     */
    private ApiClients apiClients;
    /**
     * Returned by ButterKnife.bind in onCreate and released in onDestroy. After that, the bound
     * view fields must not be used.
     */
    private Unbinder unbinder;
    /**
     * Rebuilt on every detail response that carries goods. rl_showmore calls refreshData on it,
     * and that row only becomes visible in the same flow that creates the adapter.
     */
    private OrderItemForOrderDetAdapter orderItemAdapter;

    /**
     * Binds views, reads the intent extras, and wires up pull-to-refresh and the goods list. The
     * first load is left to onResume, which runs after this.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_odt);
        // Binding must come before any use of the annotated views below, such as ptrOrder and
        // rvItems.
        unbinder = ButterKnife.bind(this);
        orderId = getIntent().getLongExtra("orderId", 0);
        orderFromAftShopList = getIntent().getIntExtra(
                INTENT_ORDER_FROM_AFTER_SHOP_LIST, 0);
        presenter = new OrderDetailPresenter(this);
        // Only pulling down from the top of the scroll view triggers a refresh.
        ptrOrder.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        timer = new Timer();
        apiClients = new ApiClients();
        ptrOrder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Starts a new load through the presenter. onRefreshComplete is called right after
                // the request starts, without waiting for onGetOrderDetail, while the loading
                // dialog covers the request.
                getDetail();
                ptrOrder.onRefreshComplete();
            }
        });
        // Orientation 1 equals LinearLayoutManager.VERTICAL, the same direction passed to the
        // divider below. false means the items are not reversed.
        rvItems.setLayoutManager(new FullyLinearLayoutManager(this,1,false));
        rvItems.addItemDecoration(new MyDivider(this, LinearLayoutManager.VERTICAL));
    }

    /**
     * Reloads on every resume: the first one after onCreate, and each return from a screen opened
     * here.
     */
    @Override
    public void onResume() {
        super.onResume();
        getDetail();
    }

    /**
     * Shows the loading dialog that onGetOrderDetail later hides, then asks the presenter for the
     * order along with the app version.
     */
    private void getDetail() {
        showLoadingDialog("");
        presenter.getOrderDet(orderId, Utils.getVersion(this));
    }

    /**
     * Hides the dialog first, so it closes even when the response is an error. Only a response
     * with no error and non-null data updates orderDet and the views; otherwise the previous
     * content stays as it was.
     */
    @Override
    public void onGetOrderDetail(BaseBean<OrderDet> bean) {
        hideLoadingDialog();
        if (!bean.isHasError() && bean.getData() != null) {
            orderDet = bean.getData();
            // The logistics answer arrives later in onLogistGet, which fills the courier row or
            // hides it.
            presenter.getLoginstic(orderDet.getOrderSn());
            tvOrderSn.setText(bean.getData().getOrderSn());
            tvExpressName.setText(bean.getData().getConsignee());
            // Region and street address are joined with no separator.
            tvExpressAddress.setText(bean.getData().getRegion() + bean.getData().getAddress());
            tvRemartDet.setText(bean.getData().getRemark());
            tvPayName.setText(bean.getData().getPayName());
            tvContactNum.setText(bean.getData().getMobile());
            tvExpressWay.setText(bean.getData().getShippingName());
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale
                    .getDefault());
            SimpleDateFormat formatTiem = new SimpleDateFormat("HH:mm", Locale
                    .getDefault());
            // The date comes only from the window start, and both times from start and end. For
            // example, a window from 21:00 to 01:00 the next day shows the start date followed by
            // 21:00-01:00.
            String date = CommonUtil.unixTimeToStr(bean.getData().getDeliveryTimeBegin(), format);
            String timeStart = CommonUtil.unixTimeToStr(bean.getData()
                    .getDeliveryTimeBegin(), formatTiem);
            String timeEnd = CommonUtil.unixTimeToStr(bean.getData()
                    .getDeliveryTimeEnd(), formatTiem);
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale
                    .getDefault());
            // Creation time is shown down to the second, unlike the delivery window.
            String time1 = CommonUtil.unixTimeToStr(bean.getData().getCreateTime(), format1);
            tvOrderTimeData.setText(time1);
            tvExpressTime.setText("配送时间: " + date + " " + timeStart + "-" + timeEnd);
            // Every amount goes through the goods_price string resource, so the currency
            // formatting is defined there.
            tvMoney.setText("需支付: " + getString(R.string.goods_price, bean.getData().getNeedToPay()));
            tvTotalMoney.setText(getString(R.string.goods_price, bean.getData().getGoodsAmount()));
            tvCoupon.setText("-" + getString(R.string.goods_price, bean.getData().getVoucherMoney()));
            // Discount, code voucher and balance deduction get a leading minus only when they are
            // non-zero, so a zero shows as a plain amount. The voucher line above always gets the
            // minus, even for zero.
            tvZhekou.setText(orderDet.getDiscount() != 0 ? "-" + getString(R.string.goods_price, bean.getData().getDiscount()) : getString(R.string.goods_price, bean.getData().getDiscount()));
            tvYouhuima.setText(orderDet.getVoucherCodeMoney() != 0 ? "-" + getString(R.string.goods_price, bean.getData().getVoucherCodeMoney()) : getString(R.string.goods_price, bean.getData().getVoucherCodeMoney()));
            tvExpressCost.setText(getString(R.string.goods_price, bean.getData().getShippingFee()));
            tvYuedikou.setText(orderDet.getIntegralMoney() != 0 ? "-" + getString(R.string.goods_price, bean.getData().getIntegralMoney()) : getString(R.string.goods_price, bean.getData().getIntegralMoney()));
            tvOrderCost.setText(getString(R.string.goods_price, bean.getData().getOrderAmount()));
            // Invoice form "1" means an electronic invoice and "2" a paper one; any other value,
            // null included, means no invoice. The email line is visible only for the electronic
            // form with a non-empty description.
            if ("1".equals(orderDet.getInvoiceForm())) {
                tvInvoiceType.setText("电子发票");
                if (orderDet.getInvoiceDescription() != null && !TextUtils
                        .isEmpty(orderDet.getInvoiceDescription())) {
                    tvEmail.setVisibility(View.VISIBLE);
                } else {
                    tvEmail.setVisibility(View.GONE);
                }
            } else if ("2".equals(orderDet.getInvoiceForm())) {
                tvInvoiceType.setText("纸质发票");
                tvEmail.setVisibility(View.GONE);
            } else {
                tvInvoiceType.setText("无需发票");
                tvEmail.setVisibility(View.GONE);
            }
            // The text is set whatever the visibility, so a hidden line still holds the
            // description.
            tvEmail.setText(orderDet.getInvoiceDescription());
            // switchStatus and its helpers read orderDet, so the assignment at the top of this
            // block must come first.
            switchStatus(bean.getData().getStatus(), bean.getData().getIsPresale(), bean
                    .getData().getPayStatus());
            if (bean.getData().getOrderDetail() != null) {
                dataList = bean.getData().getOrderDetail();
                // Flag passed to the adapter. It is true only for a paid order (pay status 2) that
                // is waiting for review or already reviewed, and whose canRestoreOrder is 0 or
                // whose restoreOrderStatus is not "1". Example: status 3, pay status 2,
                // canRestoreOrder 1 and restoreOrderStatus "0" give true.
                boolean canRestore = (orderDet.getStatus() == ORDER_WAIT_EVALUATED || orderDet.getStatus() == ORDER_EVALUATED) && orderDet.getPayStatus() == 2 && (orderDet
                        .getCanRestoreOrder() == 0 || !"1".equals(
                        orderDet.getRestoreOrderStatus()));
                // The adapter starts with at most three items. show3Item also shows or hides the
                // show-more row.
                orderItemAdapter = new OrderItemForOrderDetAdapter(this, show3Item(dataList), canRestore, orderDet.getOrderSn(),
                        orderDet.getPayName(), orderDet.getPayId());
                rvItems.setAdapter(orderItemAdapter);
            }
            // The block for a pending new address and time is considered only when neither
            // isChangeShippingTime nor changeShippingTimeStatus equals 1.
            if (orderDet.getIsChangeShippingTime() != 1 && orderDet.getChangeShippingTimeStatus() != 1) {
                showNewShipping();
            }
        }
    }

    @OnClick({2131231924, 2131231893, 2131231339, 2131231647, 2131230804, 2131230805, 2131230806, 2131230807,
            2131231636, 2131231637})
    public void onViewClicked(View view) {
        // All four action buttons share one branch that compares label text. A label matching none
        // of the seven strings does nothing.
        switch (view.getId()) {
            case R.id.btn_1:
            case R.id.btn_2:
            case R.id.btn_3:
            case R.id.btn_4:
                // Checks, in order, for the labels switchBottome sets: buy again, review, cancel,
                // whole-order refund, confirm receipt, contact customer service and pay now.
                Button btn = (Button) view;
                if ("再次购买".equals(btn.getText().toString())) {
                    // Uses the id from the launching intent rather than the one in orderDet.
                    doBuyAgainTask(orderId);
                } else if ("晒单评价".equals(btn.getText().toString())) {
                    evaluateOrder(orderDet);
                } else if ("取消订单".equals(btn.getText().toString())) {
                    cancelOrder(orderDet);
                } else if ("整单退款".equals(btn.getText().toString())) {
                    afterSale();
                } else if ("确认收货".equals(btn.getText().toString())) {
                    showConfirmDialog(orderDet);
                } else if ("联系客服".equals(btn.getText().toString())) {
                    callCustomerService(this);
                } else if ("立即支付".equals(btn.getText().toString())) {
                    pay(orderDet);
                }
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_postman:
                //查看物流
                toWuliu(orderDet);
                break;
            case R.id.rl_showmore:
                // Hides the row and gives the adapter the full list. A later reload builds a new
                // adapter, and show3Item can show the row again.
                rlShowmore.setVisibility(View.GONE);
                orderItemAdapter.refreshData(dataList);
                break;
            case R.id.tv_copy:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the order number currently displayed, trimmed of surrounding whitespace.
                cmb.setText(tvOrderSn.getText().toString().trim());
                ToastCheese("已复制订单号到剪切板");
                break;
        }
    }

    /**
     * Status codes compared against OrderDet.getStatus(). switchStatus and switchBottome branch on
     * these names, while evaluateOrder and controlOrder compare some of the same values as raw
     * numbers (14, and 2, 11 and 12).
     */
    public static final int ORDER_WAIT_PAY = 1;
    public static final int ORDER_RECEIPT = 2;
    public static final int ORDER_WAIT_EVALUATED = 3;
    public static final int ORDER_WAIT_CONFIRM = 4;
    public static final int ORDER_CANCEL = 5;
    public static final int ORDER_INVALID = 6;
    public static final int ORDER_RETURN_GOODS = 7;
    public static final int ORDER_RETURN_MONEY = 8;
    public static final int ORDER_EVALUATED = 9;
    public static final int ORDER_WAIT_EVALUATED_NO_RETURN = 10;
    public static final int ORDER_WAIT_SEND = 11;
    public static final int ORDER_WAIT_NO_RECEIPT = 12;
    public static final int ORDER_EVALUATED_USED = 13;
    public static final int ORDER_COMMENT_TIMEOUT = 14;
    public static final int ORDER_WAIT_RECEPTED = 15;
    public static final int ORDER_DONE = 16;
    public static final int PAY_STATUS_NO = 0;

    /**
     * For one status, sets the header icon, status text and colour, the subtitle, and the
     * visibility of the courier row, change icon, amount and clock. It then always calls
     * switchBottome. Views are only changed and never reset, so a view one status hid stays hidden
     * after a reload to a status that does not touch it. An unknown status changes no header view.
     */
    private void switchStatus(int status, int isPresale, int payStatus) {
        switch (status) {
            case ORDER_WAIT_PAY:
                tvStatus.setText("待付款");
                iconChangeAddress.setVisibility(View.VISIBLE);
                ivOrderState.setImageResource(R.drawable.icon_order_red);
                tvStatus.setTextColor(Color.parseColor("#ff5918"));
                // Fixed text; the clock view is hidden for this status as well.
                tvShengyu.setText("支付时效为15分钟");
                rlPostman.setVisibility(View.GONE);
                clockOrder.setVisibility(View.GONE);
                break;
            case ORDER_RECEIPT:
            case ORDER_WAIT_NO_RECEIPT:
                tvStatus.setText("待收货");
                // showPostMan reads orderDet, which onGetOrderDetail assigns before calling this
                // method.
                showPostMan();
                ivOrderState.setImageResource(R.drawable.icon_order_red);
                tvStatus.setTextColor(Color.parseColor("#ff5918"));
                clockOrder.setVisibility(View.GONE);
                tvMoney.setVisibility(View.GONE);
                tvShengyu.setText("我厨为您提供新鲜直达，请耐心等待包裹~");
                break;
            case ORDER_WAIT_EVALUATED:
            case ORDER_WAIT_EVALUATED_NO_RETURN:
                tvStatus.setText("待评价");
                ivOrderState.setImageResource(R.drawable.icon_order_red);
                tvStatus.setTextColor(Color.parseColor("#ff5918"));
                tvShengyu.setText("您的评价极其重要，我厨会为您改进服务！");
                tvMoney.setVisibility(View.GONE);
                clockOrder.setVisibility(View.GONE);
                break;
            case ORDER_WAIT_CONFIRM:
                tvStatus.setText("待确认");
                iconChangeAddress.setVisibility(View.VISIBLE);
                ivOrderState.setImageResource(R.drawable.icon_order_red);
                tvStatus.setTextColor(Color.parseColor("#ff5918"));
                clockOrder.setVisibility(View.GONE);
                tvMoney.setVisibility(View.GONE);
                tvShengyu.setText("我厨已接到订单，正在为您精心准备中!");
                rlPostman.setVisibility(View.GONE);
                break;
            case ORDER_CANCEL:
                tvStatus.setText("已取消");
                ivOrderState.setImageResource(R.drawable.icon_order_gray);
                tvShengyu.setText("订单已取消,欢迎您继续寻找心仪的美食!");
                tvShengyu.setTextColor(Color.parseColor("#001e00"));
                tvStatus.setTextColor(Color.parseColor("#cccccc"));
                tvMoney.setVisibility(View.GONE);
                clockOrder.setVisibility(View.GONE);
                rlPostman.setVisibility(View.GONE);
                break;
            case ORDER_INVALID:
                tvStatus.setText("已无效");
                ivOrderState.setImageResource(R.drawable.icon_order_gray);
                tvShengyu.setText("在家做饭用我厨，欢迎您再次光临！");
                tvShengyu.setTextColor(Color.parseColor("#cccccc"));
                tvStatus.setTextColor(Color.parseColor("#cccccc"));
                tvMoney.setVisibility(View.GONE);
                clockOrder.setVisibility(View.GONE);
                rlPostman.setVisibility(View.GONE);
                break;
            case ORDER_RETURN_GOODS:
                showPostMan();
                tvStatus.setText("已退货");
                ivOrderState.setImageResource(R.drawable.icon_order_gray);
                tvShengyu.setText("已退货成功，欢迎您再次光临！");
                tvShengyu.setTextColor(Color.parseColor("#cccccc"));
                tvStatus.setTextColor(Color.parseColor("#cccccc"));
                tvMoney.setVisibility(View.GONE);
                clockOrder.setVisibility(View.GONE);
                rlPostman.setVisibility(View.GONE);
                break;
            case ORDER_RETURN_MONEY:
                showPostMan();
                tvStatus.setText("已退款");
                ivOrderState.setImageResource(R.drawable.icon_order_gray);
                tvShengyu.setText("已退货成功，欢迎您再次光临！");
                tvShengyu.setTextColor(Color.parseColor("#cccccc"));
                tvStatus.setTextColor(Color.parseColor("#cccccc"));
                tvMoney.setVisibility(View.GONE);
                clockOrder.setVisibility(View.GONE);
                rlPostman.setVisibility(View.GONE);
                break;
            case ORDER_EVALUATED:
            case ORDER_EVALUATED_USED:
                showPostMan();
                ivOrderState.setImageResource(R.drawable.icon_order);
                iconChangeAddress.setVisibility(View.GONE);
                tvStatus.setText("已评价");
                tvStatus.setTextColor(Color.parseColor("#6eb042"));
                tvShengyu.setText("感谢您的评价，我厨会为您改进服务！");
                tvMoney.setVisibility(View.GONE);
                clockOrder.setVisibility(View.GONE);
                break;
            case ORDER_WAIT_SEND:
                tvStatus.setTextColor(Color.parseColor("#ff5918"));
                iconChangeAddress.setVisibility(View.VISIBLE);
                ivOrderState.setImageResource(R.drawable.icon_order_red);
                clockOrder.setVisibility(View.GONE);
                tvMoney.setVisibility(View.GONE);
                // Pay status 2 with a delivery status below 2 shows the header 已支付 (paid), and
                // switchBottome checks for that exact text to offer cancel. Any other combination
                // shows 处理中 (processing) and hides the courier row.
                if (payStatus == 2 && orderDet.getDeliveryStatus() < 2) {
                    // The change icon shows only for a non-presale order that allows a time change
                    // and whose change status is not 1. This decision overrides the VISIBLE set a
                    // few lines above.
                    if (orderDet.getIsChangeShippingTime() == 1 && orderDet.getIsPresale() == 0 && orderDet.getChangeShippingTimeStatus() != 1) {
                        iconChangeAddress.setVisibility(View.VISIBLE);
                    } else {
                        iconChangeAddress.setVisibility(View.GONE);
                    }
                    showPostMan();
                    tvStatus.setText("已支付");
                    tvShengyu.setText("您已支付成功，正在为您精心准备中!");
                } else {
                    rlPostman.setVisibility(View.GONE);
                    tvStatus.setText("处理中");
                    tvShengyu.setText("我厨已接到订单，正在为您精心准备中!");
                }
                break;
            case ORDER_COMMENT_TIMEOUT:
            case ORDER_DONE:
                showPostMan();
                ivOrderState.setImageResource(R.drawable.icon_order);
                iconChangeAddress.setVisibility(View.GONE);
                tvStatus.setText("已完成");
                tvStatus.setTextColor(Color.parseColor("#6eb042"));
                tvShengyu.setText("在家做饭用我厨，欢迎您再次光临！");
                tvMoney.setVisibility(View.GONE);
                clockOrder.setVisibility(View.GONE);
                break;
            case ORDER_WAIT_RECEPTED:
                showPostMan();
                ivOrderState.setImageResource(R.drawable.icon_order);
                iconChangeAddress.setVisibility(View.GONE);
                tvStatus.setText("已送达");
                tvStatus.setTextColor(Color.parseColor("#6eb042"));
                tvShengyu.setText("您的包裹已新鲜直达，快去尝尝我厨味道！");
                tvMoney.setVisibility(View.GONE);
                clockOrder.setVisibility(View.GONE);
                break;
        }
        switchBottome(status, isPresale, payStatus);
    }

    /**
     * Returns the first three goods when there are more than three and shows the show-more row;
     * for example, 5 items give items 0 to 2. Three or fewer return the same list and hide the
     * row. subList is backed by the original list, so changes to dataList show through it.
     */
    private List<OrderGoods> show3Item(List<OrderGoods> dataList) {
        if (dataList.size() > 3) {
            List<OrderGoods> list = dataList.subList(0, 3);
            rlShowmore.setVisibility(View.VISIBLE);
            return list;
        } else {
            rlShowmore.setVisibility(View.GONE);
            return dataList;
        }
    }

    /**
     * Chooses labels for the four buttons, and for some statuses their text colour and background
     * too. Like switchStatus, it only changes what each branch names, so visibility and styling
     * from an earlier status can remain after a reload. Unknown statuses fall to the default
     * branch.
     */
    private void switchBottome(int status, int isPresale, int payStatus) {
        switch (status) {
            case ORDER_WAIT_PAY:
                btn2.setVisibility(View.VISIBLE);
                btn3.setText("联系客服");
                btn2.setText("取消订单");
                btn1.setText("立即支付");
                btn1.setTextColor(Color.WHITE);
                btn1.setBackgroundResource(R.drawable.rec_orange);
                btn3.setVisibility(View.VISIBLE);
                btn4.setVisibility(View.GONE);
                break;
            case ORDER_RECEIPT:
                btn1.setVisibility(View.VISIBLE);
                btn2.setVisibility(View.VISIBLE);
                btn2.setText("联系客服");
                btn1.setText("确认收货");
                btn1.setTextColor(Color.WHITE);
                btn1.setBackgroundResource(R.drawable.rec_greendark);
                btn3.setVisibility(View.GONE);
                btn4.setVisibility(View.GONE);
                break;
            case ORDER_WAIT_EVALUATED:
                // Non-presale orders get buy again on btn1 and review on btn2. btn3 is refund and
                // btn4 is contact when showRestore is true; otherwise btn3 is contact. Presale
                // orders drop buy again and move review to btn1.
                if (isPresale == 0) {
                    btn1.setText("再次购买");
                    btn3.setVisibility(View.VISIBLE);
                    btn2.setVisibility(View.VISIBLE);
                    if (showRestore()) {
                        btn2.setText("晒单评价");
                        btn3.setVisibility(View.VISIBLE);
                        btn3.setText("整单退款");
                        btn4.setText("联系客服");
                        btn4.setVisibility(View.VISIBLE);
                    } else {
                        btn2.setText("晒单评价");
                        btn3.setText("联系客服");
                    }
                } else {
                    btn2.setVisibility(View.VISIBLE);
                    btn1.setText("晒单评价");
                    if (showRestore()) {
                        btn2.setText("整单退款");
                        btn3.setText("联系客服");
                        btn3.setVisibility(View.VISIBLE);
                    } else {
                        btn2.setText("联系客服");
                        btn3.setVisibility(View.GONE);
                    }
                }
                btn1.setVisibility(View.VISIBLE);
                break;
            case ORDER_WAIT_EVALUATED_NO_RETURN:
                btn1.setVisibility(View.VISIBLE);
                btn2.setVisibility(View.VISIBLE);
                btn1.setText("再次购买");
                // Presale orders replace buy again with review on btn1 and put contact on btn2.
                // Other orders keep buy again, review and contact across btn1 to btn3.
                if (isPresale == 1) {
                    btn1.setText("晒单评价");
                    btn2.setText("联系客服");
                    btn3.setVisibility(View.GONE);
                } else {
                    btn1.setText("再次购买");
                    btn3.setText("联系客服");
                    btn2.setText("晒单评价");
                    btn3.setVisibility(View.VISIBLE);
                }
                btn4.setVisibility(View.GONE);
                break;
            case ORDER_CANCEL:
            case ORDER_INVALID:
            case ORDER_RETURN_GOODS:
            case ORDER_RETURN_MONEY:
                btn1.setVisibility(View.VISIBLE);
                if (isPresale == 0) {
                    btn2.setText("联系客服");
                    btn1.setText("再次购买");
                    btn2.setVisibility(View.VISIBLE);
                } else {
                    btn1.setText("联系客服");
                    btn2.setVisibility(View.GONE);
                }
                btn3.setVisibility(View.GONE);
                btn4.setVisibility(View.GONE);
                break;
            case ORDER_WAIT_SEND:
                // Depends on switchStatus having already set the header text for this status. 已支付
                // marks a paid order whose delivery status is below 2.
                if ("已支付".equals(tvStatus.getText())) {
                    btn2.setText("联系客服");
                    btn1.setText("取消订单");
                } else {
                    btn2.setText("联系客服");
                    btn1.setText("再次购买");
                    if (isPresale == 0) {
                        btn2.setText("联系客服");
                        btn1.setText("再次购买");
                        btn2.setVisibility(View.VISIBLE);
                    } else {
                        btn1.setText("联系客服");
                    }
                }
                btn3.setVisibility(View.GONE);
                btn4.setVisibility(View.GONE);
                break;
            case ORDER_EVALUATED:
                btn1.setVisibility(View.VISIBLE);
                if (isPresale == 0) {
                    btn1.setText("再次购买");
                    if (showRestore()) {
                        btn2.setText("整单退款");
                        btn3.setText("联系客服");
                    }
                } else if (showRestore()) {
                    btn1.setText("整单退款");
                    btn2.setText("联系客服");
                } else {
                    btn1.setText("联系客服");
                }
                break;
            case ORDER_WAIT_CONFIRM:
                btn2.setText("联系客服");
                btn1.setText("取消订单");
                // For waiting-to-confirm, cancel is the main button, with orange text on the
                // selectable order-button background.
                btn1.setTextColor(Color.parseColor("#ff5918"));
                btn1.setBackgroundResource(R.drawable.bg_order_btn_select);
                btn1.setVisibility(View.VISIBLE);
                btn2.setVisibility(View.VISIBLE);
                btn3.setVisibility(View.GONE);
                btn4.setVisibility(View.GONE);
                break;
            case ORDER_WAIT_RECEPTED:
                btn1.setVisibility(View.VISIBLE);
                btn2.setVisibility(View.VISIBLE);
                btn3.setText("联系客服");
                btn1.setText("确认收货");
                btn1.setBackgroundResource(R.drawable.rec_greendark);
                btn1.setTextColor(Color.WHITE);
                btn2.setText("再次购买");
                // Presale orders hide the buy-again button but keep confirm receipt and contact.
                if (isPresale == 0) {
                    btn2.setVisibility(View.VISIBLE);
                } else {
                    btn2.setVisibility(View.GONE);
                }
                btn3.setVisibility(View.VISIBLE);
                btn4.setVisibility(View.GONE);
                break;
            case ORDER_EVALUATED_USED:
            case ORDER_DONE:
                btn1.setVisibility(View.VISIBLE);
                if (isPresale == 0) {
                    btn2.setText("联系客服");
                    btn1.setText("再次购买");
                    btn2.setVisibility(View.VISIBLE);
                } else {
                    btn1.setText("联系客服");
                    btn2.setVisibility(View.GONE);
                }
                btn3.setVisibility(View.GONE);
                btn4.setVisibility(View.GONE);
                break;
            default:
                btn1.setVisibility(View.VISIBLE);
                if (isPresale == 0) {
                    btn2.setText("联系客服");
                    btn1.setText("再次购买");
                    btn2.setVisibility(View.VISIBLE);
                } else {
                    btn1.setText("联系客服");
                    btn2.setVisibility(View.GONE);
                }
                btn3.setVisibility(View.GONE);
                btn4.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Cancels the timer and releases the view bindings. Once unbind has run, the ButterKnife
     * fields are cleared and no bound view may be used.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
        unbinder.unbind();
    }

    /**
     * 再次购买
     */
    private void doBuyAgainTask(long orderId) {
        // Builds the request URL with a new ApiClients instance, passing the app version.
        String requestUrl = new ApiClients().doBuyAgain(orderId, Utils.getVersion(this));
        OkHttpClientManager.getAsyn(requestUrl, new OkHttpClientManager.ResultCallback<BaseBean<BuyAgainInfo>>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onResponse(BaseBean<BuyAgainInfo> response) {
                // An error response only adds a toast. MainAct is opened with currentPos 3 in both
                // cases.
                if (response.isHasError()) {
                    ToastUtil.makeText(OrderDetAct.this, response.getErrorMessage()).show();
                }
                Intent intent = new Intent(OrderDetAct.this, MainAct.class);
                intent.putExtra("currentPos", 3);
                startActivity(intent);
            }

            // Network failures show a toast and do not navigate.
            @Override
            public void onError(Request request, Exception e) {
                ToastCheese("网络异常，请稍后重试");
            }
        });
    }

    /**
     * Order type 2 with any pay id other than 9 is paid in place through PayManager. Every other
     * order goes to PayAct with the amount, ids, order type, creation date and pay status, and
     * this screen is then finished.
     */
    private void pay(OrderDet od) {
        if (od.getOrderType() == 2 && od.getPayId() != 9) {
            new PayManager(OrderDetAct.this, od.getPayId(), od.getOrderId(), od.getOrderSn(), od.getNeedToPay(),
                    CommonUtil.getStrTime("" + od.getCreateTime(),
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")), od.getPayName()).pay(od.getOrderType(),od.getPayStatus());
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.setClass(OrderDetAct.this, PayAct.class);
            // The amount is passed twice: once as a string under RECHARGE_PRICE and once as a
            // double under ORDER_NEED_TO_PAY.
            bundle.putSerializable("RECHARGE_PRICE", od.getNeedToPay() + "");
            bundle.putLong("ORDER_ID", od.getOrderId());
            bundle.putString("ORDER_SN", od.getOrderSn());
            bundle.putDouble("ORDER_NEED_TO_PAY", od.getNeedToPay());
            bundle.putInt("ORDER_TYPE", od.getOrderType());
            // Formats the creation time as yyyy-MM-dd HH:mm:ss with the default locale, unlike the
            // slash format used on screen.
            bundle.putString("ORDER_DATE", CommonUtil.getStrTime("" + od.getCreateTime(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));
            bundle.putInt("ORDER_PAY_TYPE", od.getPayStatus());
            intent.putExtras(bundle);
            startActivity(intent);
            // Closed through AppManager rather than by calling finish() directly.
            AppManager.getAppManager().finishActivity(OrderDetAct.this);
        }
    }

    /**
     * Opens the logistics screen with the same three extras as toWuliu, but takes them from its
     * arguments instead of orderDet.
     */
    private void lookLogist(String sn, String name, String payName) {
        Intent intent = new Intent(this, LookLogisticsAct.class);
        Bundle bundle = new Bundle();
        bundle.putString("ORDER_SN", sn);
        bundle.putString("ORDER_SHIPPING_NAME", name);
        bundle.putString("ORDER_PAY_NAME", payName);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Asks before confirming receipt. On confirm it calls controlOrder with type 2, which finishes
     * this screen on success.
     */
    private void showConfirmDialog(OrderDet or) {
        WochuDialog wochuDialog = new WochuDialog(this, "操作提示", "确定收到商品吗？", "取消", "确认", new WochuDialog.OnDialogButListener() {
            @Override
            public void confirm() {
                controlOrder(or.getOrderId(), or.getOrderSn(), 2, or.getOrderType());
            }

            @Override
            public void cancel() {

            }
        });
        wochuDialog.show();
    }


    /**
     * 控制订单状态
     *
     * @param orderId
     * @param type
     */
    public void controlOrder(long orderId, String orderSn, int type, int orderStatus) {
        // Type 1 cancels and type 2 confirms. For any other type, apiUrl stays empty and the order
        // object has no fields.
        String apiUrl = "";
        JSONObject paramsJson = new JSONObject();
        JSONObject orderJson = new JSONObject();
        if (type == 1) {
            // Order statuses 2, 11 and 12 are cancelled by order number through CancelOrderAnytime.
            // All others are cancelled by order id through CancelOrder.
            if (orderStatus == 2 || orderStatus == 11 || orderStatus == 12) {
                JSONUtil.put(orderJson, "orderSn", orderSn);
                JSONUtil.put(orderJson, "cancelReson", "你猜猜为啥每条理由都一样？");
                apiUrl = apiClients.CancelOrderAnytime();
            } else {
                JSONUtil.put(orderJson, "orderId", orderId);
                apiUrl = apiClients.CancelOrder();
            }
        } else if (type == 2) {
            JSONUtil.put(orderJson, "orderId", orderId);
            apiUrl = apiClients.ConfirmOrder();
        }
        // The request body has the form {"order": {...}, "version": ...}, where the inner object
        // holds either orderSn with a reason or orderId.
        JSONUtil.put(paramsJson, "order", orderJson);
        JSONUtil.put(paramsJson, "version", Utils.getVersion(this));
        // When baseHasNet returns false, no request is made.
        if (baseHasNet()) {
            OkHttpClientManager.postAsyn(apiUrl, paramsJson.toString(), MediaType.parse("application/json"), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // The loading dialog opens here and closes in onAfter, so it closes on both
                    // success and error.
                    showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                    ToastCheese("订单操作失败");
                }

                @Override
                public void onResponse(String response) {
                    JSONObject reJson = JSONUtil.getJSONObject(response);
                    if (reJson == null) {
                        ToastCheese("订单操作失败");
                    } else {
                        boolean hasError = JSONUtil.getBoolean(reJson, "hasError");
                        if (!hasError) {
                            //操作成功
                            JSONObject dataJson = JSONUtil.getJSONObject(reJson, "data");
                            // Success needs hasError to be false and either a positive value under
                            // the key "stauts" (spelled this way) or a positive "count" in data.
                            // For example, {"hasError":false,"data":{"count":1}} finishes the
                            // screen, while both at zero shows the retry toast.
                            int status = JSONUtil.getInt(dataJson, "stauts");
                            int count = JSONUtil.getInt(dataJson, "count");
                            if (status > 0 || count > 0) {
                                ToastCheese("订单操作成功");
                                // Finishing returns to the previous screen instead of reloading
                                // this order.
                                finish();
                            } else {
                                ToastCheese("订单操作失败，请重试");
                            }
                        } else {
                            //操作失败
                            ToastCheese(JSONUtil.getString(reJson, "errorMessage"));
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
     * 取消订单提示
     *
     * @param orderDet
     */
    private void cancelOrder(OrderDet orderDet) {
        WochuDialog wochuDialog = new WochuDialog(this, "操作提示", "确定取消订单吗？", "取消", "确认", new WochuDialog.OnDialogButListener() {
            @Override
            public void confirm() {
                // Passes the current status so controlOrder can choose between cancelling by order
                // number and cancelling by id.
                controlOrder(orderDet.getOrderId(), orderDet.getOrderSn(), 1, orderDet.getStatus());
            }

            @Override
            public void cancel() {

            }
        });
        wochuDialog.show();
    }

    private void evaluateOrder(OrderDet orderDet) {
        // Status 14 (ORDER_COMMENT_TIMEOUT) shows the order's status description in a toast
        // instead of opening the review screen.
        if (orderDet.getStatus() == 14) {
            ToastCheese(orderDet.getStatusDescribe());
        } else {
            Intent intent = new Intent(this, EvaluateOrderAct.class);
            Bundle bundle = new Bundle();
            bundle.putLong("ORDER_ID", orderDet.getOrderId());
            bundle.putString("ORDER_SN", orderDet.getOrderSn());
            // The goods list is cast to Serializable, so the List held by OrderDet must implement
            // it; otherwise the cast throws.
            bundle.putSerializable("ORDER_DETAIL", (Serializable) orderDet.getOrderDetail());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * After the user agrees, opens the dialer with the number filled in. ACTION_DIAL does not
     * place the call itself, and any exception, such as having no dialer app, is ignored.
     */
    private void callCustomerService(final Context context) {
        WochuDialog wochuDialog = new WochuDialog(context, "提示", "是否拨打客服电话？", "取消", "拨打", new WochuDialog.OnDialogButListener() {
            @Override
            public void confirm() {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + "4000000000");
                    intent.setData(data);
                    startActivity(intent);
                } catch (Exception e) {

                }
            }

            @Override
            public void cancel() {

            }
        });
        wochuDialog.show();
    }

    /**
     * Passes the full goods list rather than the three shown, along with the order id as a string
     * and the payment id and name.
     */
    private void afterSale() {
        Intent intent = new Intent(this, AftShopRefundForOrderAct.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_order_LIST", (Serializable) orderDet.getOrderDetail());
        bundle.putString("intent_order_id", orderDet.getOrderId() + "");
        bundle.putInt("intent_pay_id", orderDet.getPayId());
        bundle.putString("intent_pay_name", orderDet.getPayName());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Requests logistics and shows the courier row right away. onLogistGet hides the row again if
     * the list comes back empty.
     */
    private void showPostMan() {
        presenter.getLoginstic(orderDet.getOrderSn());
        rlPostman.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the description and time of entry 0 only. An empty list hides the courier row.
     */
    @Override
    public void onLogistGet(List<LogisticStatus> list) {
        if (list.size() > 0) {
            LogisticStatus logist = list.get(0);
            tvPostman.setText(logist.getLogisticsDescription());
            tvPostTime.setText(logist.getLogisticsNodeTime());
        } else {
            rlPostman.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCancelOrder(String data) {

    }

    /**
     * Passes the order number, shipping name and pay name from orderDet to the logistics screen.
     */
    private void toWuliu(OrderDet orderDet) {
        Intent intent = new Intent(this, LookLogisticsAct.class);
        Bundle bundle = new Bundle();
        bundle.putString("ORDER_SN", orderDet.getOrderSn());
        bundle.putString("ORDER_SHIPPING_NAME", orderDet.getShippingName());
        bundle.putString("ORDER_PAY_NAME", orderDet.getPayName());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * True when canRestoreOrder is 0. switchBottome adds the whole-order refund button only in
     * that case.
     */
    private boolean showRestore() {
        return orderDet.getCanRestoreOrder() == 0;
    }


    /**
     * Shows the requested new address and time with a review-state suffix. Change status 0 appends
     * (审核中), under review; 2 appends (审核不通过), rejected; 1 hides both rows and adds no suffix. Any
     * other value adds no suffix and leaves the rows as they were.
     */
    private void showNewShipping() {
        NewShippingTimeInfos shippingTime = orderDet.getNewShippingTime();
        if (shippingTime == null) {
            return;
        }
        // Both rows become visible only when the new address is non-null.
        if (shippingTime != null && shippingTime.getAddress() != null) {
            rlNewaddress.setVisibility(View.VISIBLE);
            rlNewExpressTime.setVisibility(View.VISIBLE);
        }
        String expressTimeSta = "";
        switch (orderDet.getChangeShippingTimeStatus()) {
            case 0:
                expressTimeSta = "(审核中)";
                break;
            case 1:
                expressTimeSta = "";
                rlNewaddress.setVisibility(View.GONE);
                rlNewExpressTime.setVisibility(View.GONE);
                break;
            case 2:
                expressTimeSta = "(审核不通过)";
                break;
        }
        // Passes the full text, the length of the part before the suffix, and the suffix length.
        // For example, time "10:00-12:00" with suffix (审核中) gives a prefix of 6 + 11 = 17
        // characters and a suffix of 5.
        tvExpressTimeNew.beginHighlightTo("配送时间: " + shippingTime.getShippingTime() + expressTimeSta, ("配送时间: " + shippingTime.getShippingTime()).length(), expressTimeSta.length());
        tvContactNumNew.setText(shippingTime.getMobile());
        tvExpressAddressNew.beginHighlightTo(shippingTime.getRegion() + shippingTime.getAddress() + expressTimeSta, (shippingTime.getRegion() + shippingTime.getAddress()).length(), expressTimeSta.length());
        tvExpressNameNew.setText(shippingTime.getConsignee());
    }

    private void postCacel() {
    }
}
