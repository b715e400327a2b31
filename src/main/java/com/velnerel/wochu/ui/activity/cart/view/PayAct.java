/*
 * Shows the payment methods for an order, or a recharge list passed in by the caller, and starts
 * payment with the chosen method. initData picks one of three paths. If a recharge list is
 * present, the chosen item is returned to the caller. If the intent holds only an order ID, order
 * details are fetched first. Otherwise the device's UnionPay support is queried and then the
 * server's list of payment methods is loaded. Tapping a method first checks the order status and
 * then hands the order fields to PayManager. Payment outcomes come back through onActivityResult,
 * an EventBus tag or a bank parameter read in onResume, so registration in onCreate is paired with
 * unregistration in onDestroy.
 */
package com.velnerel.wochu.ui.activity.cart.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.order.PayWayListAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.orders.OrderDet;
import com.velnerel.wochu.beans.orders.PaytypeListInfo;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.activity.aftershop.dialog.WochuDialog;
import com.velnerel.wochu.utils.CommonUtil;
import com.velnerel.wochu.utils.JSONUtil;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.utils.pay.PayManager;
import com.velnerel.wochu.utils.pay.PayResultHandle;
import com.velnerel.wochu.view.widget.DividerItemDecoration;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 支付方式Act
 */

public class PayAct extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLl_back;
    private TextView mTv_title;
    private TextView mTv_control;
    private RecyclerView mRecycler_view;

    /**
     * Stays 0 when the extra is absent, because getLong defaults to 0; getOrderDet is only chosen
     * when this is above 0.
     */
    private long orderId;
    /**
     * Null when ORDER_SN was not passed; getOrderDet fills it from the server.
     */
    private String orderSn;
    private double needToPay;
    private int orderType;
    private int payStatus;//支付状态
    private PayWayListAdapter mPayWayListAdapter;
    private String orderDate;
    private TextView tv_pay;
    private TextView mTv_pay_price;
    /**
     * Non-null means recharge mode. initData and back() both branch on this field.
     */
    private List<PaytypeListInfo> payTypeInfo;//充值传过来的值

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pay);
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    private void initView() {
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_control = (TextView) findViewById(R.id.tv_control);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        mTv_pay_price = (TextView) findViewById(R.id.tv_pay_price);
        mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view);
    }

    private void initData() {
        mLl_back.setOnClickListener(this);
        mTv_title.setText(getResources().getString(R.string.select_pay_way));
        mTv_control.setVisibility(View.INVISIBLE);
        mRecycler_view.setLayoutManager(new LinearLayoutManager(PayAct.this));
        mRecycler_view.addItemDecoration(new DividerItemDecoration(this, 1));
        if (getIntent().getExtras() != null) {
            // The cast is unchecked, so the extra must hold a serializable List of
            // PaytypeListInfo, or be absent.
            payTypeInfo = (List<PaytypeListInfo>) getIntent().getExtras().getSerializable("POINTS_RECHARGE");
            orderId = getIntent().getExtras().getLong("ORDER_ID"); // 订单ID
            orderSn = getIntent().getExtras().getString("ORDER_SN"); // 订单号
            needToPay = getIntent().getExtras().getDouble("ORDER_NEED_TO_PAY"); // 应付金额
            orderType = getIntent().getExtras().getInt("ORDER_TYPE"); // 订单类型
            payStatus = getIntent().getExtras().getInt("ORDER_PAY_TYPE"); // 订单支付状态
            orderDate = getIntent().getExtras().getString("ORDER_DATE");
            //金额
            mTv_pay_price.setText(" "+ getIntent().getExtras().getString("RECHARGE_PRICE"));
        }

        // Order matters: the recharge list wins even when order extras are also present.
        if(payTypeInfo != null){
            tv_pay.setText("充值金额:");
            mTv_title.setText("充值金额");
            mPayWayListAdapter = new PayWayListAdapter(this, payTypeInfo);
            mRecycler_view.setAdapter(mPayWayListAdapter);
            mPayWayListAdapter.setmOnItemClickListener(new PayWayListAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onRcItemClick(View view, int pos) {
                    // Reuses the launching intent as the result and adds the tapped item, so the
                    // caller gets back its own extras plus the selection.
                    setResult(RESULT_OK, getIntent().putExtra("start_activity_for_request_code_pay_way",
                        (Serializable) payTypeInfo.get(pos)));
                    finish();
                }
            });
        }else if(orderSn == null && orderId > 0){
            getOrderDet();
        }else{
            canUseXXPay();
        }

    }

    /**
     * 只有订单ID时（UIHelper.showOrderPay），先取订单详情，再获取支付方式列表
     */
    private void getOrderDet() {
        OkHttpClientManager.getAsyn(new ApiClients().getOrderDet(orderId, Utils.getVersion(this)), new OkHttpClientManager.ResultCallback<BaseBean<OrderDet>>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                ToastCheese(getString(R.string.net_no));
            }

            @Override
            public void onResponse(BaseBean<OrderDet> bean) {
                OrderDet od = bean.getData();
                if (od == null) {
                    ToastCheese(bean.getErrorMessage());
                    return;
                }
                orderSn = od.getOrderSn();
                needToPay = od.getNeedToPay();
                orderType = od.getOrderType();
                payStatus = od.getPayStatus();
                // The numeric createTime is turned into a string by prefixing "" before CommonUtil
                // formats it as a date-time.
                orderDate = CommonUtil.getStrTime("" + od.getCreateTime(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                // Two decimals with a leading space, matching the extras path; for example 12.5
                // shows as " 12.50".
                mTv_pay_price.setText(String.format(" %.2f", needToPay));
                // Runs only after the order fields above are set, so a later payment uses the
                // fetched values.
                canUseXXPay();
            }
        });
    }

    /**
     * 调起支付
     */
    private void judgeSubmitOrder(int payId, String payName) {
        //调支付
        PayManager mPayManager = new PayManager(PayAct.this, payId, orderId, orderSn, needToPay, orderDate, payName);
        // PayManager gets whatever order fields are current, whether they came from the extras or
        // from getOrderDet.
        mPayManager.pay(orderType, payStatus);
    }

    /**
     * 查询设备支持的银联手机支付方式，再获取支付方式列表
     */
    private void canUseXXPay() {
        UPPayAssistEx.getSEPayInfo(this,
            new UPQuerySEPayInfoCallback() {
                @Override
                public void onResult(String supportedPays, String recommendPays, int recommendIndex, Bundle other) {
                    LogUtils.e("支持支付方式" + recommendPays);
                    // The device's recommended UnionPay type is sent with an "androidpay" prefix,
                    // so the server can include the matching method.
                    getPayWay("androidpay" + recommendPays);
                }

                @Override
                public void onError(String paySdk, String recommendPays, String errorCode, String errorDesc) {
                    LogUtils.e("不支持支付方式"+"payName" + paySdk+"，payType" + recommendPays+"，errorCode" + errorCode+"，errorDesc"+errorDesc);
                    // When the query fails, an empty seType still loads the list, without the
                    // device-specific method.
                    getPayWay("");
                }
            });
    }

    /**
     * 获取支付方式列表
     */
    private void getPayWay(String seType) {
        // Without network nothing happens here: no request and no toast, so the list stays empty.
        if (baseHasNet()) {
            OkHttpClientManager.getAsyn(new ApiClients().getPaytypeList(20, 1, "",Utils.getVersion(getApplicationContext()), seType), new OkHttpClientManager.ResultCallback<BaseBean<List<PaytypeListInfo>>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // Paired with hideLoadingDialog in onAfter, so the dialog closes after both
                    // success and error.
                    showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                    ToastCheese(getString(R.string.net_no));
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog();
                }

                @Override
                public void onResponse(final BaseBean<List<PaytypeListInfo>> bean) {
                    if (bean.isHasError()) {
                        ToastCheese(bean.getErrorMessage());
                    } else {
                        final List<PaytypeListInfo> infos = bean.getData();
                        // A new adapter replaces any earlier one, so repeated loads do not stack
                        // listeners.
                        mPayWayListAdapter = new PayWayListAdapter(PayAct.this, infos);
                        mRecycler_view.setAdapter(mPayWayListAdapter);
                        mPayWayListAdapter.setmOnItemClickListener(new PayWayListAdapter.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onRcItemClick(View view, int pos) {
                                // Checked again at tap time, because the network may have dropped
                                // since the list loaded.
                                if (baseHasNet()) {
                                    // `infos` is final, so the listener reads the same list the
                                    // adapter shows.
                                    isPay(infos.get(pos).getId(), infos.get(pos).getName());
                                } else {
                                    ToastCheese(getString(R.string.net_no));
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * 判断是否已经支付
     */
    private void isPay(final int payId, final String payName) {
        // Rechecks the order status right before paying, because a closed order must not reach
        // PayManager.
        OkHttpClientManager.getAsyn(new ApiClients().orderIsPayed(orderId), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadingDialog("");
            }


            @Override
            public void onError(Request request, Exception e) {
                ToastCheese(getString(R.string.net_no));
            }

            @Override
            public void onAfter() {
                super.onAfter();
                hideLoadingDialog();
            }

            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = JSONUtil.getJSONObject(response);
                // An unparseable response returns silently: no payment starts and no message
                // shows.
                if (jsonObject == null) return;
                JSONObject jsonData = JSONUtil.getJSONObject(jsonObject, "data");
                //订单状态为2时订单已超时关闭
                int orderStatus = jsonData != null ? JSONUtil.getInt(jsonData, "orderStatus") : 1;
                if (orderStatus == 2) {
                    WochuDialog dialog = new WochuDialog(PayAct.this, "订单超时", "订单已过支付时限（15分钟），请重新下单", "取消", "确认", new WochuDialog.OnDialogButListener() {

                        @Override
                        public void confirm() {
                            // Only confirm closes the page; cancel leaves the user on the method
                            // list.
                            finish();
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                    // Routes the dialog through VdsAgent.showDialog when WochuDialog is a Dialog,
                    // and shows it directly otherwise.
                    if (!(dialog instanceof Dialog)) {
                        dialog.show();
                    } else {
                        VdsAgent.showDialog((Dialog) dialog);
                    }
                } else {
                    // Any status other than 2 starts payment with the tapped method's id and name.
                    judgeSubmitOrder(payId, payName);
                }

            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before the click is handled.
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.ll_back) {
            //返回
            back();
        }
    }


    void back() {
        // Recharge mode closes at once; the order path asks for confirmation first.
        if (null != payTypeInfo){
            finish();
        }else {
            WochuDialog dialog = new WochuDialog(PayAct.this, "订单未支付", "真的要放弃支付吗？", "暂不支付", "继续支付", new WochuDialog.OnDialogButListener() {

                @Override
                public void confirm() {

                }

                @Override
                public void cancel() {
                    // The cancel callback closes the page, while confirm does nothing, so the user
                    // stays and can keep paying.
                    finish();
                }
            });
            if (!(dialog instanceof Dialog)) {
                dialog.show();
            } else {
                VdsAgent.showDialog((Dialog) dialog);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so that back() decides between closing and asking.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null data is ignored and the page stays open, even when the result code signals failure.
        if (data == null) {
            return;
        }
        //获取银联返回码
        String msg = data.getStringExtra("result");
        // The "result" text is used only as the toast on failure; success shows the success dialog
        // and leaves this page open.
        if (resultCode == RESULT_OK) {
            new PayResultHandle(this).paySuccessDialog();
        } else {
            // 支付失败
            ToastCheese(msg);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with register in onCreate, so the bocom_pay_success subscriber stops receiving
        // after destruction.
        EventBus.getDefault().unregister(PayAct.this);
    }

    /**
     * 交通银行支付成功后关闭页面
     */
    @Subscriber(tag = "bocom_pay_success")
    private void bocomPaySuccess(int payResult) {
        // Only a value of 1 closes the page; any other value is ignored.
        if (payResult == 1) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
		/*for BankABC*/
        String bankabc_params = getIntent().getStringExtra("from_bankabc_param");//银行数据
        if (!TextUtils.isEmpty(bankabc_params)) {
            String stt = getSTT(bankabc_params);
            // The status code "0000" means success; any other value, including the empty string
            // returned by getSTT, shows a failure toast and closes.
            if (stt.equals("0000")) {
                new PayResultHandle(this).paySuccessDialog();
            } else {
                ToastCheese(getString(R.string.pay_fail));
                finish();
            }
        }
    }

    /**
     * 解析银行返回的参数值，获取状态值
     */
    private String getSTT(String str) {
        // Stays empty unless the input has at least three '&'-separated parts.
        String stt = "";
        if (!TextUtils.isEmpty(str)) {
            String[] temp = str.split("&");
            if (temp.length > 2) {
                // Takes the second part and drops its first four characters; for example
                // "A=1&STT=0000&B=2" splits into three parts, and "STT=0000".substring(4) gives
                // "0000".
                stt = temp[1].substring(4);
            }
        }
        // The empty result for missing or short input reaches the failure branch in onResume.
        return stt;
    }
}
