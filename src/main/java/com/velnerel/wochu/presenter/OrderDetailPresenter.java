/*
 * Loads one order's detail, cancels or confirms receipt of it, and fetches its logistics. Each
 * result goes to the OrderDetailCallback given at construction. Every call runs asynchronously
 * through OkHttpClientManager and the one ApiClients held by the instance. Request errors are not
 * passed to the callback.
 */
package com.velnerel.wochu.presenter;

import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.logistics.LogisticStatus;
import com.velnerel.wochu.beans.orders.OrderDet;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.utils.JSONUtil;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONObject;

public class OrderDetailPresenter {

    OrderDetailCallback callback;
    private final ApiClients apiClients;

    public OrderDetailPresenter(OrderDetailCallback callback) {
        this.callback = callback;
        apiClients = new ApiClients();

    }

    public void getOrderDet(long orderId, String version) {

        OkHttpClientManager.getAsyn(apiClients.getOrderDet(orderId, version), new OkHttpClientManager.ResultCallback<BaseBean<OrderDet>>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(BaseBean<OrderDet> response) {
                // The whole BaseBean is passed on, error flag included, so the view must check it.
                callback.onGetOrderDetail(response);
            }

        });
    }

    //action = 1，用户取消订单 action = 2，用户确认收货
    public void cancelOrder(long orderId, String ordersn, int action, int orderStatus, String version) {
        String url = "";
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonOrder = new JSONObject();
        // For example, action 1 with orderStatus 11 sends
        // {"order":{"orderSn":…,"cancelReson":…},"version":v} to CancelOrderAnytime. Action 1 with
        // status 3 sends {"order":{"orderId":…}} to CancelOrder. Action 2 goes to ConfirmOrder by
        // orderId.
        if (action == 1) {
            // Orders in status 2, 11 or 12 are cancelled by order number with a fixed reason text.
            // Orders in any other status are cancelled by numeric ID.
            if (orderStatus == 2 || orderStatus == 11 || orderStatus == 12) {
                JSONUtil.put(jsonOrder, "orderSn", ordersn);
                JSONUtil.put(jsonOrder, "cancelReson", "你猜猜为啥每条理由都一样？");
                url = apiClients.CancelOrderAnytime();
            } else {
                JSONUtil.put(jsonOrder, "orderId", orderId);
                url = apiClients.CancelOrder();
            }
        } else if (action == 2) {
            JSONUtil.put(jsonOrder, "orderId", orderId);
            url = apiClients.ConfirmOrder();
        }

        // For every action, the order object is nested under "order" with version beside it.
        JSONUtil.put(jsonObject, "order", jsonOrder);
        JSONUtil.put(jsonObject, "version", version);

        // Posted as application/json. The reply string goes to onCancelOrder unparsed, for both
        // cancel and confirm.
        OkHttpClientManager.postAsyn(url, jsonObject.toString(), MediaType.parse("application/json"), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                callback.onCancelOrder(response);
            }
        });
    }

    public void getLoginstic(String ordersn) {
        OkHttpClientManager.getAsyn(apiClients.getOrderLogisticsStatusList(ordersn), new OkHttpClientManager.ResultCallback<BaseBean<List<LogisticStatus>>>() {
            @Override
            public void onError(Request request, Exception e) {


            }

            @Override
            public void onResponse(BaseBean<List<LogisticStatus>> response) {
                //解析json数据
                if (!response.isHasError()) {
                    // The view gets no call when the reply has an error or no data.
                    if (response.getData() != null) {
                        callback.onLogistGet(response.getData());
                    }
                }
            }

        });
    }


}
