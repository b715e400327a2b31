/*
 * Handles the screens that follow a payment. On success it checks the network and requests
 * gift-share info. It tags the page path with the payment method and amount when those were given,
 * then opens the gift screen, or login, and closes the current activity and PayAct. On failure it
 * shows a single-button dialog that leads to the order list. The fallbacks open OrderAllListAct
 * with ORDER_CATEGORY 2 after a failed gift request and 1 after a failed payment.
 */
package com.velnerel.wochu.utils.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.base.AppManager;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.share.SendGiftWinXinInfo;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.activity.SendGiftAct;
import com.velnerel.wochu.ui.activity.cart.view.PayAct;
import com.velnerel.wochu.ui.activity.login.MyLoginAct;
import com.velnerel.wochu.ui.activity.mine.view.OrderAllListAct;
import com.velnerel.wochu.utils.NetUtils;
import com.velnerel.wochu.util.ToastUtil;
import com.velnerel.wochu.view.dialog.WochuDialogSingleBut;

import okhttp3.Request;

public class PayResultHandle {
    private Activity mActivity;
    /**
     * -1 and 0 are the unset values kept by the one-argument constructor. While they are unset, no
     * pay_method or order_amt parameter is added to the gift path.
     */
    private int payMethod = -1;
    private double payAmount = 0;

    public PayResultHandle(Activity activity) {
        this.mActivity = activity;
    }

    public PayResultHandle(Activity activity, int payMethod, double payAmount) {
        this.mActivity = activity;
        this.payMethod = payMethod;
        this.payAmount = payAmount;

    }

    /**
     * Shows no dialog itself. With a connection it requests the gift-share info and navigates from
     * the response. Offline it only shows the no-network toast and leaves the activity open.
     */
    public void paySuccessDialog() {
        if (NetUtils.isConnected(mActivity)) {

            // 获取礼品分享地址，有数据时跳转至送礼页面
            OkHttpClientManager.getAsyn(new ApiClients().getGiftShareUrl(), new OkHttpClientManager.ResultCallback<BaseBean<SendGiftWinXinInfo>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onResponse(BaseBean<SendGiftWinXinInfo> sendGiftWinXinInfoBaseBean) {

                    // When the response carries no data nothing happens: there is no navigation
                    // and no activity is finished.
                    if (sendGiftWinXinInfoBaseBean.getData() != null) {
                        String appPagePathOri = sendGiftWinXinInfoBaseBean.getData().getAppPagePath();

                        // Example: payMethod 18 and amount 25.5 turn path "p" into
                        // "p?pay_method=UNION" and then "p?pay_method=UNION&order_amt=25.5". An
                        // existing "?" makes each addition use "&" instead. The double is
                        // concatenated as Java prints it, so 25 becomes "25.0".
                        if (PayResultHandle.this.payMethod == 18) {
                            if (appPagePathOri.contains("?")) {
                                appPagePathOri += "&pay_method=UNION";
                            } else {
                                appPagePathOri += "?pay_method=UNION";
                            }
                            sendGiftWinXinInfoBaseBean.getData().setAppPagePath(appPagePathOri);
                        }

                        if (PayResultHandle.this.payAmount > 0) {
                            appPagePathOri = appPagePathOri + (appPagePathOri.contains("?") ? "&" : "?") + "order_amt=" + PayResultHandle.this.payAmount;
                            sendGiftWinXinInfoBaseBean.getData().setAppPagePath(appPagePathOri);
                        }
                        intentToSendGift(sendGiftWinXinInfoBaseBean.getData());

                        //原订单成功跳转逻辑
                        PayResultHandle.this.mActivity.finish();
                        // The current activity and PayAct are closed only after the gift or login
                        // screen has been started.
                        AppManager.getAppManager().finishActivity(PayAct.class);
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }

                @Override
                public void onError(Request request, Exception e) {
                    // A failed gift request falls back to the order list with category 2, and that
                    // call also finishes the current activity.
                    intentToOrderDetailRec();
                    AppManager.getAppManager().finishActivity(PayAct.class);
                }
            });

        } else {
            ToastUtil.makeText(mActivity, mActivity.getString(R.string.net_no)).show();
        }


    }

    /**
     * Nothing happens until the user presses the button. On confirm, PayAct is closed, the order
     * list opens with category 1, and then the current activity finishes.
     */
    public void payFailedDialog() {

        final WochuDialogSingleBut wochuDialogSingleBut = new WochuDialogSingleBut(mActivity, "支付失败", "啊哦！您的订单创建出现问题！点击“确定”到订单列表再次支付！", "确定", new WochuDialogSingleBut.OnDialogButListener() {
            @Override
            public void confirm() {
                AppManager.getAppManager().finishActivity(PayAct.class);
                intentToOrderDetailPay();
                mActivity.finish();
            }
        });

        wochuDialogSingleBut.show();

    }

    /**
     * Only a logged-in user reaches the gift screen, which receives the info as a Serializable
     * under Intent_Send_Gift_Act. Otherwise the login screen opens and the info is not passed on.
     */
    private void intentToSendGift(SendGiftWinXinInfo infoParam) {
        if (WochuApplication.getInstance().isLogin()) {
            Intent intent = new Intent(mActivity, SendGiftAct.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("Intent_Send_Gift_Act", infoParam);
            intent.putExtras(bundle);
            mActivity.startActivity(intent);

        } else {
            Intent intent = new Intent();
            intent.setClass(mActivity, MyLoginAct.class);
            mActivity.startActivity(intent);
        }

    }

    public void intentToOrderDetailRec() {
        Intent intent = new Intent(mActivity, OrderAllListAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ORDER_CATEGORY", 2);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    /**
     * Unlike intentToOrderDetailRec, this does not finish mActivity; payFailedDialog's confirm
     * handler does that right after calling it.
     */
    private void intentToOrderDetailPay() {
        Intent intent = new Intent(mActivity, OrderAllListAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ORDER_CATEGORY", 1);
        mActivity.startActivity(intent);
    }
}
