/*
 * Starts payment for one order through the method the caller chose. The constructor stores the
 * order id, serial, amount due, method code, date and method name together with the host activity,
 * and pay() first asks the server whether the order is already paid. Only when that check returns
 * a count of zero does a switch on the method code route to a handler, which opens a bank or
 * wallet screen, calls an SDK, or sends a further server request whose reply feeds the next
 * activity. Most handlers go on only when the amount is above zero and the pay state is 0.
 * Otherwise they fall back to noCashPayed, which shows a success dialog for order type 3. Every
 * server call here is asynchronous through OkHttpClientManager, so each reply arrives later in a
 * callback that reads the same instance fields.
 */
package com.velnerel.wochu.utils.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.apkfuns.logutils.LogUtils;
import com.bestpay.app.PaymentTask;
import com.example.caller.BankABCCaller;
import com.growingio.android.sdk.agent.VdsAgent;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.AppManager;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.UserInfo;
import com.velnerel.wochu.beans.bestpay.BestPayCreareOrderBesn;
import com.velnerel.wochu.beans.bestpay.Model;
import com.velnerel.wochu.beans.pay.CmbcPayInfo;
import com.velnerel.wochu.beans.pay.WXQueryUerOrderInfo;
import com.velnerel.wochu.beans.pay.WhetherPayByOrderNoInfo;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.activity.cart.view.PayAct;
import com.velnerel.wochu.ui.activity.mine.view.OrderAllListAct;
import com.velnerel.wochu.ui.activity.mine.view.PointsAct;
import com.velnerel.wochu.ui.activity.pay.ABCPayAct;
import com.velnerel.wochu.ui.activity.pay.BaoGangAct;
import com.velnerel.wochu.ui.activity.pay.BocomPayAct;
import com.velnerel.wochu.ui.activity.pay.CCBPayActivity;
import com.velnerel.wochu.ui.activity.pay.CMBCPayAct;
import com.velnerel.wochu.ui.activity.pay.CMBPayAct;
import com.velnerel.wochu.ui.activity.pay.SpdbPayAct;
import com.velnerel.wochu.ui.activity.pay.UNPayActivity;
import com.velnerel.wochu.utils.JSONUtil;
import com.velnerel.wochu.utils.MathUtil;
import com.velnerel.wochu.utils.NetUtils;
import com.velnerel.wochu.util.ToastUtil;
import com.velnerel.wochu.utils.Util;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.utils.bestpay.ParamsUtil;

import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * 对不同支付方式的调起支付的整理
 */
public class PayManager {

    /**
     * Numeric order id sent to the per-method server endpoints and bank screens, while mOrderSn is
     * the serial used by the paid-state check, analytics, Alipay, BaoGang, ABC, CCB and the SPDB
     * page address.
     */
    private long mOrderId;
    private String mOrderSn;
    /**
     * Amount still due. Alipay gets it as a decimal string and analytics and WeChat get it
     * multiplied by 100 as an int; a value of 0 or less sends most methods to noCashPayed instead
     * of a payment screen.
     */
    private double mNeedToPay;
    /**
     * Method code that picks the branch in isPayByOrderNo. The initial 5 is always replaced by the
     * constructor argument, and the code is also sent in the paid-state query and in the ABC and
     * CCB extras.
     */
    private int mPayMthod = 5;
    private String mOrderDate; //保港用
    /**
     * Method name sent with the paid-state query and passed on to the ABC and CCB screens.
     */
    private String mPayName;
    /**
     * Host screen: it is the context for the SDKs, toasts and intents, and it is finished when the
     * paid-state check returns error code 001.
     */
    private Activity mActivity;

    private int mPayType;              // 0表示直接支付，1表示充值支付

    /**
     * Created and registered in the constructor and read by isWXAppInstalled.
     */
    private IWXAPI iwxapi; //微信支付api
    private PaymentTask mPaymentTask; //翼支付用

    /**
     * Shared client for the paid-state query and the WeChat serial request, while the other
     * handlers build their own ApiClients.
     */
    private ApiClients apiClients = new ApiClients();

    /**
     * Only stores the arguments and prepares the two SDK objects; no request is sent until pay()
     * is called.
     */
    public PayManager(Activity context, int payMthod
            , long orderId, String orderSn, double needToPay, String orderDate, String payName) {
        mActivity = context;
        this.mPayMthod = payMthod;
        this.mOrderSn = orderSn;
        this.mNeedToPay = needToPay;
        this.mOrderId = orderId;
        this.mOrderDate = orderDate;
        this.mPayName = payName;
        //微信
        iwxapi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID", false);
        // Registration happens once per instance, so every later WeChat call through iwxapi runs
        // on a registered object.
        iwxapi.registerApp("YOUR_WX_APP_ID");
        //翼支付
        mPaymentTask = new PaymentTask(mActivity);
    }

    /**
     * @param orderType 订单钱的类型
     */
    public void pay(int orderType, int payState) {
        // The analytics event is logged and orderType is stored on the application object before
        // the asynchronous check starts, and the login info read here is handed to the handlers
        // that report analytics.
        TCAgent.onEvent(mActivity, "订单支付");
        Util.getMyApplication(mActivity).orderType = orderType;
        UserInfo userInfo = Util.getMyApplication(mActivity).getLoginInfo();
        isPayByOrderNo(mOrderSn, orderType, payState, userInfo);
    }

    /**
     * Asks the server, by serial, method code and method name, whether the order is paid, and only
     * then dispatches. With no connection nothing is sent and no message is shown; a failed
     * request shows the no-network string.
     */
    private void isPayByOrderNo(String orderNo, final int orderType, final int payState, final UserInfo userInfo) {
        if (NetUtils.isConnected(mActivity)) {
            final String url = apiClients.isPayByOrderNoSuccess(orderNo, mPayMthod, mPayName);
            OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseBean<WhetherPayByOrderNoInfo>>() {
                @Override
                public void onError(Request request, Exception e) {
                    Toast toast = ToastUtil.makeText(mActivity, mActivity.getString(R.string.net_no));
                    // Because toast is declared as Toast, a non-null value always takes the else
                    // arm and is shown through VdsAgent.showToast; every toast block in this class
                    // repeats this pattern.
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                }

                @Override
                public void onResponse(BaseBean<WhetherPayByOrderNoInfo> response) {
                    // Error code 001 ends the flow: the message is shown, any open PayAct is
                    // finished through AppManager, and the host screen is finished as well.
                    if (null != response.getErrorCode() && "001".equals(response.getErrorCode())) {
                        Toast toast = ToastUtil.makeText(mActivity, response.getErrorMessage());
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                        AppManager.getAppManager().finishActivity(PayAct.class);
                        mActivity.finish();
                    } else if (response.getData() == null) {
                        Toast toast = ToastUtil.makeText(mActivity, response.getErrorMessage());
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                    } else {
                        // Only a count of 0 lets payment start; any other value falls through to
                        // the already-paid message at the end.
                        int count = response.getData().getCount();
                        if (count == 0) {
                            // A code with no case, for example 4, does nothing. Cases 10, 11 and
                            // 15 start their flow without checking amount or payState, case 3
                            // never opens a payment screen, and cases 26 to 33 all reuse the
                            // UNPayActivity path with a different xxPayType.
                            switch (mPayMthod) {
                                case 5:
                                    _payByAliPay(userInfo, payState, orderType, mOrderId);
                                    break;
                                case 3:
                                    payByCash(userInfo, orderType);
                                    break;
                                case 18:
                                    payByUn(payState, orderType);
                                    break;
                                case 6:
                                    payByWeiXin(count, userInfo, payState, orderType);
                                    break;
                                case 22:
                                    payByBocom(payState, orderType);
                                    break;
                                case 7:
                                    payByCCBPay(userInfo, payState, orderType);
                                    break;
                                case 10:
                                    payByBaoGang();
                                    break;
                                case 11:
                                    doCMBPayTask();
                                    break;
                                case 20:
                                    payByABC(payState, orderType);
                                    break;
                                case 21:
                                    payByBest(payState, orderType);
                                    break;
                                case 26:
                                    payByXXPay(payState, orderType, "02");
                                    break;
                                case 27:
                                    payByXXPay(payState, orderType, "04");
                                    break;
                                case 28:
                                    payByXXPay(payState, orderType, "27");
                                    break;
                                case 29:
                                    payByXXPay(payState, orderType, "30");
                                    break;
                                case 30:
                                    payByXXPay(payState, orderType, "21");
                                    break;
                                case 31:
                                    payByXXPay(payState, orderType, "25");
                                    break;
                                case 32:
                                    payByXXPay(payState, orderType, "33");
                                    break;
                                case 33:
                                    payByXXPay(payState, orderType, "32");
                                    break;
                                case 15:
                                    doCMBCPayTask();
                                    break;
                                case 23:
                                    payBySpdb(payState, orderType);
                                    break;
                            }
                        } else {
                            Toast toast = ToastUtil.makeText(mActivity, "此订单已经支付！");
                            if (!(toast instanceof Toast)) {
                                toast.show();
                            } else {
                                VdsAgent.showToast(toast);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * With mNeedToPay 12.5 and state 0 the SPDB page is requested; with mNeedToPay 0 or state 1
     * only noCashPayed runs, which shows a dialog only when orderType is 3.
     */
    private void payBySpdb(int state, int orderType) {
        if (mNeedToPay > 0 && state == 0) {
            payBySpdb(mOrderId);
        } else {//微信，支付宝，翼支付支付成功
            noCashPayed(orderType);
        }
    }

    /**
     * Fetches a base address from the server and opens SpdbPayAct on a quick-pay page keyed by
     * mOrderSn and the logged-in account.
     */
    private void payBySpdb(long orderId) {
        if (NetUtils.isConnected(mActivity)) {
            OkHttpClientManager.getAsyn(new ApiClients().getSpdbPayUrl(), new OkHttpClientManager.ResultCallback<BaseBean<String>>() {

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }

                // A failed request shows nothing and leaves the host screen as it is.
                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(BaseBean<String> response) {
                    // A reply flagged as an error stops here without any message.
                    if (response.isHasError()) {
                        return;
                    }
                    if (response != null) {
                        String data = response.getData();
                        // Login info is read again when the reply arrives and must be non-null,
                        // since getAccount is called on it directly.
                        final UserInfo userInfo = Util.getMyApplication(mActivity).getLoginInfo();
                        String mobile = userInfo.getAccount();
                        // For a base address B, serial S1 and account U this gives
                        // B/h5/pay/quickPay.html?orderId=S1&mobile=U.
                        String url = data + "/h5/pay/quickPay.html?orderId=" + mOrderSn + "&mobile=" + mobile;
                        Intent intent = new Intent(mActivity, SpdbPayAct.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("intent_url", url);
                        intent.putExtras(bundle);
                        mActivity.startActivity(intent);
                    }

                }
            });


        } else {
            Toast toast = ToastUtil.makeText(mActivity, mActivity.getString(R.string.net_no));
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
        }
    }

    /**
     * Applies the same amount and state gate as payBySpdb before sending the Bocom request.
     */
    private void payByBocom(int state, int orderType) {

        if (mNeedToPay > 0 && state == 0) {
            payByBocom(mOrderId);
        } else {//微信，支付宝，翼支付支付成功
            noCashPayed(orderType);
        }

    }

    /**
     * Same gate, leading to the Bestpay order request.
     */
    private void payByBest(int state, int orderType) {
        if (mNeedToPay > 0 && state == 0) {
            payByBest(mOrderId);
        } else {
            noCashPayed(orderType);
        }
    }

    /**
     * Same gate, leading to the ABC form request.
     */
    private void payByABC(int state, int orderType) {
        if (mNeedToPay > 0 && state == 0) {
            payByABC(mOrderId);
        } else {
            noCashPayed(orderType);
        }
    }

    /**
     * Same gate; the empty xxPayType marks the plain method 18 launch.
     */
    private void payByUn(int state, int orderType) {
        if (mNeedToPay > 0 && state == 0) {
            payByUn(mOrderId, mNeedToPay, "");
        } else {
            noCashPayed(orderType);
        }
    }

    /**
     * Same gate, but it forwards the code picked by the dispatcher, so method 26 sends "02" and
     * method 33 sends "32", and one UNPayActivity serves methods 18 and 26 to 33.
     */
    private void payByXXPay(int state, int orderType, String xxPayType) {
        if (mNeedToPay > 0 && state == 0) {
            payByUn(mOrderId, mNeedToPay, xxPayType);
        } else {
            noCashPayed(orderType);
        }
    }

    /**
     * Opens BaoGangAct at once, with no server call and no amount or state check. The login
     * account fills CARD_NUMBER, both ORDER_NUMBER and SERIAL_NUMBER carry mOrderSn, and both
     * AMOUNT and PRICE carry mNeedToPay; login info must be non-null.
     */
    private void payByBaoGang() {

        Intent intent = new Intent(mActivity, BaoGangAct.class);
        Bundle bundle = new Bundle();
        bundle.putString("ORDER_DATE", mOrderDate);
        bundle.putString("CARD_NUMBER", Util.getMyApplication(mActivity).getLoginInfo().getAccount());
        bundle.putDouble("AMOUNT", mNeedToPay);
        bundle.putString("ORDER_NUMBER", mOrderSn);
        bundle.putString("SERIAL_NUMBER", mOrderSn);
        bundle.putDouble("PRICE", mNeedToPay);
        intent.putExtras(bundle);
        mActivity.startActivity(intent);
    }

    /**
     * Reports the order as paid under channel no_cash when a user is logged in, then only runs
     * noCashPayed; this method never opens a payment screen.
     */
    private void payByCash(UserInfo userInfo, int orderType) {
        if (userInfo != null) {
            // The amount goes in as an int after multiplying by 100 and truncating: a product of
            // 1250.0 for 12.5 sends 1250, and intValue drops any fraction, so 1249.9 would send
            // 1249.
            TalkingDataAppCpa.onOrderPaySucc(userInfo.getGuid(), mOrderSn, new Double(MathUtil.multiply(mNeedToPay, 100f)).intValue(), "CNY", "no_cash");

        }
        noCashPayed(orderType);
    }

    /**
     * Reports success to analytics before any payment happens, then asks the server for the CCB
     * payment address when online payment is due.
     */
    private void payByCCBPay(UserInfo userInfo, int payState, int orderType) {
        if (userInfo != null) {
            TalkingDataAppCpa.onOrderPaySucc(userInfo.getGuid(), mOrderSn, new Double(MathUtil.multiply(mNeedToPay, 100f)).intValue(), "CNY", "ccb");
        }
        if (mNeedToPay > 0 && payState == 0) {
            getCCBPayResult(mOrderId);
        } else {//微信，支付宝，翼支付支付成功
            noCashPayed(orderType);
        }
    }

    /**
     * Needs the WeChat app installed; without it a message is shown and nothing else happens. With
     * it installed and count 0, a fresh order serial is requested before WeChat payment starts.
     */
    private void payByWeiXin(int count, UserInfo userInfo, int payState, int orderType) {
        if (userInfo != null) {
            TalkingDataAppCpa.onOrderPaySucc(userInfo.getGuid(), mOrderSn, new Double(MathUtil.multiply(mNeedToPay, 100f)).intValue(), "CNY", "weixin");
        }
        if (mNeedToPay > 0 && payState == 0) {//选择在线支付方式，并有点点的订单总金额，且订单是未支付的
            if (isWXAppInstalled()) {
                if (count == 0) {//未支付
                    rebuildNewOrderSn(mOrderSn);
                } else {//支付不了
                    Toast toast = ToastUtil.makeText(mActivity, "此订单已经支付！");
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                }
            } else {
                Toast toast = ToastUtil.makeText(mActivity, mActivity.getResources()
                        .getString(R.string.share_to_weixin_not_install_weixin));
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
            }
        } else {//微信，支付宝，翼支付支付成功
            noCashPayed(orderType);
        }
    }

    /**
     * Matches _payByAliPay except that it calls AliPay.payOrder without the order id; the
     * dispatcher's case 5 goes to _payByAliPay.
     */
    private void payByAliPay(UserInfo userInfo, int payState, int orderType) {
        if (userInfo != null) {
            TalkingDataAppCpa.onOrderPaySucc(userInfo.getGuid(), mOrderSn, new Double(MathUtil.multiply(mNeedToPay, 100f)).intValue(), "CNY", "alipay");
        }
        if (mNeedToPay > 0 && payState == 0) {//选择在线支付方式，并有点点的订单总金额，且订单是未支付的
            AliPay aliPay = new AliPay(mActivity);
            String subject = "我厨网订单支付";
            String body = "商品描述";
            // String concatenation uses Double's string form, so 12.5 becomes "12.5" and 10
            // becomes "10.0".
            String price = "" + mNeedToPay;
            String gotoUrl = ApiClients.urlPay();
            aliPay.payOrder(mOrderSn, subject, body, price, gotoUrl, orderType);
        } else {//微信，支付宝，翼支付支付成功
            noCashPayed(orderType);
        }
    }

    /**
     * Asks the server to create a Bestpay order for this id. When the reply says payment is
     * needed, its inner entity is turned into SDK parameters by goToBestPay.
     */
    private void payByBest(long mOrderId) {
        if (NetUtils.isConnected(mActivity)) {
            ApiClients api = new ApiClients();
            final String url = api.doBestPay(mOrderId);

            OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseBean<BestPayCreareOrderBesn>>() {
                @Override
                public void onError(Request request, Exception e) {
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }

                @Override
                public void onResponse(BaseBean<BestPayCreareOrderBesn> response) {
                    // An error reply shows its message but does not return, so any data in the
                    // same reply is still handled below.
                    if (response.isHasError()) {
                        Toast toast = ToastUtil.makeText(mActivity, response.getErrorMessage());
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                    }
                    if (response.getData() != null) {
                        // When isNeedPay is false the flow ends with no message.
                        if (response.getData().isNeedPay()) {
                            BestPayCreareOrderBesn.DataEntity entity = response.getData().getData();
                            goToBestPay(entity);
                        }
                    }
                }
            });

        } else {
            Toast toast = ToastUtil.makeText(mActivity, mActivity.getString(R.string.net_no));
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
        }
    }

    /**
     * Order, merchant and amount values come from the server entity and the rest are fixed
     * strings. The signature is computed with the entity's KEY only after every other field is set
     * and is stored last; ParamsUtil then builds the string handed to the PaymentTask bound to the
     * host in the constructor.
     */
    private void goToBestPay(BestPayCreareOrderBesn.DataEntity entity) {
        Model model = new Model();
        model.setMERCHANTID(entity.getMERCHANTID());
        model.setMERCHANTPWD(entity.getMERCHANTPWD());
        model.setACCOUNTID("");
        model.setBUSITYPE("04"); //通用借记卡支付
        model.setORDERSEQ(entity.getORDERSEQ());
        model.setORDERTIME(entity.getORDERTIME());
        model.setORDERVALIDITYTIME("");
        model.setCUSTOMERID(entity.getCUSTOMERID());
        model.setPRODUCTAMOUNT(entity.getORDERAMOUNT());
        model.setPRODUCTDESC("我厨生鲜");
        // Concatenation turns ATTACHAMOUNT into a string, whatever type the entity returns.
        model.setATTACHAMOUNT(entity.getATTACHAMOUNT() + "");
        model.setCURTYPE("RMB");
        model.setBACKMERCHANTURL(entity.getBACKMERCHANTURL());
        model.setPRODUCTID("04"); //通用借记卡支付
        model.setUSERIP("");
        model.setDIVDETAILS("");
        model.setORDERREQTRANSEQ(entity.getORDERREQTRANSEQ());
        model.setSERVICE("mobile.security.pay");
        model.setSIGNTYPE("MD5");
        model.setSUBJECT("我厨生鲜");
        model.setSWTICHACC("true");
        model.setOTHERFLOW("01");
        model.setORDERAMOUNT(entity.getORDERAMOUNT());
        String sign = ParamsUtil.getSign(model, entity.getKEY());
        model.setSIGN(sign);
        String params = ParamsUtil.buildPayParams(model);
        mPaymentTask.pay(params);
    }

    /**
     * Gets form data for the order from the server. If BankABCCaller reports its app as available,
     * that app is started with the TOKEN value taken from the form data; otherwise ABCPayAct gets
     * the raw form data with the serial, id, method code and name.
     */
    private void payByABC(final long mOrderId) {
        if (NetUtils.isConnected(mActivity)) {
            ApiClients apiClients = new ApiClients();
            final String url = apiClients.doABCPay(mOrderId);
            OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseBean<String>>() {
                @Override
                public void onError(Request request, Exception e) {
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }

                @Override
                public void onResponse(BaseBean<String> response) {
                    if (response.isHasError()) {
                        Toast toast = ToastUtil.makeText(mActivity, response.getErrorMessage());
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                    }
                    if (response.getData() != null) {
                        if (BankABCCaller.isBankABCAvaiable(mActivity)) {
                            // These literals must match the app package and PayAct's full class
                            // name. They are not derived from the classes, so renaming either
                            // leaves them stale.
                            BankABCCaller.startBankABC(mActivity, "com.velnerel.wochu", "com.velnerel.wochu.ui.activity.cart.view.PayAct", "pay", getTokenId(response.getData()));
                        } else {
                            Intent intent = new Intent(mActivity, ABCPayAct.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("intent_abcpay_formdata", response.getData());
                            bundle.putString("intent_abcpay_ordersn", mOrderSn);
                            bundle.putLong("intent_abcpay_orderid", mOrderId);
                            bundle.putInt("intent_abcpay_pay_id", mPayMthod);
                            bundle.putString("intent_abcpay_pay_name", mPayName);
                            intent.putExtras(bundle);
                            mActivity.startActivity(intent);
                        }
                    }
                }
            });
        } else {
            Toast toast = ToastUtil.makeText(mActivity, mActivity.getString(R.string.net_no));
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
        }
    }

    /**
     * 截取TOKEN
     */
    private String getTokenId(String payInfo) {
        // Treats payInfo as a URI and returns its TOKEN query value; for "x?TOKEN=ab&k=1" that is
        // "ab", and a string without TOKEN gives null.
        Uri uri = Uri.parse(payInfo);
        String tokenId = uri.getQueryParameter("TOKEN");
        return tokenId;
    }

    /**
     * Opens UNPayActivity with the id, amount and xxPayType extras; the extra is empty only when
     * the call comes from method 18.
     */
    void payByUn(long orderId, double payAmount, String xxPayType) {
        Intent intent = new Intent(mActivity, UNPayActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("payAmount", payAmount);
        //银联比较特殊
        intent.putExtra("xxPayType", xxPayType);
        mActivity.startActivity(intent);
    }

    /**
     * Runs for method 11 with no amount or state gate. It sends the id and amount and opens
     * CMBPayAct with the form string from the reply.
     */
    private void doCMBPayTask() {

        if (NetUtils.isConnected(mActivity)) {
            ApiClients api = new ApiClients();
            final String url = api.doCMBPay(mOrderId, mNeedToPay);

            OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseBean<String>>() {
                @Override
                public void onError(Request request, Exception e) {
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }

                @SuppressWarnings("unused")
                @Override
                public void onResponse(BaseBean<String> response) {
                    // An error reply shows its message and still goes on to the data check.
                    if (response.isHasError()) {
                        Toast toast = ToastUtil.makeText(mActivity, response.getErrorMessage());
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                    }
                    if (response.getData() != null) {
                        Intent intent = new Intent(mActivity, CMBPayAct.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("intent_cmbpay_formdata", response.getData());
                        intent.putExtras(bundle);
                        mActivity.startActivity(intent);
                    }
                }
            });
        } else {
            Toast toast = ToastUtil.makeText(mActivity, mActivity.getString(R.string.net_no));
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
        }
    }

    /**
     * Fetches Bocom form data. The screen also gets intent_paytype_charge 1 only when mPayType is
     * 1 at the moment the reply arrives; any other value sends the form data alone.
     */
    private void payByBocom(final long mOrderId) {
        if (NetUtils.isConnected(mActivity)) {
            ApiClients apiClients = new ApiClients();
            final String url = apiClients.doBocomPay(mOrderId);
            OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseBean<String>>() {
                @Override
                public void onError(Request request, Exception e) {
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }

                @Override
                public void onResponse(BaseBean<String> response) {
                    if (response.isHasError()) {
                        Toast toast = ToastUtil.makeText(mActivity, response.getErrorMessage());
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                    }
                    if (response.getData() != null) {
                        if (mPayType == 1) {
                            Intent intent = new Intent(mActivity, BocomPayAct.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("intent_bocompay_formdata", response.getData());
                            bundle.putInt("intent_paytype_charge", 1);
                            intent.putExtras(bundle);
                            mActivity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mActivity, BocomPayAct.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("intent_bocompay_formdata", response.getData());
                            intent.putExtras(bundle);
                            mActivity.startActivity(intent);
                        }
                    }
                }
            });
        } else {
            Toast toast = ToastUtil.makeText(mActivity, mActivity.getString(R.string.net_no));
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
        }
    }

    /**
     * 重新构建新订单号，并接着进行微信支付
     *
     * @param orderSn 原订单号
     */
    private void rebuildNewOrderSn(String orderSn) {
        // Without a connection nothing happens and no message is shown.
        if (NetUtils.isConnected(mActivity)) {
            final String url = apiClients.doWXQueryUerOrder(orderSn);
            OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseBean<WXQueryUerOrderInfo>>() {
                @Override
                public void onError(Request request, Exception e) {
                }

                @Override
                public void onResponse(BaseBean<WXQueryUerOrderInfo> response) {
                    // An error flag or empty data shows the message and stops before WeChat is
                    // touched.
                    if (response.isHasError() || response.getData() == null) {
                        Toast toast = ToastUtil.makeText(mActivity, response.getErrorMessage());
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                        return;
                    }
                    // WeChat gets the amount in fen as a string, so 12.5 gives "1250", and uses
                    // the new serial from the server rather than mOrderSn.
                    int needToPayFen = new Double(MathUtil.multiply(mNeedToPay, 100f)).intValue();
                    new WeiXinPayHelper(response.getData().getNewOrderSn(), String.valueOf(needToPayFen), mActivity).initWeiXinPay();


                }
            });
        }
    }


    /**
     * Single-method callback that receives an int pay type.
     */
    public interface PayCall {
        void call(int payType);
    }

    /**
     * Only payByBocom reads this value, inside its reply callback, so it must be set before that
     * reply arrives to take effect.
     */
    public void setPayType(int payType) {
        mPayType = payType;
    }


    /**
     * 订单类型为3时弹出支付成功对话框
     *
     * @param orderType 订单钱的类型
     */
    void noCashPayed(int orderType) {

        // Any other orderType does nothing here, so a zero-amount payment of type 1 shows no
        // message.
        if (orderType == 3) {
            new PayResultHandle(mActivity).paySuccessDialog();
        }
    }

    /**
     * Starts from the base context, which is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed.
     * It passes ORDER_CATEGORY 0 and finishes the host screen afterwards.
     */
    private void toOrderDetail() {
        Context mContext = mActivity.getBaseContext();
        Intent it = new Intent(mContext, OrderAllListAct.class);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra("ORDER_CATEGORY", 0);
        mContext.startActivity(it);
        mActivity.finish();
    }

    /**
     * Same launch as toOrderDetail but leaves the host screen open.
     */
    void toPoints() {
        Context mContext = mActivity.getBaseContext();
        Intent it = new Intent(mContext, PointsAct.class);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(it);
    }

    /**
     * Casts the host to BaseActivity for both the network check and the error toast, so the host
     * must extend BaseActivity or a ClassCastException is thrown. The app version from Utils goes
     * into the request, and offline nothing happens.
     */
    private void getCCBPayResult(long orderId) {
        if (((BaseActivity) mActivity).baseHasNet()) {
            final String url = new ApiClients().getCCBPayResult(orderId, Utils.getVersion(mActivity));
            OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseBean<String>>() {
                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }

                @Override
                public void onResponse(BaseBean<String> response) {
                    // Unlike the other handlers, an error reply here returns before the data is
                    // read.
                    if (response.isHasError()) {
                        ((BaseActivity) mActivity).ToastCheese(response.getErrorMessage());
                        return;
                    }
                    // A null data field ends the flow without a message.
                    if (response.getData() != null) {
                        String url = response.getData();
                        goToCCBPay(url, mOrderSn);

                    }
                }
            });
        }
    }

    /**
     * Passes the server address, order serial, method code and method name to CCBPayActivity.
     */
    private void goToCCBPay(final String payInfo, String orderSn) {
        Activity content = mActivity;
        Intent intent = new Intent(content, CCBPayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ccb_pay_url", payInfo);
        bundle.putString("ccb_pay_order_sn", orderSn);
        bundle.putInt("ccb_pay_pay_id", mPayMthod);
        bundle.putString("ccb_pay_pay_name", mPayName);
        intent.putExtras(bundle);
        content.startActivity(intent);
    }

    /**
     * 关于手机是否安装了微信
     *
     * @return true, 装了
     */
    public boolean isWXAppInstalled() {
        // Uses the instance registered in the constructor.
        return iwxapi.isWXAppInstalled();
    }

    /**
     * Unlike the other bank requests this is a POST whose JSON body holds orderId and txAmt, so id
     * 1001 and amount 12.5 go in under those keys, sent as text/json and logged first. It runs for
     * method 15 without an amount or state gate.
     */
    private void doCMBCPayTask() {

        if (NetUtils.isConnected(mActivity)) {
            ApiClients api = new ApiClients();
            final String url = api.doCMBCPay();


            JSONObject obj = new JSONObject();
            JSONUtil.put(obj, "orderId", mOrderId);
            JSONUtil.put(obj, "txAmt", mNeedToPay);
            LogUtils.i(obj.toString());
            MediaType mediaType = MediaType.parse("text/json");

            OkHttpClientManager.postAsyn(url, obj.toString(), mediaType, new OkHttpClientManager.ResultCallback<BaseBean<CmbcPayInfo>>() {
                @Override
                public void onError(Request request, Exception e) {
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }

                @Override
                public void onResponse(BaseBean<CmbcPayInfo> response) {
                    if (response.isHasError()) {
                        Toast toast = ToastUtil.makeText(mActivity, response.getErrorMessage());
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                    }
                    // Only the url field of the reply is passed on to CMBCPayAct.
                    if (response.getData() != null) {
                        Intent intent = new Intent(mActivity, CMBCPayAct.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("intent_cmbcpay_formdata", response.getData().getUrl());
                        intent.putExtras(bundle);
                        mActivity.startActivity(intent);
                    }
                }
            });

        } else {
            Toast toast = ToastUtil.makeText(mActivity, mActivity.getString(R.string.net_no));
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
        }
    }

    /**
     * Handler for method 5: reports analytics under alipay, then, when payment is due, calls
     * AliPay.payOrder_ with the serial, the fixed subject and body, the amount string, the return
     * address from ApiClients.urlPay, the order type and the order id.
     */
    private void _payByAliPay(UserInfo userInfo, int payState, int orderType, long orderId) {
        if (userInfo != null) {
            TalkingDataAppCpa.onOrderPaySucc(userInfo.getGuid(), mOrderSn, new Double(MathUtil.multiply(mNeedToPay, 100f)).intValue(), "CNY", "alipay");
        }
        if (mNeedToPay > 0 && payState == 0) {//选择在线支付方式，并有点点的订单总金额，且订单是未支付的
            AliPay aliPay = new AliPay(mActivity);
            String subject = "我厨网订单支付";
            String body = "商品描述";
            String price = "" + mNeedToPay;
            String gotoUrl = ApiClients.urlPay();
            aliPay.payOrder_(mOrderSn, subject, body, price, gotoUrl, orderType, orderId);
        } else {//微信，支付宝，翼支付支付成功
            noCashPayed(orderType);
        }
    }


}
