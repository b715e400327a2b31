/*
 * Runs the presale checkout screen. It reads a goods guid and quantity from the launching intent,
 * builds one PreOrderRequest and asks the presenter for checkout data, which comes back through
 * the PreConfirmListenner callbacks. onLoadData fills the address, goods list, points and price
 * rows. Toggling points, returning from an address screen or a "default_success" EventBus event
 * each change that same request and reload. Pressing buy posts the settlement, then
 * onCreateSuccess fetches the order detail, and onOrderDetResponse opens the payment screen or
 * shows a paid dialog when nothing is owed.
 */
package com.velnerel.wochu.ui.activity.cart.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.growingio.android.sdk.collection.GrowingIO;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.order.PreSaleGoodsAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.orders.OrderDet;
import com.velnerel.wochu.beans.orders.PreOrderCreateResult;
import com.velnerel.wochu.beans.orders.checkout.Presalecheckout;
import com.velnerel.wochu.beans.request.PreOrderRequest;
import com.velnerel.wochu.decorator.MySpaceDecration;
import com.velnerel.wochu.presenter.PreConfirmListenner;
import com.velnerel.wochu.presenter.PreOrderConfirmPresenter;
import com.velnerel.wochu.ui.activity.addressmanager.AddListAct;
import com.velnerel.wochu.ui.activity.goods.view.GoodsDetActivity;
import com.velnerel.wochu.ui.activity.newaddress.NewAddressAct;
import com.velnerel.wochu.utils.MathUtil;
import com.velnerel.wochu.utils.NetUtils;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.utils.pay.PayResultHandle;
import com.pellevo.wochu.view.DialogMy;
import com.velnerel.wochu.view.HighlightTextView;
import com.velnerel.wochu.view.MyScrollView;
import com.velnerel.wochu.view.RecyclerItemClickListener;
import com.velnerel.wochu.view.SwitchButton;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PreSale_OrderConfirm extends BaseActivity implements PreConfirmListenner {

    /**
     * Extra key for the presale goods guid that onCreate reads and puts into the request.
     */
    public static final String INTENT_PRESALE_GOODSGUID = "intent_presale_goodsGuid";

    /**
     * Extra key for the quantity, read with getInt, so a missing extra gives 0.
     */
    public static final String INTENT_PRESALE_NUM = "intent_presale_num";

    /**
     * Sent as the "source" extra when the address list is opened from this screen.
     */
    public static final String TAG_PRESALE = "PRESALE";
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_no_address)
    TextView tvNoAddress;
    @BindView(R.id.tv_delivery_time)
    TextView tvDeliveryTime;
    @BindView(R.id.tv_delivery_time_tag)
    TextView tvDeliveryTimeTag;
    @BindView(R.id.tv_invoice)
    TextView tvInvoice;
    @BindView(R.id.arrow_invoice)
    ImageView arrowInvoice;
    @BindView(R.id.view_invoice)
    RelativeLayout viewInvoice;
    @BindView(R.id.recycler_Goods)
    RecyclerView recyclerGoods;
    @BindView(R.id.tv_showPoint)
    HighlightTextView tvShowPoint;
    @BindView(R.id.switch_point)
    SwitchButton switchPoint;
    @BindView(R.id.point_used)
    EditText pointUsed;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.order_remark)
    EditText orderRemark;
    @BindView(R.id.price_total)
    TextView priceTotal;
    @BindView(R.id.freight)
    TextView freight;
    @BindView(R.id.coupon_deduction)
    TextView couponDeduction;
    @BindView(R.id.code_deduction)
    TextView codeDeduction;
    @BindView(R.id.point_deduction)
    TextView pointDeduction;
    @BindView(R.id.point_total)
    TextView pointTotal;
    @BindView(R.id.discount_deduction)
    TextView discountDeduction;
    @BindView(R.id.layout_pay)
    LinearLayout layoutPay;
    @BindView(R.id.pre_buy)
    Button preBuy;
    @BindView(R.id.footer)
    RelativeLayout footer;
    @BindView(R.id.scroll_view_order)
    MyScrollView scrollViewOrder;
    @BindView(R.id.icon_address)
    ImageView iconAddress;
    @BindView(R.id.tips_address)
    TextView tipsAddress;
    @BindView(R.id.lay_addr)
    RelativeLayout layAddr;
    @BindView(R.id.invoice_tag)
    TextView invoiceTag;
    @BindView(R.id.rl_sendingAddress)
    RelativeLayout rlSendingAddress;
    @BindView(R.id.preSale_tip)
    TextView preSaleTip;
    @BindView(R.id.addr_arrow)
    ImageView addrArrow;
    @BindView(R.id.tv_price_all)
    TextView tvPriceAll;
    @BindView(R.id.tv_price_transport)
    TextView tvPriceTransport;
    @BindView(R.id.tv_changeAddress)
    TextView tvChangeAddress;

    /**
     * Created on the first load only; later loads refresh its list instead of replacing the
     * adapter.
     */
    private PreSaleGoodsAdapter goodsAdapter;

    private Unbinder bind;

    private PreOrderConfirmPresenter presenter;
    private TextView tv_title;
    /**
     * One request object is reused for every reload, so the score used and old delivery time set
     * on it carry over between reloads.
     */
    private PreOrderRequest request;
    /**
     * Points value in currency units from onLoadData; when the switch is on, times 100 it becomes
     * the score used on the request.
     */
    double money = 0;

    private AlertDialog dialog;
    private TextView dialog_title;
    private View dialog_view;
    private Button btn_confirm;

    /**
     * Latest checkout result; null until the first successful load.
     */
    Presalecheckout data;
    private OrderDet orderDet;
    /**
     * Stays null until the invoice screen is opened; it then holds the chosen invoice, which is
     * sent with the settlement.
     */
    private Invoice_new.WoChuInvoice invoice;
    private int requestCreate = 0;
    /**
     * Kept from order creation so onOrderDetResponse can pass its order date to the payment
     * screen.
     */
    private PreOrderCreateResult result;
    private GrowingIO growingIO;
    /**
     * Set to 1 when the capacity dialog is cancelled.
     */
    private int dialogDismiss = 0;
    /**
     * Held so each reload can remove the previous touch listener before adding a new one;
     * otherwise stacked listeners would each open the detail screen on one tap.
     */
    private RecyclerItemClickListener goodsClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_confirm_pre);
        // Binding must come before initView, which uses the bound views.
        bind = ButterKnife.bind(this);
        initView();
        Bundle extras = getIntent().getExtras();
        String goodsGuid = extras.getString(INTENT_PRESALE_GOODSGUID);
        int num = extras.getInt(INTENT_PRESALE_NUM);
        presenter = new PreOrderConfirmPresenter(this);
        request = new PreOrderRequest(Utils.getVersion(this), goodsGuid, num, 0);
        growingIO = GrowingIO.getInstance();

        // Registers the two Subscriber methods below; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // When offline, baseHasNet shows a toast and nothing loads, so the buy button stays
        // disabled.
        if (baseHasNet()) presenter.getData(request);

        // Inflated once and reused for every delivery-time dialog; onLoadData detaches it from its
        // old parent before each reuse.
        dialog_view = LayoutInflater.from(PreSale_OrderConfirm.this).inflate(R.layout.dialog_delevertime, null);
        dialog_title = (TextView) dialog_view.findViewById(R.id.title_shippingTime);
        btn_confirm = (Button) dialog_view.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is assigned in onLoadData before it is shown, so it is set whenever this
                // button can be tapped.
                dialog.dismiss();
            }
        });

    }

    private void initView() {
        recyclerGoods.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerGoods.addItemDecoration(new MySpaceDecration(0, 1));

        // Stays disabled until onLoadData finds an address.
        preBuy.setEnabled(false);

        // The title bar lives in a stub, so it must be inflated before its children can be found.
        ViewStub vsTitle = (ViewStub) findViewById(R.id.vs_title);
        vsTitle.inflate();
        tv_title = (TextView) findViewById(R.id.tv_title);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText("预售结算");
        ((TextView) findViewById(R.id.tv_control)).setVisibility(View.GONE);

        // Only recolours the switch; the request change and reload happen in onClick for
        // switch_point.
        switchPoint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    switchPoint.setBackColorRes(R.color.color_wochu);
                } else {
                    switchPoint.setBackColorRes(R.color.check_all_order);
                }
            }
        });

    }

    @Override
    public void onLoadData(final Presalecheckout data) {
        if (data != null) {
            this.data = data;
            Presalecheckout.AddressBean address = data.getAddress();
            // The address views are shown and buying is enabled only when the address text is
            // non-null; otherwise the layout's default no-address state stays.
            if (address.getAddress() != null) {
                preBuy.setEnabled(true);

                tvChangeAddress.setVisibility(View.VISIBLE);
                tvNoAddress.setVisibility(View.GONE);
                tvAddress.setVisibility(View.VISIBLE);
                tvPhone.setVisibility(View.VISIBLE);
                tvName.setVisibility(View.VISIBLE);
                // The street number is optional; the empty default keeps "null" out of the joined
                // text.
                String streetNumber = "";
                if (address.getStreetNumber() != null)
                    streetNumber = address.getStreetNumber();
                tvAddress.setText(address.getRegion() + address.getAddress() + streetNumber);
                tvName.setText(address.getConsignee());
                tvPhone.setText(address.getMobile());

                // The tip reads "<shipping time> delivered to <address><street number>".
                tipsAddress.setText(data.getShippingTime() + "送至" + address.getAddress() + streetNumber);
            }
            int score = data.getScore();
            String shippingTime = data.getShippingTime();
            tvDeliveryTime.setText(shippingTime);
            final List<Presalecheckout.GoodDetailsBean> goodDetails = data.getGoodDetails();
            if (goodsAdapter == null) {
                goodsAdapter = new PreSaleGoodsAdapter(PreSale_OrderConfirm.this, goodDetails);
                recyclerGoods.setAdapter(goodsAdapter);
            } else {
                goodsAdapter.refreshData(goodDetails);
            }

            if (goodsClickListener != null) recyclerGoods.removeOnItemTouchListener(goodsClickListener);
            goodsClickListener = new RecyclerItemClickListener(this) {
                @Override
                protected void onItemClick(View itemView, int position) {
                    // The list captured from this load is the one the adapter shows, so the tapped
                    // position indexes the same items.
                    Presalecheckout.GoodDetailsBean bean = goodDetails.get(position);
                    Intent intent = new Intent(PreSale_OrderConfirm.this, GoodsDetActivity.class);
                    intent.putExtra("goodsGuid", bean.getGoodsGuid());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            };
            recyclerGoods.addOnItemTouchListener(goodsClickListener);
            // Score is counted in points at 100 points per unit, so a score of 1500 shows as
            // 15.00.
            if (data.getScore() > 0) {
                switchPoint.setEnabled(true);
                money = MathUtil.divide(data.getScore(), 100.00);
                // A scoreMoney of 0 means no points are applied yet, so money is capped at the
                // payment amount: score 5000 gives 50.00, and with a payment of 30.00 money
                // becomes 30.00. Otherwise money takes the amount the server already deducted.
                if (data.getScoreMoney() == 0) {
                    money = money <= data.getPaymentAmount() + data.getScoreMoney() ? money : data.getPaymentAmount() + data.getScoreMoney();
                } else {
                    money = data.getScoreMoney();
                }

                DecimalFormat df = new DecimalFormat("#0.00");
                double dou = MathUtil.divide(data.getScore(), 100.00);
                String dolStr = df.format(money);
                // Builds "<score value>元, 可用¥<money>" and highlights from the ¥ sign to the end.
                String points = df.format(dou) + "元, 可用" + "¥" + dolStr;
                int i = points.indexOf("¥");
                tvShowPoint.beginHighlightToEndAt(points, i);
            } else {
                switchPoint.setEnabled(false);
                tvShowPoint.setText("暂无积分");
            }
        }
        // Stops here when data is null, because the rows below also need data.
        if (data == null) return;
        priceTotal.setText(getString(R.string.goods_price, data.getGoodsAmount()));
        // Freight gets a "+" prefix only when it is positive; the point deduction gets "-" only
        // when points are used.
        freight.setText(data.getShippingFee() > 0 ? ("+" + getString(R.string.goods_price, data.getShippingFee())) : getString(R.string.goods_price, data.getShippingFee()));
        pointDeduction.setText(data.getScoreUsed() > 0 ? ("-" + getString(R.string.goods_price, data.getScoreMoney())) : getString(R.string.goods_price, data.getScoreMoney()));

        // When the server flags status 1, a dialog says the presale goods will be delivered at the
        // shipping time.
        if (data.getDeliveryTimeBeginChangedStatus() == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(PreSale_OrderConfirm.this, R.style.Dialog_NoTitle);
            dialog_title.setText("预售商品将于" + data.getShippingTime() + "配送");
            // A view can have only one parent, so adding the reused view to a new dialog while it
            // is still attached would throw.
            if (dialog_view.getParent() != null)
                ((ViewGroup) dialog_view.getParent()).removeView(dialog_view);
            builder.setView(dialog_view);
            dialog = builder.create();
            dialog.show();

        }

    }

    @Override
    public void onLoadError(Exception e) {
    }

    @Override
    public void onCreateSuccess(PreOrderCreateResult data) {
        result = data;
        //“创建订单” transportCapacityStatus为0，outOfDeadLineTimeStaus为0
        if (result == null || result.getTransportCapacityStatus() != 0 || result.getOutOfDeadLineTimeStaus() != 0) {
            // Only a value of 1 in either field shows the capacity dialog; other nonzero values,
            // or a null result, return silently.
            if (result != null && (result.getTransportCapacityStatus() == 1 || result.getOutOfDeadLineTimeStaus() == 1)) {
                showDialog("运力已满,如有需要请联系客服");
            }
            return;
        }
        if (baseHasNet()) {
            // Fetches the created order by id; onOrderDetResponse continues the flow.
            presenter.getOrderDetail(result.getId(), Utils.getVersion(this));
        }
    }

    @Override
    public void onCreateFail(String message) {
        ToastCheese(message);
    }

    @Override
    public void onOrderDetResponse(OrderDet data) {
        orderDet = data;
        if (orderDet == null) return;
        // A positive needToPay opens PayAct; zero or less shows the success dialog instead.
        if (orderDet.needToPay > 0) {
            toPayAct(orderDet, result.getOrderDate());
        } else {
            //无需付款界面
            PaySuccess();
        }
    }

    @Override
    public void onLoading() {
        showLoadingDialog("");
    }

    @Override
    public void onEnd() {
        hideLoadingDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            // Code 1 is used by both address screens; the reload picks up the new address.
            case 1:
                // 改变地址返回
                if (baseHasNet()) {
                    // Puts the previous delivery time begin on the request before reloading; with
                    // no data yet, the request keeps whatever was set before.
                    if (this.data != null)
                        request.setOldDeliveryTimeBegin(this.data.getDeliveryTimeBegin());
                    presenter.getData(request);
                }
                break;
            // Code 7 comes back from the invoice screen opened by toSelectInvoice.
            case 7:
                invoice = (Invoice_new.WoChuInvoice) data.getExtras().getSerializable("invoice_name");
                // An invoice with an empty type shows "不需要发票" (no invoice needed).
                if (invoice != null && !invoice.type.equals("")) {
                    tvInvoice.setText(invoice.name);
                } else {
                    tvInvoice.setText("不需要发票");
                }
                break;
        }
    }

    DialogMy dialogMy;

    /**
     * Shared by every capacity dialog: ok opens the dialer, cancel sets the dismissal flag, and
     * both close the dialog.
     */
    DialogMy.OnDialogListener listener = new DialogMy.OnDialogListener() {
        @Override
        public void ok() {
            callCustomerService();
            dialogMy.dismiss();
        }

        @Override
        public void cancel() {
            dialogDismiss = 1;
            PreSale_OrderConfirm.this.dialogMy.dismiss();
        }
    };

    /**
     * The dialog is created once; each call sets the title, text, buttons and listener again
     * before showing.
     */
    private void showDialog(String content) {
        if (dialogMy == null) {
            dialogMy = new DialogMy(PreSale_OrderConfirm.this);
        }
        dialogMy.withTitle("(╯_╰)");
        dialogMy.withDetail("\n" + content + "\n" + "是否拨打客服电话");
        dialogMy.withBtnCancel("取消");
        dialogMy.withBtnSure("拨打");
        dialogMy.withListener(listener);
        dialogMy.show();
    }

    @OnClick({R.id.tv_changeAddress, R.id.pre_buy, R.id.view_invoice, R.id.switch_point, R.id.tv_no_address})
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

            // Runs after the switch has toggled, so isChecked is the new state. With money 30.00,
            // checking sends a score used of 3000 and unchecking sends 0, then the data reloads.
            case R.id.switch_point:
                if (switchPoint.isChecked()) {
                    request.setScoreUsed((int) MathUtil.multiply(money, 100.0));
                } else {
                    request.setScoreUsed(0);
                }
                if (baseHasNet()) {
                    if (data == null)
                        presenter.getData(request);
                    else {
                        request.setOldDeliveryTimeBegin(data.getDeliveryTimeBegin());
                        presenter.getData(request);
                    }
                }
                break;
            case R.id.pre_buy:
                if (baseHasNet()) {
                    // Sends the latest checkout data, the invoice (null if never chosen) and the
                    // remark text.
                    presenter.postSettleOrder(data, invoice, orderRemark.getText().toString(), this);
                }
                // Reports an analytics event with the first item's sn and name and the payment
                // amount.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("goodsSn", data.getGoodDetails().get(0).getSn());
                    jsonObject.put("goodName", data.getGoodDetails().get(0).getGoodsName());
                    jsonObject.put("goodPrice", data.getPaymentAmount() + "");
                    jsonObject.put("OS", "Android");
                    jsonObject.put("Version", Utils.getVersion(this));
                    growingIO.track("presalePageSubmit", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.tv_no_address:
                intent = new Intent(PreSale_OrderConfirm.this, NewAddressAct.class);
                Bundle bundle = new Bundle();
                bundle.putInt("intent_from", 1003);
                // Both address screens return with request code 1, which onActivityResult turns
                // into a reload.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_changeAddress:
                intent = new Intent(PreSale_OrderConfirm.this, AddListAct.class);

                intent.putExtra("source", PreSale_OrderConfirm.TAG_PRESALE);
                startActivityForResult(intent, 1);
                break;

            case R.id.view_invoice:
                toSelectInvoice();
                break;
        }

    }

    /**
     * Fills the payment extras only when checkout data exists, then finishes so Back does not
     * return to this confirmed order.
     */
    private void toPayAct(OrderDet orderDet, String orderdate) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(PreSale_OrderConfirm.this, PayAct.class);
        if (data != null) {
            bundle.putSerializable("RECHARGE_PRICE", data.getPaymentAmount() + "");
            bundle.putLong("ORDER_ID", orderDet.getOrderId());
            bundle.putString("ORDER_SN", orderDet.getOrderSn());
            bundle.putDouble("ORDER_NEED_TO_PAY", this.orderDet.needToPay);
            bundle.putInt("ORDER_TYPE", this.orderDet.orderType);
            bundle.putInt("ORDER_PAY_TYPE", this.orderDet.payStatus);
            bundle.putString("ORDER_DATE", orderdate);

            intent.putExtras(bundle);
        }
        startActivity(intent);
        finish();
    }

    private void PaySuccess() {
        PayResultHandle payResultHandle = new PayResultHandle(this);
        payResultHandle.paySuccessDialog();
    }

    /**
     * Sends a blank invoice the first time, so the invoice screen always gets a non-null extra.
     */
    private void toSelectInvoice() {
        Intent intent = new Intent(PreSale_OrderConfirm.this, Invoice_new.class);
        if (invoice == null) {
            invoice = new Invoice_new.WoChuInvoice();
            invoice.type = "";
            invoice.name = "";
        }
        intent.putExtra("invoice", invoice);
        startActivityForResult(intent, 7);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call.
     */
    private void callCustomerService() {
        //用intent启动拨打电话
        Intent i = new Intent();
        i.setAction(Intent.ACTION_DIAL);
        i.setData(Uri.parse("tel:4000000000"));
        startActivity(i);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding and unregistering undo what onCreate set up.
        bind.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean baseHasNet() {
        // 判断网络状态
        if (!NetUtils.isConnected(this)) {
            ToastCheese("亲，当前网络不给力!");
            return false;
        }
        return true;
    }

    @Override
    public void clear() {

    }

    /**
     * Updates only the displayed address text; no reload follows.
     */
    @Subscriber(tag = "recent_address")
    private void showAddByEdit(String addr) {
        tvAddress.setText(addr);
    }

    @Subscriber(tag = "default_success")
    private void default_success(int index) {
        // A nonzero index reloads with the previous delivery time begin; an index of 0 is ignored.
        if (index != 0) {
            request.setOldDeliveryTimeBegin(this.data.getDeliveryTimeBegin());
            presenter.getData(request);
        }
    }

}
