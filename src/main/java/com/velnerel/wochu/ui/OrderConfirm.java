/*
 * Drives an order confirmation screen: it asks the server to price the cart, shows the result, and
 * then places the order. Each change the user makes (pay method, coupon card, coupon code, points
 * to spend) goes through preOrder, which posts a checkout request built by getCheckOutParams; the
 * reply is stored in checkOutResult and redrawn by setData and setCoupon. The stored
 * checkOutResult is the shared state later read by getCouponParams, the points watcher,
 * orderParams and goToPayAct. Submitting builds the order body with orderParams, posts it in
 * createOrder, then getOrderDet loads the created order and either shows a success dialog or opens
 * the pay screen.
 */
package com.velnerel.wochu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.tendcloud.appcpa.Order;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.OrderGoodsAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.base.application.WochuApplication;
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
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.activity.InviteFriendAct;
import com.velnerel.wochu.ui.activity.addman.account.AccRecAddListAct;
import com.velnerel.wochu.utils.Arith;
import com.velnerel.wochu.utils.CommonUtil;
import com.velnerel.wochu.utils.JSONUtil;
import com.velnerel.wochu.utils.MathUtil;
import com.velnerel.wochu.utils.NetUtils;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.utils.pay.PayResultHandle;
import com.pellevo.wochu.view.DialogMy;
import com.velnerel.wochu.view.widget.FullyLinearLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Also listens on the event bus for address and close events, so it must stay registered from
 * onCreate until onDestroy.
 */
public class OrderConfirm extends BaseActivity implements View.OnClickListener {
    /**
     * Delivery address used in every checkout and order request; null means none chosen, and
     * submitting is then refused by isCheck.
     */
    private ListAddressItemInfo addInfo;


    private LinearLayout ll_back;
    private TextView tv_control, tv_title;
    private ViewStub vs_title;
    private Button couponUseBtn;
    private TextView orderPrice, pointTotalTv, deductionCouponTv, deductionPointTv, deductionCodeTv, deductionDiscountTv, freightTv;
    private EditText couponCodeEdt, pointUseEdt, remarkEdt;
    private TextView addrTv, nameTv, phoneTv, noAddrTv, deliveryTimeTv, rightTv, titleTv;
    private RecyclerView mRecyclerView;
    private LinearLayout sharePromView;
    private OrderGoodsAdapter mAdapter;
    private TextView needPriceTv;
    private RadioGroup rg_pay_way;
    private RadioButton rb_net_pay, rb_delivery_pay;
    /**
     * payName and payId travel together into the order body; payId stays -1 until a pay method is
     * chosen, and orderParams rejects -1 unless points cover the whole bill.
     */
    private String payName;
    private int payId = -1;
    private InputMethodManager manager = null;
    private ApiClients apiClients = new ApiClients();
    /**
     * Id returned by createOrder; below 1 means no order exists yet, which SubmitOrder uses to
     * avoid creating a second order.
     */
    private long orderId = -1;
    /**
     * Delivery slot taken from the latest checkout reply; it is sent back in the next checkout
     * request and split into begin and end timestamps for the order.
     */
    private GetLoadHomeSameDayInfo deliveryTime;
    /**
     * Details of the created order; goToPayAct reads its id, serial, amount, type and pay status.
     */
    private OrderDet orderDet;
    /**
     * Order date string from the create-order reply, passed on to the pay screen.
     */
    private String orderDate;
    /**
     * Screen size filled in initView; getCouponViews sizes each coupon card from its width.
     */
    DisplayMetrics metric = new DisplayMetrics();


    /**
     * Reads the chosen address from the "addr" extra before the views exist, registers on the
     * event bus, then builds the views and sends the first checkout request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edge tracking is set to 0 so the swipe-back gesture does not fire from a screen edge
        // here.
        if (getSwipeBackLayout() != null) {
            getSwipeBackLayout().setEdgeTrackingEnabled(0);
        }
        // Kept for onTouchEvent, which hides the soft keyboard on any touch outside an input.
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        addInfo = (ListAddressItemInfo) getIntent().getSerializableExtra("addr");
        setContentView(R.layout.order_confirm);
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    /**
     * Looks up every view once and wires the listeners; must run before initData, because preOrder
     * reads the coupon code and points fields.
     */
    private void initView() {
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        vs_title = (ViewStub) findViewById(R.id.vs_title);
        // The title bar is a ViewStub, so it has to be inflated before ll_back, tv_title and
        // tv_control can be found.
        vs_title.setVisibility(View.VISIBLE);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText(getString(R.string.order_confirm_title));
        rightTv = (TextView) findViewById(R.id.tv_control);
        rightTv.setVisibility(View.GONE);
        nameTv = (TextView) findViewById(R.id.tv_name);
        phoneTv = (TextView) findViewById(R.id.tv_phone);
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
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_goods);
        sharePromView = (LinearLayout) findViewById(R.id.shared_prom_view);
        couponUseBtn = (Button) findViewById(R.id.coupon_used_btn);
        couponCodeEdt = (EditText) findViewById(R.id.coupon_code);
        pointUseEdt = (EditText) findViewById(R.id.point_used);
        remarkEdt = (EditText) findViewById(R.id.order_remark);
        // Each change to the points field re-prices the order through editChangedListener.
        pointUseEdt.addTextChangedListener(editChangedListener);
        needPriceTv = (TextView) findViewById(R.id.tv_price_all);
        rg_pay_way = (RadioGroup) findViewById(R.id.rg_pay_way);
        rb_net_pay = (RadioButton) findViewById(R.id.rb_net_pay);
        rb_delivery_pay = (RadioButton) findViewById(R.id.rb_delivery_pay);
        // 设置监听
        ll_back.setOnClickListener(this);
        couponUseBtn.setOnClickListener(this);
        // The coupon button's tag records its mode: true means the next tap applies the typed
        // code, false means it cancels an applied one; setData resets it after each reply.
        couponUseBtn.setTag(true);
        couponCodeEdt.addTextChangedListener(editCodeChangedListener);
        // Switching pay method re-prices the order, since the pay type is sent in the checkout
        // payment block; 9 is online payment and 3 is cash on delivery, as listed beside the order
        // payId.
        rg_pay_way.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_net_pay:
                        payName = "在线支付";
                        payId = 9;
                        preOrder(getCouponNotClick());
                        break;
                    case R.id.rb_delivery_pay:
                        payName = "货到付款";
                        payId = 3;
                        preOrder(getCouponNotClick());
                        break;
                }
            }
        });

        hs1 = (LinearLayout) findViewById(R.id.coupon_type1);
        hs2 = (LinearLayout) findViewById(R.id.coupon_type2);
        hs3 = (LinearLayout) findViewById(R.id.coupon_type3);
    }

    /**
     * Sets up the goods list and sends the first checkout request with no vouchers, because
     * checkOutResult is still null and getCouponParams then returns null for every type.
     */
    private void initData() {
        // On the onCreate path deliveryTime has not yet been assigned, since only setData fills
        // it, so the delivery line appears once the first checkout reply arrives.
        if (deliveryTime != null) {
            String mshiDat = CommonUtil.getStrTime(new StringBuilder().append(deliveryTime.getShippingDate()).toString(), new SimpleDateFormat("yyyy-MM-dd"));
            String mTime = deliveryTime.getShippingTime();
            deliveryTimeTv.setText(new StringBuilder().append(mshiDat).append(" ").append(mTime).toString());
        }
        // A layout manager that measures every row, so the goods list can sit inside the scrolling
        // page at full height.
        FullyLinearLayoutManager fullListManager = new FullyLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(fullListManager);
        mRecyclerView.setHasFixedSize(true);
        preOrder(getCouponNotClick());
    }


    /**
     * Latest successful checkout reply; null until the first one arrives. It decides which coupons
     * count as selected and supplies every amount placed in the order.
     */
    private CheckoutResult checkOutResult;

    /**
     * Redraws the page from one checkout reply: price rows, delivery slot, address, points line,
     * goods list, shared promotions, coupon button mode and coupon cards. The products list is
     * rebuilt from scratch each time, so orderParams always sees the goods of the latest reply.
     */
    void setData(final CheckoutResult result) {
        // The address is reset and then taken from the reply, so the server's copy replaces the
        // one picked locally; a null reply leaves addInfo null.
        addInfo = null;
        products = new ArrayList<Product>();
        if (result != null) {
            addInfo = result.address;
            orderPrice.setText("￥" + result.Amount);
            // Points convert to money at 100 points per unit, so scoreUsed 250 shows as -￥2.5.
            deductionPointTv.setText("-￥" + MathUtil.divide(result.scoreUsed, 100.0));
            deductionCouponTv.setText("-￥" + result.VoucherAmount);
            deductionCodeTv.setText("-￥" + result.PresentAmount);
            freightTv.setText("￥" + result.ShippingFee);
            deductionDiscountTv.setText("-￥" + result.DiscountAmount);
            needPriceTv.setText("￥" + result.PaymentAmount);
            // Stored so the next checkout request and the order body carry the slot the server
            // chose.
            deliveryTime = result.shippingTime;
            if (deliveryTime != null) {
                String mshiDat = CommonUtil.getStrTime(new StringBuilder().append(deliveryTime.getShippingDate()).toString(), new SimpleDateFormat("yyyy-MM-dd"));
                String mTime = deliveryTime.getShippingTime();
                deliveryTimeTv.setText(new StringBuilder().append(mshiDat).append(" ").append(mTime).toString());
            }
            setAddress(result.address);
            int materialCount = 0;
            LayoutInflater inflater = LayoutInflater.from(getBaseContext());

            // Shows the total points together with their money value, using the same 100-to-1
            // rate.
            pointTotalTv.setText(getString(R.string.total_point_new, result.score, MathUtil.divide(result.score, 100.0)));

            // 商品列表添加
            if (result.GoodDetails != null) {
                products.addAll(result.GoodDetails);
            }
            // Material-voucher gifts and plain gifts are flagged isGift before going into the
            // list; orderParams later leaves out gifts with count 0 and names them as out of
            // stock.
            if (result.MaterialVoucherGift != null) {
                for (Product p : result.MaterialVoucherGift) {
                    p.isGift = true;
                    if (p.count != 0) materialCount++;
                    products.add(p);
                }
            }
            if (result.Gift != null) {
                for (Product p : result.Gift) {
                    p.isGift = true;
                    products.add(p);
                }
            }
            // A new adapter is made on every reply, rather than the old one being refreshed.
            if (products != null) {
                mAdapter = new OrderGoodsAdapter(getBaseContext(), products);
                mRecyclerView.setAdapter(mAdapter);
            }
            // 优惠政策
            sharePromView.removeAllViews();
            // One row is inflated per shared promotion; the container is cleared first so rows do
            // not pile up across replies.
            if (result.SharePromotionResult != null) {
                for (int i = 0; i < result.SharePromotionResult.size(); i++) {
                    View view = inflater.inflate(R.layout.order_confirm_shared_pro, null);
                    TextView stip = (TextView) view.findViewById(R.id.stip_detail);
                    stip.setText(result.SharePromotionResult.get(i).Name);
                    sharePromView.addView(view);
                }
            }
            // An empty or blank CouponCode puts the button in apply mode; any code the server
            // accepted puts it in cancel mode.
            if (result != null && (result.CouponCode == null || result.CouponCode.trim().length() < 1)) {
                couponUseBtn.setText("使用");
                couponUseBtn.setTag(true);
            } else {
                couponUseBtn.setText("取消");
                couponUseBtn.setTag(false);
            }
            // A present gift with count 0 but a goods id clears the coupon code on the stored
            // reply, so orderParams sends an empty voucherCode.
            if (result.PresentGift != null) {
                if (result.PresentGift.count == 0 && result.PresentGift.goodsGuid != null) {
                    result.CouponCode = "";
                }
            }
            // Re-reads the checked radio button so payName and payId match the screen after each
            // reply; with neither checked they keep their previous values.
            switch (rg_pay_way.getCheckedRadioButtonId()) {
                case R.id.rb_net_pay:
                    payName = "在线支付";
                    payId = 9;
                    break;
                case R.id.rb_delivery_pay:
                    payName = "货到付款";
                    payId = 3;
                    break;
            }
            // Redraws the coupon cards last, from the same reply.
            setCoupon(result);
        }
    }

    /**
     * Card rows: hs1 holds amount coupons, hs2 material coupons and hs3 service coupons, matching
     * the type numbers 1, 3 and 4 passed to getCouponViews.
     */
    private LinearLayout hs1, hs2, hs3;

    /**
     * Clears all three rows and refills them from UsableMaterial; if UsableMaterial is null every
     * row stays empty.
     */
    void setCoupon(CheckoutResult result) {
        hs1.removeAllViews();
        hs2.removeAllViews();
        hs3.removeAllViews();
        if (result.UsableMaterial != null && result.UsableMaterial.material != null) {
            List<CouponWrap.OrderCoupon> material = result.UsableMaterial.material;
            getCouponViews(material, 3);
        }
        if (result.UsableMaterial != null && result.UsableMaterial.amount != null) {
            List<CouponWrap.OrderCoupon> amount = result.UsableMaterial.amount;
            getCouponViews(amount, 1);
        }
        if (result.UsableMaterial != null && result.UsableMaterial.service != null) {
            List<CouponWrap.OrderCoupon> service = result.UsableMaterial.service;
            getCouponViews(service, 4);
        }
    }

    /**
     * Inflates one card per coupon and appends it to the row for its type: 1 goes to hs1, 3 to
     * hs2, 4 to hs3; any other type builds the card but adds it nowhere. The coupon object is kept
     * as the card's tag so couponListener can read it on a tap.
     */
    private void getCouponViews(List<CouponWrap.OrderCoupon> coupons, int type) {
        if (coupons != null) {
            for (int i = 0; i < coupons.size(); i++) {
                CouponWrap.OrderCoupon c = coupons.get(i);
                View convertView = LayoutInflater.from(this).inflate(
                        R.layout.item_coupon_view, null);
                LinearLayout.LayoutParams layoutParams;
                // Each card is two fifths of the screen wide and a quarter of it high; on a
                // 1080-pixel-wide screen that is 432 by 270 pixels.
                layoutParams = new LinearLayout.LayoutParams(metric.widthPixels * 2 / 5, metric.widthPixels / 4);
                convertView.setLayoutParams(layoutParams);
                ViewHolder holder = new ViewHolder();
                holder.rl_coupon_body = (RelativeLayout) convertView
                        .findViewById(R.id.rl_coupon_body);
                holder.v_bg_used = convertView.findViewById(R.id.v_bg_used);
                holder.v_coupon_color = convertView
                        .findViewById(R.id.v_coupon_color);
                holder.tv_coupon_type = (TextView) convertView
                        .findViewById(R.id.tv_coupon_type);
                holder.tv_coupon_for = (TextView) convertView
                        .findViewById(R.id.tv_coupon_for);
                holder.tv_coupon_demand = (TextView) convertView
                        .findViewById(R.id.tv_coupon_demand);
                holder.tv_coupon_date = (TextView) convertView
                        .findViewById(R.id.tv_coupon_date);
                holder.tv_coupon_used = (TextView) convertView
                        .findViewById(R.id.tv_coupon_used);
                holder.cb_coupon = (CheckBox) convertView.findViewById(R.id.cb_coupon);
                convertView.setTag(coupons.get(i));
                // Every card, usable or not, shares couponListener; that listener ignores cards
                // whose canUsable is "N".
                convertView.setOnClickListener(couponListener);
                holder.tv_coupon_for.setText("" + coupons.get(i).voucherName);
                holder.tv_coupon_demand.setText("" + c.promotiondescription == null ? "" : c.promotiondescription);
                // Shows the validity period as start and end, both formatted with sdf.
                holder.tv_coupon_date.setText(CommonUtil.getStrTime(String.valueOf(c.validateST), sdf)
                        + " - " + CommonUtil.getStrTime(String.valueOf(c.validateET), sdf));
                holder.v_bg_used.setVisibility(View.GONE);
                holder.tv_coupon_used.setVisibility(View.GONE);
                // The checkbox mirrors the server's selected flag; couponListener reads it to
                // decide whether a tap selects or deselects.
                holder.cb_coupon.setChecked(c.selected);
                // Amount coupons also show their value in place of the name; material and service
                // coupons keep the voucher name set above.
                switch (type) {
                    case 1:
                        holder.v_coupon_color
                                .setBackgroundResource(R.drawable.coupons_bg_up_orange);
                        holder.tv_coupon_type.setText("金额券");
                        holder.tv_coupon_type.setTextColor(getResources()
                                .getColor(R.color.orange));
                        holder.tv_coupon_for.setTextColor(getResources()
                                .getColor(R.color.orange));
                        holder.tv_coupon_for.setText("￥" + coupons.get(i).vourchValue);
                        hs1.addView(convertView);
                        break;
                    case 3:
                        holder.v_coupon_color
                                .setBackgroundResource(R.drawable.coupons_bg_up_green);
                        holder.tv_coupon_type.setText("实物劵");
                        holder.tv_coupon_type.setTextColor(getResources()
                                .getColor(R.color.coupon_green));
                        holder.tv_coupon_for.setTextColor(getResources()
                                .getColor(R.color.coupon_green));
                        hs2.addView(convertView);
                        break;
                    case 4:
                        holder.v_coupon_color
                                .setBackgroundResource(R.drawable.coupons_bg_up_blue);
                        holder.tv_coupon_type.setText("服务劵");
                        holder.tv_coupon_type.setTextColor(getResources()
                                .getColor(R.color.coupon_blue));
                        holder.tv_coupon_for.setTextColor(getResources()
                                .getColor(R.color.coupon_blue));
                        hs3.addView(convertView);
                        break;
                }
                // Unusable coupons are greyed over whatever colours the type switch just set.
                if (c.canUsable.endsWith("N")) {
                    holder.v_coupon_color
                            .setBackgroundResource(R.drawable.coupons_bg_up_over);
                    holder.tv_coupon_type.setTextColor(getResources()
                            .getColor(R.color.text_base));
                    holder.tv_coupon_for.setTextColor(getResources()
                            .getColor(R.color.text_base));
                    holder.tv_coupon_for.setTextColor(getResources().getColor(R.color.text_coupon_grey));
                }
            }

        }
    }

    /**
     * Collects the voucher currently selected in each type, in the order material, amount,
     * service, so at most three entries are sent; with no stored checkout reply the array is
     * empty.
     */
    JSONArray getCouponNotClick() {
        JSONArray Vouchers = new JSONArray();
        addCoupon(Vouchers, getCouponParams(3));
        addCoupon(Vouchers, getCouponParams(1));
        addCoupon(Vouchers, getCouponParams(4));
        return Vouchers;
    }

    /**
     * Adds a {voucherId, Selected: true} entry only when an id is given, so a type with nothing
     * selected adds nothing.
     */
    void addCoupon(JSONArray array, String vId) {
        if (vId != null) {
            JSONObject item = new JSONObject();
            JSONUtil.put(item, "voucherId", vId);
            JSONUtil.put(item, "Selected", true);
            array.put(item);
        }
    }

    /**
     * Returns the id of the first coupon marked selected in the list for the given type (1 amount,
     * 3 material, 4 service) from the stored checkout reply, or null if none is selected, the list
     * is missing or no reply has arrived.
     */
    String getCouponParams(int type) {
        String result = null;
        if (checkOutResult != null && checkOutResult.UsableMaterial != null) {
            CouponWrap conpon = checkOutResult.UsableMaterial;
            switch (type) {
                case 1:
                    if (conpon != null && conpon.amount != null) {
                        for (int i = 0; i < conpon.amount.size(); i++) {
                            if (conpon.amount.get(i).selected) {
                                result = conpon.amount.get(i).vourchId;
                                break;
                            }
                        }
                    }
                    break;
                case 3:
                    if (conpon != null && conpon.material != null) {
                        for (int i = 0; i < conpon.material.size(); i++) {
                            if (conpon.material.get(i).selected) {
                                result = conpon.material.get(i).vourchId;
                                break;
                            }
                        }
                    }
                    break;
                case 4:
                    if (conpon != null && conpon.service != null) {
                        for (int i = 0; i < conpon.service.size(); i++) {
                            if (conpon.service.get(i).selected) {
                                result = conpon.service.get(i).vourchId;
                                break;
                            }
                        }
                    }
                    break;
            }
        }
        return result;
    }

    /**
     * Handles a checkout reply that carries an error code. For the listed codes it drops the
     * coupon code from both the stored reply and the input field and re-prices without it; for
     * every code the server's message is shown. preOrder only calls this when hasError is set.
     */
    void setCodeData(BaseBean<CheckoutResult> u) {
        if (u != null) {
            if (u.isHasError() && u.getErrorCode() != null) {
                String errorCode = u.getErrorCode();
                // These codes are matched literally; any other code only shows the message and
                // leaves the coupon state as it was.
                if (errorCode.equals("027") || errorCode.equals("028") || errorCode.equals("029")
                        || errorCode.equals("030") || errorCode.equals("031") || errorCode.equals("032")
                        || errorCode.equals("033") || errorCode.equals("034") || errorCode.equals("035")
                        || errorCode.equals("037") || errorCode.equals("038") || errorCode.equals("041")) {
                    if (checkOutResult != null) {
                        checkOutResult.CouponCode = "";
                    }
                    couponCodeEdt.setText("");
                    // Re-pricing here runs with an empty code field, so the request sends an empty
                    // CouponCode.
                    preOrder(getCouponNotClick());
                }
                ToastCheese("" + u.getErrorMessage());
                return;
            }
            ToastCheese("" + u.getErrorMessage());
        }
    }

    /**
     * The submit and pay-layout cases are reached only if those views route their clicks here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 提交订单
            case R.id.btn_submit:
                SubmitOrder();
                break;
            // 返回事件
            case R.id.ll_back:
                finish();
                break;
            // In apply mode the code already typed in the field is sent by preOrder; in cancel
            // mode the field is cleared first, so the request goes out without a code.
            case R.id.coupon_used_btn:
                boolean codeUsed = (Boolean) v.getTag();
                if (codeUsed) {
                    preOrder(getCouponNotClick());
                } else {
                    couponCodeEdt.setText("");
                    preOrder(getCouponNotClick());
                }

                break;
            // 在线支付监听事件
            case R.id.layout_pay:
                // Sets only the pay name, not payId, before re-pricing.
                payName = "在线支付";
                preOrder(getCouponNotClick());
                break;
        }
    }

    /**
     * Needs an address (isCheck). With no order yet it builds the order body and, when some gifts
     * are out of stock, asks the user first; if an order already exists but its details never
     * loaded, it fetches them again.
     */
    private void SubmitOrder() {
        if (isCheck()) {
            // orderId turns positive once an order is created, so later taps on submit create
            // no new order and only fetch its details again while they are missing.
            if (orderId < 1) {
                // orderParams returns null when the checkout reply, pay method or goods are
                // missing; it then also leaves underStockGifts null, so createOrder is reached
                // with null and sends nothing.
                JSONObject json = orderParams(addInfo);

                if (underStockGifts != null && underStockGifts.length() > 0) {
                    isCreateOrder(json, underStockGifts);
                } else {
                    createOrder(json);
                }
            } else if (orderDet == null) {
                getOrderDet(orderId);
            }
        }

    }

    /**
     * Tells the user which gifts ran out and lets them either place the order anyway or go back to
     * the main screen at tab position 3 and close this one.
     */
    private void isCreateOrder(final JSONObject json, String messge) {
        final DialogMy dialog = DialogMy.getInstance(OrderConfirm.this);
        dialog.withTitle("提示");
        dialog.withDetail("来晚一步，" + messge + "已被抢完！正紧张补货中！\n\n您可继续结算或者修改商品！");
        dialog.withBtnCancel("返回购物车修改");
        dialog.withBtnSure("继续结算");
        // ok() places the order with the body already built, so nothing is re-priced between the
        // dialog and the request.
        dialog.withListener(new DialogMy.OnDialogListener() {
            @Override
            public void ok() {
                createOrder(json);
            }

            @Override
            public void cancel() {
                Intent i = new Intent(OrderConfirm.this, MainAct.class);
                i.putExtra("currentPos", 3);
                startActivity(i);
                finish();
            }
        }).show();
    }

    /***
     * 必选条件检查
     */
    boolean isCheck() {
        // Only the address is checked here; the pay method and goods are checked later in
        // orderParams.
        boolean z = true;
        if (addInfo == null) {
            ToastCheese("请选择收货地址");
            z = false;
        }
        return z;
    }

    /***
     * 进入支付页面
     */
    private void goToPayAct() {
        // Opens the pay screen with the order's id, serial, amount to pay, type, pay status and
        // date, then closes this screen. The extras are filled only when a checkout reply exists,
        // and they read orderDet, which getOrderDet has just loaded.
        Intent i = new Intent();
        Bundle b = new Bundle();
        i.setClass(this, PayAct.class);
        if (checkOutResult != null) {
            b.putSerializable("RECHARGE_PRICE", "" + checkOutResult.PaymentAmount);
            b.putLong("ORDER_ID", orderDet.orderId);
            b.putString("ORDER_SN", orderDet.orderSn);
            b.putDouble("ORDER_NEED_TO_PAY", orderDet.needToPay);
            b.putInt("ORDER_TYPE", orderDet.orderType);
            b.putInt("ORDER_PAY_TYPE", orderDet.payStatus);
            b.putString("ORDER_DATE", orderDate);
            i.putExtras(b);
        }
        startActivity(i);
        finish();
    }

    /**
     * 收获地址列表
     */
    void toSelectAddr() {
        // Opens the address list with request code 1; the picked address comes back in
        // onActivityResult.
        Intent i = new Intent();
        i.setClass(getBaseContext(), AccRecAddListAct.class);
        startActivityForResult(i, 1);
    }

    /**
     * 地址返回事件处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only request code 1 with RESULT_OK is handled; a new address is shown but not re-priced
        // here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    addInfo = (ListAddressItemInfo) data.getExtras()
                            .getSerializable("addr");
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
                    break;
            }
        }
    }

    // 屏幕触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hides the soft keyboard on a touch that reaches the activity, which happens outside the
        // input fields, and still passes the event on.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                //在非EditText上屏幕的隐藏键盘
                manager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Goods and gifts of the latest checkout reply, in display order; orderParams builds the order
     * lines from it, so it is null until the first reply arrives.
     */
    private List<Product> products;


    /**
     * Sends a checkout request wrapped as {"checkout": ...} with the given vouchers and updates
     * the page from the reply. Nothing is sent without a network; a transport error is only
     * logged, so the page keeps its previous prices.
     */
    private void preOrder(JSONArray coupons, int... resId) {
        JSONObject j = new JSONObject();
        // The optional resId is forwarded as the last argument of getCheckOutParams, with -1 when
        // none is given.
        if (resId != null && resId.length > 0) {
            JSONUtil.put(j, "checkout", getCheckOutParams(coupons, null, null, resId[0]));
        } else {
            JSONUtil.put(j, "checkout", getCheckOutParams(coupons, null, null, -1));
        }
        LogUtils.i(j.toString());
        if (baseHasNet()) {
            OkHttpClientManager.postAsyn(apiClients.preOrder(),
                    j.toString(),
                    MediaType.parse("application/json"),
                    new OkHttpClientManager.ResultCallback<BaseBean<CheckoutResult>>() {
                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            e.printStackTrace();
                        }

                        // Three outcomes: an error with a code goes to setCodeData, an error
                        // without a code shows its message, and success replaces checkOutResult
                        // and redraws everything through setData.
                        @Override
                        public void onResponse(BaseBean<CheckoutResult> u) {
                            if (u != null) {
                                if (u.isHasError() && u.getErrorCode() != null) {
                                    setCodeData(u);
                                } else if (u.isHasError()) {
                                    ToastCheese("" + u.getErrorMessage());
                                } else {
                                    checkOutResult = u.getData();
                                    setData(checkOutResult);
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
     * Builds the checkout body: app version, address and delivery slot, payment, optional
     * promotion selections, vouchers, points and coupon code. Every call shown in this file passes
     * null for both promotion lists, so those arrays are left out.
     */
    private JSONObject getCheckOutParams(JSONArray coupons, List<SelectStatus> exProList, List<SelectStatus> sharePro, int resId) {
        JSONObject json = new JSONObject();
        // The app version is sent with every checkout request.
        JSONUtil.put(json, "versionNo", Utils.getVersion(getApplicationContext()));

        // The delivery slot is sent only together with an address, because it also needs the
        // address text and id.
        if (addInfo != null) {
            JSONObject address = new JSONObject();
            JSONUtil.put(address, "address", addInfo.getAddress());
            JSONUtil.put(address, "addressName", addInfo.getAddressName());
            JSONUtil.put(address, "consignee", addInfo.getConsignee());
            JSONUtil.put(address, "mobile", addInfo.getMobile());
            JSONUtil.put(address, "region", addInfo.getRegion());
            JSONUtil.put(address, "tel", addInfo.getTel());
            JSONUtil.put(address, "siteSN", 0);
            JSONUtil.put(address, "latitude", addInfo.getLatitude());
            JSONUtil.put(address, "longitude", addInfo.getLongitude());
            JSONUtil.put(address, "streetNumber", addInfo.getStreetNumber());
            JSONUtil.put(json, "address", address);
            if (deliveryTime != null) {
                JSONObject shippingTime = new JSONObject();
                JSONUtil.put(shippingTime, "address", addInfo.getAddress());
                JSONUtil.put(shippingTime, "addressId", addInfo.getId());
                JSONUtil.put(shippingTime, "shippingDate", deliveryTime.getShippingDate());
                JSONUtil.put(shippingTime, "shippingTime", deliveryTime.getShippingTime());
                JSONUtil.put(json, "shippingTime", shippingTime);
            }
        }
        // payType is payId as it stands, -1 before any choice; amount is the last quoted payable
        // amount, or 0.0 before the first reply.
        JSONObject payment = new JSONObject();
        JSONUtil.put(payment, "payType", payId);
        JSONUtil.put(payment, "amount", checkOutResult != null ? checkOutResult.PaymentAmount : 0.0);
        JSONUtil.put(json, "payment", payment);
        //特权，优惠政策
        if (exProList != null) {
            // Each selection becomes {Id, IsSelected}, built from SelectStatus.
            JSONArray ExclusionPromotionResult = new JSONArray();
            for (int i = 0; i < exProList.size(); i++) {
                JSONObject item = new JSONObject();
                JSONUtil.put(item, "Id", exProList.get(i).Id);
                JSONUtil.put(item, "IsSelected", exProList.get(i).IsSelected);
                ExclusionPromotionResult.put(item);
            }
            JSONUtil.put(json, "ExclusionPromotionResult", ExclusionPromotionResult);
        }
        if (sharePro != null) {
            JSONArray SharePromotionResult = new JSONArray();
            for (int i = 0; i < sharePro.size(); i++) {
                JSONObject item = new JSONObject();
                JSONUtil.put(item, "Id", sharePro.get(i).Id);
                JSONUtil.put(item, "IsSelected", sharePro.get(i).IsSelected);
                SharePromotionResult.put(item);
            }
            JSONUtil.put(json, "SharePromotionResult", SharePromotionResult);
        }
        // 以下为信息类
        JSONUtil.put(json, "Vouchers", coupons);
        // The points to spend come straight from the points field; getPoint returns 0 when it is
        // empty.
        JSONUtil.put(json, "UsedScore", getPoint());
        // The trimmed text is never null, so CouponCode is always sent, as an empty string when
        // the field is blank.
        String couponCode = couponCodeEdt.getEditableText().toString().trim();
        if (couponCode != null) {
            JSONUtil.put(json, "CouponCode", couponCode);
        }
        return json;
    }

    /**
     * Parses the points field as a long and returns 0 when it is blank; text that is not a number
     * throws NumberFormatException to the caller.
     */
    long getPoint() {
        long point = 0;
        String s = pointUseEdt.getEditableText().toString().trim();
        if (s != null && !s.trim().equals("")) {
            point = Long.valueOf(s);
        }
        return point;
    }

    /**
     * Posts {"order": json} to create the order; a null body sends nothing. A loading dialog is
     * shown for the duration of the request.
     */
    private void createOrder(JSONObject json) {
        JSONObject j = new JSONObject();
        if (json != null) {
            JSONUtil.put(j, "order", json);
            if (baseHasNet()) {
                OkHttpClientManager.postAsyn(apiClients.createOrder(),
                        j.toString(),
                        MediaType.parse("application/json"),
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
                            public void onResponse(String u) {
                                // A reply that does not parse as JSON counts as a failure;
                                // otherwise hasError decides, and its errorMessage is shown.
                                JSONObject json = JSONUtil.getJSONObject(u);
                                if (json == null) ToastCheese("订单创建失败");
                                else {
                                    boolean hasError = JSONUtil.getBoolean(json, "hasError");
                                    String message = JSONUtil.getString(json, "errorMessage");
                                    if (hasError) {
                                        ToastCheese("" + message);
                                    } else {
                                        // The new order's id and date are kept in fields so a
                                        // later submit tap can load the details again instead of
                                        // placing a second order.
                                        JSONObject o = JSONUtil.getJSONObject(json, "data");
                                        orderId = JSONUtil.getLong(o, "id");
                                        orderDate = JSONUtil.getString(o, "orderDate");
                                        // Details are loaded only when the reply carries a data
                                        // object and a positive id; anything else is shown as a
                                        // create failure.
                                        if (!hasError && o != null && orderId > 0) {
                                            getOrderDet(orderId);
                                        } else ToastCheese("订单创建失败");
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
    }

    /**
     * 获取订单详情，统计下单后进入支付或显示支付成功
     */
    private void getOrderDet(long orderId) {
        // Loads the created order, reports it to the analytics SDK for the logged-in user, then
        // either shows payment success or opens the pay screen. Nothing is sent for an id below 1
        // or without a network.
        if (orderId > 0) {
            if (baseHasNet()) {
                OkHttpClientManager.getAsyn(apiClients.getOrderDet(orderId),
                        new OkHttpClientManager.ResultCallback<BaseBean<OrderDet>>() {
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
                            public void onResponse(BaseBean<OrderDet> u) {
                                // The loading dialog is hidden here as well as in onAfter, so it
                                // closes before the next screen or dialog appears.
                                hideLoadingDialog();
                                orderDet = u.getData();
                                if (orderDet != null) {

                                    // Amounts go to the analytics SDK as integer cents: needToPay
                                    // 12.34 becomes 1234. The multiplication runs on decimal
                                    // strings through Arith before the cast, so the result is not
                                    // changed by binary rounding.
                                    Order order = Order.createOrder(orderDet.orderSn, (int) Arith.mul(Double.toString(orderDet.needToPay), Integer.toString(100)), "CNY");
                                    // One analytics item per order line, with the goods name used
                                    // as both id and name and its real price in cents.
                                    for (OrderGoods goods : orderDet.orderDetail) {
                                        order.addItem(goods.getGoodsName(), goods.getGoodsName(), (int) Arith.mul(Double.toString(goods.getRealPrice()), Integer.toString(100)), goods.getCnt());
                                    }
                                    UserInfo user = WochuApplication.getInstance().getLoginInfo();
                                    if (user != null) {
                                        TalkingDataAppCpa.onPlaceOrder(user.getGuid(), order);
                                    }
                                    // Cash on delivery (payId 3) and orders with nothing left to
                                    // pay skip the pay screen and show the success dialog straight
                                    // away.
                                    if (orderDet.payId == 3 || orderDet.needToPay == 0) {
                                        PaySuccess();
                                        return;
                                    }
                                    goToPayAct();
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
    }

    /**
     * Shows the shared payment-success dialog for this screen.
     */
    private void PaySuccess() {
        PayResultHandle mPayResultHandle = new PayResultHandle(this);
        mPayResultHandle.paySuccessDialog();
    }


    /***
     * 封装订单数据
     */
    private String underStockGifts = null;
    /**
     * Builds the create-order body from the address and the stored checkout reply and returns null
     * if either is missing, if no pay method is chosen, or if no non-gift goods remain. It also
     * leaves the names of out-of-stock gifts in underStockGifts, which SubmitOrder checks; that
     * field is reset first and set only on success, so a failed build never triggers the stock
     * dialog.
     */
    private JSONObject orderParams(ListAddressItemInfo addInfo) {
        underStockGifts = null;
        if (addInfo == null) {
            return null;
        }
        if (checkOutResult == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        JSONUtil.put(json, "orderType", 0); //订单类型
        JSONUtil.put(json, "consignee", addInfo.getConsignee());//收货人
        JSONUtil.put(json, "mobile", addInfo.getMobile());//手机号
        JSONUtil.put(json, "phone", addInfo.getTel()); //电话
        JSONUtil.put(json, "region", addInfo.getRegion());  //地址（省市区）
        JSONUtil.put(json, "address", addInfo.getAddress()); //地址
        JSONUtil.put(json, "latitude", addInfo.getLatitude());
        JSONUtil.put(json, "longitude", addInfo.getLongitude());
        JSONUtil.put(json, "streetNumber", addInfo.getStreetNumber());
        JSONUtil.put(json, "siteSN", "testSn"); //配送站编号
        // The slot text is split on "-" into start and end and each is joined to the formatted
        // date, so a slot "09:00-12:00" on date D gives "D 09:00" and "D 12:00", then each is
        // turned into a timestamp with the "yyyy-MM-dd HH:mm" pattern.
        if (deliveryTime != null) {
            String deliveryDate = CommonUtil.getStrTime(new StringBuilder().append(deliveryTime.getShippingDate()).toString(), new SimpleDateFormat("yyyy-MM-dd"));
            String[] strTimes = deliveryTime.getShippingTime().split("-");
            String deliveryTimeBegin = "";
            String deliveryTimeEnd = "";
            // A slot that does not split into exactly two parts leaves both strings empty.
            if (strTimes != null && strTimes.length == 2) {
                deliveryTimeBegin = new StringBuilder().append(deliveryDate).append(" ").append(strTimes[0]).toString();
                deliveryTimeEnd = new StringBuilder().append(deliveryDate).append(" ").append(strTimes[1]).toString();
            }
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            JSONUtil.put(json, "deliveryTimeBegin", CommonUtil.getUnixTimeStamp(deliveryTimeBegin, df)); //配送纪录开始时间 格式为 时间戳
            JSONUtil.put(json, "deliveryTimeEnd", CommonUtil.getUnixTimeStamp(deliveryTimeEnd, df)); //配送记录结束时间 格式为 时间戳
        }
        JSONUtil.put(json, "source", "A"); //订单来源
        // When points cover the whole bill (nothing left to pay and some points used), points
        // payment, payId 8, is forced whatever the user picked; otherwise a pay method is
        // required.
        if (checkOutResult.PaymentAmount == 0 && checkOutResult.scoreUsed > 0) {
            payId = 8;
            payName = "积分支付";
        } else if (payId < 0) {
            ToastCheese("请选择支付方式");
            return null;
        }
        JSONUtil.put(json, "payId", payId); //3货到付款；9线上支付；8积分支付
        // The coupon code comes from the stored reply, not the input field, so only a code the
        // server accepted is sent; null becomes an empty string.
        JSONUtil.put(json, "voucherCode", checkOutResult.CouponCode == null ? "" : checkOutResult.CouponCode); //优惠券
        JSONUtil.put(json, "payName", payName); //支付名称
        JSONUtil.put(json, "goodsAmount", checkOutResult.Amount); //商品总金额
        JSONUtil.put(json, "discount", checkOutResult.DiscountAmount); //折扣
        JSONUtil.put(json, "shippingFee", checkOutResult.ShippingFee); //配送费用
        JSONUtil.put(json, "integral", checkOutResult.scoreUsed); //积分使用
        JSONUtil.put(json, "integralMoney", MathUtil.divide(checkOutResult.scoreUsed, 100.0)); //积分抵多少钱
        // The order amount adds the points value back to what is paid: PaymentAmount 30 with
        // scoreUsed 250 gives 30 + 2.5 = 32.5.
        JSONUtil.put(json, "orderAmount", MathUtil.add(checkOutResult.PaymentAmount, MathUtil.divide(checkOutResult.scoreUsed, 100.0))); //实付金额加积分抵扣金额

        // The same selected vouchers sent during checkout are joined as comma-separated ids; an id
        // list "a,b," has its trailing comma removed to become "a,b".
        JSONArray voucherIds = getCouponNotClick();
        if (voucherIds != null && voucherIds.length() > 0) {
            StringBuilder strVoucherId = new StringBuilder();
            for (int i = 0; i < voucherIds.length(); i++) {
                try {
                    strVoucherId.append(voucherIds.getJSONObject(i).getString("voucherId") + ",");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (strVoucherId.length() > 0)
                strVoucherId.deleteCharAt(strVoucherId.length() - 1);
            JSONUtil.put(json, "voucherIds", strVoucherId.toString()); //抵用券IDs（多个）
        }
        JSONUtil.put(json, "voucherMoney", checkOutResult.VoucherAmount); //抵用券抵用金额
        JSONUtil.put(json, "needToPay", checkOutResult.PaymentAmount); //实际支付金额
        JSONUtil.put(json, "voucherCodeMoney", checkOutResult.PresentAmount); //万能劵抵用金额
        JSONUtil.put(json, "freeShippingVoucherAmount", checkOutResult.FreeShippingVoucherAmount);//免运费券金额
        // HashCode and Key are passed back from the checkout reply unchanged.
        JSONUtil.put(json, "hashCode", checkOutResult.HashCode); //校验码
        JSONUtil.put(json, "key", checkOutResult.Key);//校验码
        // A remark is sent only when the trimmed text is not empty.
        String remark = remarkEdt.getEditableText().toString().trim();
        if (remark != null && !remark.equals("")) {
            JSONUtil.put(json, "remark", remark);
        }
        StringBuilder sb = new StringBuilder();
        JSONArray array = new JSONArray();
        int tmpCount = 0;
        // Walks the products of the latest reply: bought goods and gifts with a count above 0
        // become order lines, while gifts with a count below 1 are only named in the out-of-stock
        // message.
        for (int i = 0; i < products.size(); i++) {
            JSONObject j = new JSONObject();
            Product cartItem = products.get(i);
            // A gift with count 0 fails both branches' line test and only adds to the message;
            // non-gifts are sent whatever their count.
            if ((cartItem.isGift && cartItem.count > 0) || !cartItem.isGift) {
                JSONUtil.put(j, "goodsGuid", cartItem.goodsGuid);
                JSONUtil.put(j, "goodsName", cartItem.goodsName);
                JSONUtil.put(j, "cnt", cartItem.count);
                JSONUtil.put(j, "price", cartItem.originalPrice);
                // A negative real price is sent as 0.
                JSONUtil.put(j, "realPrice", cartItem.realPrice < 0 ? 0 : cartItem.realPrice);
                JSONUtil.put(j, "isGift", cartItem.isGift ? 1 : 0);
                JSONUtil.put(j, "goodType", cartItem.goodType);
                JSONUtil.put(j, "groupGoods", cartItem.groupGoods);
                JSONUtil.put(j, "cartId", cartItem.cartId);
                array.put(j);
                // Only bought goods are counted, so an order made of gifts alone is rejected
                // below.
                if (!cartItem.isGift) tmpCount++;
            } else if (cartItem.isGift && cartItem.count < 1) {
                sb.append("赠品 ").append(cartItem.goodsName);
            }
        }


        // Needs at least one bought item; showing a toast and returning null stops SubmitOrder
        // from sending anything.
        if (tmpCount < 1 || array.length() < 1) {
            //有赠品无商品的情况
            ToastCheese("请选择商品");
            return null;
        }

        // The message is stored only now, after the body is complete, so SubmitOrder sees it for a
        // finished body alone.
        underStockGifts = sb.toString();
        JSONUtil.put(json, "orderDetail", array);
        return json;
    }

    /**
     * Appends one gift line per product to the given array and returns it, or returns null when
     * either argument is null.
     */
    JSONArray getArray(List<Product> products, JSONArray array) {

        if (products == null || array == null) {
            array = null;
        } else {
            for (int i = 0; i < products.size(); i++) {
                Product product = products.get(i);
                JSONObject json = new JSONObject();
                JSONUtil.put(json, "goodsGuid", product.goodsGuid);
                JSONUtil.put(json, "goodsName", product.goodsName);
                JSONUtil.put(json, "cnt", product.count);
                JSONUtil.put(json, "price", product.originalPrice);
                JSONUtil.put(json, "realPrice", product.realPrice < 0 ? 0 : product.realPrice);
                // Every line is marked as a gift, whatever the product's own flag.
                JSONUtil.put(json, "isGift", 1);
                array.put(json);
            }
        }
        return array;
    }

    /**
     * 通过新建或编辑地址  返回选择的地址
     *
     * @param info
     */
    @Subscriber(tag = "new_address")
    private void showAddByNew(ListAddressItemInfo info) {
        // Event-bus handler for an address that was just created; it updates the view but does not
        // re-price.
        addInfo = info;
        setAddress(info);
    }

    /**
     * Same handling for an edited address.
     */
    @Subscriber(tag = "edit_address")
    private void showAddByEdit(ListAddressItemInfo info) {
        addInfo = info;
        setAddress(info);
    }

    /**
     * Fills in the consignee, phone and address and hides the no-address hint; a null address
     * changes nothing, so the previous one stays on screen.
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

    /**
     * Unregisters from the event bus so the subscriber methods are not called after this screen is
     * gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 优惠活动选择状态
     */
    public static class SelectStatus {
        /**
         * Promotion id and whether it is chosen, sent as {Id, IsSelected} in the checkout request.
         */
        public int Id;
        public boolean IsSelected;
    }

    /**
     * Holds the views of one coupon card; a new holder is made for each card and is not kept after
     * getCouponViews.
     */
    class ViewHolder {
        private RelativeLayout rl_coupon_body;
        private View v_coupon_color;
        private TextView tv_coupon_type, tv_coupon_for, tv_coupon_demand, tv_coupon_date, tv_coupon_used;
        private View v_bg_used;
        private CheckBox cb_coupon;
    }

    /**
     * Re-prices when the code field has been emptied while a code is applied (button tag false),
     * so removing the code by hand drops it from the price.
     */
    TextWatcher editCodeChangedListener = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The text seen before the change is kept in temp, which afterTextChanged tests.
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean codeUsed = (Boolean) couponUseBtn.getTag();
            // With the button still in apply mode, clearing the field sends nothing; the code is
            // sent only when the button is tapped.
            if (temp.length() < 1 && !codeUsed) {
                preOrder(getCouponNotClick());
            }
        }
    };

    /**
     * Checks the points field after each change and re-prices when the value is allowed; an entry
     * that breaks a limit has the character just typed removed and a message shown.
     */
    TextWatcher editChangedListener = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The text passed before the change is kept in temp, and afterTextChanged reads it for
            // its checks.
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The cursor position is taken so the character just before it can be deleted when a
            // rule fails.
            editStart = pointUseEdt.getSelectionStart();
            editEnd = pointUseEdt.getSelectionEnd();

            try {
                // A value starting with 0 has the character before the cursor removed.
                if (temp.toString().startsWith("0")) {
                    s.delete(editStart - 1, editEnd);
                }
                // An empty field re-prices with 0 points; parseInt then throws on the empty text
                // and the exception is swallowed below, so only one request is sent.
                if (temp.length() < 1) {
                    preOrder(getCouponNotClick());
                }
                int point = Integer.parseInt(temp.toString());
                // Upper limit is the points already used plus the payable amount in points: with
                // scoreUsed 200 and PaymentAmount 12.5 the limit is 200 + 1250 = 1450, so typing
                // 1500 is cut back.
                if (checkOutResult != null && point > MathUtil.add(checkOutResult.scoreUsed, MathUtil.multiply(checkOutResult.PaymentAmount, 100.0))) {
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    pointUseEdt.setText(s);
                    pointUseEdt.setSelection(tempSelection);
                    ToastCheese("抵扣积分不能大于订单总金额");
                } else if (checkOutResult != null && point > checkOutResult.score) {
                    // A second limit: no more points than the user owns, result.score; with no
                    // stored reply neither limit applies and the request is sent.
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    pointUseEdt.setText(s);
                    pointUseEdt.setSelection(tempSelection);
                    ToastCheese("抵扣积分不能大于总积分");
                } else {
                    preOrder(getCouponNotClick());
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * Handles a tap on a coupon card by sending a new voucher set. Only one coupon per type is
     * sent: the tapped one replaces whatever was selected in its type, or, if its box was already
     * checked, that type is sent empty, which deselects it. The current choices of the other two
     * types are kept.
     */
    View.OnClickListener couponListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The card's tag is the coupon set in getCouponViews; unusable coupons ("N") do
            // nothing.
            CouponWrap.OrderCoupon coupon = (CouponWrap.OrderCoupon) v.getTag();
            CheckBox cb = (CheckBox) v.findViewById(R.id.cb_coupon);
            if (coupon == null || coupon.canUsable.equals("N")) {
                return;
            }
            if (coupon != null) {
                JSONArray Vouchers = new JSONArray();
                // Types 1, 3 and 4 match the amount, material and service rows; any other type
                // sends an empty voucher list.
                switch (coupon.voucherType) {
                    case 1:
                        // An unchecked box means the coupon is not selected yet, so this tap
                        // selects it.
                        if (!cb.isChecked()) {
                            addCoupon(Vouchers, coupon.vourchId);
                        }
                        addCoupon(Vouchers, getCouponParams(3));
                        addCoupon(Vouchers, getCouponParams(4));
                        break;
                    case 3:
                        if (!cb.isChecked()) {
                            addCoupon(Vouchers, coupon.vourchId);
                        }
                        addCoupon(Vouchers, getCouponParams(1));
                        addCoupon(Vouchers, getCouponParams(4));
                        break;
                    case 4:
                        if (!cb.isChecked()) {
                            addCoupon(Vouchers, coupon.vourchId);
                        }
                        addCoupon(Vouchers, getCouponParams(3));
                        addCoupon(Vouchers, getCouponParams(1));
                        break;
                }
                // The result of this request redraws the cards, so the checkbox states come from
                // the server, not from the tap.
                preOrder(Vouchers);
            }
        }
    };

    /*点击进入商品详情*/
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        // Opens the goods detail screen without passing which item was tapped.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            intentTo(OrderConfirm.this, GoodsDetActivity.class);
        }
    };

    /**
     * Event-bus handler that closes this screen when the value 1 is posted with this tag; other
     * values are ignored.
     */
    @Subscriber(tag = "close_order_confirm_act")
    private void closeMe(int tag) {
        if (tag == 1) {
            finish();
        }
    }

    /**
     * Logged-in users get an invite-friend analytics event and the invite flow; everyone else is
     * sent to the login screen.
     */
    private void toShare() {
        if (WochuApplication.getInstance().isLogin()) {
            TCAgent.onEvent(this, "邀好友", "首页");
            goToInviteFriend();
        } else {
            Intent i = new Intent();
            i.setClass(this, MyLoginAct.class);
            startActivity(i);
        }
    }

    /**
     * 邀请好友
     */
    private void goToInviteFriend() {
        // Fetches the share data first and opens the invite screen only on success; without a
        // network nothing happens.
        if (NetUtils.isConnected(this)) {
            ApiClients apiConstants = new ApiClients();
            OkHttpClientManager.getAsyn(apiConstants.getShareIndex(),
                    new OkHttpClientManager.ResultCallback<BaseBean<GetShareIndexInfo>>() {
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
                        public void onResponse(BaseBean<GetShareIndexInfo> response) {
                            // An error reply shows its message and stops before the invite screen
                            // opens.
                            if (response.isHasError()) {
                                ToastCheese(response.getErrorMessage());
                                return;
                            }
                            // The share data is passed on as a Serializable under
                            // "intent_invite_friend_act".
                            Intent intent = new Intent(OrderConfirm.this, InviteFriendAct.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("intent_invite_friend_act", response.getData());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
        }
    }

}
