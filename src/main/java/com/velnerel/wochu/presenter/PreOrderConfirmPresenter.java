/*
 * Drives the presale order confirmation screen through three server calls. getData posts a
 * checkout request and passes the returned Presalecheckout to the screen. postSettleOrder turns
 * that checkout, an optional invoice, a remark and device details into a create-order request and
 * posts it. getOrderDetail fetches the details of a created order by id. Each call reports
 * progress through the same listener: onLoading before the request, onEnd afterwards, then data or
 * a failure message.
 */
package com.velnerel.wochu.presenter;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.orders.CreateOrder_orderdetail;
import com.velnerel.wochu.beans.orders.OrderDet;
import com.velnerel.wochu.beans.orders.PreOrderCreateRequest;
import com.velnerel.wochu.beans.orders.PreOrderCreateResult;
import com.velnerel.wochu.beans.orders.checkout.Presalecheckout;
import com.velnerel.wochu.beans.request.PreOrderRequest;
import com.velnerel.wochu.constant.ApiConstants;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.activity.cart.view.Invoice_new;
import com.velnerel.wochu.ui.activity.cart.view.PreSale_OrderConfirm;
import com.velnerel.wochu.utils.Utils;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.Request;

public class PreOrderConfirmPresenter {

    /**
     * Receives every loading, end, data and result callback; set once in the constructor from the
     * confirm screen, which must therefore implement PreConfirmListenner.
     */
    private PreConfirmListenner uiListenner;

    public PreOrderConfirmPresenter(PreSale_OrderConfirm act) {
        this.uiListenner = act;
    }

    /**
     * 请求预售结算信息
     *
     * @param preOrderRequest
     */
    public void getData(PreOrderRequest preOrderRequest) {
        String params = "";
        Gson gson = new Gson();
        // A null request still posts a body: a PreOrderRequest built from two empty strings and
        // two zeros is serialized instead, so the checkout endpoint always gets JSON.
        if (preOrderRequest != null) {
            params = gson.toJson(preOrderRequest);
        } else {
            params = gson.toJson(new PreOrderRequest("", "", 0, 0));
        }
        OkHttpClientManager.postAsyn(ApiConstants.API_SERVER_HOST + "/client/v1/presale/order/checkout", params,
                MediaType.parse("application/json"), new OkHttpClientManager.ResultCallback<BaseBean<Presalecheckout>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        uiListenner.onEnd();
                        e.printStackTrace();
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        uiListenner.onLoading();
                    }

                    @Override
                    public void onResponse(BaseBean<Presalecheckout> response) {
                        // onEnd runs before the data check, so the loading state ends even when
                        // the body carries no data; with null data the screen receives nothing
                        // further.
                        uiListenner.onEnd();
                        if (response.getData() != null) {
                            loadData(response.getData());
                        }
                    }

                });
    }

    private void loadData(Presalecheckout data) {
        this.uiListenner.onLoadData(data);
    }

    /**
     * Builds the create-order body from a Presalecheckout as returned by getData; its key and hash
     * code are copied back unchanged together with the amounts, shipping fee and delivery window.
     */
    public void postSettleOrder(Presalecheckout preSaleCheckout, Invoice_new.WoChuInvoice invoice, String remark, Context context) {
        PreOrderCreateRequest request = new PreOrderCreateRequest();
        request.setDeliveryTimeBegin(preSaleCheckout.getDeliveryTimeBegin());
        request.setDeliveryTimeEnd(preSaleCheckout.getDeliveryTimeEnd());
        request.setGoodsAmount(preSaleCheckout.getGoodsAmount());
        request.setNeedToPay(preSaleCheckout.getPaymentAmount());
        request.setHashCode(preSaleCheckout.getHashCode());
        request.setKey(preSaleCheckout.getKey());
        request.setShippingFee(preSaleCheckout.getShippingFee());
        // Only the first goods detail becomes an order line, so getGoodDetails must hold at least
        // one entry or get(0) throws before any request is sent; its market price goes to price
        // and its real price to realPrice.
        ArrayList<CreateOrder_orderdetail> orderDetails = new ArrayList<>();
        CreateOrder_orderdetail createOrder_orderdetail = new CreateOrder_orderdetail();
        createOrder_orderdetail.setCnt(preSaleCheckout.getGoodDetails().get(0).getCount());
        createOrder_orderdetail.setGoodsGuid(preSaleCheckout.getGoodDetails().get(0).getGoodsGuid());
        createOrder_orderdetail.setPrice(preSaleCheckout.getGoodDetails().get(0).getMarketPrice());
        createOrder_orderdetail.setRealPrice(preSaleCheckout.getGoodDetails().get(0).getRealPrice());
        createOrder_orderdetail.setGoodsName(preSaleCheckout.getGoodDetails().get(0).getGoodsName());
        orderDetails.add(createOrder_orderdetail);
        request.setOrderDetail(orderDetails);
        // Request environment: source "A", empty nt, the device id, model and OS release, the
        // current time in milliseconds and the app version.
        PreOrderCreateRequest.EnvBean envBean = new PreOrderCreateRequest.EnvBean();
        envBean.setSource("A");
        envBean.setNt("");
        envBean.setDeviceNo(Utils.getDeviceId(context));
        envBean.setDeviceModel(Build.MODEL);
        envBean.setSystemVersion(Build.VERSION.RELEASE);
        envBean.setTimestamp(System.currentTimeMillis());
        envBean.setAppVersion(Utils.getVersion(context));
        request.setEnv(envBean);
        request.setSource("A");
        // Without an invoice an empty one is made with blank name and type, so the invoice reads
        // below never touch null; its email, form and taxpayer are not set here.
        if (invoice == null) {
            invoice = new Invoice_new.WoChuInvoice();
            invoice.name = "";
            invoice.type = "";
        }
        request.setInvoiceEmail(invoice.email);
        request.setInvoiceForm(invoice.invoiceForm);
        request.setInvPayee(invoice.name);
        request.setInvType(invoice.type);
        request.setTaxIdentificationNum(invoice.taxpayer);
        request.setUsedIntegral(preSaleCheckout.getScoreUsed());
        // Payment id 9 and its name are constants, so every presale order is created with the same
        // online payment method.
        request.setPayId(9);
        request.setPayName("在线支付");
        request.setRemark(remark);
        Gson gson = new Gson();
        String params = gson.toJson(request);
        OkHttpClientManager.postAsyn(ApiConstants.API_SERVER_HOST + "/client/v1/presale/order/create", params,
                MediaType.parse("application/json"), new OkHttpClientManager.ResultCallback<BaseBean<PreOrderCreateResult>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        uiListenner.onEnd();
                        e.printStackTrace();
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        uiListenner.onLoading();
                    }

                    @Override
                    public void onResponse(BaseBean<PreOrderCreateResult> response) {
                        uiListenner.onEnd();
                        // A null body fails with a fixed message; a body without data fails with
                        // the server's error message; only a body with data reaches
                        // onCreateSuccess.
                        if (response != null) {
                            if (response.getData() == null) {
                                uiListenner.onCreateFail(response.getErrorMessage());
                            } else {
                                uiListenner.onCreateSuccess(response.getData());
                            }
                        } else {
                            uiListenner.onCreateFail("创建订单失败");
                        }
                    }
                });
    }

    /**
     * 请求创建订单详细
     *
     * @param orderId
     * @param version
     */
    public void getOrderDetail(long orderId, String version) {
        // Ids of zero or below fail at once without a request, e.g. orderId 0 goes straight to
        // onCreateFail.
        if (orderId <= 0) {
            uiListenner.onCreateFail("创建订单失败");
            return;
        }
        ApiClients myApi = new ApiClients();
        // ApiClients builds the GET url from the order id and version.
        String url = myApi.getOrderDet(orderId, version);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseBean<OrderDet>>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                uiListenner.onLoading();
            }

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                uiListenner.onEnd();
            }

            @Override
            public void onResponse(BaseBean<OrderDet> response) {
                uiListenner.onEnd();
                // The screen receives whatever getData returns, null included.
                uiListenner.onOrderDetResponse(response.getData());
            }

            @Override
            public void onAfter() {
                // onEnd is called here as well as in onResponse and onError, so the screen's onEnd
                // must tolerate being called more than once.
                super.onAfter();
                uiListenner.onEnd();
            }
        });
    }

}
