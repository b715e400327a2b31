/*
 * Drives the order confirmation screen, from checkout preview through order creation to handing
 * off payment. initData posts a checkout request built by getCheckOutParams through preOrder. Each
 * successful reply is stored in checkOutResult and rendered by setData and setCoupon: prices,
 * goods, coupon cards, points and the address. Every user change re-runs preOrder, so the totals
 * always come from the server: pay method, coupon taps, coupon code, the points switch and edits
 * to the points field. Submitting calls orderParams, which turns the latest result into an order;
 * createOrder posts it and getOrderDet fetches the saved order, which then ends in a success
 * dialog or the pay screen. The methods share state through fields, chiefly checkOutResult,
 * addInfo, payId, checkedCoupons and the coupon counters.
 */
package com.velnerel.wochu.ui.activity.cart.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.tendcloud.appcpa.Order;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.OrderGoodsAdapter;
import com.velnerel.wochu.adapter.order.OrderGoodsListAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.UserInfo;
import com.velnerel.wochu.beans.address.GetLoadHomeSameDayInfo;
import com.velnerel.wochu.beans.address.ListAddressItemInfo;
import com.velnerel.wochu.beans.main.GetShareIndexInfo;
import com.velnerel.wochu.beans.orders.OrderDet;
import com.velnerel.wochu.beans.orders.OrderGoods;
import com.velnerel.wochu.beans.orders.checkout.CheckoutResult;
import com.velnerel.wochu.beans.orders.checkout.CouponWrap;
import com.velnerel.wochu.beans.orders.checkout.Product;
import com.velnerel.wochu.decorator.MySpaceDecration;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.aftershop.dialog.WochuDialog;
import com.velnerel.wochu.ui.activity.goods.view.GoodsDetActivity;
import com.velnerel.wochu.ui.activity.login.MyLoginAct;
import com.velnerel.wochu.ui.activity.main.view.InviteFriendAct;
import com.velnerel.wochu.utils.Arith;
import com.velnerel.wochu.utils.CommonUtil;
import com.velnerel.wochu.utils.JSONUtil;
import com.velnerel.wochu.utils.MathUtil;
import com.velnerel.wochu.utils.NetUtils;
import com.velnerel.wochu.utils.Util;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.utils.mw.WMUtils;
import com.velnerel.wochu.utils.pay.PayResultHandle;
import com.pellevo.wochu.view.DialogMy;
import com.velnerel.wochu.view.HighlightTextView;
import com.velnerel.wochu.view.MyScrollView;
import com.velnerel.wochu.view.RecyclerItemClickListener;
import com.velnerel.wochu.view.SwitchButton;
import com.lorvirex.TrackAgent;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 确认订单页面
 */
public class OrderConfirm extends BaseActivity implements View.OnClickListener {
    /** Shipping point chosen on the ShippingPoint screen (0: none); ShippingWay clears it. */
    public static int pointId;
    private TextView titleTv, rightTv;
    private LinearLayout ll_back;
    private RadioGroup rg_pay_way;
    private RadioButton rb_net_pay ,rb_delivery_pay;
    private TextView nameTv, phoneTv, addrTv, noAddrTv;
    private TextView deliveryTimeTv;
    /**
     * Sent as payType in every checkout request and as payId in the order. The radio buttons set 9
     * or 3, and orderParams switches it to 8 when points cover the whole payment.
     */
    private int payId = 9;// 默认支付方式
    /**
     * Kept in step with payId and sent as the order's payName; orderParams overwrites it when
     * points pay the whole order.
     */
    private String payName = "在线支付";
    /**
     * Delivery address used for both checkout and order. It starts from the "addr" intent extra,
     * and setData then replaces it with the address the server echoes back. The address events and
     * the picker result also set it. isCheck blocks submitting while it is null.
     */
    private ListAddressItemInfo addInfo;
    /**
     * Delivery slot taken from each checkout result. It feeds the shippingTime block of the next
     * checkout request and the delivery begin and end times of the order.
     */
    private GetLoadHomeSameDayInfo deliveryTime;
    private TextView pointTotalTv, orderPrice, deductionCouponTv, deductionPointTv,
            deductionDiscountTv;
    private TextView deductionCodeTv;
    private TextView freightTv;
    private View invoiceView;
    private TextView invoiceTv;
    /**
     * Null until the invoice screen returns one or toSelectInvoice or orderParams fills in a blank
     * one with empty name and type.
     */
    private Invoice_new.WoChuInvoice invoice;
    private RecyclerView mRecyclerView;
    private RelativeLayout rl_couponText, rl_sendingAddress;
    private TextView tvCoupons_info, tips_address;
    private TextView confirm_useCoupon;
    private ImageView close_coupon;
    private LinearLayout sharePromView;
    private TextView needPriceTv;
    private InputMethodManager manager = null;
    private TextView couponUseBtn;
    private LinearLayout ll_coupons;
    private EditText couponCodeEdt;
    private double couponCost;
    private View coupons_empty;
    private ApiClients apiClients = new ApiClients();
    private ViewStub vs_title;
    private TextView tv_title;
    /**
     * Stays -1 until a createOrder reply assigns the server id. SubmitOrder uses it to tell
     * whether an order already exists.
     */
    private long orderId = -1;
    /**
     * Saved order fetched by getOrderDet. goToPayAct reads it, and SubmitOrder refetches it while
     * it is still null.
     */
    private OrderDet orderDet;
    /**
     * Rebuilt by each setData call. Regular goods come first, then material-voucher gifts, then
     * gifts, and every entry from the two gift lists is flagged isGift. The thumbnail strip, the
     * goods list screen and orderParams all index this same list.
     */
    private List<com.velnerel.wochu.beans.orders.checkout.Product> products;
    /**
     * Coupons the server reports as selected. getCouponViews adds and removes entries by vourchId,
     * so an id appears at most once. The coupon panel's confirm button lists their names.
     */
    public List<com.velnerel.wochu.beans.orders.checkout.CouponWrap.OrderCoupon> checkedCoupons;
    DisplayMetrics metric = new DisplayMetrics();
    /**
     * Number of coupons marked selected in the latest result. setCoupon resets it and
     * getCouponViews counts it up.
     */
    int couponCount = 0;
    /**
     * Latest successful checkout preview; it stays null until the first reply arrives. While it is
     * null, getCouponParams and orderParams return null, getPoint returns 0 and the payment amount
     * sent is 0.0.
     */
    private CheckoutResult checkOutResult;
    private HighlightTextView coupon_checkNum, coupon_canCheckNum;
    private EditText pointUseEdt, remarkEdt;
    private HighlightTextView tv_score, tv_goodsCount;
    private SwitchButton point_switch;
    /**
     * Mirrors the points switch through its checked-change listener and is read only by getPoint.
     */
    private boolean usePoint = false;
    /**
     * Order date from the createOrder reply, passed on to the pay screen as ORDER_DATE.
     */
    private String orderDate;
    private String score;
    private GrowingIO growingIO = GrowingIO.getInstance();
    private OrderGoodsAdapter mAdapter;
    private OrderGoodsListAdapter goodsAdapter;
    private RelativeLayout rl_goodsList, rl_mycoupon;
    /**
     * Set to true by the first coupon tap and never cleared in this class. From then on setCoupon
     * stops overwriting the label with the count of choosable coupons.
     */
    private boolean hasEditCoupon = false;// 是否修改过优惠劵，如果没有修改过，则显示优惠劵使用张数
    private TextView tv_control;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The address extra is read before the layout exists. Only the field is set here; views
        // are filled later by setData and setAddress.
        addInfo = (ListAddressItemInfo) getIntent().getSerializableExtra("addr");
        setContentView(R.layout.order_confirm);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Registered before initData so the tagged address and close events can reach this screen
        // as soon as it starts. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // initView must run first. initData and the network callbacks it starts write to the views
        // looked up there.
        initView();
        initData();
    }

    private void initView() {
        // Reset so a fresh screen starts counting selected coupons from zero before the first
        // result arrives.
        couponCount = 0;
        // Screen width stored here sizes every coupon card built in getCouponViews.
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        vs_title = (ViewStub) findViewById(R.id.vs_title);
        // Making the stub visible inflates its layout, so any views in that layout exist only
        // after this line.
        vs_title.setVisibility(View.VISIBLE);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText(getString(R.string.order_confirm_title));
        rightTv = (TextView) findViewById(R.id.tv_control);
        rightTv.setVisibility(View.GONE);
        coupon_canCheckNum = (HighlightTextView) findViewById(R.id.coupon_canCheckNum);
        point_switch = (SwitchButton) findViewById(R.id.switch_point);
        // A click re-runs checkout through onClick, while the checked-change listener below keeps
        // usePoint and the switch colour in step.
        point_switch.setOnClickListener(this);
        tv_noCoupon = (TextView) findViewById(R.id.tv_noCoupon);
        rl_sendingAddress = (RelativeLayout) findViewById(R.id.rl_sendingAddress);
        tv_goodsCount = (HighlightTextView) findViewById(R.id.tv_goodsCount);
        tips_address = (TextView) findViewById(R.id.tips_address);
        MyScrollView scroll_view_order = (MyScrollView) findViewById(R.id.scroll_view_order);
        confirm_useCoupon = (TextView) findViewById(R.id.confirm_useCoupon);
        rl_mycoupon = (RelativeLayout) findViewById(R.id.rl_mycoupon);
        ll_coupons = (LinearLayout) findViewById(R.id.ll_coupons);
        rl_goodsList = (RelativeLayout) findViewById(R.id.rl_goodsList
        );
        nameTv = (TextView) findViewById(R.id.tv_name);
        nameTv.getPaint().setFakeBoldText(true);// 加粗
        phoneTv = (TextView) findViewById(R.id.tv_phone);
        phoneTv.getPaint().setFakeBoldText(true);
        addrTv = (TextView) findViewById(R.id.tv_address);
        noAddrTv = (TextView) findViewById(R.id.tv_no_address);
        deliveryTimeTv = (TextView) findViewById(R.id.tv_delivery_time);
        pointTotalTv = (TextView) findViewById(R.id.point_total);
        orderPrice = (TextView) findViewById(R.id.price_total);
        deductionCouponTv = (TextView) findViewById(R.id.coupon_deduction);
        deductionPointTv = (TextView) findViewById(R.id.point_deduction);
        deductionCodeTv = (TextView) findViewById(R.id.code_deduction);
        deductionDiscountTv = (TextView) findViewById(R.id.discount_deduction);
        freightTv = (TextView) findViewById(R.id.freight);
        invoiceTv = (TextView) findViewById(R.id.tv_invoice);
        invoiceView = findViewById(R.id.view_invoice);
        invoiceView.setOnClickListener(this);
        coupon_checkNum = (HighlightTextView) findViewById(R.id.coupon_checkNum);
        coupons_empty = findViewById(R.id.coupons_empty);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_goods);
        sharePromView = (LinearLayout) findViewById(R.id.shared_prom_view);
        tv_score = (HighlightTextView) findViewById(R.id.tv_showPoint);
        couponUseBtn = (TextView) findViewById(R.id.coupon_used_btn);
        couponCodeEdt = (EditText) findViewById(R.id.coupon_code);
        pointUseEdt = (EditText) findViewById(R.id.point_used);
        remarkEdt = (EditText) findViewById(R.id.order_remark);
        // Every edit of the points field goes through editChangedListener, which validates the
        // number and may re-run checkout.
        pointUseEdt.addTextChangedListener(editChangedListener);
        needPriceTv = (TextView) findViewById(R.id.tv_price_all);
        rl_couponText = (RelativeLayout) findViewById(R.id.rl_couponText);
        tvCoupons_info = (TextView) findViewById(R.id.tvCoupons_info);
        rg_pay_way = (RadioGroup) findViewById(R.id.rg_pay_way);
        rb_net_pay = (RadioButton) findViewById(R.id.rb_net_pay);
        rb_delivery_pay = (RadioButton) findViewById(R.id.rb_delivery_pay);
        rl_mycoupon.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        couponUseBtn.setOnClickListener(this);
        rl_goodsList.setOnClickListener(this);
        // A tag of true means the button applies the typed code; setData flips it to false when
        // the result carries a coupon code, turning the button into a cancel.
        couponUseBtn.setTag(true);
        confirm_useCoupon.setOnClickListener(this);
        point_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Only usePoint and the colour change here; the request that applies points is
                // sent by the click handler.
                if (isChecked == false) {
                    usePoint = false;
                    point_switch.setBackColorRes(R.color.check_all_order);
                } else {
                    usePoint = true;
                    point_switch.setBackColorRes(R.color.color_wochu);
                }
            }
        });
        scroll_view_order.setOnScrollListener(new MyScrollView.OnScrollListener() {

            @Override
            public void onScrollStopped() {

            }

            @Override
            public void onScrollChanged(int x, int y, int oldX, int oldY) {
                // The floating banner appears while the address block is scrolled out of view and
                // hides once it is visible again. setData fills in its text.
                if(!scroll_view_order.isChildVisible(rl_sendingAddress)){
                    tips_address.setVisibility(View.VISIBLE);
                }else{
                    tips_address.setVisibility(View.GONE);
                }

            }

            @Override
            public void onScrolling() {

            }
        });
        coupons_empty.setOnClickListener(this);
        rb_net_pay.setOnClickListener(this);
        rb_delivery_pay.setOnClickListener(this);
        // Card containers for each coupon type: amount coupons (type 1) go to hs1, material
        // coupons (3) to hs2 and service coupons (4) to hs3. getCouponViews fills them.
        hs1 = (LinearLayout) findViewById(R.id.coupon_type1);
        hs2 = (LinearLayout) findViewById(R.id.coupon_type2);
        hs3 = (LinearLayout) findViewById(R.id.coupon_type3);
    }

    private void initData() {

        // This runs only if a delivery slot was already set; on a first start it is still null,
        // and setData writes the same text when a result arrives.
        if(deliveryTime !=null){
            String shippingDate = CommonUtil.getStrTime(deliveryTime.getShippingDate() + "", new SimpleDateFormat("MM/dd"));
            String shippingTime = deliveryTime.getShippingTime();
            deliveryTimeTv.setText(shippingDate+" "+shippingTime);
        }

        // Horizontal strip of product thumbnails with spacing between items.
        mRecyclerView.addItemDecoration(new MySpaceDecration(10, 0));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this) {
            @Override
            protected void onItemClick(View view, int position) {
                // The position indexes products directly. This works because setData gives the
                // adapter the same list in the same order.
                com.velnerel.wochu.beans.orders.checkout.Product product = products.get(position);
                Intent intent = new Intent(OrderConfirm.this, GoodsDetActivity.class);
                intent.putExtra("goodsGuid", product.goodsGuid);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        // First checkout preview. checkOutResult is still null, so getCouponNotClick returns an
        // empty array and preOrder shows no loading dialog for this request.
        preOrder(getCouponNotClick());
        //初始化默认
        getDefaultAddress();
    }

    /**
     * Renders one checkout result across the screen: price lines, delivery slot, goods strip,
     * promotions, coupon-code button, pay method, coupons and points. preOrder calls it after
     * storing the same object in checkOutResult, which the points section reads under that field
     * name.
     */
    void setData(CheckoutResult checkoutResult) {
        // Cleared before the null check. After every call the address in effect is only the one
        // echoed in the result, or none.
        addInfo = null;
        products = new ArrayList<>();
        // Two fixed decimals for every money line; for example 3.5 prints as "3.50".
        final DecimalFormat format = new DecimalFormat("#0.00");
        if(checkoutResult == null){
            return;
        }
        if (checkoutResult.address!=null) {
                addInfo = checkoutResult.address;
        }
        orderPrice.setText(getResources().getString(R.string.goods_price, checkoutResult.Amount));
        // Each deduction shows with a minus sign only when positive, otherwise as "￥0.00". Points
        // are shown as money divided by 100, so 250 used points print as "-￥2.50".
        deductionPointTv.setText(checkoutResult.scoreUsed > 0 ? "-￥" + format.format(MathUtil.divide(checkoutResult.scoreUsed, 100.0)) : "￥0.00");
        deductionCouponTv.setText(checkoutResult.VoucherAmount > 0 ? "-￥" + format.format(checkoutResult.VoucherAmount) : "￥0.00");
        deductionCodeTv.setText(checkoutResult.PresentAmount > 0 ? "-￥" + format.format(checkoutResult.PresentAmount) : "￥0.00");
        freightTv.setText(checkoutResult.ShippingFee > 0 ? "+￥" + format.format(checkoutResult.ShippingFee) : "￥0.00");
        deductionDiscountTv.setText(checkoutResult.DiscountAmount > 0 ? "-￥" + format.format(checkoutResult.DiscountAmount) : "￥0.00");
        needPriceTv.setText(getResources().getString(R.string.goods_price,checkoutResult.PaymentAmount));
        // The slot follows the result even when it is null. In that case the next checkout request
        // omits shippingTime and orderParams sends no delivery times.
        deliveryTime = checkoutResult.shippingTime;
        if(deliveryTime !=null){
            String shippingDate = CommonUtil.getStrTime(deliveryTime.getShippingDate() + "", new SimpleDateFormat("MM/dd"));
            String shippingTime = deliveryTime.getShippingTime();
            deliveryTimeTv.setText(shippingDate+" "+shippingTime);
            if (checkoutResult.address != null) {
                // The banner combines slot and street address, for example "06/01 09:00-12:00
                // 配送至:<address>"; it is set only when the result has an address.
                tips_address.setText(shippingDate+" "+shippingTime+" "+"配送至:"+checkoutResult.address.getAddress());
            }

        }


        // setAddress ignores a null address, so the name and phone views keep their old text in
        // that case.
        setAddress(checkoutResult.address);
        LayoutInflater layoutInflater = LayoutInflater.from(getBaseContext());
        // Total points and their money value; for example a score of 1234 shows alongside 12.34.
        pointTotalTv.setText(getString(R.string.total_point_new, checkoutResult.score, MathUtil.divide(
                checkoutResult.score, 100.0)));
        if (checkoutResult.GoodDetails != null) {
            products.addAll(checkoutResult.GoodDetails);
        }
        if (checkoutResult.MaterialVoucherGift != null) {
            for (com.velnerel.wochu.beans.orders.checkout.Product product:  checkoutResult.MaterialVoucherGift) {
                product.isGift = true;
                products.add(product);
            }
        }
        //赠品
        if(checkoutResult.Gift != null){
            for (com.velnerel.wochu.beans.orders.checkout.Product product:  checkoutResult.Gift) {
                product.isGift = true;
                products.add(product);
            }
        }
        // goodsCount adds up quantities of non-gift entries only. Goods with counts 2 and 3 plus
        // one gift show "共5件".
        if (products != null) {
            goodsAdapter = new OrderGoodsListAdapter(this,products);
            mAdapter = new OrderGoodsAdapter(getBaseContext(), products);
            int goodsCount = 0;
            for (com.velnerel.wochu.beans.orders.checkout.Product product : products) {
                if (!product.isGift) {
                    goodsCount += product.count;
                }
            }
            tv_goodsCount.setHighlightNumber("共" + goodsCount + "件");
            mRecyclerView.setAdapter(goodsAdapter);
        }
        // Cleared on every render so repeated checkout results don't stack promotion rows.
        sharePromView.removeAllViews();
        if (checkoutResult.SharePromotionResult != null) {
            sharePromView.setVisibility(View.VISIBLE);
            for (int i = 0; i < checkoutResult.SharePromotionResult.size(); i++) {
                View promotion_tip_item = layoutInflater.inflate(R.layout.order_confirm_shared_pro,null);
                TextView stip_detailTv = (TextView) promotion_tip_item.findViewById(R.id.stip_detail);
                stip_detailTv.setText(checkoutResult.SharePromotionResult.get(i).Name);
                sharePromView.addView(promotion_tip_item);
            }
        } else {
            sharePromView.setVisibility(View.GONE);
        }
        // A non-blank code in the result switches the button to cancel mode, with text "取消" and
        // tag false. A missing or blank code restores the apply mode.
        if (checkoutResult != null && checkoutResult.CouponCode != null && checkoutResult.CouponCode.trim().length() >= 1) {
            couponUseBtn.setText("取消");
            couponUseBtn.setTag(false);
        } else {
            couponUseBtn.setText("验证使用");
            couponUseBtn.setTag(true);
        }

        // A present gift with zero count and a goods id wipes the code on the result. This comes
        // after the button state above, so it changes only the voucherCode that orderParams sends.
        if (checkoutResult.PresentGift != null) {
            if (checkoutResult.PresentGift.count == 0 && checkoutResult.PresentGift.goodsGuid != null) {
                checkoutResult.CouponCode = "";
            }
        }
        // Only payTypes 9 and 3 move the radio buttons; any other value leaves them as they were.
        if (checkoutResult.payment.payType == 9) {// 在线支付
            rb_net_pay.setChecked(true);
        } else if (checkoutResult.payment.payType == 3) {// 货到付款
            rb_delivery_pay.setChecked(true);
        }
        setCoupon(checkoutResult);
        //account_money总积分 money可用积分抵扣总金额
        if (checkoutResult.score <= 0) {
            point_switch.setEnabled(false);
            tv_score.setText("暂无余额");
        } else {
            money = MathUtil.divide(checkoutResult.score, 100.0);
            point_switch.setEnabled(true);
            if (checkOutResult.scoreUsed == 0) {
                if (point_switch.isChecked()) {
                    point_switch.setChecked(false);
                }
                money = money > checkOutResult.PaymentAmount + checkOutResult.scoreUsed ? checkOutResult.PaymentAmount + checkOutResult.scoreUsed : money;
                point_switch.setEnabled(money == 0 ? false : true);
            } else {
                if (!point_switch.isChecked()) {
                    point_switch.setChecked(true);
                }
                money = MathUtil.divide(checkOutResult.scoreUsed, 100.0);
            }
            account_money = MathUtil.divide(checkoutResult.score, 100.0);
            String elable1 = format.format(money);
            String lable = format.format(account_money) + "元, 可用¥" + elable1;
            //需要处理的价格字符串高亮
            int index = lable.indexOf("¥");
            tv_score.beginHighlightToEndAt(lable, index);
        }
    }

    /**
     * Rebuilds all three coupon rows from a result and recounts the totals. It goes through
     * material, amount and service coupons in that order. For each list it adds to couponTotal,
     * builds cards, and counts canUsable "Y" entries into canuseCoupon.
     */
    void setCoupon(CheckoutResult checkoutResult) {
        hs1.removeAllViews();
        hs2.removeAllViews();
        hs3.removeAllViews();
        // Counters restart at zero on every render because getCouponViews and the loops below only
        // ever add to them.
        couponTotal = 0;
        couponCount = 0;
        canuseCoupon = 0;
        // Unlike the counters, the selected list is created once and kept across renders;
        // getCouponViews brings it in line with each new result.
        if (checkedCoupons == null) {
            checkedCoupons = new ArrayList<>();
        }
        if (checkoutResult.UsableMaterial != null && checkoutResult.UsableMaterial.material != null) {
            List<com.velnerel.wochu.beans.orders.checkout.CouponWrap.OrderCoupon> coupons = checkoutResult.UsableMaterial.material;
            couponTotal += coupons.size();
            Log.e("materialSize", coupons.size() + "");
            getCouponViews(coupons, 3);
            for (com.velnerel.wochu.beans.orders.checkout.CouponWrap.OrderCoupon c : coupons) {
                if ("Y".equals(c.canUsable)) {
                    canuseCoupon++;
                }
            }
        }
        if (checkoutResult.UsableMaterial != null && checkoutResult.UsableMaterial.amount != null) {
            List<com.velnerel.wochu.beans.orders.checkout.CouponWrap.OrderCoupon> coupons = checkoutResult.UsableMaterial.amount;
            couponTotal += coupons.size();
            getCouponViews(coupons, 1);
            for (com.velnerel.wochu.beans.orders.checkout.CouponWrap.OrderCoupon c : coupons) {
                if ("Y".equals(c.canUsable)) {
                    canuseCoupon++;
                }
            }
        }
        if (checkoutResult.UsableMaterial != null && checkoutResult.UsableMaterial.service != null) {
            List<com.velnerel.wochu.beans.orders.checkout.CouponWrap.OrderCoupon> coupons = checkoutResult.UsableMaterial.service;
            couponTotal += coupons.size();
            getCouponViews(coupons, 4);
            for (com.velnerel.wochu.beans.orders.checkout.CouponWrap.OrderCoupon c : coupons) {
                if ("Y".equals(c.canUsable)) {
                    canuseCoupon++;
                }
            }
        }
        // This sets the labels from couponCount first. The branches below may then overwrite the
        // second label: before any coupon tap it shows "有N张可选" whenever some coupon is usable.
        updateCheckedCounpon();
        // 优惠劵状况（是否有可用，有(选择几张)） 没修改过就显示可使用几张，修改过显示选中总量
        if (couponTotal > 0) {
            if (canuseCoupon > 0) {
                if (!hasEditCoupon) {
                    coupon_canCheckNum.setHighlightNumber("有" + canuseCoupon + "张可选");
                }
            } else {
                // Coupons exist but none is usable: the count label switches to a text message and
                // the "none" view hides.
                coupon_canCheckNum.setVisibility(View.VISIBLE);
                coupon_canCheckNum.setText("无可用优惠券");
                tv_noCoupon.setVisibility(View.GONE);
            }
        } else {// 暂无优惠劵
            coupon_canCheckNum.setVisibility(View.GONE);
            tv_noCoupon.setText("暂无优惠券  ");
            tv_noCoupon.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Number of coupons in the latest result across all three types; the coupon panel opens only
     * while it is above zero.
     */
    int couponTotal = 0;
    private int canuseCoupon = 0;
    LinearLayout hs1, hs2, hs3;

    /**
     * For each coupon, brings checkedCoupons in line with its selected flag, counts selected ones
     * into couponCount, and inflates a card into the container for its type. A null list does
     * nothing.
     */
    private void getCouponViews(List<com.velnerel.wochu.beans.orders.checkout.CouponWrap.OrderCoupon> coupons, int coupontype) {
        if (coupons == null) {
            return;
        }
        if (coupons.size() > 0) {
            for (int i = 0; i < coupons.size(); i++) {
                com.velnerel.wochu.beans.orders.checkout.CouponWrap.OrderCoupon checkCoupon = coupons.get(i);
                // An unselected coupon removes the first entry with the same vourchId from
                // checkedCoupons, so a deselected coupon drops out of the summary.
                if (checkCoupon.selected != true) {
                    List<com.velnerel.wochu.beans.orders.checkout.CouponWrap.OrderCoupon> couponList = new ArrayList<>();
                    for (com.velnerel.wochu.beans.orders.checkout.CouponWrap.OrderCoupon couponTemp : checkedCoupons) {
                        if (checkCoupon.vourchId.equals(couponTemp.vourchId)) {
                            couponList.add(couponTemp);
                            break;
                        }
                    }
                    checkedCoupons.removeAll(couponList);
                } else {
                    // A selected coupon is counted every time. It is added to checkedCoupons only
                    // when no entry with its vourchId is already there, which keeps ids unique.
                    couponCount++;
                    boolean contain = false;
                    if (checkedCoupons.size() > 0) {
                        for (com.velnerel.wochu.beans.orders.checkout.CouponWrap.OrderCoupon temp : checkedCoupons) {
                            if (checkCoupon.vourchId.equals(temp.vourchId)) {
                                contain = true;
                                break;
                            }
                        }
                        // 这张优惠劵没有选上的时候才添加到选上的优惠劵主列表, 后台返回的选中状态勾选的时候不做这一步操作
                        if (!contain) {
                            checkedCoupons.add(checkCoupon);
                        }
                    } else {
                        checkedCoupons.add(checkCoupon);
                    }
                }
                // 二.优惠劵动态展示
                View layout = LayoutInflater.from(this).inflate(R.layout.item_coupon_view, null);
                // Each card spans the screen width and is a quarter of that plus 30 pixels tall; a
                // 1080-pixel-wide screen gives 300.
                layout.setLayoutParams(new LinearLayout.LayoutParams(metric.widthPixels,
                        metric.widthPixels / 4 + 30));
                ViewHolder holder = new ViewHolder();
                holder.rl_coupon_body = (RelativeLayout) layout.findViewById(R.id.rl_coupon_body);
                holder.v_bg_used = layout.findViewById(R.id.v_bg_used);
                holder.v_coupon_color = layout.findViewById(R.id.v_coupon_color);
                holder.tv_coupon_type = (TextView) layout.findViewById(R.id.tv_coupon_type);
                holder.tv_coupon_for = (TextView) layout.findViewById(R.id.tv_coupon_for);
                holder.tv_coupon_demand = (TextView) layout.findViewById(R.id.tv_coupon_demand);
                holder.tv_coupon_date = (TextView) layout.findViewById(R.id.tv_coupon_date);
                holder.tv_coupon_used = (TextView) layout.findViewById(R.id.tv_coupon_used);
                holder.cb_coupon = (CheckBox) layout.findViewById(R.id.cb_coupon);
                // The coupon itself is the tag, which couponListener reads back when the card is
                // tapped.
                layout.setTag(coupons.get(i));
                layout.setOnClickListener(couponListener);
                holder.tv_coupon_for.setText(coupons.get(i).voucherName + "");
                holder.tv_coupon_demand.setText(checkCoupon.promotiondescription + "" == null ? "" : checkCoupon.promotiondescription);
                holder.tv_coupon_date.setText("使用有效期:" + CommonUtil.getStrTime(checkCoupon.validateST + "", sdf) + " - "
                        + CommonUtil.getStrTime(checkCoupon.validateET + "", sdf));
                holder.v_bg_used.setVisibility(View.GONE);
                holder.tv_coupon_used.setVisibility(View.GONE);
                // Only usable coupons get an enabled checkbox, and only enabled boxes take the
                // selected state from the result.
                holder.cb_coupon.setEnabled(checkCoupon.canUsable.equals("Y"));
                if (holder.cb_coupon.isEnabled()) {
                    holder.cb_coupon.setChecked(coupons.get(i).selected);
                }
                // 优惠劵类型显示
                switch (coupontype) {
                    case 1:
                        holder.tv_coupon_type.setText("金额券");
                        hs1.addView(layout);
                        break;
                    case 3:
                        holder.tv_coupon_type.setText("实物劵");
                        hs2.addView(layout);
                        break;
                    case 4:
                        holder.tv_coupon_type.setText("服务劵");
                        hs3.addView(layout);
                        break;
                }
                if (checkCoupon.canUsable.endsWith("N")) {
                }
            }
        }
    }

    /**
     * Lists the selected coupon of each type from the latest result as checkout vouchers, in the
     * order material, amount, service. Each type adds at most one entry, and the array is empty
     * before the first result.
     */
    JSONArray getCouponNotClick() {
        JSONArray c = new JSONArray();
        addCoupon(c, getCouponParams(3));// 实物劵
        addCoupon(c, getCouponParams(1));// 金额券
        addCoupon(c, getCouponParams(4));// 服务券
        return c;
    }

    /**
     * A null id adds nothing; otherwise it appends {"voucherId": id, "Selected": true}.
     */
    void addCoupon(JSONArray c, String id) {
        if (id == null) {
            return;
        }
        JSONObject o = new JSONObject();
        JSONUtil.put(o, "voucherId", id);
        JSONUtil.put(o, "Selected", true);
        c.put(o);
    }

    /**
     * Returns the vourchId of the first selected coupon of the given type. It returns null when
     * there is no result, no UsableMaterial, no selected coupon or an unknown type.
     */
    String getCouponParams(int type) {
        if (checkOutResult == null) {
            return null;
        }
        if (checkOutResult.UsableMaterial != null) {

        } else {
            return null;
        }
        CouponWrap couponWrap = checkOutResult.UsableMaterial;
        switch (type) {
            case 1:
                // 金额券
                if (couponWrap != null && couponWrap.amount != null) {
                    for (int i = 0; i < couponWrap.amount.size(); i++) {
                        if (couponWrap.amount.get(i).selected) {
                            return couponWrap.amount.get(i).vourchId;
                        }
                    }
                }
                break;
            case 4:
                // 服务劵
                if (couponWrap != null && couponWrap.service != null) {
                    for (int i = 0; i < couponWrap.service.size(); i++) {
                        if (couponWrap.service.get(i).selected) {
                            return couponWrap.service.get(i).vourchId;
                        }
                    }
                }
                break;
            case 3:
                // 实物券
                if (couponWrap != null && couponWrap.material != null) {
                    for (int i = 0; i < couponWrap.material.size(); i++) {
                        if (couponWrap.material.get(i).selected) {
                            return couponWrap.material.get(i).vourchId;
                        }
                    }
                }
                break;
        }
        return null;
    }

    /**
     * Handles a checkout reply that carries an error; preOrder passes only replies with an error
     * code set. For the fixed set of codes listed, it clears the code on the result and in the
     * input box, then re-runs checkout without the code. The error message is shown as a toast in
     * every case.
     */
    void setCodeData(BaseBean<CheckoutResult> code) {
        if (code == null) {
            return;
        }
        if (code != null && code.isHasError() && code.getErrorCode() != null) {
            String errorCode = code.getErrorCode();
            if (errorCode.equals("027")
                    || errorCode.equals("028")
                    || errorCode.equals("029")
                    || errorCode.equals("030")
                    || errorCode.equals("031")
                    || errorCode.equals("032")
                    || errorCode.equals("033")
                    || errorCode.equals("034")
                    || errorCode.equals("035")
                    || errorCode.equals("037")
                    || errorCode.equals("038")
                    || errorCode.equals("041")) {
                if (checkOutResult != null) {
                    checkOutResult.CouponCode = "";
                }
                couponCodeEdt.setText("");
                // The edit box must be emptied before this call, because getCheckOutParams reads
                // CouponCode straight from it.
                preOrder(getCouponNotClick());
            }
            ToastCheese("" + code.getErrorMessage());
        } else {
            ToastCheese("" + code.getErrorMessage());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The submit path: SubmitOrder checks the address, builds the order and creates it.
            case R.id.btn_submit:
                SubmitOrder();
                break;
            case R.id.ll_back:
                finish();

            break;
            // Changing the pay method re-runs checkout so the server recalculates totals with the
            // new payType.
            case R.id.rb_net_pay:
                payName = "在线支付";
                payId = 9;//在线支付code;
                preOrder(getCouponNotClick());
                break;
            case R.id.rb_delivery_pay:
                payName = "货到付款";
                payId = 3;
                preOrder(getCouponNotClick());
                break;
            // Only the name is reset here; payId keeps its current value for the request.
            case R.id.layout_pay:// 弹出选择支付
                payName = "在线支付";
                preOrder(getCouponNotClick());
                break;
            // The coupon panel opens only when the latest result listed at least one coupon.
            case R.id.rl_mycoupon:
                if(couponTotal>0){
                    ll_coupons.setVisibility(View.VISIBLE);
                    ll_coupons.requestFocus();
                }
                break;
            case R.id.coupon_used_btn:
                // The toast warns about an empty code, but the request below still runs.
                if (TextUtils.isEmpty(couponCodeEdt.getText().toString())) {
                    ToastCheese("请输入优惠码");
                }
                // In apply mode, the typed code goes out with the request. In cancel mode, the box
                // is cleared first so the request carries an empty code.
                if ((Boolean) v.getTag()) {
                    preOrder(getCouponNotClick());
                } else {
                    couponCodeEdt.setText("");
                    preOrder(getCouponNotClick());
                }
                break;
            // Closing the panel writes a summary of checkedCoupons, one name per line; two coupons
            // A and B give "A\nB". The count label then shows used, choosable or none.
            case R.id.confirm_useCoupon:
            case R.id.coupons_empty:
                ll_coupons.setVisibility(View.GONE);
                if(checkedCoupons.size()>0){
                    rl_couponText.setVisibility(View.VISIBLE);
                    StringBuilder stringBuilder = new StringBuilder();
                    for(int i=0;i<checkedCoupons.size();i++){
                        if(i == checkedCoupons.size()-1){
                            stringBuilder.append(checkedCoupons.get(i).voucherName);
                        }else{
                            stringBuilder.append(checkedCoupons.get(i).voucherName+"\n");

                        }
                    }
                    tvCoupons_info.setText(stringBuilder.toString());
                }else{
                    rl_couponText.setVisibility(View.GONE);

                }
                if(couponCount >0){
                    coupon_canCheckNum.setHighlightNumber("已使用" + couponCount + "张 ");
                }else{
                    if(canuseCoupon >0){
                        coupon_canCheckNum.setHighlightNumber("有"+canuseCoupon+"张可选");
                    }else{
                        coupon_canCheckNum.setText("无可用优惠券 ");
                    }
                }

                break;
            // usePoint has already been set by the switch's checked-change listener; this click
            // just re-runs checkout so getPoint's value is sent.
            case R.id.switch_point:
                preOrder(getCouponNotClick());
                break;
            case R.id.rl_goodsList:
                toGoodsListAct();
                break;
            case R.id.view_invoice:
                toSelectInvoice();
                break;
        }
    }

    /**
     * Starts the invoice screen with the current invoice, or a blank one, under request code 7.
     * onActivityResult reads the answer back.
     */
    void toSelectInvoice() {
        Intent i = new Intent(OrderConfirm.this, Invoice_new.class);
        if (invoice == null) {
            invoice = new Invoice_new.WoChuInvoice();
            invoice.type = "";
            invoice.name = "";
        }
        i.putExtra("invoice", invoice);
        startActivityForResult(i, 7);
    }

    private void SubmitOrder() {
        // Nothing is sent without an address.
        if (!isCheck()) {
            return;
        }
        // orderId is set by a successful createOrder response, so once an order exists further
        // submits create no new order and only fetch its details again while they are missing.
        // It starts at -1, and a zero or negative id from the server still allows a retry.
        if (orderId >= 1) {
            if (orderDet == null) {
                getOrderDet(orderId);
            }
            return;
        }
        // orderParams sets underStockGifts only when it builds an order. So the stock dialog
        // always receives a built order, and a null order reaches createOrder, which returns
        // without sending.
        JSONObject json = orderParams(addInfo);
        if (underStockGifts != null && underStockGifts.length() > 0) {
            isCreateOrder(json, underStockGifts);
        } else {
            createOrder(json);
        }

    }

    /**
     * Warns that the named gifts are out of stock. "继续结算" creates the order anyway. The other
     * button opens MainAct on page 3 and closes this screen.
     */
    private void isCreateOrder(final JSONObject json, String underStockGifts) {
        DialogMy.getInstance(this).withTitle("提示").
                withDetail("来晚一步，" + underStockGifts + "已被抢完！正紧张补货中！\n\n您可继续结算或者修改商品！").
                withBtnCancel("返回购物车修改").withBtnSure("继续结算").
                withListener(new DialogMy.OnDialogListener() {
                    @Override
                    public void ok() {
                        createOrder(json);
                    }

                    @Override
                    public void cancel() {
                        Intent intent = new Intent(OrderConfirm.this, MainAct.class);
                        intent.putExtra("currentPos", 3);
                        startActivity(intent);
                        finish();
                    }
                }).show();
    }

    /**
     * Only the address is checked here; pay method and goods are checked inside orderParams.
     */
    boolean isCheck() {
        if (addInfo == null) {
            ToastCheese("请选择收货地址");
            return false;
        }
        return true;
    }

    /**
     * Called only from getOrderDet after orderDet has been set. Order extras are added only while
     * a checkout result exists. finish() keeps back navigation from returning to this confirmed
     * order.
     */
    private void goToPayAct() {
        Intent startPayIntent = new Intent();
        Bundle bundle = new Bundle();
        startPayIntent.setClass(this, PayAct.class);
        if (checkOutResult != null) {
            bundle.putSerializable("RECHARGE_PRICE", checkOutResult.PaymentAmount + "");
            bundle.putLong("ORDER_ID", orderDet.orderId);
            bundle.putString("ORDER_SN", orderDet.orderSn);
            bundle.putDouble("ORDER_NEED_TO_PAY", orderDet.needToPay);
            bundle.putInt("ORDER_TYPE", orderDet.orderType);
            bundle.putInt("ORDER_PAY_TYPE", orderDet.payStatus);
            bundle.putString("ORDER_DATE", orderDate);
            startPayIntent.putExtras(bundle);
        }
        startActivity(startPayIntent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 brings an address and fills the address views. Code 7 brings an invoice
        // under "invoice_name"; an invoice with an empty type shows "不需要发票".
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                addInfo = (ListAddressItemInfo) data.getExtras().getSerializable("addr");
                if (addInfo != null) {
                    nameTv.setText(addInfo.getConsignee());
                    phoneTv.setText(addInfo.getMobile());
                    addrTv.setText(addInfo.getAddress());
                    nameTv.setVisibility(View.VISIBLE);
                    phoneTv.setVisibility(View.VISIBLE);
                    addrTv.setVisibility(View.VISIBLE);
                    deliveryTimeTv.setVisibility(View.VISIBLE);
                    noAddrTv.setVisibility(View.GONE);
                }
            } else if (requestCode == 7) {
                invoice = (Invoice_new.WoChuInvoice) data.getExtras().getSerializable("invoice_name");
                if (invoice != null && !TextUtils.isEmpty(invoice.type)) {
                    invoiceTv.setText(invoice.name);
                }else{
                    invoiceTv.setText("不需要发票");
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch down on the screen background hides the soft keyboard when some view holds
        // focus.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Sends a checkout preview built from the given vouchers and the screen state. With no network
     * nothing is sent. The optional gift id defaults to -1.
     */
    private void preOrder(JSONArray couponArray, int... selectSaleGiftId) {
        JSONObject json = new JSONObject();
        if (selectSaleGiftId != null && selectSaleGiftId.length > 0) {
            JSONUtil.put(json, "checkout", getCheckOutParams(couponArray, null, null, selectSaleGiftId[0]));
        } else {
            JSONUtil.put(json, "checkout", getCheckOutParams(couponArray, null, null, -1));
        }
        if (baseHasNet()) {
            OkHttpClientManager.postAsyn(apiClients.preOrder(), json.toString(), MediaType.parse("application/json"),
                    new OkHttpClientManager.ResultCallback<BaseBean<CheckoutResult>>() {
                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                            // The loading dialog shows only after a first result exists, so the
                            // initial load runs without it and both hide calls follow the same
                            // rule.
                            if (checkOutResult != null) {
                                showLoadingDialog("");
                            }
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            e.printStackTrace();
                            if (checkOutResult != null) {
                                hideLoadingDialog();
                            }
                        }

                        @Override
                        public void onResponse(BaseBean<CheckoutResult> bean) {
                            if (checkOutResult != null) {
                                hideLoadingDialog();
                            }
                            if (bean == null) {
                                return;
                            }
                            // Errors with a code go to setCodeData, which may retry; errors
                            // without a code only toast. In both cases the previous result and
                            // screen stay as they were.
                            if (bean != null && bean.isHasError() && bean.getErrorCode() != null) {
                                setCodeData(bean);
                                return;
                            } else if (bean.isHasError()) {
                                ToastCheese("" + bean.getErrorMessage());
                                return;
                            }
                            // Only a reply without error replaces the stored result and
                            // re-renders.
                            checkOutResult = bean.getData();
                            setData(checkOutResult);
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                        }
                    });
        }
    }

    /**
     * Id and selection flag of one gift promotion, serialized as {"Id", "IsSelected"}.
     */
    public static class SelectStatus {
        public int Id;
        public boolean IsSelected;
    }

    /**
     * Builds the checkout body. It holds the version; address and shippingTime blocks when an
     * address is set, with shippingTime also needing a delivery slot; payment; optional gift
     * lists; Vouchers; UsedScore; and the typed coupon code. preOrder passes null for both gift
     * lists, so those keys are left out.
     */
    private JSONObject getCheckOutParams(JSONArray coupons, List<SelectStatus> SaleGift, List<SelectStatus> SharedGift,
                                         int selectGift) {
        JSONObject orderCheckout = new JSONObject();

        JSONUtil.put(orderCheckout, "versionNo", Utils.getVersion(getApplicationContext()));// 版本号
        if (addInfo != null) {
            // 收货地址
            JSONObject jo_address = new JSONObject();
            JSONUtil.put(jo_address, "address", addInfo.getAddress());// 收货地址, string
            JSONUtil.put(jo_address, "addressName", addInfo.getAddressName());// 收货地址名, string
            JSONUtil.put(jo_address, "consignee", addInfo.getConsignee());// 收货人
            JSONUtil.put(jo_address, "mobile", addInfo.getMobile());// 收货人电话
            JSONUtil.put(jo_address, "region", addInfo.getRegion());// 收货地址省
            JSONUtil.put(jo_address, "tel", addInfo.getTel());
            JSONUtil.put(jo_address, "siteSN", 0);
            JSONUtil.put(jo_address, "latitude", addInfo.getLatitude());
            JSONUtil.put(jo_address, "longitude", addInfo.getLongitude());
            JSONUtil.put(jo_address, "streetNumber", addInfo.getStreetNumber());
            JSONUtil.put(orderCheckout, "address", jo_address);

            // shippingTime
            if (deliveryTime!=null){
                JSONObject  jo_shippingTime= new JSONObject();
                JSONUtil.put(jo_shippingTime, "address",addInfo.getAddress());
                JSONUtil.put(jo_shippingTime, "addressId",addInfo.getId());
                JSONUtil.put(jo_shippingTime, "shippingDate",deliveryTime.getShippingDate());
                JSONUtil.put(jo_shippingTime, "shippingTime", deliveryTime.getShippingTime());
                JSONUtil.put(orderCheckout, "shippingTime", jo_shippingTime);
            }
        }
        // Every payId this class assigns (9, 3, 8) is non-negative, so the payment block is
        // included. Its amount is the last PaymentAmount, or 0.0 before any result.
        if (payId >= 0) {
            JSONObject payment = new JSONObject();
            JSONUtil.put(payment, "payType", payId);
            JSONUtil.put(payment, "amount", checkOutResult != null ? checkOutResult.PaymentAmount : 0.0);
            JSONUtil.put(orderCheckout, "payment", payment);
        }

        if (SaleGift != null) {
            JSONArray saleGift = new JSONArray();
            SelectStatus status;
            for (int i = 0; i < SaleGift.size(); i++) {
                JSONObject gift = new JSONObject();
                status = SaleGift.get(i);
                JSONUtil.put(gift, "Id", status.Id);
                JSONUtil.put(gift, "IsSelected", status.IsSelected);
                saleGift.put(gift);
            }
            JSONUtil.put(orderCheckout, "ExclusionPromotionResult", saleGift);
        }
        if (SharedGift != null) {
            JSONArray sharedGift = new JSONArray();
            SelectStatus status;
            for (int i = 0; i < SharedGift.size(); i++) {
                JSONObject gift = new JSONObject();
                status = SharedGift.get(i);
                JSONUtil.put(gift, "Id", status.Id);
                JSONUtil.put(gift, "IsSelected", status.IsSelected);
                sharedGift.put(gift);
            }
            JSONUtil.put(orderCheckout, "SharePromotionResult", sharedGift);
        }
        JSONUtil.put(orderCheckout, "Vouchers", coupons);
        JSONUtil.put(orderCheckout, "UsedScore", getPoint());// 使用积分
        // The code is trimmed, so spaces typed around it are not sent.
        String code1 = couponCodeEdt.getEditableText().toString().trim();
        if (null != code1) {
            JSONUtil.put(orderCheckout, "CouponCode", code1);// 优惠码
        }
        return orderCheckout;
    }

    /**
     * Points to request: 0 unless the switch is on. Otherwise it takes the smaller of the balance
     * and scoreUsed plus PaymentAmount times 100. With score 5000, scoreUsed 0 and 12.34 to pay,
     * 1234 is sent. With a score of 1000 the whole 1000 is sent.
     */
    long getPoint() {
        long point = 0;
        if (usePoint) {
            if (checkOutResult != null && checkOutResult.score > MathUtil.add(checkOutResult.scoreUsed, MathUtil.multiply(checkOutResult.PaymentAmount, 100.0))) {
                point = checkOutResult.scoreUsed + (long) MathUtil.multiply(checkOutResult.PaymentAmount, 100.0);
            } else {
                if (checkOutResult != null) {
                    point = checkOutResult.score;
                }
            }
        }
        return point;
    }

    /**
     * Posts {"order": order, "env": device info} to create the order; a null order or no network
     * sends nothing. orderId and orderDate come from the reply's data. An id above 0 triggers
     * getOrderDet and an analytics event; any other reply is reported as a failure.
     */
    private void createOrder(JSONObject order) {
        JSONObject json = new JSONObject();

        if (order == null) {
            return;
        }
        JSONObject jsonenv = new JSONObject();
        try {
            jsonenv.put("source", "A");
            jsonenv.put("nt", "");
            jsonenv.put("deviceNo", Utils.getDeviceId(this));
            jsonenv.put("deviceModel", Build.MODEL);
            jsonenv.put("systemVersion", Build.VERSION.RELEASE);
            jsonenv.put("timestamp", System.currentTimeMillis());
            jsonenv.put("appVersion", Utils.getVersion(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The version set by orderParams is written again here, so the order always carries the
        // current app version.
        JSONUtil.put(order, "versionNo", Utils.getVersion(getApplicationContext()));// 版本号
        JSONUtil.put(json, "order", order);
        JSONUtil.put(json, "env", jsonenv);
        if (baseHasNet()) {
            OkHttpClientManager.postAsyn(apiClients.createOrder(), json.toString(), MediaType.parse("application/json"),
                    new OkHttpClientManager.ResultCallback<String>() {

                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                            showLoadingDialog("");
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            e.printStackTrace();
                            ToastCheese("订单创建失败");
                        }

                        @Override
                        public void onResponse(String res) {
                            JSONObject jsonObject = JSONUtil.getJSONObject(res);
                            if (jsonObject == null) {
                                ToastCheese("订单创建失败");
                                return;
                            }
                            boolean hasError = JSONUtil.getBoolean(jsonObject, "hasError");
                            String errorMsg = JSONUtil.getString(jsonObject, "errorMessage");
                            if (hasError) {
                                ToastCheese("" + errorMsg);
                                return;
                            }
                            JSONObject data = JSONUtil.getJSONObject(jsonObject, "data");
                            // The id is stored even when it is 0; SubmitOrder only treats ids of 1
                            // or more as an existing order, so the user can submit again.
                            orderId = JSONUtil.getLong(data, "id");
                            orderDate = JSONUtil.getString(data, "orderDate");
                            if (!hasError && data != null && orderId > 0) {
                                getOrderDet(orderId);
                                try {
                                    JSONObject object = new JSONObject();
                                    object.put("OS", "Android");
                                    object.put("Version", Utils.getVersion(OrderConfirm.this));
                                    object.put("orderNo", JSONUtil.getString(data, "orderSN"));
                                    object.put("UUID", Util.getMyApplication(OrderConfirm.this).getLoginInfo().getGuid());
                                    growingIO.track("orderConfirm", object);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastCheese("订单创建失败");
                            }
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            // The dialog shown in onBefore is hidden here after both success and
                            // error.
                            hideLoadingDialog();

                        }
                    });
        }
    }


    /**
     * Reports a "placeOrder" custom event with order number, amount and user id as strings; the
     * amount is plain string concatenation, so 12.5 becomes "12.5".
     */
    void mwOrder(String orderSn, double orderAmount, String userId) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("orderSn", orderSn);
        hashMap.put("orderAmount", orderAmount + "");
        hashMap.put("userId", userId);
        TrackAgent.currentEvent().customEvent("placeOrder", hashMap);
    }

    /**
     * Loads the saved order and decides how it continues. Ids of 0 or less and the offline case do
     * nothing. With details, it reports the order to analytics, then shows the success dialog or
     * opens the pay screen.
     */
    private void getOrderDet(long orderId) {
        if (orderId <= 0) {
            return;
        }
        if (baseHasNet()) {
            String v = Utils.getVersion(this);
            OkHttpClientManager.getAsyn(apiClients.getOrderDet(orderId, v), new OkHttpClientManager.ResultCallback<BaseBean<OrderDet>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                    ToastCheese("获取订单详情失败，请重试");
                }

                @Override
                public void onResponse(BaseBean<OrderDet> bean) {
                    hideLoadingDialog();
                    orderDet = bean.getData();
                    if (orderDet != null) {
                        if (WMUtils.isMwFlag(getApplicationContext())) {// 微盟埋点
                            mwOrder(orderDet.getOrderSn(), orderDet.getOrderAmount(), Util.getMyApplication(OrderConfirm.this).getLoginInfo().getGuid());
                        }
                        // Amounts are reported in fen, using Arith.mul on decimal strings and
                        // cutting the result to an int; needToPay 12.34 gives 1234. Each line item
                        // uses its real price the same way.
                        Order order = Order.createOrder(orderDet.orderSn, (int) Arith.mul(Double.toString(orderDet.needToPay), Integer.toString(100)), "CNY");//参数：订单号 ，订单的总金额（以分为单位），币种（人民币为“CNY”）
                        for (OrderGoods item : orderDet.orderDetail) {
                            order.addItem(item.getGoodsName(), item.getGoodsName(), (int) Arith.mul(Double.toString(item.getRealPrice()), Integer.toString(100)), item.getCnt());//分别为商品名，商品描述，单价，商品数量；
                        }
                        UserInfo userInfo = Util.getMyApplication(OrderConfirm.this).getLoginInfo();
                        if (userInfo != null) {
                            TalkingDataAppCpa.onPlaceOrder(userInfo.getGuid(), order);//参数：用户唯一标识，一个已经初始化好的Order实例；
                        }
                        // Cash on delivery (payId 3) and orders with nothing left to pay end here
                        // with the success dialog; every other order goes to the pay screen.
                        if (orderDet.payId == 3 || orderDet.needToPay == 0) {// 货到付款
                            PaySuccess();
                        } else {// 在线支付
                            goToPayAct();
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

    private void PaySuccess() {
        PayResultHandle payResultHandle = new PayResultHandle(OrderConfirm.this);
        payResultHandle.paySuccessDialog();
    }

    /**
     * Names of gifts whose count fell to zero, for example "赠品 A赠品 B" with no separator between
     * entries. Reset at the start of orderParams and set only when it finishes.
     */
    private String underStockGifts = null;

    /**
     * Turns the latest checkout result, the address, invoice and remark into the createOrder body.
     * It returns null, after a toast where one is given, when address or result is missing, payId
     * is negative or no regular goods remain. Money figures come from the result rather than from
     * the views.
     */
    private JSONObject orderParams(ListAddressItemInfo addInfo) {
        underStockGifts = null;
        if (addInfo == null) {
            return null;
        }
        if (checkOutResult == null) {
            return null;
        }

        JSONObject orderJson = new JSONObject();
        JSONUtil.put(orderJson, "orderType", 0); // 普通订单

        JSONUtil.put(orderJson, "consignee", addInfo.getConsignee()); // 收货人
        JSONUtil.put(orderJson, "mobile", addInfo.getMobile()); // 收货人联系方式
        JSONUtil.put(orderJson, "phone", addInfo.getTel()); // 收货人电话
        JSONUtil.put(orderJson, "region", addInfo.getRegion()); // 地区
        JSONUtil.put(orderJson, "address", addInfo.getAddress()); // 具体的地址
        JSONUtil.put(orderJson, "latitude", addInfo.getLatitude()); // 纬度
        JSONUtil.put(orderJson, "longitude", addInfo.getLongitude()); // 经度
        JSONUtil.put(orderJson, "streetNumber", addInfo.getStreetNumber()); // 门牌号
        JSONUtil.put(orderJson, "siteSN", "testSn"); // 配送点编号
        //配送时间，发货时间
        if (deliveryTime != null) {

            // The slot splits on "-": a date D and "09:00-12:00" give "D 09:00" and "D 12:00",
            // parsed as yyyy-MM-dd HH:mm. If the split doesn't give exactly two parts, both
            // strings stay empty.
            String shippingDate = CommonUtil.getStrTime(deliveryTime.getShippingDate() + "", new SimpleDateFormat("yyyy-MM-dd"));
            String shippingTime = deliveryTime.getShippingTime();
            String[] time = shippingTime.split("-");
            String deliveryTimeBeginStr = "";
            String deliveryTimeEndStr = "";
            if(time!=null&&time.length==2){
                deliveryTimeBeginStr = shippingDate + " " +time[0];
                deliveryTimeEndStr =shippingDate + " " +time[1];
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            JSONUtil.put(orderJson, "deliveryTimeBegin", CommonUtil.getUnixTimeStamp(deliveryTimeBeginStr,
                   format)); // 配送开始时间
            JSONUtil.put(orderJson, "deliveryTimeEnd", CommonUtil.getUnixTimeStamp(deliveryTimeEndStr,
                   format)); // 配送结束时间
        }

        JSONUtil.put(orderJson, "source", "A");
        // When points pay everything, payId becomes 8 with the matching name. Because this writes
        // the fields, later checkout requests also send payType 8.
        if (checkOutResult.PaymentAmount == 0 && checkOutResult.scoreUsed > 0) {
            payId = 8;
            payName = "积分支付";
        } else {
            if (payId < 0) {
                ToastCheese("请选择支付方式");
                return null;
            }
        }
        JSONUtil.put(orderJson, "payId", payId);//积分支付8
        // A missing invoice becomes a blank one, so the invoice keys are always present.
        if (invoice == null) {
            invoice = new Invoice_new.WoChuInvoice();// 默认
            invoice.name = "";
            invoice.type = "";
        }
        JSONUtil.put(orderJson, "invPayee", invoice.name);
        JSONUtil.put(orderJson, "invType", invoice.type);
        //发票类型
        JSONUtil.put(orderJson, "invoiceForm",invoice.invoiceForm );
        //电子发票邮箱
        JSONUtil.put(orderJson, "invoiceEmail",invoice.email);
        JSONUtil.put(orderJson, "taxIdentificationNum",invoice.taxpayer );

        JSONUtil.put(orderJson, "voucherCode", checkOutResult.CouponCode == null ? "" : checkOutResult.CouponCode);
        JSONUtil.put(orderJson, "payName", payName);
        JSONUtil.put(orderJson, "goodsAmount", checkOutResult.Amount);
        JSONUtil.put(orderJson, "discount", checkOutResult.DiscountAmount);
        JSONUtil.put(orderJson, "shippingFee", checkOutResult.ShippingFee);
        JSONUtil.put(orderJson, "integral", checkOutResult.scoreUsed);
        JSONUtil.put(orderJson, "integralMoney", MathUtil.divide(checkOutResult.scoreUsed, 100.0));
        // The full amount before points: 10.00 to pay plus 250 used points gives 12.50.
        JSONUtil.put(orderJson, "orderAmount", MathUtil.add(checkOutResult.PaymentAmount, MathUtil.divide(checkOutResult.scoreUsed, 100.0)));

        // Voucher ids come from the result's selected flags and are joined with commas; ids a and
        // b give "a,b" once the trailing comma is removed.
        JSONArray couponArray = getCouponNotClick();
        if (couponArray != null && couponArray.length() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < couponArray.length(); i++) {
                try {
                    sb.append(couponArray.getJSONObject(i).getString("voucherId") + ",");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            JSONUtil.put(orderJson, "voucherIds", sb.toString());
        }

        JSONUtil.put(orderJson, "voucherMoney", checkOutResult.VoucherAmount);
        JSONUtil.put(orderJson, "needToPay", checkOutResult.PaymentAmount);
        JSONUtil.put(orderJson, "voucherCodeMoney", checkOutResult.PresentAmount);
        JSONUtil.put(orderJson, "freeShippingVoucherAmount", checkOutResult.FreeShippingVoucherAmount);

        // HashCode and Key are echoed unchanged from the checkout result.
        JSONUtil.put(orderJson, "hashCode", checkOutResult.HashCode);
        JSONUtil.put(orderJson, "key", checkOutResult.Key);
        // 用户输入的备注
        String remark = remarkEdt.getEditableText().toString().trim();
        // An empty remark leaves the key out entirely.
        if (remark != null && !remark.equals("")) {
            JSONUtil.put(orderJson, "remark", remark);
        }

        StringBuilder gift = new StringBuilder();
        JSONArray items = new JSONArray();
        JSONObject item;
        com.velnerel.wochu.beans.orders.checkout.Product goods;
        int spuCount = 0;
        for (int i = 0; i < products.size(); i++) {
            item = new JSONObject();
            goods = products.get(i);
            // A gift with count 0 or less is left out of the order and named in the stock warning;
            // all other entries become order lines.
            if (goods.isGift && goods.count <= 0) {
                if (goods.isGift && goods.count < 1 ) {
                    // 购买的过程中补货数0了 提示用户
                    gift.append("赠品 "); gift.append(goods.goodsName);

                }
            } else {
                JSONUtil.put(item, "goodsGuid", goods.goodsGuid);
                JSONUtil.put(item, "goodsName", goods.goodsName);
                JSONUtil.put(item, "cnt", goods.count);
                JSONUtil.put(item, "price", goods.originalPrice);
                // Negative real prices are sent as 0.
                JSONUtil.put(item, "realPrice", goods.realPrice < 0 ? 0 : goods.realPrice);
                JSONUtil.put(item, "isGift", goods.isGift ? 1 : 0);
                JSONUtil.put(item, "goodType", goods.goodType);
                JSONUtil.put(item, "groupGoods", goods.groupGoods);

                JSONUtil.put(item, "cartId", goods.cartId);
                JSONUtil.put(item, "packageGroupId", goods.packageGroupId);
                JSONUtil.put(item, "packageIndex", goods.packageIndex);
                JSONUtil.put(item, "packageId", goods.packageId);
                items.put(item);
                if (!goods.isGift) {
                    spuCount++;
                }
            }
        }
        // spuCount counts non-gift lines, so an order made only of gifts is refused.
        if (spuCount < 1 || items.length() < 1) {
            ToastCheese("请选择商品");
            return null;
        }
        underStockGifts = gift.toString();
        JSONUtil.put(orderJson, "orderDetail", items);
        return orderJson;
    }

    /**
     * Appends each product to the given array as a gift line (isGift 1) and returns that same
     * array; it returns null if either argument is null.
     */
    JSONArray getArray(List<com.velnerel.wochu.beans.orders.checkout.Product> products, JSONArray items) {
        if (products == null || items == null) {
            return null;
        }
        JSONObject item;
        com.velnerel.wochu.beans.orders.checkout.Product goods;
        for (int i = 0; i < products.size(); i++) {
            goods=(products.get(i))	;
            item = new JSONObject();
            JSONUtil.put(item, "goodsGuid", goods.goodsGuid);
            JSONUtil.put(item, "goodsName", goods.goodsName);
            JSONUtil.put(item, "cnt", goods.count);
            JSONUtil.put(item, "price", goods.originalPrice);
            JSONUtil.put(item, "realPrice", goods.realPrice < 0 ? 0 : goods.realPrice);
            JSONUtil.put(item, "isGift", 1);
            items.put(item);
        }
        return items;
    }

    /**
     * The "new_address" and "edit_address" events replace the address and update the name and
     * phone views. Neither sends a new checkout request.
     */
    @Subscriber(tag = "new_address")
    private void showAddByNew(ListAddressItemInfo addInfo){
        this.addInfo = addInfo;
        setAddress(addInfo);
    }
    @Subscriber(tag = "edit_address")
    private void showAddByEdit(ListAddressItemInfo addInfo){
        this.addInfo = addInfo;
        setAddress(addInfo);
    }

    /**
     * Shows name and phone and reveals the address views; addrTv's text is set by
     * getDefaultAddress or onActivityResult rather than here.
     */
    private void setAddress(ListAddressItemInfo addInfo) {
        if(addInfo !=null){
            nameTv.setText(addInfo.getConsignee());
            phoneTv.setText(addInfo.getMobile());
            nameTv.setVisibility(View.VISIBLE);
            phoneTv.setVisibility(View.VISIBLE);
            addrTv.setVisibility(View.VISIBLE);
            noAddrTv.setVisibility(View.GONE);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate so the bus holds no reference to a closed screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only type 1 closes the screen; any other value is ignored.
     */
    @Subscriber(tag = "close_order_confirm_act")
    private void closeMe(int type){
        if(type == 1){
            finish();
        }
    }
    /**
     * A logged-in user gets an analytics event and the invite flow; anyone else goes to the login
     * screen.
     */
    private void toShare() {
        if (Util.getMyApplication(this).isLogin()) {
            TCAgent.onEvent(this, "邀好友","首页");
            goToInviteFriend();
        } else {
            Intent intent = new Intent();
            intent.setClass(OrderConfirm.this, MyLoginAct.class);
            startActivity(intent);
        }
    }
    /**
     * Fetches share data and opens the invite screen with it under "intent_invite_friend_act".
     * Nothing happens offline, and an error reply only shows a toast.
     */
    private void goToInviteFriend() {
        if (NetUtils.isConnected(this)) {
            ApiClients apiClients = new ApiClients();
            OkHttpClientManager.getAsyn(apiClients.getShareIndex(),new OkHttpClientManager.ResultCallback<BaseBean<GetShareIndexInfo>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }

                @Override
                public void onResponse(BaseBean<GetShareIndexInfo> bean) {
                    if (bean.isHasError()) {
                        ToastCheese(bean.getErrorMessage());
                        return;
                    }
                    Intent intent = new Intent(OrderConfirm.this, InviteFriendAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("intent_invite_friend_act", bean.getData());
                    intent.putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });
        }
    }
    /**
     * Asks before dialing. Confirm opens the dialer with a fixed number and ignores any exception
     * from starting it. An android Dialog is shown through VdsAgent.showDialog, and anything else
     * through show().
     */
    private void callCustomerService(Context ctx) {
        WochuDialog dialog = new WochuDialog(ctx, "提示", "是否拨打客服电话？", "取消", "拨打",
                new WochuDialog.OnDialogButListener() {

                    @Override
                    public void confirm() {
                        try {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:4000000000"));
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                });
        if (!(dialog instanceof android.app.Dialog)){
            dialog.show();
        } else {
            VdsAgent.showDialog((Dialog) dialog);
        }
    }

    /**
     * Validates the points field after each edit and re-runs checkout for valid values. The
     * UsedScore sent still comes from getPoint, not from this field.
     */
    TextWatcher editChangedListener = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = pointUseEdt.getSelectionStart();
            editEnd = pointUseEdt.getSelectionEnd();
            try {
                // A leading zero removes the character just typed.
                if (temp.toString().startsWith("0")) {
                    s.delete(editStart - 1, editEnd);

                }
                if (temp.length() < 1) {
                    preOrder(getCouponNotClick());
                }
                // Empty or non-numeric text throws here. The catch below swallows it, so such
                // edits are simply ignored after any request above.
                int point = Integer.parseInt(temp.toString());
                //该单总金额
                if (checkOutResult != null && point > MathUtil.add(checkOutResult.scoreUsed, MathUtil.multiply(checkOutResult.PaymentAmount, 100.0))) {
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    pointUseEdt.setText(s);
                    pointUseEdt.setSelection(tempSelection);
                    ToastCheese("抵扣积分不能大于订单总金额");
                } else if (checkOutResult != null && point > checkOutResult.score) {
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    pointUseEdt.setText(s);
                    pointUseEdt.setSelection(tempSelection);
                    ToastCheese("抵扣积分不能大于总积分");
                } else {
                    preOrder(getCouponNotClick());
                }
            } catch (Exception ex) {

            }
        }
    };
    /**
     * Money points may cover, and the full balance in money; both are set in setData and used only
     * for the points label.
     */
    double money = 0;
    double account_money = 0;

    /**
     * Handles a tap on a coupon card. Taps on unusable or untagged cards only mark the coupons as
     * edited. Otherwise it builds a voucher list: the tapped coupon goes in only if its box was
     * unchecked, so tapping a checked coupon deselects it. The current selection of the other two
     * types is added, and checkout is re-run. One coupon per type results; with amount A selected,
     * tapping amount B sends B in place of A.
     */
    View.OnClickListener couponListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            com.velnerel.wochu.beans.orders.checkout.CouponWrap.OrderCoupon couponWrap = (com.velnerel.wochu.beans.orders.checkout.CouponWrap.OrderCoupon) v.getTag();
            CheckBox cbTemp = (CheckBox) v.findViewById(R.id.cb_coupon);
            hasEditCoupon = true;
            if (couponWrap == null || couponWrap.canUsable.equals("N")) {
            } else {
                if (couponWrap != null) {
                    JSONArray c = new JSONArray();
                    switch (couponWrap.voucherType) {
                        case 3:
                            if (!cbTemp.isChecked()) {
                                addCoupon(c, couponWrap.vourchId);
                            }
                            addCoupon(c, getCouponParams(1));
                            addCoupon(c, getCouponParams(4));
                            break;
                        case 1:
                            if (!cbTemp.isChecked()) {
                                addCoupon(c, couponWrap.vourchId);
                            }
                            addCoupon(c, getCouponParams(3));
                            addCoupon(c, getCouponParams(4));
                            break;
                        case 4:
                            if (!cbTemp.isChecked()) {
                                addCoupon(c, couponWrap.vourchId);
                            }
                            addCoupon(c, getCouponParams(3));
                            addCoupon(c, getCouponParams(1));
                            break;
                    }
                    preOrder(c);
                }
            }
        }
    };
    //查看详情
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            intentTo(OrderConfirm.this, GoodsDetActivity.class);
        }
    };

    /**
     * Shown with "暂无优惠券" when the result lists no coupons, hidden when coupons exist but none is
     * usable.
     */
    private TextView tv_noCoupon;

    /**
     * Writes "已选N张" and either "已使用N张" or "可使用N张" from the current counters. setCoupon calls it
     * after the counters are rebuilt.
     */
    private void updateCheckedCounpon() {
        coupon_checkNum.setHighLightTextDefault("已选" + couponCount + "张 ");
        if (couponCount > 0) {
            coupon_canCheckNum.setHighlightNumber("已使用" + couponCount + "张 ");
        } else {
            coupon_canCheckNum.setHighlightNumber("可使用" + canuseCoupon + "张 ");
        }
        coupon_checkNum.setVisibility(View.VISIBLE);
    }

    /**
     * 小优惠劵
     */
    class ViewHolder {
        /**
         * Holds one card's views only while getCouponViews fills them; the card's tag holds the
         * coupon, not this holder.
         */
        private RelativeLayout rl_coupon_body;
        private View v_bg_used;
        private View v_coupon_color;
        private TextView tv_coupon_type;
        private TextView tv_coupon_for;
        private TextView tv_coupon_demand;
        private TextView tv_coupon_date;
        private TextView tv_coupon_used;
        private CheckBox cb_coupon;
    }

    /**
     * Passes products to the goods list screen as a serialized extra with SINGLE_TOP. A
     * RuntimeException while doing so is printed and the screen stays.
     */
    private void toGoodsListAct() {
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable("orderinfo", (Serializable) products);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setClass(OrderConfirm.this, OrderGoodsListAct.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the address list and writes only the address text, never addInfo. Region, address
     * and, when present, street number are joined. The first entry with isDefault 1 wins and stops
     * the loop. An entry with getIsDefaults() 1 sets the text but the loop continues, so a later
     * default entry overrides it. Request errors are ignored.
     */
    private void getDefaultAddress(){
        OkHttpClientManager.getAsyn(apiClients.getAddressList(),new OkHttpClientManager.ResultCallback<BaseBean<List<ListAddressItemInfo>>>() {
            @Override
            public void onResponse(BaseBean<List<ListAddressItemInfo>> bean) {
                List<ListAddressItemInfo> addressList = bean.getData();
                if(addressList==null)return;
                for(ListAddressItemInfo addInfo : addressList){
                    if(addInfo.getIsDefault() == 1){
                        if(addInfo!=null){
                            //拼接3个不完整地址，否则显示完整
                            if(addInfo.getStreetNumber()==null){
                                addrTv.setText(addInfo.getRegion()+addInfo.getAddress());
                            }else{
                                addrTv.setText(addInfo.getRegion()+addInfo.getAddress()+addInfo.getStreetNumber());
                            }
                        }
                        break;
                    }else if(addInfo.getIsDefaults() == 1){
                        if(addInfo!=null){
                            //拼接3个不完整地址，否则显示完整
                            if(addInfo.getStreetNumber()==null){
                                addrTv.setText(addInfo.getRegion()+addInfo.getAddress());
                            }else{
                                addrTv.setText(addInfo.getRegion()+addInfo.getAddress()+addInfo.getStreetNumber());
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {

            }
        });
    }


}
