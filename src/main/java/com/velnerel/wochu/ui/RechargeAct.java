/*
 * Runs a balance top-up screen with two routes: a prepaid card number and password checked by the
 * server, or buying one of a grid of amounts through an online payment method. On start it fetches
 * the amounts and payment methods, selects the first amount, and renders each amount's HTML
 * description on a worker thread. For online payment the user picks a method in PayAct (request
 * code 2) and may apply a promo code that rewrites the shown price. The order is then posted and
 * handed to PayManager. The price text in tv_price is shared state: both the order's amount due
 * and the payment amount are parsed back from it. An event-bus message can also close the screen.
 */
package com.velnerel.wochu.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import okhttp3.MediaType;
import okhttp3.Request;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.GoodsNetGridAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.category.GoodsGrid;
import com.velnerel.wochu.beans.coupon.DeliverPromoCode;
import com.velnerel.wochu.beans.orders.PaytypeListInfo;
import com.velnerel.wochu.beans.orders.RechargeInfo;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.utils.CommonUtil;
import com.velnerel.wochu.utils.JSONUtil;
import com.velnerel.wochu.utils.Md5Util;
import com.velnerel.wochu.utils.StringUtils;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.utils.pay.PayManager;
import com.velnerel.wochu.ui.activity.cart.view.PayAct;
import com.velnerel.wochu.view.widget.FullyGridLayoutManager;
import com.velnerel.wochu.view.widget.RecyclerItemClickListener;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * onClick reads two switches to pick a route: payWay, set by the radio group, and netPayWay, set
 * only from the PayAct result. goods and payTypes carry the current amount and method between the
 * request callbacks and createOrder.
 */
public class RechargeAct extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_back;
    private TextView tv_title, tv_control, tv_price, tv_promotion;
    private Button btn_recharge;
    private RadioGroup rg_pay_way;
    private RadioButton rb_card_pay, rb_net_pay;
    private LinearLayout ll_card_pay, ll_net_pay;
    private RelativeLayout rl_pay_way;
    private EditText et_card, et_pw;
    private RecyclerView rv_price_category;
    private GoodsNetGridAdapter gridAdapter;
    private TextView pay_way_title;
    private ImageView pay_way_tag;
    private static final int CardPay = 0x0;
    private static final int NetWorkPay = 0x1;
    /**
     * Starts as CardPay, but initView checks the network radio button, so the screen opens on
     * NetWorkPay.
     */
    private int payWay = CardPay;
    /**
     * -1 means no online method has been chosen yet. While it holds -1, pressing recharge opens
     * the chooser instead of creating an order.
     */
    private int netPayWay = -1;
    /**
     * Both lists are filled by appending in getRechargeOL, which runs once per screen.
     * payTypesList is handed whole to PayAct as the choices.
     */
    private List<GoodsGrid> goodsList = new ArrayList<>();
    private List<PaytypeListInfo> payTypesList = new ArrayList<>();
    private ApiClients apiClients = new ApiClients();
    private String cardStr, pwStr;
    /**
     * Set only from a successful PayAct result and checked for null before netPayWay changes, so
     * it is non-null whenever netPayWay is not -1.
     */
    private PaytypeListInfo payTypes;
    /**
     * Currently selected amount: the first loaded item, then whatever grid cell was tapped last.
     */
    private GoodsGrid goods;
    private Button mBut_coupon_code;
    private EditText mEt_coupon_code;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The policies are installed before the layout is inflated, so disk reads made during
        // inflation already fall under them.
        struct();
        setContentView(R.layout.act_recharge);
        // Registered before any request starts so a close event can arrive at any point; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    public static void struct() {
        // Replaces the thread's default policy with one that only logs. Disk and network access on
        // the main thread is therefore reported in the log rather than stopping the call.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build());

        // A leaked SQLite object is logged and then the process is killed, because penaltyDeath
        // follows penaltyLog.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .penaltyLog()
                .penaltyDeath().
                        build());
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_control = (TextView) findViewById(R.id.tv_control);
        btn_recharge = (Button) findViewById(R.id.btn_recharge);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        rg_pay_way = (RadioGroup) findViewById(R.id.rg_pay_way);
        rb_card_pay = (RadioButton) findViewById(R.id.rb_card_pay);
        rb_net_pay = (RadioButton) findViewById(R.id.rb_net_pay);
        rl_pay_way = (RelativeLayout) findViewById(R.id.rl_pay_way);
        ll_card_pay = (LinearLayout) findViewById(R.id.ll_card_pay);
        ll_net_pay = (LinearLayout) findViewById(R.id.ll_net_pay);
        et_card = (EditText) findViewById(R.id.et_card);
        et_pw = (EditText) findViewById(R.id.et_pw);
        rv_price_category = (RecyclerView) findViewById(R.id.rv_price_category);
        FullyGridLayoutManager gvListManager = new FullyGridLayoutManager(this, 3);
        rv_price_category.setHasFixedSize(true);
        rv_price_category.setLayoutManager(gvListManager);
        pay_way_title = (TextView) findViewById(R.id.pay_way_title);
        pay_way_title.setText("请选择支付方式");
        pay_way_tag = (ImageView) findViewById(R.id.pay_way_tag);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_promotion = (TextView) findViewById(R.id.tv_promotion);
        // Only the last movement method set stays in effect; LinkMovementMethod extends
        // ScrollingMovementMethod, so the description both scrolls and has clickable links.
        tv_promotion.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_promotion.setMovementMethod(LinkMovementMethod.getInstance());
        btn_recharge.setOnClickListener(this);
        rl_pay_way.setOnClickListener(this);
        // Any switch of route clears the card number and password, so card input never carries
        // over into a later card attempt.
        rg_pay_way.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                et_card.setText("");
                et_pw.setText("");
                switch (checkedId) {
                    case R.id.rb_net_pay:
                        RechargeAct.this.payWay = NetWorkPay;
                        ll_card_pay.setVisibility(View.GONE);
                        ll_net_pay.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_card_pay:
                        RechargeAct.this.payWay = CardPay;
                        ll_card_pay.setVisibility(View.VISIBLE);
                        ll_net_pay.setVisibility(View.GONE);
                        // Leaving the network route blanks the amount's description; returning to
                        // it does not reload it until another amount is tapped.
                        tv_promotion.setText("");
                        break;
                }
            }
        });
        // Checked after the listener is attached so the listener runs now, setting payWay to
        // NetWorkPay and showing the network panel as the default.
        rb_net_pay.setChecked(true);
        mEt_coupon_code = (EditText) findViewById(R.id.et_coupon_code);
        mBut_coupon_code = (Button) findViewById(R.id.but_coupon_code);
        mBut_coupon_code.setOnClickListener(this);
        inputContent();
    }

    /**
     * Shows the chosen method's title and icon when true and hides both when false; btn_recharge
     * hides them while the chooser is open and a successful result shows them again.
     */
    private void setPayWay(boolean isExist) {
        if (isExist) {
            pay_way_title.setVisibility(View.VISIBLE);
            pay_way_tag.setVisibility(View.VISIBLE);
        } else {
            pay_way_title.setVisibility(View.GONE);
            pay_way_tag.setVisibility(View.GONE);
        }
    }

    private void initData() {
        tv_title.setText("充值");
        tv_control.setVisibility(View.INVISIBLE);

        // The request is asynchronous; the item listener below is attached at once, but cells only
        // exist after the response sets the adapter.
        getRechargeOL();

        rv_price_category.addOnItemTouchListener(new RecyclerItemClickListener(this, rv_price_category, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                gridAdapter.setSelect(position);
                // Reads the amount from the tapped view's tag rather than from goodsList by
                // position.
                goods = (GoodsGrid) view.getTag();
                tv_price.setText(goods.getPrice() + "");
                if (goods.getDescription() != null) {
                    showPromotion(goods.getDescription());
                } else {
                    showPromotion("");
                }
                // A discount applies to one amount, so a new pick resets the coupon button and
                // field; tv_price already shows the new undiscounted price.
                mBut_coupon_code.setText("使用");
                mEt_coupon_code.setText("");
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    public void inputContent() {
        et_card.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        et_pw.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Card route: both fields must be non-empty after trimming. Network route: the order
            // is created only once a method has been chosen.
            case R.id.btn_recharge:
                if (payWay == CardPay) {
                    cardStr = et_card.getText().toString().trim();
                    pwStr = et_pw.getText().toString().trim();
                    if (StringUtils.isEmpty(cardStr)) {
                        ToastCheese("请输入卡号");
                        break;
                    } else if (StringUtils.isEmpty(pwStr)) {
                        ToastCheese("请输入密码");
                        break;
                    }
                    // The password is hashed twice, getMD5Str first and getMD5 over its result,
                    // and only that hash leaves the device.
                    String md5Pwd = Md5Util.getMD5(Md5Util.getMD5Str(pwStr));
                    if ((!StringUtils.isEmpty(cardStr)) && (!StringUtils.isEmpty(md5Pwd))) {
                        getCouponList(cardStr, md5Pwd);
                    }
                } else if (payWay == NetWorkPay) {
                    if (netPayWay == -1) {
                        // With no method chosen yet, pressing recharge opens the chooser with the
                        // method list and current price; the order is created on a later press,
                        // after a result has set netPayWay.
                        Intent i = new Intent(this, PayAct.class);
                        Bundle b = new Bundle();
                        b.putSerializable("POINTS_RECHARGE", (Serializable) payTypesList);
                        b.putString("RECHARGE_PRICE", tv_price.getText().toString());
                        i.putExtras(b);
                        startActivityForResult(i, 2);
                        setPayWay(false);
                    } else {
                        createOrder();
                    }
                }
                break;
            // Tapping the method row reopens the chooser at any time with the same extras; unlike
            // btn_recharge it leaves the current title and icon visible.
            case R.id.rl_pay_way:
                Intent i = new Intent(this, PayAct.class);
                Bundle b = new Bundle();
                b.putSerializable("POINTS_RECHARGE", (Serializable) payTypesList);
                b.putString("RECHARGE_PRICE", tv_price.getText().toString());
                i.putExtras(b);
                startActivityForResult(i, 2);
                break;

            case R.id.but_coupon_code:
                // The button's own text is the coupon state: "使用" means no code applied, "取消"
                // means a code was sent and the price may be discounted.
                String butStr = mBut_coupon_code.getText().toString();
                if (butStr.equals("使用")) {
                    handleProCode();
                } else if (butStr.equals("取消")) {
                    mEt_coupon_code.setText("");
                    mBut_coupon_code.setText("使用");
                    // Restores the undiscounted price. goods is non-null here because the button
                    // only reads "取消" after handleProCode has checked goods.
                    tv_price.setText(goods.getPrice() + "");
                }
                break;


            case R.id.ll_back:
                finish();
                break;
        }
    }

    private void handleProCode() {
        String couponCode = mEt_coupon_code.getText().toString().trim();
        // The code is trimmed first, so a code of only spaces counts as empty.
        if (couponCode.equals("")) {
            ToastCheese("优惠码不能为空！");
        } else if (goods != null) {
            // The button flips to "取消" before the server answers. An error, or no network, flips
            // it back and clears the code. With no amount loaded nothing is asked.
            mBut_coupon_code.setText("取消");
            deliverPromoCode(couponCode);
        }
    }

    /**
     * Posts {"checkpromocode":{"promoCode":code,"rechargeMoney":price}} and, on success, replaces
     * the shown price with the server's discounted amount.
     */
    private void deliverPromoCode(String couponCode) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("promoCode", couponCode);
        maps.put("rechargeMoney", goods.getPrice());   // 充值零钱的多少
        JSONObject rootJson = new JSONObject();
        try {
            rootJson.put("checkpromocode", new JSONObject(maps));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (baseHasNet()) {
            OkHttpClientManager.postAsyn(apiClients.deliverPromoCode(), rootJson.toString(), MediaType.parse("text/json"), new OkHttpClientManager.ResultCallback<BaseBean<DeliverPromoCode>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onError(Request request, Exception e) {
                    ToastCheese("优惠码使用失败，请重试");
                    mBut_coupon_code.setText("使用");
                    mEt_coupon_code.setText("");
                }

                @Override
                public void onResponse(BaseBean<DeliverPromoCode> response) {
                    if (response.isHasError()) {
                        ToastCheese(response.getErrorMessage());
                        mBut_coupon_code.setText("使用");
                        mEt_coupon_code.setText("");
                    } else {
                        // With no error but no data, the button stays on "取消" and the price is
                        // left unchanged.
                        if (response.getData() != null) {
                            // Example: amount 100 with a code worth 10 off, server returns 90;
                            // tv_price now reads 90, and createOrder later uses 90 as needToPay
                            // and as the payment amount.
                            tv_price.setText(response.getData().getDiscountMoney() + "");
                        }
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }
            });
        } else {
            mBut_coupon_code.setText("使用");
            mEt_coupon_code.setText("");
        }
    }

    // 异步获取商品充值信息
    private void getRechargeOL() {
        if (baseHasNet()) {
            // The app version is passed to build the request URL, so the server can answer per
            // version.
            OkHttpClientManager.getAsyn(apiClients.getRechargeOL(Utils.getVersion(getApplicationContext())), new OkHttpClientManager.ResultCallback<BaseBean<RechargeInfo>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // The loading dialog shown here is hidden in onAfter, which runs after either
                    // onError or onResponse.
                    showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(BaseBean<RechargeInfo> response) {
                    if (response.isHasError()) {
                        ToastCheese(response.getErrorMessage());
                    } else {

                        // Nothing is filled unless at least one amount comes back; in that case no
                        // adapter is set and goods stays null.
                        if (response.getData() != null && response.getData().getGoods() != null && response.getData().getGoods().size() > 0) {
                            // addAll appends, so calling this again would duplicate every amount
                            // and payment method.
                            goodsList.addAll(response.getData().getGoods());
                            payTypesList.addAll(response.getData().getPaytypes());
                            // The first amount is shown and, below, taken as goods, so an order
                            // can be made without a tap.
                            tv_price.setText(response.getData().getGoods().get(0).getPrice() + "");
                            if (response.getData().getGoods().get(0).getDescription() != null) {
                                showPromotion(response.getData().getGoods().get(0).getDescription());
                            } else {
                                showPromotion("");
                            }
                            gridAdapter = new GoodsNetGridAdapter(RechargeAct.this, goodsList);
                            rv_price_category.setAdapter(gridAdapter);
                            if (goodsList.size() > 0) {
                                goods = goodsList.get(0);
                            }

                        }
                        if (gridAdapter != null) {
                            gridAdapter.notifyDataSetChanged();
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

    // 解析充值卡信息
    private void getCouponList(String cardStr, String pwStr) {
        if (baseHasNet()) {
            // Sends the card number with the double-hashed password; the raw response string is
            // parsed here instead of being mapped to a bean.
            OkHttpClientManager.getAsyn(apiClients.RechargeCDKey(cardStr, pwStr), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                    ToastCheese(e.getMessage());
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject json = JSONUtil.getJSONObject(response);
                        if (json == null) {
                            ToastCheese("重试");
                        } else {
                            boolean isHasError;
                            // hasError is read with a direct cast, so the field must be a JSON
                            // boolean.
                            isHasError = (Boolean) json.get("hasError");
                            JSONObject js = JSONUtil.getJSONObject(json, "data");
                            if (isHasError) {
                                ToastCheese(JSONUtil.getString(json, "errorMessage"));
                            } else {
                                // A positive count in data counts as success and closes the
                                // screen; zero or less only shows a failure toast.
                                if (JSONUtil.getInt(js, "count") > 0) {
                                    ToastCheese("充值成功");
                                    finish();
                                } else {
                                    ToastCheese("充值失败");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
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

    // 创建订单
    private void createOrder() {
        JSONObject j = new JSONObject();
        // goods is null only if the load returned no amounts; the fallback then asks the adapter,
        // which must already exist.
        if (goods == null) {
            goods = gridAdapter.getGoods();
        }
        // payTypes is non-null here because createOrder runs only when netPayWay is not -1.
        JSONObject json = orderParams(payTypes, goods);
        if (json != null) {
            JSONUtil.put(j, "order", json);

            if (baseHasNet()) {
                OkHttpClientManager.postAsyn(apiClients.createOrder(), j.toString(), MediaType.parse("application/json"), new OkHttpClientManager.ResultCallback<String>() {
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
                    public void onResponse(String response) {
                        JSONObject json = JSONUtil.getJSONObject(response);
                        if (json == null) {
                            ToastCheese("订单创建失败");
                        } else {
                            if (!JSONUtil.getBoolean(json, "hasError")) {
                                JSONObject o = JSONUtil.getJSONObject(json, "data");
                                // An order needs both id and orderSN for payment; a missing or
                                // empty serial is reported as failure and no payment starts.
                                long orderId = JSONUtil.getLong(o, "id");
                                String orderSN = JSONUtil.getString(o, "orderSN");
                                if (orderSN == null || orderSN.equals("")) {
                                    ToastCheese("订单创建失败，请重试");
                                } else {
                                    PayManager populatePayMgr = new PayManager(RechargeAct.this, payTypes.getId(), orderId, orderSN,
                                            Double.valueOf(tv_price.getText().toString().trim()), "", payTypes.getName());
                                    populatePayMgr.pay(3, 0);
                                }
                            } else {
                                ToastCheese(JSONUtil.getString(json, "errorMessage").toString());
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

    // 订单内容
    private JSONObject orderParams(PaytypeListInfo payTypes, GoodsGrid goods) {
        // Builds the order body. Example with amount 100 and a discount to 90: goodsAmount 100,
        // orderAmount 100, moneyPaid 0, needToPay 90, plus the code text from the field.
        JSONObject json = new JSONObject();
        // 下单渠道
        JSONUtil.put(json, "source", "A");
        // 订单类型
        JSONUtil.put(json, "orderType", 3);
        // 消费者帐号
        JSONUtil.put(json, "consignee", getUserInfo().getAccount());
        // Delivery begin and end are both the current time.
        JSONUtil.put(json, "deliveryTimeBegin", CommonUtil.getCurrentTime());
        JSONUtil.put(json, "deliveryTimeEnd", CommonUtil.getCurrentTime());
        // 支付方式Id
        JSONUtil.put(json, "payId", payTypes.getId());
        // 支付方式名称
        JSONUtil.put(json, "payName", payTypes.getName());
        // 商品总价
        JSONUtil.put(json, "goodsAmount", goods.getPrice());
        // 累计支付
        JSONUtil.put(json, "moneyPaid", 0);
        // 应付总额
        JSONUtil.put(json, "orderAmount", goods.getPrice());
        // 网上支付时，需要支付的金额
        JSONUtil.put(json, "needToPay", Double.valueOf
                (tv_price.getText().toString()).doubleValue());
        // 优惠码
        JSONUtil.put(json, "rechargePromoCode", mEt_coupon_code.getText().toString().trim());

        // orderDetail holds exactly one line: the selected amount at its undiscounted price.
        JSONArray array = new JSONArray();
        JSONObject j = new JSONObject();
        JSONUtil.put(j, "goodsGuid", goods.getGoodsGuid());
        JSONUtil.put(j, "goodsName", goods.getGoodsName());
        JSONUtil.put(j, "price", goods.getPrice());
        array.put(j);
        JSONUtil.put(json, "orderDetail", array);

        LogUtils.i("create()" + json.toString());
        return json;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; a cancelled chooser keeps the earlier method and, if opened
        // from btn_recharge, leaves its title and icon hidden.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    // The chooser returns the whole PaytypeListInfo under this key; its id becomes
                    // netPayWay.
                    payTypes = (PaytypeListInfo) data.getSerializableExtra("start_activity_for_request_code_pay_way");
                    if (payTypes != null) {
                        netPayWay = payTypes.getId();
                        setPayWay(true);
                        pay_way_title.setText(payTypes.getName());
                        // Method ids 1, 2, 3 and 8 share the same icon; an id not listed leaves
                        // the previous icon in place.
                        switch (payTypes.getId()) {
                            case 1:
                                pay_way_tag.setImageResource(R.drawable.cod_pay_icon);
                                break;
                            case 2:
                                pay_way_tag.setImageResource(R.drawable.cod_pay_icon);
                                break;
                            case 3:
                                pay_way_tag.setImageResource(R.drawable.cod_pay_icon);
                                break;
                            case 4:
                                pay_way_tag.setImageResource(R.drawable.upop_pay_icon);
                                break;
                            case 5:
                                pay_way_tag.setImageResource(R.drawable.alipay_pay_icon);
                                break;
                            case 6:
                                pay_way_tag.setImageResource(R.drawable.weixin_pay_icon);
                                break;
                            case 7:
                                pay_way_tag.setImageResource(R.drawable.ccb_pay_icon);
                                break;
                            case 8:
                                pay_way_tag.setImageResource(R.drawable.cod_pay_icon);
                                break;
                            case 10:
                                pay_way_tag.setImageResource(R.drawable.baogang_pay_icon);
                                break;
                            case 11:
                                pay_way_tag.setImageResource(R.drawable.cmbchina_pay_icon);
                                break;
                            case 15:
                                pay_way_tag.setImageResource(R.drawable.cmbc_pay_icon);
                                break;
                        }
                    }
                    break;
            }
        }

    }

    /**
     * Finishes the screen when a value of 1 is posted under this tag; any other value is ignored.
     */
    @Subscriber(tag = "close_recharge_act")
    private void closeMe(int tag) {
        if (tag == 1) {
            RechargeAct.this.finish();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered after super.onDestroy so no event reaches this finished activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows an amount's description. Html.fromHtml runs off the main thread, as imgGetter blocks
     * while it downloads each image; the text is set only if no other description came since.
     */
    private void showPromotion(final String description) {
        tv_promotion.setTag(description);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Spanned text = Html.fromHtml(description, imgGetter, null);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The tag holds the latest description string, compared by equals, so a
                        // result for an older, different description is dropped.
                        if (description.equals(tv_promotion.getTag())) {
                            tv_promotion.setText(text);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Called by Html.fromHtml on the worker thread in showPromotion, once per image tag; it opens
     * the URL and reads the stream synchronously. Any exception gives null for that image.
     */
    Html.ImageGetter imgGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable;
            try {
                URL url = new URL(source);
                drawable = Drawable.createFromStream(url.openStream(), ""); // 获取网路图片
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // Bounds are set to the image's own size because the image span uses the drawable's
            // bounds for its size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };

}
