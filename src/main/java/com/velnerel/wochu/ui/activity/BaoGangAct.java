/*
 * Drives a two-step points payment for one order. onCreate copies the card number, points amount,
 * order number, serial number, order date and total price from the launching Intent into fields,
 * and initView shows the amount in two labels. The send button posts these fields under an order
 * key to the SMS endpoint, and the response sets isPayPassword. Once a code has been typed, the
 * confirm button posts the card, code, isPayPassword, amount and order fields under a pay key to
 * the deduction endpoint. The deduction response is passed to PayResultHandle for the success or
 * failure dialog, and the back view finishes the activity.
 */
package com.velnerel.wochu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.tendcloud.tenddata.TCAgent;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.main.GetShareIndexInfo;
import com.velnerel.wochu.beans.pay.BaoGangIntegralInfo;
import com.velnerel.wochu.beans.pay.BaoGangSmsInfo;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.MyLoginAct;
import com.velnerel.wochu.ui.OrderAllListAct;
import com.velnerel.wochu.utils.JSONUtil;
import com.velnerel.wochu.utils.NetUtils;
import com.velnerel.wochu.utils.pay.PayResultHandle;

import org.json.JSONObject;

/**
 * 宝钢积分界面
 *
 */
public class BaoGangAct extends BaseActivity implements View.OnClickListener {

    //
    // 声明界面控件
    //
    private LinearLayout mLl_back;
    private TextView mTv_title;
    private TextView mTv_control;
    private TextView mTv_sum;
    private TextView mTv_integral;
    private EditText mEt_ver_code;
    private Button mBut_send;
    private Button mBut_congirm;

    //
    // 声明成员变量
    //
    private String mCardNumber;
    /**
     * Defaults to 0 when the AMOUNT extra is missing. It appears in both labels and is sent in
     * both requests as the text of a double, so 50 is sent as "50.0".
     */
    private double mAmount;
    private String mOrderNumber;
    private String mSerialNumber;
    private String mOrderDate;
    /**
     * Only the SMS request sends this total. The labels and the deduction request use mAmount.
     */
    private double mPrice;
    /**
     * Starts at 0 and is set only from an SMS response that has non-null data, so confirming
     * before such a response arrives sends "0".
     */
    private int isPayPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bao_gang_layout);

        // A missing string extra leaves its field null, and the double extras fall back to 0.
        mCardNumber = getIntent().getStringExtra("CARD_NUMBER");//宝钢积分卡卡号
        mAmount = getIntent().getDoubleExtra("AMOUNT", 0);//积分
        mOrderNumber = getIntent().getStringExtra("ORDER_NUMBER");//订单号
        mSerialNumber = getIntent().getStringExtra("SERIAL_NUMBER");//流水号
        mOrderDate = getIntent().getStringExtra("ORDER_DATE");//订单日期
        mPrice = getIntent().getDoubleExtra("PRICE",0);//订单总价

        // The extras are read first because initView writes mAmount into the labels.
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

        // The double is joined to the text directly, so an amount of 50 shows as ￥50.0 and the
        // second label as 50.0 points.
        mTv_sum.setText("本次订单金额：￥"+mAmount);
        mTv_integral.setText("将使用"+mAmount+"个兜礼积分进行支付");

        mBut_send.setOnClickListener(this);
        mBut_congirm.setOnClickListener(this);
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_send:
                sendSMS();
                break;
            case R.id.but_congirm:
                // The code is trimmed before the empty check, so input that is only spaces counts
                // as empty and shows the prompt toast instead of sending a request.
                if (!mEt_ver_code.getText().toString().trim().equals("")) {
                    confirmBaoGangPay();
                } else {
                    ToastCheese("请输入手机验证码!");
                }
                break;
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 使用短信验证码确认扣款
     */
    private void confirmBaoGangPay() {
        /*
         * 短信扣款
         */
        JSONObject contentObject = new JSONObject();
        JSONUtil.put(contentObject, "cardNumber", mCardNumber);//需要验证码到的卡号
        JSONUtil.put(contentObject, "verificationCode", mEt_ver_code.getText().toString().trim());//验证码
        JSONUtil.put(contentObject, "payPassword", isPayPassword + "");//是否需要支付密码
        JSONUtil.put(contentObject, "amount", mAmount + "");//积分数量
        JSONUtil.put(contentObject, "orderNumber", mOrderNumber);//订单号
        JSONUtil.put(contentObject, "serialNumber", mSerialNumber);//流水号
        JSONUtil.put(contentObject, "orderDate", mOrderDate);//交易日期
        // The fields are nested under one pay key, giving {"pay":{...}} as the body of the
        // deduction request.
        JSONObject requestObject = new JSONObject();
        JSONUtil.put(requestObject, "pay", contentObject);

        doExpenseRequestTask(requestObject);
    }

    /**
     * 发送积分扣款请求
     */
    private void doExpenseRequestTask(JSONObject mObject) {
        // When baseHasNet returns false, no request is made and only the no-network toast appears.
        if (baseHasNet()) {
            ApiClients mApiClients = new ApiClients();
            // The JSON text is posted as text/json to the URL from expendIntegration. The loading
            // dialog shown in onBefore is removed in onAfter.
            OkHttpClientManager.postAsyn(mApiClients.expendIntegration(), mObject.toString(), MediaType
                    .parse("text/json"), new OkHttpClientManager.ResultCallback<BaseBean<BaoGangIntegralInfo>>() {

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {
                    // A transport error shows the same no-network string as the offline branch.
                    ToastCheese(getString(R.string.net_no));
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog();
                }

                @Override
                public void onResponse(BaseBean<BaoGangIntegralInfo> mBaoGangIntegralInfoBaseBean) {
                    // There are three outcomes. hasError toasts the server message, data code "0"
                    // opens the success dialog, and any other code opens the failure dialog. Null
                    // data toasts a failure.
                    if (mBaoGangIntegralInfoBaseBean.isHasError()) {
                        ToastCheese(mBaoGangIntegralInfoBaseBean.getErrorMessage());
                    } else {
                        if (mBaoGangIntegralInfoBaseBean.getData() != null) {
                            if (mBaoGangIntegralInfoBaseBean.getData().getCode().equals("0")) {
                                ToastCheese(getString(R.string.str_baogang_integral_success));
                                PayResultHandle mPayResultHandle = new PayResultHandle(BaoGangAct.this);
                                mPayResultHandle.paySuccessDialog();
                            } else {
                                PayResultHandle mPayResultHandle = new PayResultHandle(BaoGangAct.this);
                                mPayResultHandle.payFailedDialog();
                            }
                        } else {
                            ToastCheese("支付失败，请重试");
                        }
                    }
                }
            });
        } else {
            ToastCheese(getString(R.string.net_no));
        }
    }

    /**
     * 跳转到订单详情
     */
    private void toOrderDetail() {
        Intent mIntent = new Intent(this, OrderAllListAct.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.putExtra("ORDER_CATEGORY", 0);
        startActivity(mIntent);
        finish();
    }

    /**
     * 跳转到邀请好友界面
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
     * 跳转到邀请好友界面获取分享信息
     */
    private void goToInviteFriend() {
        if (NetUtils.isConnected(this)) {
            ApiClients apiConstants = new ApiClients();
            OkHttpClientManager.getAsyn(apiConstants.getShareIndex(), new OkHttpClientManager.ResultCallback<BaseBean<GetShareIndexInfo>>() {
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
                public void onResponse(BaseBean<GetShareIndexInfo> info) {
                    if (info.isHasError()) {
                        ToastCheese(info.getErrorMessage());
                        return;
                    }
                    Intent intent = new Intent(BaoGangAct.this, InviteFriendAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(InviteFriendAct.INTENT_INVITE_FRIEND_ACT, info.getData());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 对宝钢积分，如果通过积分支付，则发送短信
     */
    private void sendSMS() {
        // Unlike the deduction request, this one sends the order total as price and carries no
        // verification code or payPassword.
        JSONObject orderObject = new JSONObject();
        JSONUtil.put(orderObject, "cardNumber", mCardNumber);//需要验证码到的卡号
        JSONUtil.put(orderObject, "amount", mAmount + "");//积分数量
        JSONUtil.put(orderObject, "orderNumber", mOrderNumber);//订单号
        JSONUtil.put(orderObject, "serialNumber", mSerialNumber);//流水号
        JSONUtil.put(orderObject, "orderDate", mOrderDate);//交易日期
        JSONUtil.put(orderObject, "price", mPrice + "");//订单总价
        JSONObject requestObject = new JSONObject();
        // Nested under an order key, giving {"order":{...}} as the body.
        JSONUtil.put(requestObject, "order", orderObject);

        doNetworkRequestTask(requestObject);

    }

    /**
     * 发送网络请求
     */
    private void doNetworkRequestTask(JSONObject requestObject) {
        // Uses the same offline check and loading-dialog pattern as the deduction request, but
        // posts to the sendSmsBaogang URL.
        if (baseHasNet()) {
            ApiClients mApiClients = new ApiClients();
            OkHttpClientManager.postAsyn(mApiClients.sendSmsBaogang(), requestObject.toString(), MediaType
                    .parse("text/json"), new OkHttpClientManager.ResultCallback<BaseBean<BaoGangSmsInfo>>() {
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
                public void onResponse(BaseBean<BaoGangSmsInfo> mBaoGangVerCodeInfoBaseBean) {
                    if (mBaoGangVerCodeInfoBaseBean.isHasError()) {
                        ToastCheese(mBaoGangVerCodeInfoBaseBean.getErrorMessage());
                    } else {
                        // When the response data is null, no toast appears and isPayPassword keeps
                        // its earlier value.
                        if (mBaoGangVerCodeInfoBaseBean.getData() != null) {
                            String smsCode = mBaoGangVerCodeInfoBaseBean.getData().getCode();
                            // isPayPassword is stored before the code is checked, so a response
                            // with a non-zero code still updates it for the later deduction
                            // request.
                            isPayPassword = mBaoGangVerCodeInfoBaseBean.getData().getIsPayPassword();
                            // Code "0" shows the fixed success string, and any other code shows
                            // the info text returned by the server.
                            if (smsCode.equals("0")) {
                                ToastCheese(getString(R.string.str_baogang_sms_success));
                            } else {
                                ToastCheese(mBaoGangVerCodeInfoBaseBean.getData().getInfo());
                            }
                        }
                    }
                }
            });
        } else {
            ToastCheese(getString(R.string.net_no));
        }
    }

}
