/*
 * Pays an order with points through a two-step SMS check. The intent supplies card number, amount,
 * order number, serial number, order date and price, and the screen shows the amount. The send
 * button posts these under an order object to request a verification code, and the confirm button
 * posts the entered code under a pay object to spend the points. The SMS reply sets isPayPassword,
 * which the confirm request then sends, so send is expected before confirm. A confirmed payment
 * shows the shared success dialog and closes; failures stay on the page with a toast so the user
 * can retry.
 */
package com.velnerel.wochu.ui.activity.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.pay.BaoGangIntegralInfo;
import com.velnerel.wochu.beans.pay.BaoGangSmsInfo;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.utils.JSONUtil;
import com.velnerel.wochu.utils.pay.PayResultHandle;

import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONObject;

public class BaoGangAct extends BaseActivity implements View.OnClickListener {
    private LinearLayout mLl_back;
    private TextView mTv_title;
    private TextView mTv_control;
    private String mCardNumber;
    private double mAmount;
    private String mOrderNumber;
    private String mSerialNumber;
    private String mOrderDate;
    private double mPrice;
    private TextView mTv_sum;
    private TextView mTv_integral;
    private EditText mEt_ver_code;
    private Button mBut_send;
    private Button mBut_congirm;
    /**
     * Flag taken from the SMS reply and sent as the payPassword field on confirm; stays 0 until a
     * reply with data arrives.
     */
    private int isPayPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bao_gang_layout);
        // Extra keys are plain strings the launching code must match; missing doubles default to
        // 0, which would be shown and sent as 0.0.
        mCardNumber = getIntent().getStringExtra("CARD_NUMBER");
        mAmount = getIntent().getDoubleExtra("AMOUNT", 0);
        mOrderNumber = getIntent().getStringExtra("ORDER_NUMBER");
        mSerialNumber = getIntent().getStringExtra("SERIAL_NUMBER");
        mOrderDate = getIntent().getStringExtra("ORDER_DATE");
        mPrice = getIntent().getDoubleExtra("PRICE", 0);
        initView();
        initData();
    }

    private void initView() {
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_control = (TextView) findViewById(R.id.tv_control);
        mLl_back.setOnClickListener(this);
        mTv_title.setText(getString(R.string.str_baogang_title));
        mTv_control.setVisibility(View.INVISIBLE);

        mTv_sum = (TextView) findViewById(R.id.tv_sum);
        mTv_integral = (TextView) findViewById(R.id.tv_integral);
        mEt_ver_code = (EditText) findViewById(R.id.et_ver_code);
        mBut_send = (Button) findViewById(R.id.but_send);
        mBut_congirm = (Button) findViewById(R.id.but_congirm);
        // The amount is concatenated as a double, so 25 shows as 25.0 both here and in the points
        // text, where the same value is used as the number of points spent.
        mTv_sum.setText("本次订单金额：￥" + mAmount);
        mTv_integral.setText("将使用" + mAmount + "个兜礼积分进行支付");
        mBut_send.setOnClickListener(this);
        mBut_congirm.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_congirm:
                // Only an empty code is rejected here; length and format are left to the server.
                String trim = mEt_ver_code.getText().toString().trim();
                if (!trim.equals("")) {
                    confirmBaoGangPay();
                } else {
                    ToastCheese("请输入手机验证码!");
                }
                break;
            case R.id.but_send:
                sendSMS();
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }

    private void confirmBaoGangPay() {
        // Builds a body whose pay object holds every value as a string, e.g. amount 25 becomes
        // 25.0 and isPayPassword 0 becomes 0.
        JSONObject body = new JSONObject();
        JSONObject order = new JSONObject();
        JSONUtil.put(order, "cardNumber", mCardNumber);
        JSONUtil.put(order, "verificationCode", mEt_ver_code.getText().toString().trim());
        // Sends whatever the last SMS reply stored, or 0 if no code was requested in this activity
        // instance.
        JSONUtil.put(order, "payPassword", isPayPassword + "");
        JSONUtil.put(order, "amount", mAmount + "");
        JSONUtil.put(order, "orderNumber", mOrderNumber);
        JSONUtil.put(order, "serialNumber", mSerialNumber);
        JSONUtil.put(order, "orderDate", mOrderDate);
        JSONUtil.put(body, "pay", order);
        doExpenseRequestTask(body);
    }

    /** 确认支付 */
    private void doExpenseRequestTask(JSONObject body) {
        if (baseHasNet()) {
            ApiClients apiClients = new ApiClients();
            // Posted with the text/json media type to the expenditure endpoint, with the loading
            // dialog shown in onBefore and hidden in onAfter.
            OkHttpClientManager.postAsyn(apiClients.expendIntegration(), body.toString(), MediaType
                    .parse("text/json"), new OkHttpClientManager.ResultCallback<BaseBean<BaoGangIntegralInfo
                    >>() {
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

                @Override
                public void onError(Request request, Exception e) {
                    // Request failures are reported with the no-network string and leave the page
                    // open for another try.
                    ToastCheese(getString(R.string.net_no));
                }

                @Override
                public void onResponse(BaseBean<BaoGangIntegralInfo> response) {
                    // A server-side error shows its own message. A missing data object or a code
                    // other than 0 shows a retry toast and keeps the page open. Only code 0 shows
                    // the success toast and dialog and reaches finish.
                    if (response.isHasError()) {
                        ToastCheese(response.getErrorMessage());
                        return;
                    }
                    if (response.getData() == null) {
                        ToastCheese("支付失败，请重试");
                        return;
                    } else {
                        if (response.getData().getCode().equals("0")) {
                            ToastCheese(getString(R.string.str_baogang_integral_success));
                            new PayResultHandle(BaoGangAct.this).paySuccessDialog();
                        } else {
                            ToastCheese("支付失败，请重试");
                            return;
                        }
                    }
                    finish();
                }
            });
        } else {
            ToastCheese(getString(R.string.net_no));
        }

    }

    private void sendSMS() {
        // The SMS request carries the same order fields as confirm plus price, without the code or
        // password flag, wrapped under order rather than pay.
        JSONObject body = new JSONObject();
        JSONObject order = new JSONObject();
        JSONUtil.put(order, "cardNumber", mCardNumber);
        JSONUtil.put(order, "amount", mAmount + "");
        JSONUtil.put(order, "orderNumber", mOrderNumber);
        JSONUtil.put(order, "serialNumber", mSerialNumber);
        JSONUtil.put(order, "orderDate", mOrderDate);
        JSONUtil.put(order, "price", mPrice + "");
        JSONUtil.put(body, "order", order);
        doNetworkRequestTask(body);
    }

    /** 发送短信 */
    private void doNetworkRequestTask(JSONObject body) {
        // As with confirm, no request is made and a toast is shown when baseHasNet reports no
        // connection.
        if (baseHasNet()) {
            ApiClients apiClients = new ApiClients();
            OkHttpClientManager.postAsyn(apiClients.sendSmsBaogang(), body.toString(), MediaType
                    .parse("text/json"), new OkHttpClientManager.ResultCallback<BaseBean<BaoGangSmsInfo>>() {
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

                @Override
                public void onError(Request request, Exception e) {
                    ToastCheese(getString(R.string.net_no));
                }

                @Override
                public void onResponse(BaseBean<BaoGangSmsInfo> response) {
                    if (response.isHasError()) {
                        ToastCheese(response.getErrorMessage());
                        return;
                    }
                    // With no data the reply is dropped without a message; otherwise isPayPassword
                    // is stored before the code is checked, so even a rejected request updates it.
                    if (response.getData() == null) {
                    } else {
                        String code = response.getData().getCode();
                        isPayPassword = response.getData().getIsPayPassword();
                        // Code 0 means the message was sent; any other code shows the server's
                        // info text.
                        if (code.equals("0")) {
                            ToastCheese(getString(R.string.str_baogang_sms_success));
                        } else {
                            ToastCheese(response.getData().getInfo());
                        }
                    }
                }
            });
        } else {
            ToastCheese(getString(R.string.net_no));
        }
    }
}
