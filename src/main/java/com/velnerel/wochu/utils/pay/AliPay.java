/*
 * Starts an Alipay payment and reports its outcome on screen. Each payOrder variant gets a payment
 * string, runs PayTask.pay on a fresh thread, wraps the returned text in a Result tagged with the
 * order number and an integer amount, and posts it to handlerPay. handlerPay runs on the thread
 * that built this object. It reads the status code and, by order type, records the sale with
 * TalkingData and shows success or failure through PayResultHandle or a toast. payOrder signs the
 * order locally, while payOrder_ first asks the server for the payment string.
 */
package com.velnerel.wochu.utils.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.opensource.pay.cordova.alipay.AlipayOrderInfo;
import com.opensource.pay.cordova.alipay.Result;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.UserInfo;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.utils.MathUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Request;

public class AliPay {
    private Activity mActivity;
    private String sign;

    public AliPay(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Builds order text from the arguments via AlipayOrderInfo, signs it, and appends the
     * URL-encoded signature in quotes plus the sign-type fragment, giving
     * orderInfo&sign="encoded"&signType. orderType selects the branch taken later in handlerPay.
     */
    public void payOrder(final String out_trade_no, final String subject, final String body, final String total_fee, final String url, final int orderType) {

        final String orderInfo = AlipayOrderInfo
                .getOrderInfo(out_trade_no, subject, body, total_fee, url);

        String sign = AlipayOrderInfo.sign(orderInfo);
        // If encoding failed the raw signature would be kept, but UTF-8 is a charset every Java
        // platform must support, so the catch does not run in practice.
        try {
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + AlipayOrderInfo.getSignType();
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // pay returns its result string synchronously, so it is called on this worker
                // thread rather than on the UI thread.
                PayTask aliPay = new PayTask(mActivity);
                String result = aliPay.pay(payInfo);

                Result resultInfo = new Result(result);
                resultInfo.setOrderSn(out_trade_no);
                // Passes total_fee and 100 to MathUtil.multiply and truncates the double result to
                // int, the amount later sent to TalkingData. A total_fee that Double.valueOf
                // cannot parse throws here and ends the thread before any message is posted.
                resultInfo.setAmmount(new Double(MathUtil.multiply(Double.valueOf(total_fee).doubleValue(), 100)).intValue());
                Message message = new Message();
                // Only 0 and 3 are mapped. Any other orderType leaves what at its default of 0 and
                // is handled like 0.
                if (orderType == 0) {
                    message.what = 0;
                } else if (orderType == 3) {
                    message.what = 3;
                }
                message.obj = resultInfo;
                handlerPay.sendMessage(message);
            }
        };

        Thread aliPayThread = new Thread(payRunnable);
        aliPayThread.start();
    }

    /**
     * Follows the same flow as payOrder, but the string handed to PayTask.pay is the data the
     * server returns for orderId. On a request error only a stack trace is printed, so no result
     * reaches handlerPay and no dialog appears.
     */
    public void payOrder_(final String out_trade_no, final String subject, final String body, final String total_fee, final String url, final int orderType, long orderId) {

        OkHttpClientManager.getAsyn(new ApiClients().doAliPay(orderId), new OkHttpClientManager.ResultCallback<BaseBean<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(final BaseBean<String> response) {

                final String orderInfo = AlipayOrderInfo
                        .getOrderInfo(out_trade_no, subject, body, total_fee, url);

                String sign = AlipayOrderInfo.sign(orderInfo);
                try {
                    sign = URLEncoder.encode(sign, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + AlipayOrderInfo.getSignType();
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask aliPay = new PayTask(mActivity);

                        // response.getData() is the payment string returned by the doAliPay
                        // request.
                        String result = aliPay.pay(response.getData());
                        Result resultInfo = new Result(result);
                        resultInfo.setOrderSn(out_trade_no);

                        resultInfo.setAmmount(new Double(MathUtil.multiply(Double.valueOf(total_fee).doubleValue(), 100)).intValue());
                        Message message = new Message();
                        if (orderType == 0) {
                            message.what = 0;
                        } else if (orderType == 3) {
                            message.what = 3;
                        }
                        message.obj = resultInfo;
                        handlerPay.sendMessage(message);
                    }
                };

                Thread aliPayThread = new Thread(payRunnable);
                aliPayThread.start();
            }

        });

    }

    /**
     * A Handler built with only a callback attaches to the Looper of the constructing thread, so
     * AliPay must be created on a thread that has one, and results are handled there.
     */
    Handler handlerPay = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Results that arrive after the activity has started finishing are dropped, so no
            // dialog or toast appears on a closing screen.
            if (mActivity.isFinishing()) {
                return true;
            }
            Result result = (Result) msg.obj;

            String resultStatus = result.resultStatus;

            // This is null when nobody is logged in. In that case the TalkingData record is
            // skipped, but the on-screen outcome still runs.
            UserInfo userInfo = ((WochuApplication) mActivity.getApplication()).getLoginInfo();

            switch (msg.what) {
                case 0:
                    // A status of 9000 counts as success. 8000 (awaiting confirmation) shows
                    // nothing, and any other status, including null, shows the failure dialog.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (userInfo != null) {
                            TalkingDataAppCpa.onOrderPaySucc(userInfo.getGuid(), result.getOrderSn(),
                                    result.getAmmount(), "CNY", "alipay");
                        }
                        new PayResultHandle(mActivity).paySuccessDialog();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // 等待服务器确认结果
                        } else {
                            new PayResultHandle(mActivity).payFailedDialog();
                        }
                    }
                    break;
                case 3:
                    // For orderType 3, mActivity is cast to BaseActivity for its toasts, so it
                    // must be one. Every status other than 9000, including 8000, shows the failure
                    // toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (userInfo != null) {
                            TalkingDataAppCpa.onOrderPaySucc(userInfo.getGuid(), result.getOrderSn(),
                                    result.getAmmount(), "CNY", "alipay");
                        }
                        ((BaseActivity) mActivity).ToastCheese("积分充值成功");

                        new PayResultHandle(mActivity).paySuccessDialog();
                        // The activity is finished right after paySuccessDialog has only started
                        // its asynchronous gift request.
                        mActivity.finish();
                    } else {
                        ((BaseActivity) mActivity).ToastCheese("积分充值失败");
                        //支付失败
                    }
                    break;
            }
            return true;
        }
    });
}
